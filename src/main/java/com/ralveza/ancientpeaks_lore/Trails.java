package com.ralveza.ancientpeaks_lore;

import com.ralveza.ancientpeaks.world.HighlandsAccess;
import com.ralveza.ancientpeaks.world.Island;
import com.ralveza.ancientpeaks.world.IslandSampler;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.BushBlock;
import net.minecraft.world.level.block.CarpetBlock;
import net.minecraft.world.level.block.DoublePlantBlock;
import net.minecraft.world.level.block.FenceBlock;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

/**
 * Paths over an island. One trail network is planned per island (lanes
 * between the castle and the village lots, wild trails routed over the
 * terrain to the island's sights), then stamped into every chunk it
 * crosses through a distance field. The network is a pure function of
 * (world seed, island), so chunks can be decorated in any order.
 */
public final class Trails {

    /** A trail polyline: points (x,z), base half-width, prominence 0-1, lane style, cumulative length and a stable id. */
    private record Trail(double[][] pts, double width, double density, boolean lane, double[] cum, int id) {
        Trail(double[][] pts, double width, double density, boolean lane) {
            // The id masks to 0..65535, even for negative starts. Example: a first point at (10.4,
            // -3.2) with 5 points gives 310 - 68 + 5 = 247.
            this(pts, width, density, lane, cumulative(pts),
                (int) (Math.floor(pts[0][0]) * 31.0 + Math.floor(pts[0][1]) * 17.0 + pts.length) & 0xFFFF);
        }
    }
    private static double[] cumulative(double[][] p) {
        // c[i] is the path length to point i: (0,0), (3,4), (3,10) gives 0, 5, 11.
        double[] c = new double[p.length]; for (int i = 1; i < p.length; i++) c[i] = c[i-1] + Math.hypot(p[i][0]-p[i-1][0], p[i][1]-p[i-1][1]); return c;
    }
    /** Network + geometry, planned once per (world seed, island). */
    private record Net(List<Trail> trails, Map<Long, List<int[]>> buckets, List<double[]> elev) {}
    private static final Map<String, Net> NETS = new ConcurrentHashMap<>();
    /** Per worldgen thread: whether the column being stamped belongs to a wild (non-lane) trail. */
    private static final ThreadLocal<Boolean> WILD = ThreadLocal.withInitial(() -> false);
    /** On a wild trail, these natural stones count as ground too. */
    private static boolean wildStone(BlockState st) {
        return WILD.get() && (st.m_60713_(Blocks.f_50079_) || st.m_60713_(Blocks.f_50652_) || st.m_60713_(Blocks.f_220844_));
    }
    private static final AtomicInteger ID = new AtomicInteger();
    /** Paving palette for lanes. */
    private static final Block[] LANE = { Blocks.f_49994_, Blocks.f_49994_, Blocks.f_49994_, Blocks.f_50079_,
        Blocks.f_50079_, Blocks.f_50652_, Blocks.f_50224_, Blocks.f_50223_, Blocks.f_152544_, Blocks.f_50546_, Blocks.f_50546_ };
    /** Tread palette for wild trails. */
    private static final Block[] TRAIL = { Blocks.f_49994_, Blocks.f_49994_,  Blocks.f_152544_,
        Blocks.f_152544_, Blocks.f_50079_, Blocks.f_50546_, Blocks.f_50546_, Blocks.f_50224_, Blocks.f_50223_, Blocks.f_152549_ };

    /**
     * Plants that ended up without support (the ground under them was
     * carved away) are removed, scanning the given height range of the chunk.
     */
    static void dropFloatingPlants(WorldGenLevel level, ChunkPos cp, int y0, int y1) {
        BlockPos.MutableBlockPos m = new BlockPos.MutableBlockPos();
        for (int x = cp.m_45604_(); x <= cp.m_45608_(); x++)
            for (int z = cp.m_45605_(); z <= cp.m_45609_(); z++)
                for (int y = y1; y >= y0; y--) {
                    BlockState st = level.m_8055_(m.m_122178_(x, y, z));
                    if (st.m_60795_()) continue;
                    // Only bushes, carpets and one extra plant block are checked
                    boolean plant = st.m_60734_() instanceof BushBlock || st.m_60734_() instanceof CarpetBlock
                        || st.m_60713_(Blocks.f_271445_);
                    if (!plant || !st.m_60819_().m_76178_()) continue;
                    if (st.m_60710_(level, m)) continue;
                    if (st.m_60734_() instanceof DoublePlantBlock) {
                        // The other half is cleared only if it is the same block.
                        boolean lower = st.m_61143_(DoublePlantBlock.f_52858_) == DoubleBlockHalf.LOWER;
                        BlockPos other = lower ? m.m_7494_() : m.m_7495_();
                        if (level.m_8055_(other).m_60713_(st.m_60734_()))
                            level.m_7731_(other, Blocks.f_50016_.m_49966_(), 2);
                    }
                    level.m_7731_(m, Blocks.f_50016_.m_49966_(), 2);
                }
    }

    /** Stamps this chunk's share of its island's trail network. */
    public static void decorate(WorldGenLevel level, ChunkPos cp) {
        if (!(level instanceof WorldGenRegion region)) {
            return;
        }
        // The cast throws unless that object implements HighlandsAccess.
        IslandSampler s = ((HighlandsAccess) region.m_6018_().m_7726_().m_214994_()).ancientpeaks$sampler();
        if (s == null) {
            return;
        }
        Island is = s.islandAt(cp.m_151390_(), cp.m_151393_());
        if (is == null) {
            return;
        }
        long seed = level.m_7328_();
        StructureTemplateManager mgr = region.m_6018_().m_215082_();
        // Built at most once per (seed, island centre) key, and every chunk of that island shares
        // the result. While one thread builds, other threads asking for the same key wait on
        // computeIfAbsent. Entries are never removed here.
        Net net = NETS.computeIfAbsent(seed + "/" + is.cx + "/" + is.cz, k -> build(seed, s, is, mgr));
        // Must use the same chunk key packing as ChunkPos.m_45589_ in build, or no bucket is ever
        // found.
        List<int[]> segs = net.buckets.get(cp.m_45588_());
        if (segs == null) {
            return;
        }
        BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        List<BlockPos> fences = new ArrayList<>();
        // Per column of this chunk: the bed height, the offset from the tread
        // edge and whether the nearest trail is wild
        final int[][] beds = new int[16][16];
        final boolean[][] wildCol = new boolean[16][16];
        final double[][] offs = new double[16][16];
        for (int[] row : beds) Arrays.fill(row, Integer.MIN_VALUE);
        for (int x = cp.m_45604_(); x <= cp.m_45608_(); x++)
            for (int z = cp.m_45605_(); z <= cp.m_45609_(); z++) {
                double best = 1e9, along = 0, bed = 0; Trail bt = null; int side = 1;
                for (int[] sg : segs) {
                    Trail t = net.trails.get(sg[0]);
                    double[] ev = net.elev.get(sg[0]);
                    double[] a = t.pts[sg[1]], b = t.pts[sg[1] + 1];
                    double dx = b[0] - a[0], dz = b[1] - a[1], l2 = dx * dx + dz * dz;
                    // u is the projection of the column centre onto the segment, clamped to 0..1.
                    // A zero-length segment uses its start. Example: a=(0,0), b=(10,0), column
                    // (3,2) gives u=0.35 and distance 2.5.
                    double u = l2 == 0 ? 0 : Math.max(0, Math.min(1, ((x + .5 - a[0]) * dx + (z + .5 - a[1]) * dz) / l2));
                    double qx = a[0] + u * dx - (x + .5), qz = a[1] + u * dz - (z + .5), d = Math.sqrt(qx * qx + qz * qz);
                    // The nearest segment across the bucket wins; on a tie the earlier one is
                    // kept. along adds the partial segment length to the cumulative length, and
                    // bed interpolates the smoothed elevation. side is the sign of the cross
                    // product, and an exact 0 counts as -1.
                    if (d < best) { best = d; bt = t; along = t.cum[sg[1]] + u * Math.sqrt(l2); bed = ev[sg[1]] + (ev[sg[1] + 1] - ev[sg[1]]) * u; side = (dx * (z + .5 - a[1]) - dz * (x + .5 - a[0])) > 0 ? 1 : -1; }
                }
                if (bt == null) continue;
                // Must be set before shape, paint, edge or ground run for this column, because
                // wildStone reads it. The value carries over from the previous column otherwise.
                WILD.set(!bt.lane);
                // Sparse trails break up in patches, by a two-frequency noise
                // over the position along the path
                if (bt.density < 0.6 && Math.sin(along * 0.09 + bt.id) + 0.6 * Math.sin(along * 0.23 + bt.id * 1.7) < -0.45) continue;
                // Half-width varies by ±12% along the trail: a base of 2.0 runs from 1.76 to 2.24.
                double w = bt.width * (1 + 0.12 * Math.sin(along * 0.15 + bt.id)); // organic half-width
                int target = (int) Math.floor(bed);
                // Bands by distance past the tread edge (best - w): the tread up to 0, water check
                // to 1.3, clearing to 1.5, edge dressing to 1.9, shaping and bed records to 4.5.
                // offs is negative inside the tread.
                if (best <= w + 4.5) { beds[x - cp.m_45604_()][z - cp.m_45605_()] = target; offs[x - cp.m_45604_()][z - cp.m_45605_()] = best - w; wildCol[x - cp.m_45604_()][z - cp.m_45605_()] = !bt.lane; }
                if (best <= w + 1.3) {
                    // Water under the path: lay a deck instead
                    int wt = waterTop(level, pos, x, z);
                    // The deck sits at least one above the water top. continue skips clearing,
                    // shaping, painting and edge work for this column, but its bed entry was
                    // already recorded.
                    if (wt != Integer.MIN_VALUE) { bridge(level, pos, x, z, Math.max(target, wt + 1), best - w, along, bt, seed, fences); continue; }
                }
                if (best <= w + 1.5) {
                    // Wild trails clear streamside litter; trees in the way are felled whole
                    if (!bt.lane) clearStreamside(level, pos, x, z);
                    fellTree(region, level, pos, x, z);
                }
                // Shape the terrain toward the bed
                if (best <= w + 4.5) shape(level, pos, x, z, target, Math.max(0.0, best - w), seed);
                if (best <= w) {
                    double h = hash(x, z, seed);
                    // Prominence near the edge: outer bands thin out
                    if (h > bt.density * Math.pow(1 - best / (w + 0.6), 0.35)) continue;
                    // Swapped arguments and a different seed keep the material pick independent of
                    // the skip test above.
                    paint(level, pos, x, z, bt.lane ? LANE : TRAIL, hash(z, x, seed ^ 0x5DEECE66DL));
                } else if (best <= w + 1.9) {
                    // Beside the tread: lamps, fence runs and groundcover
                    edge(level, pos, x, z, bt, along, side, best - w, seed, fences);
                }
            }
        // Above each bed, clear loose blocks that hang over air
        for (int i = 0; i < 16; i++) for (int j = 0; j < 16; j++) {
            int b = beds[i][j]; if (b == Integer.MIN_VALUE) continue;
            int x = cp.m_45604_() + i, z = cp.m_45605_() + j;
            // Runs bottom-up, so removing a block at y leaves nothing under the block at y+1,
            // which is then checked in turn. A hanging stack clears in one pass.
            for (int y = b + 1; y <= b + 10; y++) {
                BlockState st = level.m_8055_(pos.m_122178_(x, y, z));
                if (st.m_60795_()) continue;
                BlockState below = level.m_8055_(pos.m_122178_(x, y - 1, z));
                if (!below.m_60795_()) continue;
                // pos was moved to y-1 for the check below; it must point at y again before the
                // write.
                pos.m_122178_(x, y, z);
                boolean loose = st.m_204336_(BlockTags.f_144274_)
                    || st.m_204336_(BlockTags.f_13061_) || st.m_60713_(Blocks.f_49994_)
                    || st.m_204336_(BlockTags.f_13029_) || st.m_60713_(Blocks.f_152544_) || st.m_60713_(Blocks.f_152543_)
                    || st.m_247087_() && st.m_60819_().m_76178_() || st.m_204336_(BlockTags.f_13041_)
                    || st.m_204336_(BlockTags.f_13104_);
                if (loose) level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 2);
            }
            }
        // Level knobs standing 1-3 blocks over a bed when most of the
        // neighbouring columns already sit at or below it
        final int[][] tops = new int[16][16];
        // All heights are taken before any levelling, so each column is judged against its
        // neighbours as they stood. The result does not depend on the order of the loop.
        for (int i = 0; i < 16; i++) for (int j = 0; j < 16; j++)
            tops[i][j] = beds[i][j] == Integer.MIN_VALUE ? Integer.MIN_VALUE
                : solidTop(level, pos, cp.m_45604_() + i, cp.m_45605_() + j, beds[i][j]);
        for (int i = 0; i < 16; i++) for (int j = 0; j < 16; j++) {
            int b = beds[i][j];
            // Only columns within 0.8 of the tread edge, including the tread itself, whose top
            // stands 1 to 3 above the bed.
            if (b == Integer.MIN_VALUE || offs[i][j] > 0.8 || tops[i][j] <= b || tops[i][j] > b + 3) continue;
            int low = 0, seen = 0;
            for (int[] d : new int[][]{{1,0},{-1,0},{0,1},{0,-1}}) {
                int a = i + d[0], c = j + d[1];
                // Columns outside this chunk, or without a bed, are not counted.
                if (a < 0 || c < 0 || a > 15 || c > 15 || tops[a][c] == Integer.MIN_VALUE) continue;
                seen++; if (tops[a][c] <= b) low++;
            }
            // Needs at least two counted neighbours, with at most one of them higher than the bed.
            // For example, 3 seen with 2 low passes, and 4 seen with 2 low is skipped.
            if (seen < 2 || low < seen - 1) continue;
            // The natural test below calls wildStone, so WILD must match this column's trail.
            WILD.set(wildCol[i][j]);
            int x = cp.m_45604_() + i, z = cp.m_45605_() + j;
            // Cuts from the top down to bed + 1, stopping at the first block that fails the test.
            for (int y = tops[i][j]; y > b; y--) {
                BlockState st = level.m_8055_(pos.m_122178_(x, y, z));
                boolean natural = st.m_204336_(BlockTags.f_144274_) || st.m_204336_(BlockTags.f_13061_)
                    || st.m_60713_(Blocks.f_49994_) || st.m_204336_(BlockTags.f_13029_)
                    || st.m_60713_(Blocks.f_50129_) || wildStone(st) || st.m_204336_(BlockTags.f_13035_);
                if (!natural) break; // never cut into anything that isn't natural
                level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 2);
            }
        }
        // Reconnect the fences that are still there to their neighbours
        for (BlockPos f : fences) {
            BlockState st = level.m_8055_(f);
            if (st.m_60734_() instanceof FenceBlock) level.m_7731_(f, Block.m_49931_(st, level, f), 2);
        }
        // Remove plants the carving left without support
        int lo = Integer.MAX_VALUE, hi = Integer.MIN_VALUE;
        for (var row : beds) for (int b : row) if (b != Integer.MIN_VALUE) { lo = Math.min(lo, b); hi = Math.max(hi, b); }
        // Scans from 3 below the lowest bed to 12 above the highest. A chunk with no bed skips the
        // scan.
        if (lo != Integer.MAX_VALUE) dropFloatingPlants(level, cp, lo - 3, hi + 12);
    }

    /** Dressing beside a trail: lamps, fence runs and groundcover. */
    private static void edge(WorldGenLevel level, BlockPos.MutableBlockPos pos, int x, int z, Trail t, double along, int side, double band, long seed, List<BlockPos> fences) {
        // One lamp slot every few blocks along the trail, on a side hashed per slot
        double spacing = t.lane ? 15 : 22;
        // k is the nearest lamp slot. A lamp stands only within 0.55 blocks of along = k*spacing.
        // Example with spacing 15: along 30.4 qualifies, 31.2 does not.
        long k = Math.round(along / spacing);
        // The low bit of hashL picks the side per slot, so lamps alternate sides irregularly. A
        // further 15% of slots get none.
        boolean lampSide = (hashL(k, t.id, seed) & 1L) == 0 ? side == 1 : side == -1;
        boolean lamp = Math.abs(along - k * spacing) < 0.55 && band > 0.3 && band < 1.4 && lampSide
            && hash((int) k, t.id, seed ^ 0x4DL) < 0.85;
        long f = (long) Math.floor(along / 10);
        // Per 10-block section, each side independently has a 30% chance of a run covering its
        // first 4.2 blocks. t.id*3+side gives the two sides different hash inputs.
        boolean fenceRun = hash((int) f, t.id * 3 + side, seed ^ 0x5BL) < 0.3 && (along - f * 10) < 4.2
            && band > 0.4 && band < 1.45;
        double h = hash(x, z, seed ^ 0x3C6EF372L);
        // Most columns return here before the ground scan. Groundcover only ever uses h up to
        // 0.20.
        if (!lamp && !fenceRun && h > 0.20) return;
        int g = ground(level, pos, x, z);
        if (g == Integer.MIN_VALUE) return;
        BlockPos up = new BlockPos(x, g + 1, z);
        clearPlant(level, up);
        // Anything still standing above the ground after clearPlant blocks all dressing.
        if (!level.m_8055_(up).m_60795_()) return;
        Block fence = hash(x, z, seed ^ 5L) < 0.6 ? Blocks.f_50479_ : Blocks.f_50483_;
        if (lamp) {
            // Lamp post: two fence blocks under a lantern; some stand as a lone lantern
            boolean broken = hash(x, z, seed ^ 0xDL) < 0.15;
            if (broken) { level.m_7731_(up, Blocks.f_50681_.m_49966_(), 2); return; }
            level.m_7731_(up, fence.m_49966_(), 2);
            level.m_7731_(up.m_7494_(), fence.m_49966_(), 2);
            level.m_7731_(up.m_6630_(2), Blocks.f_50681_.m_49966_(), 2);
            return;
        }
        if (fenceRun) {
            if (hash(x, z, seed ^ 0x17L) < 0.15) return; // gaps in the run
            level.m_7731_(up, (hash(x, z, seed ^ 0x1DL) < 0.2 ? Blocks.f_50275_ : fence).m_49966_(), 2);
            fences.add(up.m_7949_());
            return;
        }
        // Groundcover
        if (h < 0.06) {
            Block b = h < 0.020 ? Blocks.f_152542_ : h < 0.035 ? Blocks.f_152541_ : Blocks.f_50050_;
            BlockState st = b.m_49966_();
            // The property is set only when the state has it; setting an absent property throws.
            if (st.m_61138_(LeavesBlock.f_54419_)) st = st.m_61124_(LeavesBlock.f_54419_, true);
            level.m_7731_(up, st, 2);
            if (b == Blocks.f_50050_ && hash(x, z, seed ^ 0x29L) < 0.5 && level.m_8055_(up.m_7494_()).m_60795_())
                level.m_7731_(up.m_7494_(), Blocks.f_152470_.m_49966_().m_61124_(LeavesBlock.f_54419_, true), 2);
        } else if (h < 0.095) {
            Block b = h < 0.075 ? Blocks.f_50079_ : h < 0.085 ? Blocks.f_50223_ : Blocks.f_50224_;
            level.m_7731_(up, b.m_49966_(), 2);
            if (hash(x, z, seed ^ 0x2BL) < 0.35 && level.m_8055_(up.m_7494_()).m_60795_())
                level.m_7731_(up.m_7494_(), Blocks.f_152543_.m_49966_(), 2);
        } else if (h < 0.13) level.m_7731_(up.m_7495_(), (h < 0.11 ? Blocks.f_50079_ : Blocks.f_152544_).m_49966_(), 2);
        else if (h < 0.16) level.m_7731_(up, Blocks.f_152543_.m_49966_(), 2);
        else if (h < 0.20) level.m_7731_(up, (h < 0.18 ? Blocks.f_50035_ : Blocks.f_50685_).m_49966_(), 2);
    }

    /** Shapes the column toward the bed: natural ground above it is cut down, a shallow dip below it is filled; the allowed step grows with the distance e from the tread edge. */
    private static void shape(WorldGenLevel level, BlockPos.MutableBlockPos pos, int x, int z, int bed, double e, long seed) {
        int g = ground(level, pos, x, z);
        // Columns too far above or below the bed are left alone
        if (g == Integer.MIN_VALUE || Math.abs(g - bed) > (e <= 0.5 ? 8 : 6)) return;
        // Noise roughens the banks, only outside e > 1
        double n = 0.7 * (0.5 + 0.5 * Math.sin(x * 0.21 + z * 0.17 + (seed & 31)))
            + 0.25 * (0.5 + 0.5 * Math.sin(x * 0.53 - z * 0.47));
        // rise is 0 up to e = 1, so the band next to the tread is flat. Example: bed 70, e = 3 and
        // n = 0.5 give rise 2.8, so up = 72 and lo = 68.
        double rise = Math.max(0, e - 1) * 1.15 + (e > 1 ? n : 0);
        int up = bed + (int) Math.floor(rise), lo = bed - (int) Math.floor(rise);
        if (g > up) {
            // Cut: clear natural blocks down to the allowed height
            for (int y = g + 3; y > up; y--) {
                BlockState st = level.m_8055_(pos.m_122178_(x, y, z));
                if (st.m_60795_()) continue;
                boolean natural = st.m_204336_(BlockTags.f_144274_) || st.m_204336_(BlockTags.f_13061_)
                    || st.m_60713_(Blocks.f_49994_) || st.m_60713_(Blocks.f_152497_) || st.m_204336_(BlockTags.f_13029_)
                    || st.m_60713_(Blocks.f_50125_) || st.m_60713_(Blocks.f_50129_) || wildStone(st)
                    || st.m_247087_() && st.m_60819_().m_76178_();
                if (st.m_204336_(BlockTags.f_13035_)) level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 2);
                else if (!natural) return; // never remove anything that isn't natural
                else {
                    if (st.m_60734_() instanceof DoublePlantBlock) level.m_7731_(pos.m_7494_(), Blocks.f_50016_.m_49966_(), 2);
                    level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 2);
                }
            }
            BlockState top = level.m_8055_(pos.m_122178_(x, up, z)); // resurface the new top of the cut
            if (top.m_204336_(BlockTags.f_144274_) && !top.m_60713_(Blocks.f_50440_))
                level.m_7731_(pos, (e > 0 && hash(z, x, seed ^ 0xBL) < 0.25 ? Blocks.f_50546_ : Blocks.f_50440_).m_49966_(), 2);
            else if (top.m_204336_(BlockTags.f_13061_) && e > 0 && hash(z, x, seed ^ 0xDL) < 0.3)
                level.m_7731_(pos, (hash(x, z, seed ^ 0x11L) < 0.5 ? Blocks.f_50079_ : Blocks.f_152544_).m_49966_(), 2);
        } else if (g < lo && e < 3.5) {
            // Fill: only if the whole run is air or dry replaceable blocks
            for (int y = g + 1; y <= lo; y++) {
                BlockState st = level.m_8055_(pos.m_122178_(x, y, z));
                if (!st.m_60795_() && (!st.m_247087_() || !st.m_60819_().m_76178_())) return;
            }
            for (int y = g + 1; y <= lo; y++)
                level.m_7731_(pos.m_122178_(x, y, z), (y == lo ? Blocks.f_50440_ : Blocks.f_50493_).m_49966_(), 2);
            // The old surface, now buried, is replaced
            BlockState below = level.m_8055_(pos.m_122178_(x, g, z));
            if (below.m_60713_(Blocks.f_50440_)) level.m_7731_(pos, Blocks.f_50493_.m_49966_(), 2);
        }
    }

    /**
     * The height of water in the column within 14 blocks below the surface,
     * looking past air, leaves and one plant block, else Integer.MIN_VALUE.
     * Solid land reached first ends the search.
     */
    private static int waterTop(WorldGenLevel level, BlockPos.MutableBlockPos pos, int x, int z) {
        // Scans the 14 blocks from the heightmap top down.
        int top = level.m_6924_(Heightmap.Types.WORLD_SURFACE_WG, x, z) - 1;
        for (int y = top; y > top - 14; y--) {
            BlockState st = level.m_8055_(pos.m_122178_(x, y, z));
            if (st.m_60795_() || st.m_204336_(BlockTags.f_13035_) || st.m_60713_(Blocks.f_50196_)) continue;
            if (st.m_60819_().m_205070_(FluidTags.f_13131_)) return y;
            if (!st.m_247087_() && st.m_280555_()) return Integer.MIN_VALUE;
        }
        return Integer.MIN_VALUE;
    }

    /** Lays a plank deck over water and clears headroom above it; on the rail band a fence stands on the deck, with a support pillar under it every 5 blocks along the trail. */
    private static void bridge(WorldGenLevel level, BlockPos.MutableBlockPos pos, int x, int z, int deck, double e, double along, Trail t, long seed, List<BlockPos> fences) {
        // Deck columns past 0.25 from the edge carry the rail. Only interior columns get the 15%
        // alternate deck block.
        boolean rail = e > 0.25; // outer band of the deck carries the railing
        level.m_7731_(pos.m_122178_(x, deck, z), (rail ? Blocks.f_50741_ : (hash(x, z, seed ^ 0x3DL) < 0.15 ? Blocks.f_50045_ : Blocks.f_50741_)).m_49966_(), 2);
        // Headroom: clear replaceable blocks, leaves and fluids above the deck
        for (int y = deck + 1; y <= deck + 3; y++) {
            BlockState st = level.m_8055_(pos.m_122178_(x, y, z));
            if (!st.m_60795_() && (st.m_247087_() || st.m_204336_(BlockTags.f_13035_) || !st.m_60819_().m_76178_()))
                level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 2);
        }
        if (rail) {
            BlockPos r = new BlockPos(x, deck + 1, z);
            level.m_7731_(r, Blocks.f_50479_.m_49966_(), 2);
            fences.add(r);
            // Pillars stand only where floor(along) is a multiple of 5, and stop at the first dry
            // non-replaceable block, or after 14 blocks.
            if (Math.floorMod((long) Math.floor(along), 5) == 0) {
                // Pillar down to solid ground, at most 14 blocks
                int y = deck - 1;
                for (int n = 0; n < 14; n++) {
                    BlockState st = level.m_8055_(pos.m_122178_(x, y, z));
                    if (!st.m_60795_() && !st.m_247087_() && st.m_60819_().m_76178_()) break;
                    level.m_7731_(pos, Blocks.f_50005_.m_49966_(), 2);
                    y--;
                }
            }
        }
    }

    /** Clears loose blocks near the surface beside wild trails: fallen logs, persistent leaf litter, some small plants and loose boulders. */
    private static void clearStreamside(WorldGenLevel level, BlockPos.MutableBlockPos pos, int x, int z) {
        int top = level.m_6924_(Heightmap.Types.WORLD_SURFACE_WG, x, z) - 1;
        for (int y = top; y > top - 6; y--) {
            BlockState st = level.m_8055_(pos.m_122178_(x, y, z));
            // A horizontal log lying on the ground
            boolean fallenLog = st.m_204336_(BlockTags.f_13106_)
                && st.m_61138_(RotatedPillarBlock.f_55923_) && st.m_61143_(RotatedPillarBlock.f_55923_) != Direction.Axis.Y
                && level.m_8055_(pos.m_7495_()).m_204336_(BlockTags.f_144274_);
            // Persistent leaves lying on the ground
            boolean litter = st.m_204336_(BlockTags.f_13035_) && st.m_61138_(LeavesBlock.f_54419_)
                && st.m_61143_(LeavesBlock.f_54419_)
                && level.m_8055_(pos.m_7495_()).m_204336_(BlockTags.f_144274_);
            BlockState under = level.m_8055_(pos.m_7495_());
            // A loose rock with open sky above it
            boolean boulder = (st.m_60713_(Blocks.f_50079_) || st.m_60713_(Blocks.f_152544_) && under.m_60713_(Blocks.f_50079_))
                && level.m_8055_(pos.m_7494_()).m_60795_()
                && (under.m_60713_(Blocks.f_50079_) || under.m_204336_(BlockTags.f_144274_) && y > top - 2);
            boolean bush = st.m_60713_(Blocks.f_152541_) || st.m_60713_(Blocks.f_152542_) || st.m_60713_(Blocks.f_152545_) || st.m_60713_(Blocks.f_152546_) || st.m_60713_(Blocks.f_152547_) || st.m_60713_(Blocks.f_152543_);
            if (fallenLog || litter || bush || boulder) {
                if (st.m_60713_(Blocks.f_152547_) && level.m_8055_(pos.m_7494_()).m_60713_(Blocks.f_152547_))
                    level.m_7731_(pos.m_7494_(), Blocks.f_50016_.m_49966_(), 2);
                level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 2);
            }
        }
    }

    /** Fells a tree standing in the path: flood-fills logs, non-persistent leaves and vines from the first log below the surface, within the worldgen region and 6 blocks of the trunk. */
    private static void fellTree(WorldGenRegion region, WorldGenLevel level, BlockPos.MutableBlockPos pos, int x, int z) {
        // The first block past air, leaves and dry replaceables decides: a log without "stripped"
        // in m_7705_ is a tree, whose root is the lowest log of that trunk; anything else means no tree.
        int top = level.m_6924_(Heightmap.Types.WORLD_SURFACE_WG, x, z) - 1;
        BlockPos log = null;
        for (int y = top; y > top - 30; y--) {
            BlockState st = level.m_8055_(pos.m_122178_(x, y, z));
            if (st.m_60795_() || st.m_204336_(BlockTags.f_13035_) || st.m_247087_() && st.m_60819_().m_76178_()) continue;
            if (st.m_204336_(BlockTags.f_13106_) && !st.m_60734_().m_7705_().contains("stripped")) log = pos.m_7949_();
            while (log != null && level.m_8055_(log.m_7495_()).m_60713_(st.m_60734_())) log = log.m_7495_();
            break;
        }
        if (log == null) return; // no tree here
        ChunkPos c = region.m_143488_();
        ArrayDeque<BlockPos> q = new ArrayDeque<>(); Set<BlockPos> seen = new HashSet<>();
        q.add(log); seen.add(log); int n = 0;
        // At most 600 removals. Only removed blocks enqueue neighbours, and seen stops revisits.
        while (!q.isEmpty() && n < 600) {
            BlockPos p = q.poll();
            // Stay within the chunks this worldgen region can write
            if (Math.abs((p.m_123341_() >> 4) - c.f_45578_) > 1 || Math.abs((p.m_123343_() >> 4) - c.f_45579_) > 1) continue;
            BlockState st = level.m_8055_(p);
            boolean wood = st.m_204336_(BlockTags.f_13106_) && !st.m_60734_().m_7705_().contains("stripped");
            boolean leaf = st.m_204336_(BlockTags.f_13035_) && (!st.m_61138_(LeavesBlock.f_54419_) || !st.m_61143_(LeavesBlock.f_54419_));
            boolean hang = st.m_60713_(Blocks.f_50191_) || st.m_60713_(Blocks.f_50262_) || st.m_60713_(Blocks.f_50717_);
            // Limited to 6 blocks horizontally from the root log and no lower than one below it.
            if ((wood || leaf || hang) && Math.abs(p.m_123341_() - log.m_123341_()) <= 6 && Math.abs(p.m_123343_() - log.m_123343_()) <= 6 && p.m_123342_() >= log.m_123342_() - 1) {
                level.m_7731_(p, Blocks.f_50016_.m_49966_(), 2); n++;
                for (Direction d : Direction.values()) { BlockPos nb = p.m_121945_(d); if (seen.add(nb)) q.add(nb); }
                if (wood) for (int dx = -1; dx <= 1; dx++) for (int dz = -1; dz <= 1; dz++) {
                    BlockPos nb = p.m_7918_(dx, 1, dz); if (seen.add(nb)) q.add(nb); // diagonal-up: branches
                }
            }
        }
        // Resurface the ground where the trunk stood
        BlockState under = level.m_8055_(pos.m_122178_(log.m_123341_(), log.m_123342_() - 1, log.m_123343_()));
        // pos was last set to the block under the root log by the read above.
        if (under.m_60713_(Blocks.f_50493_) || under.m_60713_(Blocks.f_152549_)) level.m_7731_(pos, Blocks.f_50440_.m_49966_(), 2);
    }

    /** Natural ground top at (x,z), walking down at most 14 blocks from the surface past air and leaves; Integer.MIN_VALUE on fluid, logs or non-natural blocks. */
    private static int ground(WorldGenLevel level, BlockPos.MutableBlockPos pos, int x, int z) {
        int top = level.m_6924_(Heightmap.Types.WORLD_SURFACE_WG, x, z) - 1;
        for (int y = top; y > top - 14; y--) {
            BlockState st = level.m_8055_(pos.m_122178_(x, y, z));
            if (st.m_60795_() || st.m_204336_(BlockTags.f_13035_)) continue;
            // A fluid or a log means there is no ground here.
            if (!st.m_60819_().m_76178_() || st.m_204336_(BlockTags.f_13106_)) return Integer.MIN_VALUE;
            if (!st.m_247087_() && st.m_280555_())
                // Only natural matter counts as ground: structures stop the trail
                return (st.m_204336_(BlockTags.f_144274_) || st.m_204336_(BlockTags.f_13061_)
                    || st.m_60713_(Blocks.f_49994_) || st.m_60713_(Blocks.f_152497_) || st.m_60713_(Blocks.f_50129_) || wildStone(st)) ? y : Integer.MIN_VALUE;
            // anything else (plants and the like) is walked past
        }
        return Integer.MIN_VALUE;
    }
    /** Highest dry, non-replaceable block from bed + 6 down to bed - 2, or the bed if there is none. */
    private static int solidTop(WorldGenLevel level, BlockPos.MutableBlockPos pos, int x, int z, int bed) {
        // Scans bed+6 down to bed-2. The test reduces to non-air, dry and non-replaceable.
        // Returning the bed makes the knob pass skip the column.
        for (int y = bed + 6; y > bed - 3; y--) {
            BlockState st = level.m_8055_(pos.m_122178_(x, y, z));
            if (!st.m_60795_() && (!st.m_247087_() || !st.m_60819_().m_76178_()) && st.m_60819_().m_76178_()) return y;
        }
        return bed;
    }

    /** Clears a dry replaceable plant at up, both halves of a double plant. */
    private static void clearPlant(WorldGenLevel level, BlockPos up) {
        BlockState a = level.m_8055_(up);
        if (!a.m_60795_() && a.m_247087_() && a.m_60819_().m_76178_()) {
            if (a.m_60734_() instanceof DoublePlantBlock) level.m_7731_(up.m_7494_(), Blocks.f_50016_.m_49966_(), 2);
            level.m_7731_(up, Blocks.f_50016_.m_49966_(), 2);
        }
    }

    /**
     * The factor is 2^40, turning hash's 40-bit fraction back into an integer. Example: 0.5
     * becomes 2^39.
     */
    private static long hashL(long a, int b, long seed) { return (long) (hash((int) a, b, seed) * 1.099511627776E12); }

    /** Paints one tread column on natural ground with a block picked from mats by h, and clears the plant above it. */
    private static void paint(WorldGenLevel level, BlockPos.MutableBlockPos pos, int x, int z, Block[] mats, double h) {
        int top = level.m_6924_(Heightmap.Types.WORLD_SURFACE_WG, x, z) - 1;
        for (int y = top; y > top - 14; y--) {     // walk DOWN to real ground
            BlockState st = level.m_8055_(pos.m_122178_(x, y, z));
            if (st.m_60795_() || st.m_204336_(BlockTags.f_13035_)) continue;
            if (!st.m_60819_().m_76178_()) return; // fluid: nothing to paint
            if (st.m_204336_(BlockTags.f_13106_)) return;          // a trunk in the column: not our ground
            if (!st.m_247087_() && st.m_280555_()) {
                // Only natural ground is painted
                if (!(st.m_204336_(BlockTags.f_144274_) || st.m_204336_(BlockTags.f_13061_)
                    || st.m_60713_(Blocks.f_49994_) || st.m_60713_(Blocks.f_152497_) || st.m_60713_(Blocks.f_50129_) || wildStone(st))) return;
                // The modulo keeps the index in range. Repeated entries in the palette weight the
                // pick.
                level.m_7731_(pos, mats[(int) (h * mats.length) % mats.length].m_49966_(), 2);
                // Clear the plant standing on the painted block
                BlockPos up = pos.m_7494_();
                BlockState a = level.m_8055_(up);
                if (!a.m_60795_() && a.m_247087_() && a.m_60819_().m_76178_()) {
                    if (a.m_60734_() instanceof DoublePlantBlock) level.m_7731_(up.m_7494_(), Blocks.f_50016_.m_49966_(), 2);
                    level.m_7731_(up, Blocks.f_50016_.m_49966_(), 2);
                }
                // h > 0.93 always maps to the last palette entry (index 10 of 11 lanes, 9 of 10
                // trails). The extra block only ever appears over that material.
                if (h > 0.93 && level.m_8055_(up).m_60795_()) level.m_7731_(up, Blocks.f_152543_.m_49966_(), 2);
                return;
            }
            // anything else: keep walking down
        }
    }

    /** Deterministic 0..1 from (x, z, seed): network and outcome never depend on load order. */
    private static double hash(int x, int z, long seed) {
        // Multiplication binds before xor, so the seed is mixed with both scaled coordinates.
        long v = seed ^ (long) x * 0x9E3779B97F4A7C15L ^ (long) z * 0xC2B2AE3D27D4EB4FL;
        v = (v ^ (v >>> 31)) * 0xBF58476D1CE4E5B9L; v ^= v >>> 29;
        // Keeps 40 bits, so the result lies in [0, 1).
        return (v >>> 11 & 0xFFFFFFFFFFL) / (double) (1L << 40);
    }

    /** Plans the trail network of one island. */
    private static Net build(long seed, IslandSampler s, Island is, StructureTemplateManager mgr) {
        long t0 = System.currentTimeMillis();
        // Every wiggle draws from this one Random in a fixed order: lanes first, then wild trails,
        // then the cave trail. Adding, removing or reordering any draw reshapes every later trail
        // on the island.
        Random r = new Random(seed ^ is.cx * 31L ^ is.cz * 17L ^ 0x7A11L);
        List<Trail> trails = new ArrayList<>();
        int[] vc = LoreSite.castleSpot(s, is, mgr);
        double half = LoreSite.castleHalf(mgr);
        // Lane nodes: one before each of the castle's four faces, then every lot's door
        List<double[]> nodes = new ArrayList<>();
        // Node 0 is the +x face. It starts Prim's tree and the dock link.
        for (int[] g : new int[][] { {1,0}, {-1,0}, {0,1}, {0,-1} })
            nodes.add(new double[] { vc[0] + g[0] * (half + 4), vc[1] + g[1] * (half + 4) });
        for (LoreSite.Lot lot : LoreSite.villageLayout(seed, s, is, mgr))
            nodes.add(new double[] { lot.door()[0], lot.door()[1] });
        // Minimum spanning tree over all nodes (Prim)
        int n = nodes.size();
        boolean[] in = new boolean[n]; in[0] = true;
        for (int k = 1; k < n; k++) {
            double bd = 1e18; int bi = -1, bj = -1;
            for (int i = 0; i < n; i++) if (in[i]) for (int j = 0; j < n; j++) if (!in[j]) {
                double d = dist(nodes.get(i), nodes.get(j));
                if (d < bd) { bd = d; bi = i; bj = j; }
            }
            if (bj < 0) break;
            in[bj] = true;
            // Prim is O(n^3) over lane nodes. Each added node gets one lane from its nearest tree
            // node.
            trails.add(new Trail(wiggle(new double[][] { nodes.get(bi), nodes.get(bj) }, r, 2.5), 2.1, 0.85, true));

        }
        // Loop edges: some nodes also get a lane to their nearest neighbour
        // between 12 and 40 blocks away
        for (int i = 1; i < n; i++) {
            int bj = -1; double bd = 1e18;
            for (int j = 1; j < n; j++) if (j != i) {
                double d = dist(nodes.get(i), nodes.get(j));
                // Only neighbours more than 12 blocks away count, and the link is kept only under
                // 40 blocks, with a 40% chance.
                if (d < bd && d > 12) { bd = d; bj = j; }
            }
            if (bj > 0 && bd < 40 && r.nextDouble() < 0.4)
                trails.add(new Trail(wiggle(new double[][] { nodes.get(i), nodes.get(bj) }, r, 2.0), 2.0, 0.80, true));
        }

        // Wild trails are routed over a grid sampled from the terrain, so they follow the land
        Grid g = new Grid(s, is);
        double[] village = { vc[0], vc[1] };
        List<double[]> hubs = new ArrayList<>();
        hubs.add(village);
        List<int[]> landings = s.findLandings(is, 1);
        // Uses only the first landing, reading x from [0] and z from [2].
        double[] landing = landings.isEmpty() ? null : new double[] { landings.get(0)[0], landings.get(0)[2] };
        int[] a = is.anchor("great_arch");
        int[] m = is.anchor("meadow_plateau");
        int[] tw = LoreSite.towerSpot(s, is);
        double[] arch = { a[0], a[1] };
        double[] swords = { m[0], m[1] };
        double[] tower = { tw[0], tw[1] };
        List<double[][]> links = new ArrayList<>();
        if (landing != null) links.add(new double[][] { village, landing });
        links.add(new double[][] { village, arch });
        links.add(new double[][] { village, swords });
        links.add(new double[][] { swords, tower });
        int[] dk = LoreSite.dockSpot(s, is, mgr);
        int harbourLink = -1; // index of the link to the dock, if any
        // The dock target lies 18 blocks back from the dock along (dk[2], dk[3]).
        if (dk != null) { harbourLink = links.size(); links.add(new double[][] { nodes.get(0), { dk[0] - dk[2] * 18, dk[1] - dk[3] * 18 } }); }
        // Each tarn connects to its nearest hub
        hubs.add(swords); hubs.add(tower); hubs.add(arch);
        for (double[] t : is.tarnsWorld()) {
            double[] lake = { t[0], t[1] };
            // Each tarn links by straight-line distance to the village, swords, tower or arch. The
            // landing is not a hub.
            double[] from = hubs.stream().min(Comparator.comparingDouble(h -> dist(h, lake))).get();
            links.add(new double[][] { from, lake });
        }
        Trail harbourWay = null;
        for (int ld = 0; ld < links.size(); ld++) {
            double[][] l = links.get(ld);
            List<double[]> route = g.route(l[0], l[1]);
            if (route == null || route.size() < 2) continue;
            // Only the harbour trail gets density 0.5, which turns on the gap noise in decorate.
            Trail t = new Trail(wiggle(route.toArray(new double[0][]), r, 1.5), 2.0, ld == harbourLink ? 0.5 : 0.72, false);
            trails.add(t);
            if (ld == harbourLink) harbourWay = t;
        }
        // A trail to the cave exit, from the nearest point on the harbour
        // trail, or on any wild trail when there is none
        int[] exit = is.caveExit();
        if (exit != null) {
            double[] to = { exit[0], exit[1] };
            double[] from = null; double bd = 1e18;
            List<Trail> pool = new ArrayList<>();
            if (harbourWay != null) pool.add(harbourWay); else for (Trail t : trails) if (!t.lane) pool.add(t);
            // Starting a fifth of the way along keeps the cave trail from branching at a trail's
            // start. A best distance of 12 or less adds no trail.
            for (Trail t : pool) for (int i = t.pts.length / 5; i < t.pts.length; i++) {
                double d = dist(t.pts[i], to);
                if (d < bd) { bd = d; from = t.pts[i]; }
            }
            if (from != null && bd > 12) {
                List<double[]> route = g.route(from, to);
                if (route != null && route.size() > 1)
                    trails.add(new Trail(wiggle(route.toArray(new double[0][]), r, 1.5), 1.7, 0.45, false));
            }
        }
        // Bucket every segment into the chunks it can reach (+4 slack).
        Map<Long, List<int[]>> buckets = new HashMap<>();
        for (int ti = 0; ti < trails.size(); ti++) {
            double[][] p = trails.get(ti).pts;
            for (int si = 0; si < p.length - 1; si++) {
                // The cast happens before the shift, and >> 4 floors negatives too. Example: x
                // from -3 to 20 widens to -7..24 and covers chunks -1..1.
                int x0 = (int) Math.floor(Math.min(p[si][0], p[si + 1][0]) - 4) >> 4, x1 = (int) Math.floor(Math.max(p[si][0], p[si + 1][0]) + 4) >> 4;
                int z0 = (int) Math.floor(Math.min(p[si][1], p[si + 1][1]) - 4) >> 4, z1 = (int) Math.floor(Math.max(p[si][1], p[si + 1][1]) + 4) >> 4;
                for (int cx = x0; cx <= x1; cx++)
                    for (int cz = z0; cz <= z1; cz++)
                        buckets.computeIfAbsent(ChunkPos.m_45589_(cx, cz), k -> new ArrayList<>()).add(new int[] { ti, si });
            }
        }
        AncientPeaksLore.LOGGER.info("[ancientpeaks_lore] island {},{}: {} paths and trails laid in {} ms", is.cx, is.cz, trails.size(), System.currentTimeMillis() - t0);
        // Elevation per polyline vertex: the terrain under it, smoothed by a
        // weighted average over 5 blocks either way along the path
        List<double[]> elev = new ArrayList<>();
        IslandSampler.Column col = new IslandSampler.Column();
        for (Trail t : trails) {
            int np = t.pts.length;
            double[] raw = new double[np], sm = new double[np];
            // A column outside the island reads as height 63.
            for (int i = 0; i < np; i++) { s.fill(col, (int) Math.floor(t.pts[i][0]), (int) Math.floor(t.pts[i][1])); raw[i] = col.is == null ? 63 : col.h; }
            for (int i = 0; i < np; i++) {
                double sum = 0, wsum = 0;
                // Weights fall from 1 to 1/6 within 5 blocks each way along the path.
                for (int j = i; j >= 0 && t.cum[i] - t.cum[j] <= 5; j--) { double wt = 1 - (t.cum[i] - t.cum[j]) / 6; sum += raw[j] * wt; wsum += wt; }
                for (int j = i + 1; j < np && t.cum[j] - t.cum[i] <= 5; j++) { double wt = 1 - (t.cum[j] - t.cum[i]) / 6; sum += raw[j] * wt; wsum += wt; }
                // Example: terrain 70 with a neighbourhood average of 73 gives 71.5.
                sm[i] = Math.max(raw[i] - 2, Math.min(raw[i] + 1.5, sum / wsum)); // stays within 2 below and 1.5 above the terrain
            }
            elev.add(sm);
        }
        return new Net(trails, buckets, elev);
    }
    // ---- geometry & route planning ----

    private static double dist(double[] a, double[] b) { return Math.hypot(a[0] - b[0], a[1] - b[1]); }

    /** A walked line: the link split into steps, jittered with bends, and Chaikin-smoothed. */
    private static double[][] wiggle(double[][] in, Random r, double amp) {
        List<double[]> pts = new ArrayList<>();
        for (int i = 0; i < in.length - 1; i++) { // densify every leg so jitter can bite
            double[] a = in[i], b = in[i + 1];
            // About one point every 6 blocks: a 20-block leg gives 3 steps of 6.67 each.
            int steps = Math.max(1, (int) (dist(a, b) / 6));
            for (int k = 0; k < steps; k++) {
                double t = (double) k / steps;
                pts.add(new double[] { a[0] + (b[0] - a[0]) * t, a[1] + (b[1] - a[1]) * t });
            }
        }
        pts.add(in[in.length - 1].clone());
        double ph = r.nextDouble() * 10;
        // The endpoints are never moved. The offset is at most 1.5 * amp.
        for (int i = 1; i < pts.size() - 1; i++) { // jitter perpendicular to the local direction
            double[] p = pts.get(i), q = pts.get(i + 1);
            double dx = q[0] - p[0], dz = q[1] - p[1], l = Math.max(1e-6, Math.hypot(dx, dz));
            double o = amp * Math.sin(i * 0.55 + ph) + 0.5 * amp * Math.sin(i * 1.7 + ph * 2);
            p[0] += -dz / l * o; p[1] += dx / l * o;
        }
        // Endpoints are kept, and each pass doubles the point count. Example: (0,0) to (4,0)
        // yields (1,0) and (3,0).
        for (int it = 0; it < 2; it++) { // Chaikin ×2: no vertex survives as a kink
            List<double[]> s = new ArrayList<>();
            s.add(pts.get(0));
            for (int i = 0; i < pts.size() - 1; i++) {
                double[] a = pts.get(i), b = pts.get(i + 1);
                s.add(new double[] { a[0] * .75 + b[0] * .25, a[1] * .75 + b[1] * .25 });
                s.add(new double[] { a[0] * .25 + b[0] * .75, a[1] * .25 + b[1] * .75 });
            }
            s.add(pts.get(pts.size() - 1));
            pts = s;
        }
        return pts.toArray(new double[0][]);
    }

    /**
     * Terrain grid of 4-block cells with A* routing, so paths follow the land.
     * Cells off the island, too low or inside a tarn are impassable; cells in
     * a gorge, a tarn zone or near a river are passable at a higher cost.
     */
    private static final class Grid {
        static final int C = 4;
        final int x0, z0, n; final float[] h; final byte[] kind; // 0 open, 1 costly, 2 impassable
        Grid(IslandSampler s, Island is) {
            int R = (int) is.boundR;
            // Cells span cx-R..cx+R every 4 blocks; R = 200 gives 101 per side. Cell (i, j) has
            // index i*n + j.
            this.x0 = is.cx - R; this.z0 = is.cz - R; this.n = 2 * R / C + 1;
            h = new float[n * n]; kind = new byte[n * n];
            IslandSampler.Column c = new IslandSampler.Column();
            List<double[]> tarns = is.tarnsWorld();
            for (int i = 0; i < n; i++) for (int j = 0; j < n; j++) {
                int x = x0 + i * C, z = z0 + j * C, k = i * n + j;
                s.fill(c, x, z);
                h[k] = (float) c.h;
                if (c.is == null || c.m < 1 || c.h < 64.5) {
                    kind[k] = 2;
                    continue;
                }
                for (double[] t : tarns) if (Math.hypot(x - t[0], z - t[1]) < t[3] + 3) { kind[k] = 2; break; }
                if (kind[k] != 0) continue;
                IslandSampler.Zone zn = s.zone(c, (int) c.h);
                if (zn == IslandSampler.Zone.GORGE || zn == IslandSampler.Zone.TARN || s.nearRiver(c, 5)) { kind[k] = 1; }
            }
        }

        /** Index of the grid cell nearest a point, or -1 off the grid. */
        int idx(double x, double z) {
            int i = (int) Math.round((x - x0) / C), j = (int) Math.round((z - z0) / C);
            return (i < 0 || j < 0 || i >= n || j >= n) ? -1 : i * n + j;
        }
        /** Nearest passable cell, searching square rings of growing radius. */
        int nearestOpen(int k) {
            if (k < 0) return -1;
            if (kind[k] < 2) return k;
            int ci = k / n, cj = k % n;
            // Rings stop at radius 23, about 92 blocks. Beyond that the point has no cell and
            // routing fails.
            for (int rad = 1; rad < 24; rad++)
                for (int di = -rad; di <= rad; di++) for (int dj = -rad; dj <= rad; dj++) {
                    if (Math.max(Math.abs(di), Math.abs(dj)) != rad) continue;
                    int i = ci + di, j = cj + dj;
                    if (i < 0 || j < 0 || i >= n || j >= n) continue;
                    if (kind[i * n + j] < 2) return i * n + j;
                }
            return -1;
        }
        /** A* over (x,z) with a slope limit; retries with a steeper limit when no route is found. */
        List<double[]> route(double[] from, double[] to) {
            // Slopes are height per block: 0.55 first, then 0.85.
            List<double[]> r = route(from, to, 0.55);
            return r != null ? r : route(from, to, 0.85);
        }
        List<double[]> route(double[] from, double[] to, double maxSlope) {
            int s = nearestOpen(idx(from[0], from[1])), g = nearestOpen(idx(to[0], to[1]));
            if (s < 0 || g < 0) return null;
            float[] cost = new float[n * n]; Arrays.fill(cost, Float.MAX_VALUE);
            int[] prev = new int[n * n]; Arrays.fill(prev, -1);
            // The priority is (cost + heuristic) * 16 as a long, so it resolves 1/16 of a block.
            // The Euclidean heuristic never exceeds the true cost, since each step costs at least
            // its length.
            PriorityQueue<long[]> pq = new PriorityQueue<>(Comparator.comparingLong(e -> e[0]));
            cost[s] = 0; pq.add(new long[] { 0, s });
            int gi = g / n, gj = g % n;
            // Eight neighbours plus knight's moves
            int[][] nb = { {1,0},{-1,0},{0,1},{0,-1},{1,1},{1,-1},{-1,1},{-1,-1}, {2,1},{2,-1},{-2,1},{-2,-1},{1,2},{1,-2},{-1,2},{-1,-2} };
            while (!pq.isEmpty()) {
                long[] e = pq.poll(); int k = (int) e[1];
                if (k == g) break;
                int i = k / n, j = k % n;
                for (int[] d : nb) {
                    int a = i + d[0], b = j + d[1];
                    if (a < 0 || b < 0 || a >= n || b >= n) continue;
                    int q = a * n + b; if (kind[q] == 2) continue; // impassable
                    // A knight's hop crosses two cells: both must be passable
                    // and not too steep, or the hop would jump a wall
                    boolean knight = Math.abs(d[0]) + Math.abs(d[1]) == 3;
                    if (knight) {
                        // m1 and m2 are the two cells the hop passes. For d = (2,1) they are (i+1,
                        // j) and (i+1, j+1).
                        int m1 = (i + Integer.signum(d[0]) * (Math.abs(d[0]) == 2 ? 1 : 0)) * n + (j + Integer.signum(d[1]) * (Math.abs(d[1]) == 2 ? 1 : 0));
                        int m2 = (i + Integer.signum(d[0])) * n + (j + Integer.signum(d[1]));
                        if (kind[m1] == 2 || kind[m2] == 2 || Math.abs(h[m1] - h[k]) > maxSlope * C * 1.2 || Math.abs(h[m2] - h[q]) > maxSlope * C * 1.2) continue;
                    }
                    double len = Math.hypot(d[0], d[1]) * C;
                    double slope = Math.abs(h[q] - h[k]) / len;
                    if (slope > maxSlope) continue; // too steep
                    // Grade-aware: gentle climbs favoured, steep ones costly, costly cells triple,
                    // with a small per-cell jitter
                    double over = Math.max(0, slope - 0.13);
                    // Example: slope 0.2 over a 4-block step costs 4 * 4.06, about 16.2. Costly
                    // cells triple that. The jitter adds up to 10% and depends only on the target
                    // cell.
                    double c = len * (1 + 5 * slope + 420 * over * over) * (kind[q] == 1 ? 3 : 1) * (1 + 0.1 * ((q * 2654435761L >>> 16) % 100) / 100.0);
                    float nc = (float) (cost[k] + c);
                    if (nc < cost[q]) {
                        cost[q] = nc; prev[q] = k;
                        double hh = Math.hypot(a - gi, b - gj) * C;
                        pq.add(new long[] { (long) ((nc + hh) * 16), q });
                    }
                }
            }
            // Returns null when the goal was never reached. When start and goal coincide, the
            // route is a single point, which callers discard.
            if (prev[g] < 0 && g != s) return null;
            // Walk back from the goal to build the route
            LinkedList<double[]> out = new LinkedList<>();
            // Points are cell corners, so routes follow the 4-block lattice until wiggle bends
            // them.
            for (int k = g; k >= 0; k = prev[k]) { out.addFirst(new double[] { x0 + (k / n) * C, z0 + (k % n) * C }); if (k == s) break; }
            return out;
        }
    }
}
