// Stand-in for Minecraft 1.20.1's BiomeSource: which biome is where (in quarter-block coordinates).
package net.minecraft.world.level.biome;

import net.minecraft.core.Holder;

public abstract class BiomeSource {
    /** getNoiseBiome(x, y, z, sampler) */
    public abstract Holder<Biome> m_203407_(int x, int y, int z, Climate.Sampler sampler);
}
