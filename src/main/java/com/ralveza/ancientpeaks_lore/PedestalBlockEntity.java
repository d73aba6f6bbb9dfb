package com.ralveza.ancientpeaks_lore;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/**
 * The pedestal's block entity. Its render box reaches 1024 blocks up so the
 * client does not cull what is drawn above the block.
 */
public class PedestalBlockEntity extends BlockEntity
{
    public PedestalBlockEntity(BlockPos pos, BlockState state)
    {
        // The block entity type comes from the registry and must be registered before any pedestal
        // is made.
        super(LoreContent.PEDESTAL.get(), pos, state);
    }

    @Override
    public AABB getRenderBoundingBox()
    {
        // The box is one block wide, starting at the block and running 1024 blocks up.
        return new AABB(f_58858_.m_123341_(), f_58858_.m_123342_(), f_58858_.m_123343_(),
            f_58858_.m_123341_() + 1, f_58858_.m_123342_() + 1024, f_58858_.m_123343_() + 1);
    }
}
