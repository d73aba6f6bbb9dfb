// Stand-in for Minecraft 1.20.1's ChunkGenerator: what a concrete generator fills in. The server's
// chunk cache calls, for each chunk: createStructures (its structure starts), fillFromNoise (its
// terrain), and once its neighbours have terrain, m_213609_ (structure pieces and features).
package net.minecraft.world.level.chunk;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;

public abstract class ChunkGenerator {
    /** Records the structure starts that begin in this chunk (ChunkAccess.m_213792_). */
    public void createStructures(ServerLevel level, ChunkAccess chunk, RandomState random) {
    }

    /** Lays the chunk's terrain. */
    public void fillFromNoise(ChunkAccess chunk, RandomState random) {
    }

    /** applyBiomeDecoration: structure pieces and features, through a region around the chunk. */
    public void m_213609_(WorldGenLevel level, ChunkAccess chunk, StructureManager structures) {
    }

    /** getBaseHeight: the height the terrain would have at x, z, before anything is placed. */
    public int m_223235_(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState random) {
        return level.m_141937_();
    }
}
