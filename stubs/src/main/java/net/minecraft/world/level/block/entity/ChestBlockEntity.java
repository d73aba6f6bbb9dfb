// Stand-in for Minecraft 1.20.1's ChestBlockEntity.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Private and blockless, not Minecraft's registered chest type.
 */
public class ChestBlockEntity extends RandomizableContainerBlockEntity {
    private static final BlockEntityType<ChestBlockEntity> TYPE =
            BlockEntityType.Builder.m_155273_(ChestBlockEntity::new).m_58966_(null);

    public ChestBlockEntity(BlockPos pos, BlockState state) {
        super(TYPE, pos, state);
    }
}
