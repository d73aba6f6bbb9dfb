// Stand-in for Minecraft 1.20.1's WorldGenRegion: the level as seen while one chunk is decorated;
// everything is passed through to the server level.
package net.minecraft.server.level;

import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkSource;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.lighting.LevelLightEngine;
import net.minecraft.world.phys.AABB;

public class WorldGenRegion implements WorldGenLevel {
    private final ServerLevel level;
    private final ChunkPos center;

    public WorldGenRegion(ServerLevel level, ChunkPos center) {
        this.level = level;
        this.center = center;
    }

    /** getCenter */
    public ChunkPos m_143488_() { return center; }

    @Override
    public ServerLevel m_6018_() { return level; }

    @Override
    public long m_7328_() { return level.m_7328_(); }

    @Override
    public BlockState m_8055_(BlockPos pos) { return level.m_8055_(pos); }

    @Override
    public BlockEntity m_7702_(BlockPos pos) { return level.m_7702_(pos); }

    @Override
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) { return level.m_7731_(pos, state, flags); }

    @Override
    public boolean m_7967_(Entity entity) { return level.m_7967_(entity); }

    @Override
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        return level.m_6443_(type, box, filter);
    }

    @Override
    public List<? extends Player> m_6907_() { return level.m_6907_(); }

    /**
     * Unlike the game's region, which throws when asked for a chunk outside the area it was built
     * around, this passes any chunk request to the server level, which generates the chunk as
     * needed.
     */
    @Override
    public ChunkAccess m_46819_(int x, int z, ChunkStatus status) { return level.m_46819_(x, z, status); }

    @Override
    public int m_6924_(Heightmap.Types type, int x, int z) { return level.m_6924_(type, x, z); }

    @Override
    public DimensionType m_6042_() { return level.m_6042_(); }

    @Override
    public int m_7445_() { return level.m_7445_(); }

    @Override
    public LevelLightEngine m_5518_() { return level.m_5518_(); }

    @Override
    public RegistryAccess m_9598_() { return level.m_9598_(); }

    @Override
    public boolean m_46805_(BlockPos pos) { return true; }

    @Override
    public ChunkSource m_7726_() { return level.m_7726_(); }

    @Override
    public RandomSource m_213780_() { return level.m_213780_(); }

    @Override
    public DifficultyInstance m_6436_(BlockPos pos) { return level.m_6436_(pos); }

    @Override
    public MinecraftServer m_7654_() { return level.m_7654_(); }

    @Override
    public void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    @Override
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
    }

    @Override
    public int m_141928_() { return level.m_141928_(); }

    @Override
    public int m_141937_() { return level.m_141937_(); }
}
