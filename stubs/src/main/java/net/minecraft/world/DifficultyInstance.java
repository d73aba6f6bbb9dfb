// Stand-in for Minecraft 1.20.1's DifficultyInstance: only passed along by this mod, so it holds nothing.
package net.minecraft.world;

public class DifficultyInstance {
}
