// Stand-in for Minecraft 1.20.1's LayerLightEventListener: one light layer's values.
package net.minecraft.world.level.lighting;

import net.minecraft.core.BlockPos;
import net.minecraft.core.SectionPos;
import net.minecraft.world.level.chunk.DataLayer;

public interface LayerLightEventListener {
    /** getDataLayerData: stored section data, or null when there is none */
    DataLayer m_8079_(SectionPos pos);

    /** getLightValue */
    int m_7768_(BlockPos pos);

    /** The stand-in's only kind: the same value everywhere, no stored data. */
    record Constant(int value) implements LayerLightEventListener {
        @Override
        public DataLayer m_8079_(SectionPos pos) { return null; }

        @Override
        public int m_7768_(BlockPos pos) { return value; }
    }
}
