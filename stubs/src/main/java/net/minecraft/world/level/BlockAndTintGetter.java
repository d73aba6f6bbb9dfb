// Stand-in for Minecraft 1.20.1's BlockAndTintGetter: blocks and their light, as a renderer reads them.
package net.minecraft.world.level;

import net.minecraft.world.level.lighting.LevelLightEngine;

public interface BlockAndTintGetter extends BlockGetter {
    /** getLightEngine */
    LevelLightEngine m_5518_();
}
