// Stand-in for Minecraft 1.20.1's Biome: a biome is only a value its holder tags here.
package net.minecraft.world.level.biome;

public class Biome {
}
