// Stand-in for Minecraft 1.20.1's LevelReader: reading a level, its chunks, heights and registries.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.Heightmap;

public interface LevelReader extends BlockAndTintGetter {
    /** getChunk(x, z, status) */
    ChunkAccess m_46819_(int x, int z, ChunkStatus status);

    /** getHeight(type, x, z): one above the top block that counts for the heightmap type. */
    int m_6924_(Heightmap.Types type, int x, int z);

    /** dimensionType */
    DimensionType m_6042_();

    /** getSkyDarken */
    int m_7445_();

    /** registryAccess */
    RegistryAccess m_9598_();

    /** hasChunkAt / isLoaded */
    boolean m_46805_(BlockPos pos);

    /** isEmptyBlock */
    default boolean m_46859_(BlockPos pos) { return m_8055_(pos).m_60795_(); }
}
