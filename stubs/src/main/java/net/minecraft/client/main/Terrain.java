// Stand-in host: the overworld's chunk generator. Columns come from the ancientpeaks stand-in's
// heights, with water up to sea level 63; only the top layers are laid, as nothing digs deeper.
package net.minecraft.client.main;

import com.ralveza.ancientpeaks.world.IslandSampler;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;

final class Terrain extends ChunkGenerator {
    static final int SEA = 63;

    /** The y of the topmost solid block of a column. */
    static int ground(RandomState random, int x, int z) {
        IslandSampler.Column c = new IslandSampler.Column();
        random.ancientpeaks$sampler().fill(c, x, z);
        return (int) Math.floor(c.h);
    }

    @Override
    public void fillFromNoise(ChunkAccess chunk, RandomState random) {
        int x0 = chunk.m_7697_().m_45604_(), z0 = chunk.m_7697_().m_45605_();
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int x = x0; x < x0 + 16; x++) {
            for (int z = z0; z < z0 + 16; z++) {
                int top = ground(random, x, z);
                for (int y = top - 4; y <= Math.max(top, SEA - 1); y++) {
                    var state = y > top ? Blocks.f_49990_.m_49966_()
                            : y == top ? (top >= SEA - 1 ? Blocks.f_50440_ : Blocks.f_49992_).m_49966_()
                            : y > top - 3 ? Blocks.f_50493_.m_49966_() : Blocks.f_50069_.m_49966_();
                    chunk.m_6978_(pos.m_122178_(x, y, z), state, false);
                }
            }
        }
    }

    @Override
    public int m_223235_(int x, int z, Heightmap.Types type, LevelHeightAccessor level, RandomState random) {
        int top = ground(random, x, z) + 1;
        return type == Heightmap.Types.OCEAN_FLOOR_WG || type == Heightmap.Types.OCEAN_FLOOR ? top : Math.max(top, SEA);
    }
}
