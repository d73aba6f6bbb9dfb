// Stand-in for Minecraft 1.20.1's LevelWriter: setting blocks and adding entities.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;

public interface LevelWriter {
    /** setBlock(pos, state, flags) */
    boolean m_7731_(BlockPos pos, BlockState state, int flags);

    /** addFreshEntity */
    boolean m_7967_(Entity entity);
}
