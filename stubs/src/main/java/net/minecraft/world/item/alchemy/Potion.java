// Stand-in for Minecraft 1.20.1's Potion: only what this mod uses, plain state.
package net.minecraft.world.item.alchemy;

public class Potion {
    private final String name;

    public Potion(String name) {
        this.name = name;
    }

    @Override
    public String toString() { return name; }
}
