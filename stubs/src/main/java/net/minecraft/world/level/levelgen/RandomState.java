// Stand-in for Minecraft 1.20.1's RandomState: the climate sampler, and in the overworld the ancientpeaks island sampler.
package net.minecraft.world.level.levelgen;

import com.ralveza.ancientpeaks.world.HighlandsAccess;
import com.ralveza.ancientpeaks.world.IslandSampler;

import net.minecraft.world.level.biome.Climate;

public final class RandomState implements HighlandsAccess {
    private final Climate.Sampler climate;
    private final IslandSampler islands;

    /** islands: true in the overworld, where ancientpeaks generates its islands. */
    public RandomState(long seed, Climate.Sampler climate, boolean islands) {
        this.climate = climate;
        this.islands = islands ? new IslandSampler(seed) : null;
    }

    public Climate.Sampler m_224579_() { return climate; }

    @Override
    public IslandSampler ancientpeaks$sampler() { return islands; }
}
