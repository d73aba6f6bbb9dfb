// Stand-in for Minecraft 1.20.1's CandleCakeBlock: a cake with a candle.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class CandleCakeBlock extends Block {
    public CandleCakeBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
