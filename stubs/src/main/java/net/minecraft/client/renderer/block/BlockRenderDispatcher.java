// Stand-in for Minecraft 1.20.1's BlockRenderDispatcher: block models from the shaper, nothing drawn.
package net.minecraft.client.renderer.block;

import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.world.level.block.state.BlockState;

public class BlockRenderDispatcher {
    private final BlockModelShaper shaper = new BlockModelShaper();

    public BlockModelShaper m_110907_() {
        return shaper;
    }

    public BakedModel m_110910_(BlockState state) {
        return () -> shaper.m_110882_(state);
    }
}
