// Stand-in for Minecraft 1.20.1's ServerChunkCache: generates a server level's chunks on first use, and
// each tick those within view of a player.
// A chunk gets its structure starts, then its terrain, and when it is wanted in full, the terrain of
// its eight neighbours and then its decoration (structure pieces and features) through a region.
// While any generation runs, other chunks touched are given terrain only, so nothing cascades.
package net.minecraft.server.level;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.ChunkSource;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.RandomState;

public class ServerChunkCache extends ChunkSource {
    private final ServerLevel level;
    private final ChunkGenerator generator;
    private final RandomState randomState;
    private final Long2ObjectOpenHashMap<LevelChunk> chunks = new Long2ObjectOpenHashMap<>();
    private final LongOpenHashSet started = new LongOpenHashSet();
    private final LongOpenHashSet terrain = new LongOpenHashSet();
    private final LongOpenHashSet full = new LongOpenHashSet();
    private int generating;
    /** The stand-in's view distance in chunks (the game's default is larger). */
    static final int VIEW = 4;

    public ServerChunkCache(ServerLevel level, ChunkGenerator generator, RandomState randomState) {
        this.level = level;
        this.generator = generator;
        this.randomState = randomState;
    }

    /** getGenerator */
    public ChunkGenerator m_8481_() { return generator; }

    /** randomState */
    public RandomState m_214994_() { return randomState; }

    @Override
    public boolean m_5563_(int x, int z) { return full.contains(ChunkPos.m_45589_(x, z)); }

    @Override
    public ChunkAccess m_7587_(int x, int z, ChunkStatus status, boolean load) {
        long key = ChunkPos.m_45589_(x, z);
        if (!load && !full.contains(key)) return null;
        if (status.m_62445_() <= ChunkStatus.f_62315_.m_62445_()) ensureStarts(x, z);
        else if (status.m_62445_() <= ChunkStatus.f_62318_.m_62445_() || generating > 0) ensureTerrain(x, z);
        else ensureFull(x, z);
        return chunk(x, z);
    }

    /** Makes sure the chunk holding this block column can be read or written. */
    void ensureForAccess(int blockX, int blockZ) {
        int x = blockX >> 4, z = blockZ >> 4;
        if (full.contains(ChunkPos.m_45589_(x, z))) return;
        if (generating > 0) ensureTerrain(x, z);
        else ensureFull(x, z);
    }

    /** tick: keeps the chunks within VIEW chunks of each player loaded in full, as the chunk map does. */
    public void m_201698_(java.util.function.BooleanSupplier hasTime, boolean tickChunks) {
        for (ServerPlayer p : level.m_6907_())
            for (int dx = -VIEW; dx <= VIEW; dx++)
                for (int dz = -VIEW; dz <= VIEW; dz++) ensureFull((p.m_146903_() >> 4) + dx, (p.m_146907_() >> 4) + dz);
    }

    private LevelChunk chunk(int x, int z) {
        return chunks.computeIfAbsent(ChunkPos.m_45589_(x, z), k -> new LevelChunk(level, new ChunkPos(x, z)));
    }

    private void ensureStarts(int x, int z) {
        if (!started.add(ChunkPos.m_45589_(x, z))) return;
        generating++;
        try {
            generator.createStructures(level, chunk(x, z), randomState);
        } finally {
            generating--;
        }
    }

    private void ensureTerrain(int x, int z) {
        ensureStarts(x, z);
        if (!terrain.add(ChunkPos.m_45589_(x, z))) return;
        generating++;
        try {
            generator.fillFromNoise(chunk(x, z), randomState);
        } finally {
            generating--;
        }
    }

    private void ensureFull(int x, int z) {
        if (!full.add(ChunkPos.m_45589_(x, z))) return;
        generating++;
        try {
            for (int dx = -1; dx <= 1; dx++)
                for (int dz = -1; dz <= 1; dz++) ensureTerrain(x + dx, z + dz);
            generator.m_213609_(new WorldGenRegion(level, new ChunkPos(x, z)), chunk(x, z), level.m_215010_());
        } finally {
            generating--;
        }
    }
}
