// Stand-in for Embeddium's BlockRenderContext: the block being meshed and its section origin.
package me.jellysquid.mods.sodium.client.render.chunk.compile.pipeline;

import org.joml.Vector3f;
import org.joml.Vector3fc;

import net.minecraft.core.BlockPos;

public class BlockRenderContext {
    private final BlockPos pos;
    private final Vector3f origin;

    public BlockRenderContext(BlockPos pos, Vector3f origin) {
        this.pos = pos;
        this.origin = origin;
    }

    public BlockPos pos() {
        return pos;
    }

    public Vector3fc origin() {
        return origin;
    }
}
