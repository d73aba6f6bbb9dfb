// Stand-in for Minecraft 1.20.1's Enchantment: only what this mod uses, plain state.
package net.minecraft.world.item.enchantment;

public class Enchantment {
    private final String id;

    Enchantment(String id) {
        this.id = id;
    }

    @Override
    public String toString() { return id; }
}
