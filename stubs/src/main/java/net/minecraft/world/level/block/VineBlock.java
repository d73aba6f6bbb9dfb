// Stand-in for Minecraft 1.20.1's VineBlock: vines, attached on up to five sides.
package net.minecraft.world.level.block;

import java.util.List;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/**
 * No random tick or survival check here, unlike Minecraft, so these vines never spread or drop.
 */
public class VineBlock extends Block {
    private static final List<BooleanProperty> SIDES =
            List.of(PipeBlock.f_55152_, PipeBlock.f_55148_, PipeBlock.f_55149_, PipeBlock.f_55150_, PipeBlock.f_55151_);

    public VineBlock(BlockBehaviour.Properties properties) {
        super(properties);
        BlockState s = f_49792_.m_61090_();
        for (BooleanProperty p : SIDES) s = s.m_61124_(p, false);
        m_49959_(s);
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(SIDES.toArray(new BooleanProperty[0]));
    }
}
