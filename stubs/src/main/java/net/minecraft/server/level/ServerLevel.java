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

    /** sendParticles: no particle engine; answers how many players would be sent them. */
    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count,
                                                  double dx, double dy, double dz, double speed) {
        return m_6907_().size();
    }

    /** tick: one game tick of entities and random-ticking blocks. */
    public void m_8793_(BooleanSupplier hasTime) {
        gameTime++;
        for (Entity e : List.copyOf(entities)) if (!e.m_213877_()) e.m_8119_();
        entities.removeIf(Entity::m_213877_);
        for (long key : randomTicking.toLongArray()) {
            if (f_46441_.m_188503_(4096) >= 3) continue;
            BlockPos pos = BlockPos.m_122022_(key);
            BlockState st = super.m_8055_(pos);
            if (st.m_60734_().m_6724_(st)) st.m_60734_().m_213898_(st, this, pos, f_46441_);
        }
    }
}
