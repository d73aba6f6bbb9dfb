// Stand-in for Minecraft 1.20.1's ServerLevel: the server's level. Chunks are generated on first
// access through its ServerChunkCache; m_8793_ ticks its entities and random-ticking blocks.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level implements WorldGenLevel {
    private final MinecraftServer server;
    private final long seed;
    private final ServerChunkCache chunkSource;
    private final StructureManager structureManager = new StructureManager(this);
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();
    private final LongOpenHashSet randomTicking = new LongOpenHashSet();
    /** The players each entity is seen by (the game's entity tracker), kept to call m_6457_ and m_6452_. */
    private final java.util.Map<Entity, java.util.Set<ServerPlayer>> seenBy = new java.util.HashMap<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, RegistryAccess registries,
                       ChunkGenerator generator, RandomState randomState, long seed) {
        super(dimension, registries, false);
        this.server = server;
        this.seed = seed;
        this.chunkSource = new ServerChunkCache(this, generator, randomState);
    }

    @Override
    public MinecraftServer m_7654_() { return server; }

    @Override
    public ServerChunkCache m_7726_() { return chunkSource; }

    @Override
    public ServerLevel m_6018_() { return this; }

    @Override
    public long m_7328_() { return seed; }

    /** getStructureManager: the server's template manager */
    public StructureTemplateManager m_215082_() { return server.m_236738_(); }

    /** structureManager */
    public StructureManager m_215010_() { return structureManager; }

    /** getDataStorage */
    public DimensionDataStorage m_8895_() { return dataStorage; }

    // ------------------------------------------------------------------ blocks, generated on access

    @Override
    public BlockState m_8055_(BlockPos pos) {
        chunkSource.ensureForAccess(pos.m_123341_(), pos.m_123343_());
        return super.m_8055_(pos);
    }

    @Override
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        chunkSource.ensureForAccess(pos.m_123341_(), pos.m_123343_());
        return super.m_7731_(pos, state, flags);
    }

    @Override
    public BlockEntity m_7702_(BlockPos pos) {
        chunkSource.ensureForAccess(pos.m_123341_(), pos.m_123343_());
        return super.m_7702_(pos);
    }

    @Override
    protected void onBlockChanged(BlockPos pos, BlockState old, BlockState now) {
        if (now.m_60734_().m_6724_(now)) randomTicking.add(pos.m_121878_());
        else randomTicking.remove(pos.m_121878_());
    }

    /** The client's level, which a block update reaches as the block-update packet would. */
    public Level client;

    /** sendBlockUpdated: to the client's level, once the chunk is there (complete). */
    @Override
    public void m_7260_(BlockPos pos, BlockState old, BlockState now, int flags) {
        if (client != null && chunkSource.m_5563_(pos.m_123341_() >> 4, pos.m_123343_() >> 4)) client.m_7260_(pos, old, now, flags);
    }

    /** areEntitiesLoaded(chunk key) */
    public boolean m_143319_(long chunkKey) {
        return chunkSource.m_5563_((int) chunkKey, (int) (chunkKey >>> 32));
    }

    /** findNearestMapStructure: the stand-in keeps no map of far structures, so none is found. */
    public BlockPos m_215011_(TagKey<Structure> structures, BlockPos from, int radius, boolean skipKnown) {
        return null;
    }

    // ------------------------------------------------------------------ entities and players

    @Override
    public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity e : entities) if (e instanceof ServerPlayer p && !p.m_213877_()) out.add(p);
        return out;
    }

    /** removePlayerImmediately: the player leaves this level's entities (a dimension change or respawn). */
    public void m_143261_(ServerPlayer player, Entity.RemovalReason reason) {
        entities.remove(player);
    }

    /** getPlayers(filter) */
    public List<ServerPlayer> m_8795_(Predicate<? super ServerPlayer> filter) {
        List<ServerPlayer> out = new ArrayList<>();
        for (ServerPlayer p : m_6907_()) if (filter.test(p)) out.add(p);
        return out;
    }

    /** getEntity(uuid), or null */
    public Entity m_8791_(UUID id) {
        for (Entity e : entities) if (!e.m_213877_() && e.m_20148_().equals(id)) return e;
        return null;
    }

    /** Every particle burst sent (m_8767_), recorded in order; there is no particle engine. */
    public final List<ParticleOptions> particles = new ArrayList<>();

    /** sendParticles: recorded; answers how many players would be sent them. */
    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count,
                                                  double dx, double dy, double dz, double speed) {
        particles.add(particle);
        return m_6907_().size();
    }

    /** Each entity starts being seen by the players within its tracking range, and stops when they leave or it goes. */
    private void track() {
        List<ServerPlayer> players = m_6907_();
        for (Entity e : entities) {
            if (e instanceof ServerPlayer) continue;
            java.util.Set<ServerPlayer> seen = seenBy.computeIfAbsent(e, k -> new java.util.HashSet<>());
            double range = e.m_6095_().m_20681_() * 16.0;
            for (ServerPlayer p : players) {
                boolean near = Math.abs(p.m_20185_() - e.m_20185_()) <= range && Math.abs(p.m_20189_() - e.m_20189_()) <= range;
                if (near && seen.add(p)) e.m_6457_(p);
                else if (!near && seen.remove(p)) e.m_6452_(p);
            }
            for (ServerPlayer p : List.copyOf(seen)) if (!players.contains(p) && seen.remove(p)) e.m_6452_(p);
        }
        seenBy.entrySet().removeIf(en -> {
            if (!en.getKey().m_213877_()) return false;
            for (ServerPlayer p : en.getValue()) en.getKey().m_6452_(p);
            return true;
        });
    }

    /** setDayTime, as /time set does */
    public void m_8615_(long time) {
        dayTime = time;
    }

    /** tick: one game tick of entities and random-ticking blocks. */
    public void m_8793_(BooleanSupplier hasTime) {
        gameTime++;
        dayTime++;
        chunkSource.m_201698_(hasTime, true);
        for (Entity e : List.copyOf(entities)) if (!e.m_213877_()) e.m_8119_();
        entities.removeIf(Entity::m_213877_);
        track();
        for (long key : randomTicking.toLongArray()) {
            if (f_46441_.m_188503_(4096) >= 3) continue;
            BlockPos pos = BlockPos.m_122022_(key);
            BlockState st = super.m_8055_(pos);
            if (st.m_60734_().m_6724_(st)) st.m_60734_().m_213898_(st, this, pos, f_46441_);
        }
    }
}
