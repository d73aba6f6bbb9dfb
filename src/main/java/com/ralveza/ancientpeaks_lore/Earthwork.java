package com.ralveza.ancientpeaks_lore;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoublePlantBlock;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

/**
 * Terrain shaping around placed structures.
 *  - level(): clears vegetation and natural ground above the footprint and fills soft ground below it.
 *  - bank(): grades the ground outward from the footprint edge in stepped rings.
 *  - sweep(): removes floating plants and cut-off natural tree trunks around a piece.
 */
final class Earthwork {
    static final int GROUND = 1;

    private Earthwork() {}

    /** Natural ground and vegetation that may be cut away. */
    static boolean natural(BlockState s) {
        // Replaceable blocks count only when they hold no fluid and are not air, so water and lava
        // are never cut as ground.
        return s.m_204336_(BlockTags.f_144274_) || s.m_204336_(BlockTags.f_13061_) || s.m_204336_(BlockTags.f_13029_)
                || s.m_60713_(Blocks.f_49994_) || s.m_60713_(Blocks.f_50125_) || s.m_60713_(Blocks.f_50127_)
                || s.m_60713_(Blocks.f_50129_) || s.m_204336_(BlockTags.f_13035_)
                || (s.m_247087_() && s.m_60819_().m_76178_() && !s.m_60795_());
    }

    /** Cells a fill may overwrite: air, fluids, replaceable blocks and leaves. */
    private static boolean soft(BlockState s) {
        // Any state carrying a fluid counts as soft, so fills displace water and lava; leaves are
        // soft too and get buried.
        return s.m_60795_() || !s.m_60819_().m_76178_() || s.m_247087_()
                || s.m_204336_(BlockTags.f_13035_);
    }

    /**
     * Levels the footprint column by column: trees and replaceable plants above the grade are
     * cleared, natural ground up to maxCut above the grade is cut away, and soft cells from the
     * grade downward are filled with a grass top, dirt, and a stony mix further down.
     */
    static void level(WorldGenLevel level, BoundingBox box, StructureTemplate t,
                      StructurePlaceSettings ps, BlockPos origin, int maxCut) {
        Vec3i size = t.m_163801_();
        BlockPos.MutableBlockPos m = new BlockPos.MutableBlockPos();
        for (int lx = 0; lx < size.m_123341_(); lx++) {
            for (int lz = 0; lz < size.m_123343_(); lz++) {
                // The template-local layer y=1 is taken as the grade, so gy is the transformed
                // height of that layer, not of origin itself.
                BlockPos g = StructureTemplate.m_74563_(ps, new BlockPos(lx, GROUND, lz)).m_121955_(origin);
                // Only x and z are tested against box; columns outside it are left untouched by
                // this call.
                if (!box.m_260866_(g.m_123341_(), box.m_162396_(), g.m_123343_())) {
                    continue;
                }
                int gy = g.m_123342_();
                // Clear trees over the whole column height, natural ground only up to maxCut.
                for (int y = gy + 1; y <= gy + maxCut + 16; y++) {
                    m.m_122178_(g.m_123341_(), y, g.m_123343_());
                    BlockState s = level.m_8055_(m);
                    if (s.m_60795_()) continue;
                    // Fluid-free replaceable blocks count here, so plants are cleared above the
                    // maxCut limit as well.
                    boolean tree = s.m_204336_(BlockTags.f_13106_) || s.m_204336_(BlockTags.f_13035_)
                            || (s.m_247087_() && s.m_60819_().m_76178_());
                    if (tree || (y <= gy + maxCut && natural(s))) {
                        // Flag 2 notifies clients without neighbour updates.
                        level.m_7731_(m, Blocks.f_50016_.m_49966_(), 2);
                    }
                }
                // Fill downward until solid ground; deeper layers get a position-hashed stone mix.
                long h = g.m_121878_() * -7046029254386353131L;
                int n = 0;
                // At most 24 cells, and the loop stops above the world's minimum height, so that
                // lowest layer is never written.
                for (int y = gy; n < 24 && y > level.m_141937_(); y--, n++) {
                    m.m_122178_(g.m_123341_(), y, g.m_123343_());
                    BlockState s = level.m_8055_(m);
                    // The fill stops at the first non-soft cell and never overwrites solid ground.
                    if (!soft(s)) break;
                    // floorMod keeps k in 0..9 even when the hash is negative.
                    int k = (int) Math.floorMod(h + y * 7919L, 10L);
                    // Grass at gy, dirt for the next three cells. From four below, k 0-2 gives
                    // dirt, 3-7 the first stone and 8-9 the second: 3, 5 and 2 of every 10 values.
                    BlockState put = y == gy ? Blocks.f_50440_.m_49966_()
                            : (gy - y < 4 ? Blocks.f_50493_.m_49966_()
                            : k < 3 ? Blocks.f_50493_.m_49966_()
                            : (k < 8 ? Blocks.f_50069_ : Blocks.f_50334_).m_49966_());
                    level.m_7731_(m, put, 2);
                }
            }
        }
    }

    /**
     * Regrasses exposed soil on the footprint, then grades up to 12 rings outward from its edge.
     * Each ring sits one block below its inner neighbour, with hashed patches dropping a further
     * block; natural ground above the ring's slope is cut in the first rings, and soft ground
     * below its top is filled with dirt under a grass cap.
     */
    static void bank(WorldGenLevel level, BoundingBox box, StructureTemplate t,
                     StructurePlaceSettings ps, BlockPos origin) {
        Vec3i size = t.m_163801_();
        BlockPos.MutableBlockPos m = new BlockPos.MutableBlockPos();
        // Footprint columns (packed x/z) mapped to their ground height.
        Map<Long, Integer> edge = new HashMap<>();
        for (int lx = 0; lx < size.m_123341_(); lx++) {
            for (int lz = 0; lz < size.m_123343_(); lz++) {
                BlockPos g = StructureTemplate.m_74563_(ps, new BlockPos(lx, GROUND, lz)).m_121955_(origin);
                // Recorded even outside this box so the rings grow from the whole footprint.
                edge.put(BlockPos.m_121882_(g.m_123341_(), 0, g.m_123343_()), g.m_123342_());
                if (!box.m_260866_(g.m_123341_(), box.m_162396_(), g.m_123343_())) continue;
                m.m_122178_(g.m_123341_(), g.m_123342_(), g.m_123343_());
                BlockState s = level.m_8055_(m);
                boolean soilTop = s.m_60713_(Blocks.f_50493_) || s.m_204336_(BlockTags.f_13061_);
                // Only soil with air directly above is regrassed, so covered soil keeps its block.
                if (soilTop && level.m_8055_(m.m_7494_()).m_60795_()) {
                    level.m_7731_(m, Blocks.f_50440_.m_49966_(), 2);
                }
            }
        }

        // Grow one ring per step from the columns handled so far.
        for (int dist = 1; dist <= 12; dist++) {
            // New ring cells are those next to the current set but not yet in it.
            Map<Long, Integer> ring = new HashMap<>();
            for (Map.Entry<Long, Integer> e : edge.entrySet()) {
                int x = BlockPos.m_121983_(e.getKey());
                int z = BlockPos.m_122015_(e.getKey());
                for (int[] o : new int[][]{{1, 0}, {-1, 0}, {0, 1}, {0, -1}}) {
                    long k = BlockPos.m_121882_(x + o[0], 0, z + o[1]);
                    // A cell touched by several inner cells takes the highest one minus one. Inner
                    // cells at 70 and 68 give 69.
                    if (!edge.containsKey(k)) ring.merge(k, e.getValue() - 1, Math::max);
                }
            }
            for (Map.Entry<Long, Integer> e : ring.entrySet()) {
                int x = BlockPos.m_121983_(e.getKey());
                int z = BlockPos.m_122015_(e.getKey());
                int top = e.getValue();
                long h = e.getKey() * -7046029254386353131L;
                // Beyond the first ring, hashed patches step down one more block.
                if (dist > 1 && Math.floorMod(h >>> 3, 20L) < 9L) top--;
                // Writing the lowered top back lets the next ring build on it, so the drops add up
                // outward.
                e.setValue(top);
                // Cells outside box are still added to edge at the end, so the ring heights do not
                // depend on which box is being processed.
                if (!box.m_260866_(x, box.m_162396_(), z)) continue;
                // Allowed ground rises two blocks per ring above the top, plus 0 or 1 by hash. Top
                // 67 at dist 3 gives 73 or 74.
                int cutFrom = top + 2 * dist + (Math.floorMod(h >> 7, 2) == 0 ? 0 : 1);
                // Cut natural ground above the slope in the inner rings only.
                boolean cut = false;
                if (dist <= 6) {
                    // Scans the 11 cells from cutFrom+10 down to cutFrom.
                    for (int y = cutFrom + 10; y >= cutFrom; y--) {
                        m.m_122178_(x, y, z);
                        BlockState s = level.m_8055_(m);
                        if (!s.m_60795_() && natural(s)) {
                            level.m_7731_(m, Blocks.f_50016_.m_49966_(), 2);
                            cut = true;
                        }
                    }
                }
                if (cut) {
                    // The cell just below the cut is regrassed only if its tags mark it as
                    // dirt-like.
                    m.m_122178_(x, cutFrom - 1, z);
                    BlockState s = level.m_8055_(m);
                    if (s.m_204336_(BlockTags.f_144274_) || s.m_204336_(BlockTags.f_13061_)) {
                        level.m_7731_(m, Blocks.f_50440_.m_49966_(), 2);
                    }
                }
                // Fill soft ground below the ring top: grass on top, dirt beneath.
                int y = top;
                // Fills at most 24 cells downward from top and stops at the first solid block.
                for (int n = 0; n < 24; n++) {
                    m.m_122178_(x, y, z);
                    BlockState s = level.m_8055_(m);
                    if (!soft(s)) break;
                    level.m_7731_(m, y == top ? Blocks.f_50440_.m_49966_()
                            : Blocks.f_50493_.m_49966_(), 2);
                    if (y == top) {
                        // Clear a replaceable block left standing on the new grass.
                        BlockState up = level.m_8055_(m.m_7494_());
                        if (!up.m_60795_() && up.m_247087_()) {
                            level.m_7731_(m.m_7494_(), Blocks.f_50016_.m_49966_(), 2);
                        }
                    }
                    y--;
                }
            }
            // Merged only after the whole ring is processed, so no cell of this ring sees its
            // siblings as inner neighbours.
            edge.putAll(ring);
        }
    }

    /**
     * Per-piece clean-up within the piece's box plus a 4-block margin, clipped to the chunk:
     * removes plants left floating over air and natural upright trunks standing on air.
     */
    static void sweep(WorldGenLevel level, BoundingBox chunkBox, BoundingBox piece) {
        int x0 = Math.max(chunkBox.m_162395_(), piece.m_162395_() - 4);
        int x1 = Math.min(chunkBox.m_162399_(), piece.m_162399_() + 4);
        int z0 = Math.max(chunkBox.m_162398_(), piece.m_162398_() - 4);
        int z1 = Math.min(chunkBox.m_162401_(), piece.m_162401_() + 4);
        // y0 stays one above the minimum height so the read below stays in the world, and y1 two
        // below the maximum so reads above do too.
        int y0 = Math.max(level.m_141937_() + 1, piece.m_162396_() - 2);
        int y1 = Math.min(level.m_151558_() - 2, piece.m_162400_() + 24);
        BlockPos.MutableBlockPos m = new BlockPos.MutableBlockPos();
        for (int x = x0; x <= x1; x++) for (int z = z0; z <= z1; z++) for (int y = y0; y <= y1; y++) {
            m.m_122178_(x, y, z);
            BlockState s = level.m_8055_(m);
            if (s.m_60795_()) continue;
            // Only blocks with nothing underneath.
            if (!level.m_8055_(m.m_7495_()).m_60795_()) continue;
            // Plants holding a fluid are never counted, so waterlogged plants are kept.
            boolean plant = s.m_60819_().m_76178_()
                    && (s.m_204336_(BlockTags.f_13041_) || s.m_204336_(BlockTags.f_13104_)
                    || s.m_60713_(Blocks.f_50034_) || s.m_60713_(Blocks.f_50035_)
                    || s.m_60713_(Blocks.f_50359_) || s.m_60713_(Blocks.f_50360_)
                    || s.m_60713_(Blocks.f_50685_) || s.m_60713_(Blocks.f_50036_)
                    || s.m_60713_(Blocks.f_152543_) || s.m_60713_(Blocks.f_271445_)
                    || s.m_60713_(Blocks.f_50072_) || s.m_60713_(Blocks.f_50073_));
            if (plant) {
                level.m_7731_(m, Blocks.f_50016_.m_49966_(), 2);
                BlockState up = level.m_8055_(m.m_7494_());
                // The upper half of a double plant is removed with its lower half.
                if (up.m_60734_() instanceof DoublePlantBlock) {
                    level.m_7731_(m.m_7494_(), Blocks.f_50016_.m_49966_(), 2);
                }
            } else if (s.m_204336_(BlockTags.f_13106_) && !s.m_60734_().m_7705_().contains("stripped")
                    && s.m_61138_(RotatedPillarBlock.f_55923_)
                    && s.m_61143_(RotatedPillarBlock.f_55923_) == Direction.Axis.Y) {
                // An upright natural trunk hanging over air: remove its logs up to the crown.
                BlockState up = level.m_8055_(m.m_7494_());
                // Removal needs a log or leaves directly above and wild leaves near the trunk top,
                // so placed or stripped pillars stay.
                if ((up.m_204336_(BlockTags.f_13106_) || up.m_204336_(BlockTags.f_13035_)) && naturalTrunkAt(level, m)) {
                    // Removes logs upward until the first non-log, at most up to y1+8.
                    for (int yy = y; yy <= y1 + 8; yy++) {
                        m.m_122178_(x, yy, z);
                        if (!level.m_8055_(m).m_204336_(BlockTags.f_13106_)) break;
                        level.m_7731_(m, Blocks.f_50016_.m_49966_(), 2);
                    }
                }
            }
        }
    }

    /** True if non-persistent leaves, as grown by worldgen trees, surround the top of this trunk. */
    private static boolean naturalTrunkAt(WorldGenLevel level, BlockPos start) {
        BlockPos.MutableBlockPos q = start.m_122032_();
        int n = 0;
        while (level.m_8055_(q).m_204336_(BlockTags.f_13106_) && n++ < 30) q.m_122184_(0, 1, 0);
        // Searches a 5x5 area from two below to one above that point.
        for (int dx = -2; dx <= 2; dx++) for (int dz = -2; dz <= 2; dz++) for (int dy = -2; dy <= 1; dy++) {
            BlockState b = level.m_8055_(q.m_7918_(dx, dy, dz));
            if (b.m_204336_(BlockTags.f_13035_) && b.m_61138_(LeavesBlock.f_54419_)
                    && !b.m_61143_(LeavesBlock.f_54419_)) return true;
        }
        return false;
    }

}
