// Stand-in for Minecraft 1.20.1's TorchBlock: a torch (standing or on a wall).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class TorchBlock extends Block {
    public TorchBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
