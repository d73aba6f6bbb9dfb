// Stand-in for Minecraft 1.20.1's BarrelBlockEntity.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Private and blockless, not Minecraft's registered barrel type.
 */
public class BarrelBlockEntity extends RandomizableContainerBlockEntity {
    private static final BlockEntityType<BarrelBlockEntity> TYPE =
            BlockEntityType.Builder.m_155273_(BarrelBlockEntity::new).m_58966_(null);

    public BarrelBlockEntity(BlockPos pos, BlockState state) {
        super(TYPE, pos, state);
    }
}
