// Stand-in for Minecraft 1.20.1's CreativeModeTab: only what this mod uses.
package net.minecraft.world.item;

public class CreativeModeTab {
}
