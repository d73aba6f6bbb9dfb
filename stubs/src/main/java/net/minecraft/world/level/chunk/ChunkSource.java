// Stand-in for Minecraft 1.20.1's ChunkSource: hands out a level's chunks.
package net.minecraft.world.level.chunk;

public abstract class ChunkSource {
    /** getChunk(x, z, status, load), or null when not loaded and load is false */
    public abstract ChunkAccess m_7587_(int x, int z, ChunkStatus status, boolean load);

    /** hasChunk */
    public abstract boolean m_5563_(int x, int z);

    /** getChunk(x, z, load): a full chunk, or null */
    public LevelChunk m_62227_(int x, int z, boolean load) {
        return (LevelChunk) m_7587_(x, z, ChunkStatus.f_62326_, load);
    }
}
