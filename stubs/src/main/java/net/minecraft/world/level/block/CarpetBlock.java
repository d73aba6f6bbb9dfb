// Stand-in for Minecraft 1.20.1's CarpetBlock: a thin cover that needs something under it.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Unlike Minecraft, this stub lacks the updateShape override that turns an unsupported carpet into
 * air.
 */
public class CarpetBlock extends Block {
    private static final VoxelShape SHAPE = Block.m_49796_(0, 0, 0, 16, 1, 16);

    public CarpetBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) { return SHAPE; }

    @Override
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        return !level.m_8055_(pos.m_7495_()).m_60795_();
    }
}
