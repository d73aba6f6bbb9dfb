// Stand-in for Forge 47's ChunkRenderTypeSet: a small set of render types.
package net.minecraftforge.client;

import java.util.List;

import net.minecraft.client.renderer.RenderType;

public final class ChunkRenderTypeSet {
    private final List<RenderType> types;

    private ChunkRenderTypeSet(List<RenderType> types) {
        this.types = types;
    }

    public static ChunkRenderTypeSet none() {
        return new ChunkRenderTypeSet(List.of());
    }

    public boolean contains(RenderType type) {
        return types.contains(type);
    }
}
