// Stand-in for Minecraft 1.20.1's LevelChunkSection: a 16x16x16 cube of a chunk, read from the level.
package net.minecraft.world.level.chunk;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class LevelChunkSection {
    private final Level level;
    private final int x0, y0, z0;

    LevelChunkSection(Level level, ChunkPos chunk, int sectionY) {
        this.level = level;
        this.x0 = chunk.m_45604_();
        this.y0 = sectionY << 4;
        this.z0 = chunk.m_45605_();
    }

    /** getBlockState(x, y, z) in section coordinates */
    public BlockState m_62982_(int x, int y, int z) {
        return level.m_8055_(new BlockPos(x0 + x, y0 + y, z0 + z));
    }

    /** hasOnlyAir */
    public boolean m_188008_() {
        BlockPos.MutableBlockPos m = new BlockPos.MutableBlockPos();
        for (int y = 0; y < 16; y++)
            for (int z = 0; z < 16; z++)
                for (int x = 0; x < 16; x++)
                    if (!level.m_8055_(m.m_122178_(x0 + x, y0 + y, z0 + z)).m_60795_()) return false;
        return true;
    }
}
