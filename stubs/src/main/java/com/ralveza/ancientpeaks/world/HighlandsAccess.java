// Stand-in for the ancientpeaks mod's HighlandsAccess: the island sampler a RandomState carries (null outside the overworld).
package com.ralveza.ancientpeaks.world;

public interface HighlandsAccess {
    IslandSampler ancientpeaks$sampler();
}
