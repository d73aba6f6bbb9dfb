// Stand-in for Minecraft 1.20.1's LevelAccessor: a level as blocks, entities, sounds and particles.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.chunk.ChunkSource;

public interface LevelAccessor extends EntityGetter, LevelReader, LevelWriter {
    /** getChunkSource */
    ChunkSource m_7726_();

    /** getRandom */
    RandomSource m_213780_();

    /** getCurrentDifficultyAt */
    DifficultyInstance m_6436_(BlockPos pos);

    /** getServer, or null on the client */
    MinecraftServer m_7654_();

    /** playSound(except, pos, sound, source, volume, pitch) */
    void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch);

    /** addParticle */
    void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz);
}
