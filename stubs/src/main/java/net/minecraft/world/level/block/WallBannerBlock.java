// Stand-in for Minecraft 1.20.1's WallBannerBlock: a banner hung on a wall, with its facing.
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

/**
 * Full-block shape and no wall check here, unlike Minecraft's thin banner that drops without
 * support.
 */
public class WallBannerBlock extends Block {
    public static final DirectionProperty f_57916_ = DirectionProperty.m_61549_("facing",
            Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST);

    public WallBannerBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(f_57916_);
    }
}
