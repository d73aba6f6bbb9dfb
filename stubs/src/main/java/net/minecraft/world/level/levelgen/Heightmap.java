// Stand-in for Minecraft 1.20.1's Heightmap: only the heightmap types this mod names.
package net.minecraft.world.level.levelgen;

public class Heightmap {
    public enum Types {
        WORLD_SURFACE_WG,
        OCEAN_FLOOR_WG,
        OCEAN_FLOOR,
        MOTION_BLOCKING_NO_LEAVES
    }
}
