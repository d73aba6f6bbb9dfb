/*
 * Lays a wooden boardwalk along the plains coast of each highland island during chunk decoration.
 * The first call for an island builds a plan and caches it in PLANS under its world seed and
 * island centre. Building casts rays from the centre to find shore points, keeps low,
 * plains-backed ones away from the harbour, and splits them into smoothed, randomly gapped runs.
 * It then files each run segment under every chunk it can touch. decorate reads the cached plan
 * for its chunk, finds the nearest segment for each column, places decking or piles by distance
 * and side, then re-updates any fences it placed.
 */
package com.ralveza.ancientpeaks_lore;

import com.ralveza.ancientpeaks.world.HighlandsAccess;
import com.ralveza.ancientpeaks.world.Island;
import com.ralveza.ancientpeaks.world.IslandSampler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoublePlantBlock;
import net.minecraft.world.level.block.FenceBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

/**
 * A wooden boardwalk along the plains shoreline of a highland island: decking
 * at {@link #DECK}, with piles beside it, laid in broken runs round the coast.
 */
public final class Boardwalk {
    /**
     * Decking goes at this y; deck skips columns whose ground lies above DECK + 3, and pile skips
     * those above DECK + 1.
     */
    static final int DECK = 63;

    private Boardwalk() {}

    /**
     * pts holds path points shifted seaward; nrm holds unit normals facing away from the island
     * centre, or zero where the tangent has no length; cum holds distance along pts, with cum[0] =
     * 0.
     */
    record Run(double[][] pts, double[][] nrm, double[] cum) {}
    /**
     * buckets maps a chunk key to {run index, segment index} pairs whose padded bounds overlap
     * that chunk; variant comes from the harbour plan, or is 0 when there is none.
     */
    record Plan(List<Run> runs, Map<Long, List<int[]>> buckets, int variant) {}

    private static final Plan NONE = new Plan(List.of(), Map.of(), 0);
    /**
     * Each seed and island pair is built only once, because computeIfAbsent runs build only when
     * the key is absent.
     */
    private static final Map<String, Plan> PLANS = new ConcurrentHashMap<>();

    static Plan plan(long seed, IslandSampler s, Island is, StructureTemplateManager mgr) {
        return PLANS.computeIfAbsent(seed + "/" + is.cx + "/" + is.cz, k -> build(seed, s, is, mgr));
    }

    private static Plan build(long seed, IslandSampler s, Island is, StructureTemplateManager mgr) {
        long t0 = System.currentTimeMillis();
        IslandSampler.Column col = new IslandSampler.Column();
        Harbour.Plan hp = Harbour.plan(seed, s, is, mgr);
        // cast rays out from the island centre to find the shoreline along each one
        int n = (int) Math.max(720.0, Math.PI * 2.0 * is.boundR / 2.0);
        double[][] shore = new double[n][];
        boolean[] ok = new boolean[n];
        double prev = -1.0;
        for (int i = 0; i < n; i++) {
            double a = i * Math.PI * 2.0 / n;
            double dx = Math.cos(a), dz = Math.sin(a);
            // start a little inside the previous ray's shore, stepping further in
            // while that point is still at sea
            double r = prev < 0.0 ? 0.0 : Math.max(0.0, prev - 60.0);
            // Moves inward 12 blocks at a time for at most 40 steps, stopping at land or at r = 0,
            // so the outward march below starts on land.
            for (int guard = 0; r > 0.0 && sea(s, col, is.cx + dx * r, is.cz + dz * r) && guard++ < 40; r = Math.max(0.0, r - 12.0));
            double found = -1.0;
            // Walks outward in 2-block steps up to boundR + 200; the first sea sample marks the
            // shore.
            for (double rr = r; rr < is.boundR + 200.0; rr += 2.0) {
                if (sea(s, col, is.cx + dx * rr, is.cz + dz * rr)) { found = rr; break; }
            }
            // A ray that meets no sea gets no shore point, and resetting prev makes the next ray
            // start at the centre.
            if (found < 0.0) { prev = -1.0; continue; }
            prev = found;
            // Places the shore point one block inland of the first sea sample.
            double sx = is.cx + dx * (found - 1.0), sz = is.cz + dz * (found - 1.0);
            shore[i] = new double[] { sx, sz };
            // only low ground backed by plains, and clear of the harbour
            s.fill(col, (int) (sx - dx * 6.0), (int) (sz - dz * 6.0));
            // The ground 6 blocks inland must belong to an island and be no higher than 69.
            if (col.is == null || col.h > 69.0) continue;
            boolean plains = false;
            for (double in : new double[] { 14.0, 26.0 }) {
                s.fill(col, (int) (sx - dx * in), (int) (sz - dz * in));
                if (col.is != null && s.zone(col, (int) col.h) == IslandSampler.Zone.PLAINS) plains = true;
            }
            if (!plains) continue;
            // The harbour exclusion applies only when its u range is non-empty. Points within 8 of
            // that range and with v from -24 to 30 are skipped.
            if (hp != null && hp.uMax() >= hp.uMin()) {
                int u = hp.u((int) sx, (int) sz), v = hp.v((int) sx, (int) sz);
                if (u >= hp.uMin() - 8 && u <= hp.uMax() + 8 && v >= -24 && v <= 30) continue;
            }
            ok[i] = true;
        }
        List<Run> runs = new ArrayList<>();
        // Seeding from the world seed and island centre makes the run layout repeatable for an
        // island.
        Random rnd = new Random(seed ^ (long) is.cx * 9127L ^ (long) is.cz * 3301L ^ 0xb0a2dL);
        int start = 0;
        while (start < n && ok[start]) start++;
        if (start == n) start = 0;
        List<double[]> cur = new ArrayList<>();
        // k from 1 to n visits each index exactly once, ending on start itself.
        for (int k = 1; k <= n; k++) {
            int i = (start + k) % n;
            // A rejected or missing point ends the current run.
            if (!ok[i] || shore[i] == null) {
                if (!cur.isEmpty()) { flush(cur, runs, is, rnd); cur = new ArrayList<>(); }
                continue;
            }
            if (!cur.isEmpty()) {
                double[] last = cur.get(cur.size() - 1);
                // split the run where neighbouring shore points lie far apart
                if (Math.hypot(last[0] - shore[i][0], last[1] - shore[i][1]) > 9.0) { flush(cur, runs, is, rnd); cur = new ArrayList<>(); }
            }
            cur.add(shore[i]);
        }
        if (!cur.isEmpty()) flush(cur, runs, is, rnd);

        // Each segment's box is padded by 4 blocks, which is more than the 3.2 cut-off in
        // decorate, so a column near a segment finds it in its own chunk's bucket.
        Map<Long, List<int[]>> buckets = new HashMap<>();
        for (int ri = 0; ri < runs.size(); ri++) {
            double[][] p = runs.get(ri).pts;
            for (int j = 0; j + 1 < p.length; j++) {
                int x0 = (int) Math.floor(Math.min(p[j][0], p[j + 1][0]) - 4.0);
                int x1 = (int) Math.floor(Math.max(p[j][0], p[j + 1][0]) + 4.0);
                int z0 = (int) Math.floor(Math.min(p[j][1], p[j + 1][1]) - 4.0);
                int z1 = (int) Math.floor(Math.max(p[j][1], p[j + 1][1]) + 4.0);
                // Shifting right by 4 floors to chunk coordinates, including negatives: block -5
                // gives chunk -1.
                for (int cx = x0 >> 4; cx <= x1 >> 4; cx++)
                    for (int cz = z0 >> 4; cz <= z1 >> 4; cz++)
                        buckets.computeIfAbsent(ChunkPos.m_45589_(cx, cz), q -> new ArrayList<>()).add(new int[] { ri, j });
            }
        }
        double total = 0;
        for (Run r : runs) total += r.cum[r.cum.length - 1];
        AncientPeaksLore.LOGGER.info("[ancientpeaks_lore] boardwalk for island {},{}: {} runs, {} blocks long ({} ms)",
                is.cx, is.cz, runs.size(), (int) total, System.currentTimeMillis() - t0);
        // Variant defaults to 0 when there is no harbour plan.
        return new Plan(runs, buckets, hp == null ? 0 : hp.variant());
    }

    private static boolean sea(IslandSampler s, IslandSampler.Column col, double x, double z) {
        s.fill(col, (int) Math.floor(x), (int) Math.floor(z));
        // Counts as sea if the column belongs to no island or lies below 62.
        return col.is == null || col.h < 62.0;
    }

    private static void flush(List<double[]> raw, List<Run> runs, Island is, Random rnd) {
        // Stretches of fewer than 8 shore points give no boardwalk.
        if (raw.size() < 8) return;
        // smooth the sampled coastline with a nine-point moving average
        int m = raw.size();
        double[][] sm = new double[m][2];
        for (int i = 0; i < m; i++) {
            double sx = 0, sz = 0; int c = 0;
            for (int j = Math.max(0, i - 4); j <= Math.min(m - 1, i + 4); j++) { sx += raw.get(j)[0]; sz += raw.get(j)[1]; c++; }
            sm[i][0] = sx / c; sm[i][1] = sz / c;
        }
        List<double[]> piece = new ArrayList<>();
        // Each piece aims for 40 to 89 blocks of path; the first is kept with chance 0.72.
        double len = 0, want = 40 + rnd.nextInt(50);
        boolean keep = rnd.nextDouble() < 0.72;
        for (int i = 0; i < m; i++) {
            if (i > 0) len += Math.hypot(sm[i][0] - sm[i - 1][0], sm[i][1] - sm[i - 1][1]);
            piece.add(sm[i]);
            if (len >= want || i == m - 1) {
                // A kept piece is still dropped if it has fewer than 4 points.
                if (keep && piece.size() >= 4) runs.add(makeRun(piece, is));
                // The new piece starts on the point that closed the last one, so neighbouring
                // pieces share an endpoint.
                piece = new ArrayList<>(); piece.add(sm[i]); len = 0;
                // After a dropped piece the next is always kept, and after a kept one it is kept
                // with chance 0.6, so two gaps never follow each other.
                want = 40 + rnd.nextInt(50); keep = !keep ? true : rnd.nextDouble() < 0.6;
            }
        }
    }

    private static Run makeRun(List<double[]> pts, Island is) {
        int m = pts.size();
        double[][] p = new double[m][2], nr = new double[m][2];
        double[] cum = new double[m];
        for (int i = 0; i < m; i++) {
            // The tangent is a central difference, one-sided at the two ends; the normal is the
            // tangent turned a quarter turn.
            double[] a = pts.get(Math.max(0, i - 1)), b = pts.get(Math.min(m - 1, i + 1));
            double tx = b[0] - a[0], tz = b[1] - a[1], tl = Math.hypot(tx, tz);
            double nx = tl == 0 ? 0 : -tz / tl, nz = tl == 0 ? 0 : tx / tl;
            // point the normal away from the island centre
            double ox = pts.get(i)[0] - is.cx, oz = pts.get(i)[1] - is.cz;
            if (nx * ox + nz * oz < 0) { nx = -nx; nz = -nz; }
            nr[i][0] = nx; nr[i][1] = nz;
            // shift the path a block and a half seaward
            p[i][0] = pts.get(i)[0] + nx * 1.5; p[i][1] = pts.get(i)[1] + nz * 1.5;
            if (i > 0) cum[i] = cum[i - 1] + Math.hypot(p[i][0] - p[i - 1][0], p[i][1] - p[i - 1][1]);
        }
        return new Run(p, nr, cum);
    }

    /**
     * The cached plan is built lazily on the first chunk of an island that reaches this point.
     */
    public static void decorate(WorldGenLevel level, ChunkPos cp) {
        if (!(level instanceof WorldGenRegion region)) return;
        IslandSampler s = ((HighlandsAccess) region.m_6018_().m_7726_().m_214994_()).ancientpeaks$sampler();
        if (s == null) return;
        Island is = s.islandAt(cp.m_151390_(), cp.m_151393_());
        if (is == null) return;
        Plan p = plan(level.m_7328_(), s, is, region.m_6018_().m_215082_());
        // Chunks that no segment touches return before any block is read.
        List<int[]> segs = p.buckets.get(cp.m_45588_());
        if (segs == null) return;
        // Mixing the seed with a constant gives Harbour.hash values that differ from those of
        // other features using the raw seed.
        long seed = level.m_7328_() ^ 0x2545f4914f6cdd1dL;
        BlockPos.MutableBlockPos m = new BlockPos.MutableBlockPos();
        List<BlockPos> fences = new ArrayList<>();
        for (int x = cp.m_45604_(); x <= cp.m_45608_(); x++)
            for (int z = cp.m_45605_(); z <= cp.m_45609_(); z++) {
                double best = 1e9, along = 0, side = 0; Run br = null;
                for (int[] sg : segs) {
                    Run r = p.runs.get(sg[0]);
                    double[] a = r.pts[sg[1]], b = r.pts[sg[1] + 1];
                    double dx = b[0] - a[0], dz = b[1] - a[1], l2 = dx * dx + dz * dz;
                    // Projects the column centre onto the segment, clamping u to 0..1; a
                    // zero-length segment projects onto its start.
                    double u = l2 == 0 ? 0 : Math.max(0, Math.min(1, ((x + 0.5 - a[0]) * dx + (z + 0.5 - a[1]) * dz) / l2));
                    double qx = a[0] + u * dx, qz = a[1] + u * dz;
                    double d = Math.hypot(x + 0.5 - qx, z + 0.5 - qz);
                    if (d < best) {
                        best = d; br = r;
                        // along is the distance down the run to the nearest point, and side is
                        // positive on the seaward side of the path because nrm faces away from the
                        // centre.
                        along = r.cum[sg[1]] + u * Math.sqrt(l2);
                        double[] nn = r.nrm[sg[1]];
                        side = (x + 0.5 - qx) * nn[0] + (z + 0.5 - qz) * nn[1];
                    }
                }
                if (br == null || best > 3.2) continue;
                double runLen = br.cum[br.cum.length - 1];
                if (along < 0.5 || along > runLen - 0.5) continue; // leave the very ends of a run bare
                // Columns within 1.55 of the path get deck. Between that and 2.7, seaward columns
                // get a pile where along falls on a 4-block mark, landward ones on a 12-block
                // mark.
                if (best <= 1.55) deck(level, m, x, z, p.variant, seed);
                else if (side > 0 && best <= 2.7 && post(along, 4.0)) pile(level, m, x, z, along, p.variant, seed, fences);
                else if (side < 0 && best <= 2.7 && post(along, 12.0)) pile(level, m, x, z, along, p.variant, seed, fences);
            }
        // fix up fence connections once every block has been placed
        for (BlockPos f : fences) {
            BlockState st = level.m_8055_(f);
            if (st.m_60734_() instanceof FenceBlock) level.m_7731_(f, Block.m_49931_(st, level, f), 2);
        }
    }

    /**
     * True when along lies within the first block of each interval: along 8.6 with every = 4 gives
     * 0.6, a post, while 9.3 gives 1.3, no post.
     */
    private static boolean post(double along, double every) { return along % every < 1.0; }

    private static boolean clearable(BlockState s) { return Earthwork.natural(s) || s.m_204336_(BlockTags.f_13106_) || !s.m_60819_().m_76178_(); }

    /**
     * Scans down from 69 to 34, skipping blocks that fail the listed checks. It returns
     * Integer.MIN_VALUE if the first remaining block is neither natural nor one of the two allowed
     * blocks, and 33 if no block stops the scan.
     */
    private static int top(WorldGenLevel level, BlockPos.MutableBlockPos m, int x, int z) {
        for (int y = 69; y > 33; y--) {
            BlockState s = level.m_8055_(m.m_122178_(x, y, z));
            if (s.m_60795_() || !s.m_60819_().m_76178_() || s.m_247087_() || s.m_204336_(BlockTags.f_13035_)) continue;
            if (!Earthwork.natural(s) && !s.m_60713_(Blocks.f_49992_) && !s.m_60713_(Blocks.f_49994_)) return Integer.MIN_VALUE;
            return y;
        }
        return 33;
    }

    private static void deck(WorldGenLevel level, BlockPos.MutableBlockPos m, int x, int z, int variant, long seed) {
        int t = top(level, m, x, z);
        if (t == Integer.MIN_VALUE || t > DECK + 3) return; // built-up or high ground takes no deck
        // Clears clearable blocks from DECK + 1 to DECK + 6 so the deck is open above.
        for (int y = DECK + 1; y <= DECK + 6; y++) {
            BlockState s = level.m_8055_(m.m_122178_(x, y, z));
            if (s.m_60795_() || !clearable(s)) continue;
            if (s.m_60734_() instanceof DoublePlantBlock) level.m_7731_(m.m_7494_(), Blocks.f_50016_.m_49966_(), 2);
            level.m_7731_(m, Blocks.f_50016_.m_49966_(), 2);
        }
        double h = Harbour.hash(x, z, seed);
        // each variant leaves a different share of planks missing
        double gap = variant == Harbour.KEPT ? 0.04 : variant == Harbour.OVERGROWN ? 0.12 : 0.38;
        if (h < gap) return;
        // With KEPT, gap = 0.04: h below 0.04 leaves a hole, up to 0.16 gives the first plank, up
        // to 0.24 the second, and above that the third.
        Block plank = h < gap + 0.12 ? Blocks.f_50745_ : h < gap + 0.2 ? Blocks.f_50705_ : Blocks.f_50741_;
        level.m_7731_(m.m_122178_(x, DECK, z), plank.m_49966_(), 2);
        // Overgrown deck gets an extra block above it where a second hash, with swapped
        // coordinates, is under 0.15 and the check on the block above passes.
        if (variant == Harbour.OVERGROWN && Harbour.hash(z, x, seed) < 0.15 && level.m_8055_(m.m_122178_(x, DECK + 1, z)).m_60795_())
            level.m_7731_(m, Blocks.f_152543_.m_49966_(), 2);
    }

    private static void pile(WorldGenLevel level, BlockPos.MutableBlockPos m, int x, int z, double along, int variant, long seed, List<BlockPos> fences) {
        int t = top(level, m, x, z);
        if (t == Integer.MIN_VALUE || t > DECK + 1) return;
        if (variant == Harbour.RUBBLE && Harbour.hash(x, z, seed ^ 3L) < 0.3) return; // the ruined variant loses some of its piles
        for (int y = DECK + 1; y <= DECK + 6; y++) {
            BlockState s = level.m_8055_(m.m_122178_(x, y, z));
            if (!s.m_60795_() && clearable(s)) level.m_7731_(m, Blocks.f_50016_.m_49966_(), 2);
        }
        // The column rises from just above the ground (or, on ground at DECK + 1, from the cleared
        // ground block) to DECK + 1. It uses one block below the deck level and another at DECK and
        // DECK + 1.
        for (int y = Math.max(Math.min(t + 1, DECK + 1), 33); y <= DECK + 1; y++)
            level.m_7731_(m.m_122178_(x, y, z), (y < DECK ? Blocks.f_50000_ : Blocks.f_50005_).m_49966_(), 2);
        // the kept variant puts a lamp on every sixth post
        boolean lamp = variant == Harbour.KEPT && ((int) Math.floor(along / 4.0)) % 6 == 0;
        if (lamp) {
            level.m_7731_(m.m_122178_(x, DECK + 2, z), Blocks.f_50479_.m_49966_(), 2);
            // The block at DECK + 2 is recorded so the final pass in decorate revisits it.
            fences.add(m.m_7949_());
            level.m_7731_(m.m_122178_(x, DECK + 3, z), Blocks.f_50681_.m_49966_(), 2);
        } else if (variant == Harbour.OVERGROWN && Harbour.hash(x, z, seed ^ 5L) < 0.35)
            level.m_7731_(m.m_122178_(x, DECK + 2, z), Blocks.f_152543_.m_49966_(), 2);
    }
}
