// Stand-in for Minecraft 1.20.1's LevelLightEngine: no lighting engine; full sky light, no block light.
package net.minecraft.world.level.lighting;

import net.minecraft.world.level.LightLayer;

public class LevelLightEngine {
    private final LayerLightEventListener sky = new LayerLightEventListener.Constant(15);
    private final LayerLightEventListener block = new LayerLightEventListener.Constant(0);

    /** getLayerListener */
    public LayerLightEventListener m_75814_(LightLayer layer) { return layer == LightLayer.SKY ? sky : block; }
}
