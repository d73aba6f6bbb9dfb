/*
 * Plans and builds one harbour per island at the dock spot that LoreSite.dockSpot returns. plan()
 * probes the island sampler along the coast to choose the span, the pier positions and lengths, a
 * variant and the stair height, then caches the result under seed, cx and cz. Every chunk
 * therefore reads the same Plan. decorate() rejects chunks far from the plan, and a Painter visits
 * each column, dispatching by (u,v) lane to backfill, stairs, wall, quay, end wall, pier or
 * dredge. All choices come from a position hash, so neighbouring chunks agree. finish() then
 * reshapes recorded fences and walls, plants are dropped and a boat is moored.
 */
package com.ralveza.ancientpeaks_lore;

import com.ralveza.ancientpeaks.world.HighlandsAccess;
import com.ralveza.ancientpeaks.world.Island;
import com.ralveza.ancientpeaks.world.IslandSampler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.BarrelBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.DoublePlantBlock;
import net.minecraft.world.level.block.FenceBlock;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.PipeBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.WallBannerBlock;
import net.minecraft.world.level.block.WallBlock;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.Half;
import net.minecraft.world.level.block.state.properties.SlabType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

/**
 * A harbour along the coast at an island's dock spot: a sea wall with
 * stairs up to the land, a paved quay in front of it and two or three
 * piers out into the water.
 *
 * Positions are taken in a (u,v) plane: u along the coast, v along the
 * dock axis out to sea.
 *
 * Each harbour is kept, overgrown or ruined. Plans are cached per seed and
 * island, so every chunk of the island sees the same plan.
 */
public final class Harbour {
    /**
     * Only static members are used, so no instance is ever made.
     */
    private Harbour() {}

    /** Deck height. */
    static final int DECK = 63;
    // v-lanes along the dock axis, out to sea.
    static final int WALL_V0 = -10;
    /**
     * The wall spans v -10 to -8, three lanes thick. The quay in front spans -7 to 2, so the
     * quay's seaward face is lane 2 and pier decks begin at lane 3.
     */
    static final int WALL_V1 = -8;
    static final int QUAY_V0 = -7;
    static final int QUAY_V1 = 2;
    /** The harbour's state of keeping. */
    static final int KEPT = 0, OVERGROWN = 1, RUBBLE = 2;

    /**
     * u is the pier's centre lane along the coast; len is the planned deck length counted from the
     * quay edge, so column() ends the deck at v = 2 + len.
     */
    record Pier(int u, int len) {}

    /**
     * wx,wz is the dock origin and (dx,dz) the step out to sea. uMin..uMax is the inclusive
     * coastal span, variant is one of KEPT, OVERGROWN or RUBBLE, and stairTop is the ground height
     * sampled 14 blocks landward on the axis.
     */
    record Plan(int wx, int wz, int dx, int dz, int uMin, int uMax,
                List<Pier> piers, int variant, int stairTop) {
        /**
         * u projects onto (-dz,dx) and v onto (dx,dz). With dx=1, dz=0, u = z - wz and v = x - wx;
         * moorBoat inverts this as x = wx + v*dx - u*dz, z = wz + v*dz + u*dx.
         */
        int u(int x, int z) { return (x - wx) * -dz + (z - wz) * dx; }
        int v(int x, int z) { return (x - wx) * dx + (z - wz) * dz; }
    }

    /**
     * Sentinel for an island without a dock, compared by identity. Its uMax of -1 lies below its
     * uMin of 0, so it has an empty span.
     */
    private static final Plan NONE = new Plan(0, 0, 0, 0, 0, -1, List.of(), 0, 0);
    /**
     * ConcurrentHashMap.computeIfAbsent runs the mapping function at most once per key, so
     * concurrent chunk tasks for one island share one plan and log it once.
     */
    private static final Map<String, Plan> PLANS = new ConcurrentHashMap<>();

    public static String describe(Plan p) {
        // NONE is tested first because its variant of 0 would otherwise read as "kept". Any other
        // plan's variant must be 0 to 2 to index the array.
        return p == NONE ? "none" : new String[]{"kept", "overgrown", "ruined"}[p.variant];
    }

    /**
     * The Random seed mixes the level seed with the island coordinates, so the same island always
     * gets the same span, piers and variant, whichever chunk asks first.
     */
    static Plan plan(long seed, IslandSampler sampler, Island is, StructureTemplateManager mgr) {
        return PLANS.computeIfAbsent(seed + "/" + is.cx + "/" + is.cz, key -> {
            // A null result from dockSpot means no dock; otherwise its four entries are read as
            // origin x, origin z and the axis step.
            int[] d = LoreSite.dockSpot(sampler, is, mgr);
            if (d == null) return NONE;   // no dock on this island
            int wx = d[0], wz = d[1], dx = d[2], dz = d[3];
            // (lx,lz) is the along-coast step, the same vector Plan.u projects onto, so probe
            // offsets u here match u in the built plan.
            int lx = -dz, lz = dx;
            Random rnd = new Random(seed ^ is.cx * 7341L ^ is.cz * 1931L ^ 0x4a12b0L);
            IslandSampler.Column col = new IslandSampler.Column();

            // For each step along the coast: where the water starts on the
            // axis line, and how high the land sits 12 blocks behind.
            int radius = 40;
            // Both arrays cover u from -40 to 40 and are indexed as u + radius.
            int[] shore = new int[2 * radius + 1];
            double[] behind = new double[2 * radius + 1];
            for (int u = -radius; u <= radius; u++) {
                // 99 is the value left when no water turns up within t -30..30. It always fails
                // the |shore| <= 8 test, so such a lane ends the span.
                shore[u + radius] = 99;
                // Walks from 30 blocks landward to 30 seaward; the first t that is off the island
                // or lower than 62 is that lane's shoreline offset.
                for (int t = -30; t <= 30; t++) {
                    sampler.fill(col, wx + dx * t + lx * u, wz + dz * t + lz * u);
                    if (col.is == null || col.h < 62.0) { shore[u + radius] = t; break; }
                }
                // Land height 12 blocks behind the origin line; off the island counts as 62.0,
                // which is below the 80 limit.
                sampler.fill(col, wx + dx * -12 + lx * u, wz + dz * -12 + lz * u);
                behind[u + radius] = col.is == null ? 62.0 : col.h;
            }
            // Extend the harbour while the shore stays close and the land behind stays low.
            int uMin = 0, uMax = 0;
            // Grows outward from u=0 one lane at a time while the next lane's shore lies within 8
            // blocks of the origin line and its land behind is under 80. Stopping at -38 keeps the
            // index at least 2 (and 78 for uMax).
            while (uMin > -38 && Math.abs(shore[uMin - 1 + radius]) <= 8
                    && behind[uMin - 1 + radius] < 80.0) uMin--;
            while (uMax < 38 && Math.abs(shore[uMax + 1 + radius]) <= 8
                    && behind[uMax + 1 + radius] < 80.0) uMax++;
            // Guarantee a minimum span whatever the probe found.
            if (uMax - uMin < 32) {
                // Spreads the shortfall evenly on both sides. Span 11 gives grow (32-11+1)/2 = 11,
                // so the span becomes 33. Span 10 gives grow 11, so it becomes 32. An even
                // shortfall ends at exactly 32 and an odd one at 33.
                int grow = (32 - (uMax - uMin) + 1) / 2;
                uMin -= grow; uMax += grow;
            }

            int n = uMax - uMin;
            // A span of 52 or more lanes gets three piers, anything shorter two, so every real
            // plan has at least two.
            int piersN = n >= 52 ? 3 : 2;
            List<Pier> piers = new ArrayList<>();
            for (int i = 0; i < piersN; i++) {
                // Centres the piers in equal segments of the span. With uMin -16, n 33 and two
                // piers, i=0 gives round(8.25) = 8, so pu -8, and i=1 gives round(24.75) = 25, so
                // pu 9.
                int pu = uMin + (int) Math.round((i + 0.5) * n / piersN);
                // Keeps piers off the landing stairs at |u| <= 2. pu 3 becomes 8, pu -2 becomes
                // -7, and pu 0 becomes 5 because zero takes the positive branch.
                if (Math.abs(pu) < 5) pu += pu < 0 ? -5 : 5;   // never on the landing
                // Holds the pier centre at least 4 lanes inside each span end, matching the head's
                // widest lane of |du| = 4.
                pu = Math.max(uMin + 4, Math.min(uMax - 4, pu));
                // Cut the pier short where it would run into land.
                int len = 12 + rnd.nextInt(11);
                // Samples at v = 2 + t, over the pier's own deck lanes. The first land above 60
                // cuts the pier to t - 1, but never below 6.
                for (int t = 4; t <= len; t++) {
                    sampler.fill(col, wx + dx * (2 + t) + lx * pu, wz + dz * (2 + t) + lz * pu);
                    if (col.is != null && col.h > 60.0) { len = Math.max(6, t - 1); break; }
                }
                piers.add(new Pier(pu, len));
            }
            // Values depend on the order of rnd draws, pier lengths first. Reordering these calls
            // changes every plan for the same seed.
            int variant = rnd.nextInt(3);   // kept, overgrown or ruined
            // Ground height behind the landing stairs.
            sampler.fill(col, wx + dx * -14, wz + dz * -14);
            int stairTop = col.is == null ? 66 : (int) Math.round(col.h);
            Plan p = new Plan(wx, wz, dx, dz, uMin, uMax, piers, variant, stairTop);
            // Runs inside computeIfAbsent, so each island's plan is logged once per cache entry.
            AncientPeaksLore.LOGGER.info(
                    "[ancientpeaks_lore] harbour for island {},{} at {},{} ({}), {} to {} along the coast, {} piers",
                    is.cx, is.cz, wx, wz, describe(p), uMin, uMax, piers.size());
            return p;
        });
    }

    /** The plan for an island, keyed by the level's seed. */
    public static Plan planFor(WorldGenLevel level, IslandSampler sampler, Island is,
                               StructureTemplateManager mgr) {
        // Uses the same cache as decorate(), so callers outside generation see exactly the plan
        // that gets built.
        return plan(level.m_7328_(), sampler, is, mgr);
    }

    // Block palettes: wall stone kept and weathered, paving per variant.
    private static final Block[] WALL = {
            Blocks.f_50222_, Blocks.f_50222_, Blocks.f_50222_, Blocks.f_50224_,
            Blocks.f_50223_, Blocks.f_50652_, Blocks.f_50652_, Blocks.f_50334_,
            Blocks.f_152496_, Blocks.f_50069_ };
    /**
     * Used for the wall, end walls, quay face and stubs whenever the harbour is not KEPT. Repeated
     * entries weight pick(): an entry listed twice is drawn about 2 times in 10.
     */
    private static final Block[] WALL_OLD = {
            Blocks.f_50223_, Blocks.f_50223_, Blocks.f_50079_, Blocks.f_50079_,
            Blocks.f_50224_, Blocks.f_50222_, Blocks.f_50652_, Blocks.f_152496_,
            Blocks.f_50334_, Blocks.f_152544_ };
    /**
     * Quay paving for KEPT; PAVE_OLD and PAVE_RUIN serve the other two variants and use the same
     * repetition weighting.
     */
    private static final Block[] PAVE = {
            Blocks.f_50652_, Blocks.f_50652_, Blocks.f_50222_, Blocks.f_50222_,
            Blocks.f_50334_, Blocks.f_50069_, Blocks.f_50079_, Blocks.f_50224_,
            Blocks.f_49994_, Blocks.f_152496_ };
    private static final Block[] PAVE_OLD = {
            Blocks.f_50079_, Blocks.f_50079_, Blocks.f_152544_, Blocks.f_50652_,
            Blocks.f_50223_, Blocks.f_50222_, Blocks.f_49994_, Blocks.f_50546_,
            Blocks.f_152549_, Blocks.f_50334_ };
    private static final Block[] PAVE_RUIN = {
            Blocks.f_49994_, Blocks.f_49994_, Blocks.f_50652_, Blocks.f_50079_,
            Blocks.f_50224_, Blocks.f_50069_, Blocks.f_50334_, Blocks.f_50546_,
            Blocks.f_50223_, Blocks.f_152496_ };
    /**
     * Only used for the back lane of wall alcoves.
     */
    private static final Block[] DARK = {
            Blocks.f_152589_, Blocks.f_152594_, Blocks.f_50735_, Blocks.f_152551_ };

    // ------------------------------------------------------------------
    //  Decoration
    // ------------------------------------------------------------------

    public static void decorate(WorldGenLevel level, ChunkPos cp) {
        // Anything other than a WorldGenRegion is left untouched.
        if (!(level instanceof WorldGenRegion region)) return;
        IslandSampler sampler = ((HighlandsAccess) region.m_6018_()
                .m_7726_().m_214994_()).ancientpeaks$sampler();
        // Without a sampler there are no islands to plan against.
        if (sampler == null) return;
        // The island is looked up from a coordinate of this chunk; chunks off every island are
        // skipped.
        Island is = sampler.islandAt(cp.m_151390_(), cp.m_151393_());
        if (is == null) return;
        Plan plan = plan(level.m_7328_(), sampler, is, region.m_6018_().m_215082_());
        // Islands without a dock produce no blocks at all.
        if (plan == NONE) return;
        // Cheap rejection: skip chunks whose corners and centre are all far from the plan.
        int reach = 2 + plan.piers.stream().mapToInt(Pier::len).max().orElse(0) + 2 + 4;
        boolean near = false;
        // The chunk counts as near if any of its four corners or its fifth sampled point falls in
        // the window padded 24 lanes along the coast.
        for (int[] c : new int[][]{{cp.m_45604_(), cp.m_45605_()}, {cp.m_45608_(), cp.m_45605_()},
                {cp.m_45604_(), cp.m_45609_()}, {cp.m_45608_(), cp.m_45609_()},
                {cp.m_151390_(), cp.m_151393_()}}) {
            int u = plan.u(c[0], c[1]), v = plan.v(c[0], c[1]);
            if (u >= plan.uMin - 24 && u <= plan.uMax + 24 && v >= -40 && v <= reach + 24) {
                near = true; break;
            }
        }
        if (!near) return;

        // XORing the seed with a constant keeps the Painter's hashes apart from other hashes taken
        // from the plain level seed.
        Painter p = new Painter(level, plan, level.m_7328_() ^ 0x6a09e667f3bcc909L);
        // Visits every column of the chunk; min and max bounds are both inclusive.
        for (int x = cp.m_45604_(); x <= cp.m_45608_(); x++)
            for (int z = cp.m_45605_(); z <= cp.m_45609_(); z++)
                p.column(x, z);
        // Must run after every column is painted, so that reshaped fences and walls see their
        // final neighbours in this chunk.
        p.finish();
        // Runs after painting, so it acts on the finished harbour within heights 59 to 87.
        Trails.dropFloatingPlants(level, cp, 59, 87);
        // Done last, so the water and air tests see the dredged harbour.
        moorBoat(region, cp, plan);
    }

    /** A spruce boat moored beside the first pier. */
    private static void moorBoat(WorldGenRegion region, ChunkPos cp, Plan plan) {
        // plan() always makes at least two piers and NONE is rejected earlier, so this guard only
        // matters for a hand-made Plan.
        if (plan.piers.isEmpty()) return;
        Pier pier = plan.piers.get(0);
        // Four lanes to the +u side of the first pier, at lane 5, three lanes beyond the quay
        // edge.
        int u = pier.u + 4, v = 5;
        int x = plan.wx + v * plan.dx - u * plan.dz;
        int z = plan.wz + v * plan.dz + u * plan.dx;
        // x >> 4 floors negatives too, so only the chunk that owns the spot spawns the boat, and
        // it spawns once.
        if (x >> 4 != cp.f_45578_ || z >> 4 != cp.f_45579_) return;
        BlockPos at = new BlockPos(x, 62, z);
        // Requires the fluid at y 62 to match the tag and the block above to pass the state check;
        // otherwise no boat.
        if (!region.m_6425_(at).m_205070_(FluidTags.f_13131_)
                || !region.m_8055_(at.m_7494_()).m_60795_()) return;
        // Centred on the block; the y of 62.55 sits just above the water block at 62.
        Boat boat = new Boat(region.m_6018_(), x + 0.5, 62.55, z + 0.5);
        boat.m_28464_(Boat.Type.SPRUCE);
        // Point the boat along the harbour axis.
        boat.m_146922_((float) Math.toDegrees(Math.atan2(-plan.dx, plan.dz)));
        region.m_7967_(boat);
    }

    /**
     * One Painter is built per chunk call. Its mutable cursor and walls list make it single-use
     * and single-thread.
     */
    private static final class Painter {
        final WorldGenLevel level;
        final Plan plan;
        final long seed;
        /**
         * out points to sea along the axis, in points back to land, and left is the +u direction.
         */
        final Direction out, in, left;
        /**
         * set and get reuse this cursor, so any position that must be kept, as in walls, has to be
         * a new BlockPos.
         */
        final BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        /**
         * Filled during painting and consumed by finish().
         */
        final List<BlockPos> walls = new ArrayList<>();  // fences and walls to reconnect

        Painter(WorldGenLevel level, Plan plan, long seed) {
            this.level = level; this.plan = plan; this.seed = seed;
            this.out = Direction.m_122372_(plan.dx, 0, plan.dz);
            this.in = out.m_122424_();
            // (-dz, dx) is the same vector Plan.u projects onto, so left always points toward
            // rising u.
            this.left = Direction.m_122372_(-plan.dz, 0, plan.dx);
        }

        /**
         * The salt separates independent decisions at one column, such as a gap roll and a growth
         * roll.
         */
        double h(int x, int z, long salt) { return hash(x, z, seed ^ salt); }
        /**
         * Folds y into x as x*31 + y*1013, so each block of a column rolls differently.
         */
        double h(int x, int y, int z, long salt) { return hash(x * 31 + y * 1013, z, seed ^ salt); }
        Block pick(Block[] mat, int x, int y, int z, long salt) {
            // h is in [0,1), so h*length is already a valid index: h 0.37 with 10 entries gives
            // index 3. The modulo is a second bound.
            return mat[(int) (h(x, y, z, salt) * mat.length) % mat.length];
        }

        void set(int x, int y, int z, BlockState s) {
            // Goes through the shared cursor, so no position is allocated per block.
            level.m_7731_(cursor.m_122178_(x, y, z), s, 2);
        }
        BlockState get(int x, int y, int z) { return level.m_8055_(cursor.m_122178_(x, y, z)); }

        /** Blocks the harbour may overwrite: natural terrain, logs, and
         *  anything holding fluid. */
        boolean natural(BlockState s) {
            // The last test also admits any block whose fluid state is not empty, such as water or
            // a block holding water.
            return Earthwork.natural(s) || s.m_204336_(BlockTags.f_13106_)
                    || !s.m_60819_().m_76178_();
        }

        /** The highest solid block in (x,z) at or below from. */
        int bed(int x, int z, int from) {
            // Scans at most 40 blocks down, skipping air, fluid-holding blocks, blocks passing the
            // state check and the tagged blocks. If nothing is found it returns from - 40, and
            // callers clamp their fills at 33.
            for (int y = from; y > from - 40; y--) {
                BlockState s = get(x, y, z);
                if (s.m_60795_() || !s.m_60819_().m_76178_() || s.m_247087_()
                        || s.m_204336_(BlockTags.f_13035_)) continue;
                return y;
            }
            return from - 40;
        }

        /** Clears natural blocks from y0 up to y0 + top. */
        void clearAbove(int x, int z, int y0, int top) {
            for (int y = y0; y <= y0 + top; y++) {
                BlockState s = get(x, y, z);
                if (s.m_60795_() || !natural(s)) continue;
                // Also clears the block above, so the other half of the plant is not left behind.
                if (s.m_60734_() instanceof DoublePlantBlock) {
                    set(x, y + 1, z, Blocks.f_50016_.m_49966_());
                }
                set(x, y, z, Blocks.f_50016_.m_49966_());
            }
        }

        /** The harbour wall's crest: flat at 70, ragged and lower on a ruin. */
        int wallTop(int u) {
            // Every variant except RUBBLE gets a crest at 70, which the banner and lintel tests at
            // 69 rely on.
            if (plan.variant != RUBBLE) return 70;
            double wave = 0.5 + 0.5 * Math.sin(u * 0.31 + (seed % 97));
            // wave is in [0,1] and the hash adds [0,3), so the crest is 64 to 70. For example,
            // wave 0.5 and hash 0.4 give floor(2 + 1.2) = 3, so 67. A negative seed % 97 only
            // shifts the phase.
            return 64 + (int) Math.floor(wave * 4.0 + hash(u, 7, seed) * 3.0);
        }

        void column(int x, int z) {
            int u = plan.u(x, z), v = plan.v(x, z);
            // The quay, wall, backfill and dredge apply only inside the coastal span; stairs, end
            // walls and piers test their own lanes.
            boolean sea = u >= plan.uMin && u <= plan.uMax;

            // Backfills lanes -18 to -11 without returning, so the stair run can still paint over
            // the same column.
            if (sea && v < WALL_V0 && v >= WALL_V0 - 8) backfill(x, z, v);
            // The stair run covers |u| <= 2 and lanes -24 to -11. Since the span always contains u
            // 0, it sits behind the wall passage.
            if (Math.abs(u) <= 2 && v < WALL_V0 && v >= WALL_V0 - 14) { stairs(x, z, u, v); return; }
            // The order matters: the first matching lane wins and returns, so the wall takes
            // precedence over the quay, and the quay over end walls and piers.
            if (sea && v >= WALL_V0 && v <= WALL_V1) { wall(x, z, u, v); return; }
            if (sea && v >= QUAY_V0 && v <= QUAY_V1) { quay(x, z, u, v); return; }
            // Caps each end of the span one lane outside it, from the wall lanes through to the
            // quay edge.
            if ((u == plan.uMin - 1 || u == plan.uMax + 1) && v >= WALL_V0 && v <= QUAY_V1) {
                endWall(x, z, u, v); return;
            }
            // Piers: deck lane v in (QUAY_V1, 2+len]. Ruined ones are shorter.
            for (Pier pier : plan.piers) {
                int len = pier.len;
                // A ruined pier keeps 45% to 85% of its length, at least 5. Len 20 with hash 0.5
                // gives 20 * 0.65 = 13. The hash uses pier.u, so every column of one pier agrees.
                if (plan.variant == RUBBLE) len = Math.max(5, (int) (len * (0.45 + 0.4 * hash(pier.u, 3, seed))));
                int du = u - pier.u, end = 2 + len;
                // The head is the last four deck rows, three lanes either side of the centre.
                boolean head = v > end - 4 && v <= end && Math.abs(du) <= 3;
                // Covers the five-lane deck strip over the whole length plus lane 4 in the head
                // rows. The pier receives dv = v - 2, which runs from 1 to len.
                if (v > QUAY_V1 && v <= end && (Math.abs(du) <= 2 || head
                        || (Math.abs(du) <= 4 && v > end - 4))) {
                    pier(x, z, du, v - QUAY_V1, len, head); return;
                }
            }
            // Open water in front of the quay, out to lane 12, that no pier claimed.
            if (sea && v > QUAY_V1 && v <= 12) dredge(x, z);
        }

        /** Fills behind the wall with grass, dirt and stone where there is
         *  water at sea level, down to the first solid block. */
        void backfill(int x, int z, int v) {
            // The fill top starts at 64 beside the wall and rises one block every three lanes:
            // lanes -11 and -14 give 64, lanes -17 and -18 give 65.
            int top = 64 + Math.max(0, (WALL_V0 - v) / 3 - 1);
            // Only fills where y 62 or y 61 holds fluid; dry land behind the wall is left as it
            // is.
            if (get(x, DECK - 1, z).m_60819_().m_76178_()
                    && get(x, DECK - 2, z).m_60819_().m_76178_()) return;
            // Works down from the top and stops at the first block that is not air, holds no fluid
            // and fails the state check, never going below 34.
            for (int y = top; y > 33; y--) {
                BlockState s = get(x, y, z);
                if (!s.m_60795_() && s.m_60819_().m_76178_() && !s.m_247087_()) return;
                set(x, y, z, (y == top ? Blocks.f_50440_
                        : y > top - 3 ? Blocks.f_50493_ : Blocks.f_50069_).m_49966_());
            }
        }

        /** Clears natural blocks in front of the quay, water below the deck. */
        void dredge(int x, int z) {
            // Works from y 75 down to 57. Air at 63 and above is skipped, and air at 62 or lower
            // becomes the water block.
            for (int y = 75; y >= DECK - 6; y--) {
                BlockState s = get(x, y, z);
                if (s.m_60795_() && y > DECK - 1) continue;
                // Blocks that are neither natural nor air, such as masonry already placed, are
                // kept.
                if (!natural(s) && !s.m_60795_()) continue;
                set(x, y, z, y >= DECK ? Blocks.f_50016_.m_49966_()
                        : Blocks.f_49990_.m_49966_());
            }
        }

        /** The quay: a stone bulkhead up from the bed, paved on top. */
        void quay(int x, int z, int u, int v) {
            // The bed is scanned from 65 down.
            int bed = bed(x, z, DECK + 2);
            // Fills up to 62 but never below 33, even when bed() found nothing within 40 blocks.
            for (int y = Math.max(bed + 1, 33); y <= DECK - 1; y++) {
                // Wall stone on the seaward face, stone and cobble behind it.
                boolean front = v == QUAY_V1;
                set(x, y, z, (front ? pick(plan.variant == KEPT ? WALL : WALL_OLD, x, y, z, 11)
                        : (h(x, y, z, 12) < 0.6 ? Blocks.f_50069_ : Blocks.f_50652_)).m_49966_());
            }
            // Clears 64 through 78 before paving, so terrain does not bury the deck.
            clearAbove(x, z, DECK + 1, 14);
            Block[] mat = plan.variant == KEPT ? PAVE
                    : plan.variant == OVERGROWN ? PAVE_OLD : PAVE_RUIN;
            // The edge lane uses the first WALL entry, or on a ruin the other block 30% of the
            // time; inner lanes draw from the variant's palette.
            Block deck = v == QUAY_V1
                    ? (plan.variant == RUBBLE && h(x, z, 21) < 0.3
                        ? Blocks.f_50079_ : Blocks.f_50222_)
                    : pick(mat, x, DECK, z, 14);
            set(x, DECK, z, deck.m_49966_());
            // On a ruin, 12% of edge columns collapse into water; returning skips the clutter
            // above them.
            if (v == QUAY_V1 && plan.variant == RUBBLE && h(x, z, 22) < 0.12) {
                // A collapsed spot in a ruined quay's edge.
                set(x, DECK, z, Blocks.f_50016_.m_49966_());
                set(x, DECK - 1, z, Blocks.f_49990_.m_49966_());
                return;
            }
            above(x, z, u, v);
        }

        void above(int x, int z, int u, int v) {
            int y = DECK + 1;
            // One roll per column, split into exclusive ranges below so that at most one feature
            // appears.
            double r = h(x, z, 31);
            // Posts along the quay edge, every other one taller and capped.
            if (v == QUAY_V1 - 1 && Math.floorMod(u - plan.uMin, 9) == 4) {
                if (plan.variant == RUBBLE && r < 0.5) return;
                set(x, y, z, Blocks.f_50479_.m_49966_());
                // Recorded so finish() can reshape the post against its neighbours.
                walls.add(new BlockPos(x, y, z));
                if (plan.variant != RUBBLE && Math.floorMod(u - plan.uMin, 18) == 4) {
                    set(x, y + 1, z, Blocks.f_50479_.m_49966_());
                    walls.add(new BlockPos(x, y + 1, z));
                    set(x, y + 2, z, Blocks.f_50681_.m_49966_());
                }
                return;
            }
            // Matches the wall passage at |u| <= 1, so the way from the stairs to the quay stays
            // open.
            if (Math.abs(u) <= 1) return;    // the landing lane stays empty
            // Clusters of barrels and goods along the back of the quay.
            if (v <= WALL_V0 + 4) {
                // Rolls once per group of 5 lanes, so goods come in runs rather than single
                // blocks.
                double clump = hash(Math.floorDiv(u, 5), 3, seed ^ 0x29);
                if (clump < (plan.variant == RUBBLE ? 0.25 : 0.55) && r < 0.75) {
                    // r below 0.3 gives a barrel, 0.3 to 0.5 the second block, up to 0.62 the
                    // third, up to 0.7 the fourth, and 0.7 to 0.75 a barrel again.
                    Block c = r < 0.3 ? Blocks.f_50618_
                            : r < 0.5 ? Blocks.f_50741_ : r < 0.62 ? Blocks.f_50335_
                            : r < 0.7 ? Blocks.f_50715_ : Blocks.f_50618_;
                    BlockState s = c == Blocks.f_50618_ ? Blocks.f_50618_.m_49966_()
                            .m_61124_(BarrelBlock.f_49042_, Direction.UP)
                            : c == Blocks.f_50335_ ? Blocks.f_50335_.m_49966_() : c.m_49966_();
                    set(x, y, z, s);
                    // Only the back lane, -7, can get a second block stacked, for 40% of the
                    // clutter there.
                    if (v == WALL_V0 + 3 && h(x, z, 43) < 0.4) {
                        // Stack a second block on top.
                        set(x, y + 1, z, h(x, z, 44) < 0.5 ? Blocks.f_50741_.m_49966_()
                                : Blocks.f_50618_.m_49966_().m_61124_(BarrelBlock.f_49042_, Direction.UP));
                    }
                    return;
                }
            }
            // Litter and growth by variant.
            switch (plan.variant) {
                case OVERGROWN -> {
                    // Growth under 0.28 and the second block under 0.36. The third needs both r
                    // under 0.40 and the back lanes, and r under 0.415 gives a leaves block with a
                    // LeavesBlock property set true.
                    if (r < 0.28) set(x, y, z, Blocks.f_152543_.m_49966_());
                    else if (r < 0.36) set(x, y, z, Blocks.f_50034_.m_49966_());
                    else if (r < 0.40 && v <= WALL_V0 + 5) set(x, y, z, Blocks.f_50035_.m_49966_());
                    else if (r < 0.415) set(x, y, z, Blocks.f_50050_.m_49966_()
                            .m_61124_(LeavesBlock.f_54419_, true));
                }
                case RUBBLE -> {
                    // Broken stubs appear only in the back lanes, and a few of those in lane -7
                    // get a block on top.
                    if (v <= WALL_V0 + 4 && r < 0.12) {
                        set(x, y, z, pick(WALL_OLD, x, y, z, 45).m_49966_());   // broken stubs
                        if (r < 0.03 && v == WALL_V0 + 3)
                            set(x, y + 1, z, Blocks.f_50409_.m_49966_());
                    } else if (r > 0.9 && r < 0.95) {
                        set(x, y, z, Blocks.f_50409_.m_49966_());
                    } else if (r < 0.2) {
                        set(x, y, z, Blocks.f_152543_.m_49966_());
                    } else if (r > 0.985) {     // a stray stair block
                        set(x, y, z, Blocks.f_50194_.m_49966_()
                                .m_61124_(StairBlock.f_56841_,
                                        Direction.m_122407_((int) (r * 400) & 3)));
                    }
                }
                default -> {
                    // A kept quay gets only 3% sprinkled growth.
                    if (r < 0.03) set(x, y, z, Blocks.f_152543_.m_49966_());
                }
            }
        }

        void wall(int x, int z, int u, int v) {
            int top = wallTop(u);
            int bed = bed(x, z, 64);
            Block[] mat = plan.variant == KEPT ? WALL : WALL_OLD;
            // Starting no higher than the deck means a high bed still gets masonry from 63 up; a
            // low bed is filled from bed+1.
            for (int y = Math.min(bed + 1, DECK); y <= top; y++)
                set(x, y, z, pick(mat, x, y, z, 51).m_49966_());
            // Clears terrain up to 12 above the crest, so the land behind does not spill over the
            // wall.
            clearAbove(x, z, top + 1, 12);
            if (Math.abs(u) <= 1) {
                // The passage through the wall: a stair up from the quay, an arch over it.
                int step = DECK + 1 + (WALL_V1 - v);
                for (int y = DECK + 1; y < step; y++)   // wall masonry under the run
                    set(x, y, z, pick(mat, x, y, z, 52).m_49966_());
                set(x, step, z, Blocks.f_50194_.m_49966_()
                        .m_61124_(StairBlock.f_56841_, in));
                // Clear the headroom; on the side columns an upside-down stair
                // starts the arch, with wall above it (not on a ruin).
                int y = step + 1;
                // Clears up to max(top, step+4). On the side lanes |u|=1 the first y from 69 up
                // gets an upside-down stair, masonry fills above it, and the loop stops. With a
                // kept crest of 70 and step 64, lane 1 clears 65 to 68, puts the lintel at 69 and
                // masonry at 70, while u=0 stays open up to 70.
                while (y <= Math.max(top, step + 4)) {
                    boolean lintel = Math.abs(u) == 1 && y >= 69 && plan.variant != RUBBLE;
                    set(x, y, z, lintel
                            ? Blocks.f_50194_.m_49966_()
                                .m_61124_(StairBlock.f_56841_, u < 0 ? left.m_122424_() : left)
                                .m_61124_(StairBlock.f_56842_, Half.TOP)
                            : Blocks.f_50016_.m_49966_());
                    if (lintel) {
                        for (int yy = y + 1; yy <= top; yy++)
                            set(x, yy, z, pick(mat, x, yy, z, 53).m_49966_());
                        break;
                    } else y++;
                }
                return;
            }
            // Alcoves: three columns in every seven, dark at the back.
            int k = Math.floorMod(u - plan.uMin, 7);
            boolean slot = k >= 2 && k <= 4 && u > plan.uMin + 1 && u < plan.uMax - 1;
            if (slot) {
                // The middle column is one block higher, at 67, than the two beside it.
                int archTop = k == 3 ? 67 : 66;   // crowned middles
                for (int y = DECK + 1; y <= Math.min(archTop, top); y++) {
                    // From 64 upward, the back lane -10 gets a dark block while the front two
                    // lanes are hollowed out.
                    if (v == WALL_V0) set(x, y, z, pick(DARK, x, y, z, 54).m_49966_());
                    else set(x, y, z, Blocks.f_50016_.m_49966_());
                }
                // On the front lane the two side columns get an upside-down stair over the
                // opening, facing opposite ways.
                if (v == WALL_V1 && k != 3 && archTop + 1 <= top)
                    set(x, archTop + 1, z, Blocks.f_50194_.m_49966_()
                            .m_61124_(StairBlock.f_56841_, k == 2 ? left.m_122424_() : left)
                            .m_61124_(StairBlock.f_56842_, Half.TOP));
                // The chest goes in the middle column, lane -9, in every third 7-lane group. With
                // uMin -16, group 1 puts it at u -6. It is placed directly with its own position,
                // not through the shared cursor, because that position is handed on to the
                // loot-table call.
                if (v == WALL_V0 + 1 && k == 3
                        && Math.floorMod(Math.floorDiv(u - plan.uMin, 7), 3) == 1) {
                    // a loot chest in every third alcove
                    BlockPos cp = new BlockPos(x, DECK + 1, z);
                    level.m_7731_(cp, Blocks.f_50087_.m_49966_()
                            .m_61124_(ChestBlock.f_51478_, out), 2);
                    RandomizableContainerBlockEntity.m_222766_(level, level.m_213780_(), cp,
                            new ResourceLocation("ancientpeaks_lore", "chests/logres_harbour"));
                } else if (v == WALL_V0 + 1 && k == 3 && h(x, z, 55) < (plan.variant == KEPT ? 0.5 : 0.2)) {
                    set(x, DECK + 1, z, Blocks.f_50618_.m_49966_()
                            .m_61124_(BarrelBlock.f_49042_, Direction.UP));
                } else if (v == WALL_V0 + 1 && k == 3 && plan.variant == OVERGROWN) {
                    set(x, DECK + 1, z, Blocks.f_152543_.m_49966_());
                }
                // On a ruin, 35% of alcove front columns get one block at 64.
                if (plan.variant == RUBBLE && v == WALL_V1 && h(x, z, 56) < 0.35)
                    set(x, DECK + 1, z, Blocks.f_50652_.m_49966_());
            }
            // Crest: alternating blocks on the seaward edge, except on a ruin.
            if (v == WALL_V1 && plan.variant != RUBBLE) {
                set(x, top + 1, z, Math.floorMod(u, 2) == 0
                        ? Blocks.f_50274_.m_49966_() : Blocks.f_50411_.m_49966_());
                if (Math.floorMod(u, 2) == 0) walls.add(new BlockPos(x, top + 1, z));
            }
            if (v == WALL_V1) {
                // k 0 marks the lane just before each alcove group. The crest must be at least 69,
                // which also lets high ruined stretches qualify. A banner is placed for every KEPT
                // harbour, 60% on OVERGROWN and 25% on RUBBLE.
                if (k == 0 && top >= 69) {
                    // a banner on the seaward face
                    boolean lit = plan.variant == KEPT
                            || (plan.variant == OVERGROWN ? h(x, z, 57) < 0.6
                                : h(x, z, 57) < 0.25);
                    BlockPos pole = new BlockPos(x, top - 1, z);
                    // The banner sits one block seaward of the face, at top - 1, and only if that
                    // spot is air.
                    pole = pole.m_121945_(out);
                    if (lit && level.m_8055_(pole).m_60795_())
                        level.m_7731_(pole, Blocks.f_50392_.m_49966_()
                                .m_61124_(WallBannerBlock.f_57916_, out), 2);
                }
                if (plan.variant == OVERGROWN) vines(x, z, top);
            }
            // Wall-top growth for the neglected
            if (plan.variant == OVERGROWN && v == WALL_V1 && h(x, z, 58) < 0.3) {
                set(x, top + 1, z, Blocks.f_152544_.m_49966_());
                // 40% of the growth spots also get a leaves block at top + 2 with a LeavesBlock
                // property set true.
                if (h(x, z, 59) < 0.4)
                    set(x, top + 2, z, Blocks.f_152470_.m_49966_()
                            .m_61124_(LeavesBlock.f_54419_, true));
            }
        }

        /** Vines hanging down the wall's seaward face. */
        void vines(int x, int z, int top) {
            // Only about 45% of seaward columns get vines.
            if (h(x, z, 61) > 0.45) return;
            BlockPos.MutableBlockPos p = new BlockPos.MutableBlockPos();
            // The vine length is 2 to 7 blocks.
            int len = 2 + (int) (h(x, z, 62) * 6);
            // Sets the face toward land, so each vine hangs against the wall behind it.
            BooleanProperty prop = PipeBlock.f_55154_.get(in);
            // Works down from the crest, stopping above the deck.
            for (int y = top; y > top - len && y > DECK; y--) {
                p.m_122178_(x, y, z).m_122173_(out);
                // Stops at the first seaward spot that is not air, or where the wall block fails
                // the face check.
                if (!level.m_8055_(p).m_60795_()
                        || !level.m_8055_(new BlockPos(x, y, z))
                            .m_60838_(level, new BlockPos(x, y, z))) break;
                level.m_7731_(p, Blocks.f_50191_.m_49966_().m_61124_(prop, true), 2);
            }
        }

        void endWall(int x, int z, int u, int v) {
            // Along the wall lanes the end cap follows the crest. In the quay lanes it is 65 from
            // -7 to -4 and 64 from -3 to 2.
            int top = v <= WALL_V1 ? wallTop(u) : DECK + 1 + (v <= -4 ? 1 : 0);
            int bed = bed(x, z, 64);
            Block[] mat = plan.variant == KEPT ? WALL : WALL_OLD;
            for (int y = Math.min(bed + 1, DECK); y <= top; y++)
                set(x, y, z, pick(mat, x, y, z, 71).m_49966_());
            // fill below sea level down to the first solid block
            for (int y = DECK - 1; y > 33; y--) {
                BlockState s = get(x, y, z);
                if (!s.m_60795_() && s.m_60819_().m_76178_() && !s.m_247087_()) break;
                set(x, y, z, pick(mat, x, y, z, 72).m_49966_());
            }
            // Clears 10 blocks above the cap.
            clearAbove(x, z, top + 1, 10);
        }

        /** Where the wall meets the land: the way up. */
        void stairs(int x, int z, int u, int v) {
            // Lane -11 gives 67 and lane -24 gives 80, so the run carries the wall passage's stair
            // onward, one block per lane.
            int step = DECK + 1 + (WALL_V1 - v);
            int land = groundTop(x, z);
            // Only steps that don't rise above the ground behind.
            if (step > land + 1 || step > plan.stairTop + 2) return;
            Block[] mat = plan.variant == KEPT ? WALL : WALL_OLD;
            // The side lanes are built from three below the lower of land and step up to one above
            // the step, then cleared above.
            if (Math.abs(u) == 2) {        // the side walls of the stair run
                for (int y = Math.min(land, step) - 3; y <= step + 1; y++)
                    set(x, y, z, pick(mat, x, y, z, 81).m_49966_());
                clearAbove(x, z, step + 2, 6);
                return;
            }
            // Fill under the step, then place it
            for (int y = step - 1; y >= step - 6; y--) {
                BlockState s = get(x, y, z);
                if (!s.m_60795_() && s.m_60819_().m_76178_() && !s.m_247087_()) break;
                set(x, y, z, Blocks.f_50069_.m_49966_());
            }
            set(x, step, z, (plan.variant == RUBBLE && h(x, z, 82) < 0.3
                    ? Blocks.f_50157_ : Blocks.f_50194_).m_49966_()
                    .m_61124_(StairBlock.f_56841_, in));
            // Only natural blocks are cleared, so harbour masonry above is kept.
            for (int y = step + 1; y <= step + 6; y++) {   // headroom
                BlockState s = get(x, y, z);
                if (!s.m_60795_() && natural(s)) set(x, y, z, Blocks.f_50016_.m_49966_());
            }
        }

        /** The top solid ground block under (x,z), skipping replaceable
         *  blocks, leaves and logs. */
        int groundTop(int x, int z) {
            // One below the heightmap value is taken as the top block; up to 20 blocks are then
            // skipped, falling back to that top.
            int top = level.m_6924_(Heightmap.Types.OCEAN_FLOOR_WG, x, z) - 1;
            for (int y = top; y > top - 20; y--) {
                BlockState s = get(x, y, z);
                if (s.m_60795_() || s.m_247087_()
                        || s.m_204336_(BlockTags.f_13035_)
                        || s.m_204336_(BlockTags.f_13106_)) continue;
                return y;
            }
            return top;
        }

        /** One column of a pier; dv counts out from the quay edge. */
        void pier(int x, int z, int du, int dv, int len, boolean head) {
            boolean broken = plan.variant == RUBBLE;
            int au = Math.abs(du);
            // Deck boards cover the centre three lanes and the whole head.
            boolean deck = (au <= 1 || head) && dv <= len;
            // Side posts on lane 2 come at dv 1, 5, 9 and so on.
            boolean posts = au == 2 && dv % 4 == 1 && dv <= len;
            // Posts at the corners of the head. Lane 4 comes here only from the head's rows, where
            // head itself stops at lane 3.
            if (au == 4 && (dv == len || dv == len - 3)) posts = true;
            // In the head rows lane 2 is decked unless a post stands there.
            if (au == 2 && head && !posts) deck = true;
            // Clear natural blocks above the water
            for (int y = DECK + 8; y >= DECK; y--) {
                BlockState s = get(x, y, z);
                if (s.m_60795_() || !natural(s)) continue;
                set(x, y, z, y >= DECK ? Blocks.f_50016_.m_49966_() : Blocks.f_49990_.m_49966_());
            }
            if (posts) {
                // On a ruin a quarter of posts vanish. Lanes 2 and 4 never have deck set when they
                // were posts, so a missing post leaves a hole.
                if (broken && hash(x, z, seed ^ 0x5b) < 0.25) { posts = false; }
                else {
                    // stone footing up from the bed, then the post
                    int bed = bed(x, z, 62);
                    for (int y = Math.max(bed + 1, 33); y < DECK - 1; y++)
                        set(x, y, z, (h(x, y, z, 92) < 0.6 ? Blocks.f_50652_
                                : Blocks.f_50079_).m_49966_());
                    set(x, DECK - 1, z, Blocks.f_50005_.m_49966_());
                    set(x, DECK, z, Blocks.f_50005_.m_49966_());
                    set(x, DECK + 1, z, (plan.variant == KEPT ? Blocks.f_50222_
                            : h(x, z, 98) < 0.5 ? Blocks.f_50223_ : Blocks.f_50224_).m_49966_());
                    // On a ruin only half the posts get the block at 65.
                    if (plan.variant != RUBBLE || h(x, z, 99) < 0.5)
                        set(x, DECK + 2, z, Blocks.f_50005_.m_49966_());
                    // A KEPT harbour caps posts at dv 1, 9 and 17 with a block at 66.
                    if (plan.variant == KEPT && dv % 8 == 1)
                        set(x, DECK + 3, z, Blocks.f_50681_.m_49966_());
                    else if (plan.variant == OVERGROWN && h(x, z, 93) < 0.4)
                        set(x, DECK + 3, z, Blocks.f_152543_.m_49966_());
                    return;
                }
            }
            if (!deck) return;
            // Gaps in the boards, more of them toward a ruined tip
            double gap = plan.variant == KEPT ? 0.03
                    : plan.variant == OVERGROWN ? 0.1 : 0.35 + 0.4 * dv / len;
            if (h(x, z, 94) < gap) return;
            boolean beam = au == 1 && !head;
            BlockState plank = beam ? Blocks.f_50399_.m_49966_()
                    .m_61124_(SlabBlock.f_56353_, SlabType.TOP)
                    : (h(x, z, 95) < 0.18 ? Blocks.f_50745_ : Blocks.f_50741_).m_49966_();
            if (au == 1 && !head) plank = Blocks.f_50741_.m_49966_();
            set(x, DECK, z, plank);
            // 18% of overgrown boards get growth on top.
            if (plan.variant == OVERGROWN && h(x, z, 96) < 0.18)
                set(x, DECK + 1, z, Blocks.f_152543_.m_49966_());
            // A barrel near the head of a kept pier
            if (plan.variant == KEPT && head && au <= 1 && dv == len - 1
                    && h(x, z, 97) < 0.5)
                set(x, DECK + 1, z, Blocks.f_50618_.m_49966_()
                        .m_61124_(BarrelBlock.f_49042_, Direction.UP));
        }

        /**
         * Runs once after every column, re-setting each recorded spot to the state Block.m_49931_
         * derives from it, so placements made later in the loop are taken into account.
         */
        void finish() {
            for (BlockPos p : walls) {
                // Later columns may have overwritten a recorded spot, so only spots that still
                // hold a fence or wall are reshaped.
                BlockState s = level.m_8055_(p);
                if (s.m_60734_() instanceof FenceBlock || s.m_60734_() instanceof WallBlock)
                    level.m_7731_(p, Block.m_49931_(s, level, p), 2);
            }
        }
    }

    /**
     * Deterministic in (x, z, seed), so the same inputs give the same roll in any chunk and any
     * thread.
     */
    static double hash(int x, int z, long seed) {
        // The two odd 64-bit multipliers spread x and z over the word before the xor-shift mixing.
        long v = seed ^ (x * 0x9E3779B97F4A7C15L) ^ (z * 0xC2B2AE3D27D4EB4FL);
        v = (v ^ (v >>> 31)) * 0xBF58476D1CE4E5B9L;
        v ^= v >>> 29;
        // Takes 40 bits, bits 11 to 50, and divides by 2^40, giving a value in [0,1) with steps of
        // 2^-40.
        return ((v >>> 11) & 0xFFFFFFFFFFL) / (double) (1L << 40);
    }
}
