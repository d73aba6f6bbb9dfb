// Stand-in for Minecraft 1.20.1's StructureManager: the level's structure lookups during generation.
package net.minecraft.world.level;

public class StructureManager {
    private final LevelAccessor level;

    public StructureManager(LevelAccessor level) {
        this.level = level;
    }
}
