// Stand-in for Minecraft 1.20.1's WallBlock: a wall post joining its wall and solid neighbours (sides kept as booleans).
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class WallBlock extends Block {
    /**
     * Unlike Minecraft, whose wall shape grows with its arms, every state here has this post
     * alone.
     */
    private static final VoxelShape POST = Block.m_49796_(4, 0, 4, 12, 16, 12);

    public WallBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(f_49792_.m_61090_().m_61124_(PipeBlock.f_55148_, false).m_61124_(PipeBlock.f_55149_, false)
                .m_61124_(PipeBlock.f_55150_, false).m_61124_(PipeBlock.f_55151_, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // Sides are booleans, not Minecraft's none/low/tall, and there is no waterlogged property.
        builder.m_61104_(PipeBlock.f_55152_, PipeBlock.f_55148_, PipeBlock.f_55149_, PipeBlock.f_55150_, PipeBlock.f_55151_);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) { return POST; }

    @Override
    public BlockState m_7417_(BlockState state, Direction dir, BlockState neighbour, LevelAccessor level,
                              BlockPos pos, BlockPos neighbourPos) {
        if (dir == Direction.DOWN) return state;
        if (dir == Direction.UP) return state.m_61124_(PipeBlock.f_55152_, !neighbour.m_60795_());
        boolean join = neighbour.m_60734_() instanceof WallBlock || neighbour.m_60734_() instanceof FenceBlock
                || neighbour.m_60783_(level, neighbourPos, dir.m_122424_());
        return state.m_61124_(PipeBlock.f_55154_.get(dir), join);
    }
}
