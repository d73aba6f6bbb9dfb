// Stand-in for Minecraft 1.20.1's Climate: only the sampler type biome sources are asked with.
package net.minecraft.world.level.biome;

public class Climate {
    /** The climate sampler; the stand-in's biome sources need nothing from it. */
    public static final class Sampler {
    }
}
