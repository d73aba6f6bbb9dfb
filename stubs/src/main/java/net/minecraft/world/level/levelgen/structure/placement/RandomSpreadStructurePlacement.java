// Stand-in for Minecraft 1.20.1's RandomSpreadStructurePlacement: one start per spacing-sized grid cell.
package net.minecraft.world.level.levelgen.structure.placement;

import java.util.Random;

import net.minecraft.world.level.ChunkPos;

public class RandomSpreadStructurePlacement extends StructurePlacement {
    private final int spacing;
    private final int separation;
    private final int salt;

    public RandomSpreadStructurePlacement(int spacing, int separation, int salt) {
        this.spacing = spacing;
        this.separation = separation;
        this.salt = salt;
    }

    public int m_205003_() { return spacing; }

    /** The chunk of the grid cell holding chunk (x, z) where a start may be. */
    public ChunkPos m_227008_(long seed, int x, int z) {
        int cx = Math.floorDiv(x, spacing), cz = Math.floorDiv(z, spacing);
        Random r = new Random(cx * 341873128712L + cz * 132897987541L + seed + salt);
        int room = Math.max(1, spacing - separation);
        int x0 = cx * spacing + r.nextInt(room), z0 = cz * spacing + r.nextInt(room);
        return new ChunkPos(x0, z0);
    }
}
