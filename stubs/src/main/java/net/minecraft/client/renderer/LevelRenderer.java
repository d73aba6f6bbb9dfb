// Stand-in for Minecraft 1.20.1's LevelRenderer: section rebuilds and block changes are accepted and
// ignored (nothing is meshed).
package net.minecraft.client.renderer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;

public class LevelRenderer {
    public void m_109770_(int sectionX, int sectionY, int sectionZ) {
    }

    /** Named as the light mixin targets it. */
    public void blockChanged(BlockGetter level, BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }
}
