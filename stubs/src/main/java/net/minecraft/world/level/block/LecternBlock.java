// Stand-in for Minecraft 1.20.1's LecternBlock: a lectern, with its facing, whether it holds a book, and a lectern block entity.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.LecternBlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

public class LecternBlock extends Block implements EntityBlock {
    public static final DirectionProperty f_54465_ = DirectionProperty.m_61549_("facing",
            Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST);
    public static final BooleanProperty f_54467_ = BooleanProperty.m_61465_("has_book");

    public LecternBlock(BlockBehaviour.Properties properties) {
        super(properties);
        m_49959_(f_49792_.m_61090_().m_61124_(f_54467_, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // Vanilla lecterns also have a powered property, set briefly on page turns; this stub does
        // not declare it.
        builder.m_61104_(f_54465_, f_54467_);
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new LecternBlockEntity(pos, state); }
}
