// Stand-in for Minecraft 1.20.1's BeaconBeamBlock: a block that tints a beacon beam.
package net.minecraft.world.level.block;

import net.minecraft.world.item.DyeColor;

public interface BeaconBeamBlock {
    /** getColor */
    DyeColor m_7988_();
}
