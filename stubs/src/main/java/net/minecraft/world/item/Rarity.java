// Stand-in for Minecraft 1.20.1's Rarity: only what this mod uses, plain state.
package net.minecraft.world.item;

public enum Rarity {
    COMMON,
    UNCOMMON,
    RARE,
    EPIC
}
