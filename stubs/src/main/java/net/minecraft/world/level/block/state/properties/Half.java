// Stand-in for Minecraft 1.20.1's Half (stairs and trapdoors).
package net.minecraft.world.level.block.state.properties;

public enum Half {
    TOP, BOTTOM;

    @Override
    public String toString() { return name().toLowerCase(); }
}
