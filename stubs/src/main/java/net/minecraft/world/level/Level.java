// Stand-in for Minecraft 1.20.1's Level: block states in a map keyed by position (air when absent),
// block entities by position, and entities in a list. No physics, lighting or sound engine.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import it.unimi.dsi.fastutil.longs.Long2ObjectOpenHashMap;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.lighting.LevelLightEngine;
import net.minecraft.world.phys.AABB;

public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> f_46428_ =
            ResourceKey.m_135785_(ResourceKey.m_135788_(new ResourceLocation("dimension")), new ResourceLocation("overworld"));

    public final boolean f_46443_;
    public final RandomSource f_46441_ = RandomSource.m_216327_();

    private final ResourceKey<Level> dimension;
    private final RegistryAccess registries;
    private final DimensionType dimensionType = new DimensionType(true);
    private final LevelLightEngine lightEngine = new LevelLightEngine();
    private final Long2ObjectOpenHashMap<BlockState> blocks = new Long2ObjectOpenHashMap<>();
    private final Long2ObjectOpenHashMap<BlockEntity> blockEntities = new Long2ObjectOpenHashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    /** Every sound played in the level (m_5594_), recorded in order, not played. */
    public final List<SoundEvent> sounds = new ArrayList<>();
    protected long gameTime;
    protected long dayTime;

    protected Level(ResourceKey<Level> dimension, RegistryAccess registries, boolean clientSide) {
        this.dimension = dimension;
        this.registries = registries;
        this.f_46443_ = clientSide;
    }

    /** dimension */
    public ResourceKey<Level> m_46472_() { return dimension; }

    /** getGameTime */
    public long m_46467_() { return gameTime; }

    @Override
    public RegistryAccess m_9598_() { return registries; }

    @Override
    public DimensionType m_6042_() { return dimensionType; }

    @Override
    public LevelLightEngine m_5518_() { return lightEngine; }

    /** getSkyDarken: 0 by day up to 11 at midnight, from the time of day as the game works it out (no weather here). */
    @Override
    public int m_7445_() {
        // Worked out on every call from dayTime alone, while Minecraft caches the value as the
        // level ticks and also dims it for rain and thunder.
        double d = dayTime / 24000.0 - 0.25 - Math.floor(dayTime / 24000.0 - 0.25);
        double timeOfDay = (d * 2 + 0.5 - Math.cos(d * Math.PI) / 2) / 3;
        return (int) ((0.5 - 2 * Math.max(-0.25, Math.min(0.25, Math.cos(timeOfDay * Math.PI * 2)))) * 11);
    }

    /**
     * Fixed at the overworld's range for every dimension, while Minecraft takes height and minimum
     * Y from the dimension type.
     */
    @Override
    public int m_141928_() { return 384; }

    @Override
    public int m_141937_() { return -64; }

    @Override
    public RandomSource m_213780_() { return f_46441_; }

    @Override
    public DifficultyInstance m_6436_(BlockPos pos) { return new DifficultyInstance(); }

    @Override
    public MinecraftServer m_7654_() { return null; }

    // ------------------------------------------------------------------ blocks

    @Override
    public BlockState m_8055_(BlockPos pos) {
        // Positions outside the build range give plain air here, while Minecraft's Level gives
        // void air there.
        BlockState s = blocks.get(pos.m_121878_());
        return s == null ? Blocks.f_50016_.m_49966_() : s;
    }

    @Override
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (pos.m_123342_() < m_141937_() || pos.m_123342_() >= m_151558_()) return false;
        long key = pos.m_121878_();
        BlockState old = m_8055_(pos);
        if (old == state) return false;
        if (state.m_60795_()) blocks.remove(key);
        else blocks.put(key, state);
        BlockEntity be = blockEntities.get(key);
        if (be != null && old.m_60734_() != state.m_60734_()) {
            blockEntities.remove(key);
            be = null;
        }
        if (be != null) be.m_155250_(state);
        else if (state.m_60734_() instanceof EntityBlock eb) {
            BlockEntity made = eb.m_142194_(pos.m_7949_(), state);
            if (made != null) m_151523_(made);
        }
        onBlockChanged(pos.m_7949_(), old, state);
        // Flag 2 is the only flag read, so there are no neighbour or shape updates and no onPlace
        // or onRemove calls, unlike Minecraft's setBlock.
        if ((flags & 2) != 0) m_7260_(pos.m_7949_(), old, state, flags);
        return true;
    }

    /** Hook for subclasses that track particular blocks (the server's random ticks). */
    protected void onBlockChanged(BlockPos pos, BlockState old, BlockState now) {
    }

    /** sendBlockUpdated: the client's level passes this to its renderer. */
    public void m_7260_(BlockPos pos, BlockState old, BlockState now, int flags) {
    }

    @Override
    public BlockEntity m_7702_(BlockPos pos) { return blockEntities.get(pos.m_121878_()); }

    /** setBlockEntity */
    public void m_151523_(BlockEntity be) {
        be.m_142339_(this);
        blockEntities.put(be.m_58899_().m_121878_(), be);
    }

    @Override
    public int m_6924_(Heightmap.Types type, int x, int z) {
        Predicate<BlockState> counts = switch (type.name()) {
            case "WORLD_SURFACE", "WORLD_SURFACE_WG" -> s -> !s.m_60795_();
            // A block holding fluid does not count for the ocean floor here, while Minecraft's
            // OCEAN_FLOOR counts any block that blocks motion.
            case "OCEAN_FLOOR", "OCEAN_FLOOR_WG" -> s -> s.m_280555_() && s.m_60819_().m_76178_();
            case "MOTION_BLOCKING_NO_LEAVES" -> s -> (s.m_280555_() || !s.m_60819_().m_76178_()) && !s.m_204336_(BlockTags.f_13035_);
            default -> s -> s.m_280555_() || !s.m_60819_().m_76178_();
        };
        BlockPos.MutableBlockPos m = new BlockPos.MutableBlockPos();
        for (int y = m_151558_() - 1; y >= m_141937_(); y--)
            if (counts.test(m_8055_(m.m_122178_(x, y, z)))) return y + 1;
        return m_141937_();
    }

    @Override
    public ChunkAccess m_46819_(int x, int z, ChunkStatus status) { return m_7726_().m_7587_(x, z, status, true); }

    @Override
    public boolean m_46805_(BlockPos pos) { return m_7726_().m_5563_(pos.m_123341_() >> 4, pos.m_123343_() >> 4); }

    // ------------------------------------------------------------------ entities

    @Override
    public boolean m_7967_(Entity entity) {
        if (!entities.contains(entity)) entities.add(entity);
        return true;
    }

    @Override
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : List.copyOf(entities))
            if (type.isInstance(e) && !e.m_213877_() && e.m_20191_().m_82381_(box) && filter.test(type.cast(e)))
                out.add(type.cast(e));
        return out;
    }

    @Override
    public List<? extends Player> m_6907_() {
        List<Player> out = new ArrayList<>();
        for (Entity e : entities) if (e instanceof Player p && !p.m_213877_()) out.add(p);
        return out;
    }

    /** broadcastEntityEvent: nothing listens in the stand-in. */
    public void m_7605_(Entity entity, byte event) {
    }

    // ------------------------------------------------------------------ effects (no engine)

    @Override
    public void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        sounds.add(sound);
    }

    @Override
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
    }
}
