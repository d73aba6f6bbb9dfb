// Stand-in for Minecraft 1.20.1's BaseFireBlock: fire.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class BaseFireBlock extends Block {
    public BaseFireBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
