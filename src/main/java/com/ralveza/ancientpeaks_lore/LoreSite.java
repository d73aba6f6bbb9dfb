/*
 * Decides where lore-site structures go and which template pieces they hold, choosing the
 * placement logic from the site string: chapel spots around the world origin, a roadside cart or
 * lone house per chunk, or island sites (castle, summit, village, wizard tower, dock) found
 * through the world's island sampler. Each search yields Placed pieces, each centred on a point,
 * set on the ground by heightmap and sized from its template, and stub wraps them into one
 * generation stub of LorePiece instances. The costly searches (castle, tower and dock spots,
 * village layouts, chapel spots) run once per island or seed in static concurrent maps and are
 * reused by every chunk that asks, so a chunk builds only what is anchored inside it. The village
 * layout and the dock search both read the cached castle spot, so they share one castle position
 * per island. A RuntimeException during the search is logged and yields no structure.
 */
package com.ralveza.ancientpeaks_lore;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.ralveza.ancientpeaks.world.HighlandsAccess;
import com.ralveza.ancientpeaks.world.Island;
import com.ralveza.ancientpeaks.world.IslandSampler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.IntBinaryOperator;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.SectionPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BiomeTags;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureType;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

/**
 * A lore site structure. The site name selects the placement logic: island sites (castle,
 * summit, wizard tower, dock, village), roadside pieces, or the chapels.
 */
public class LoreSite extends Structure {

    /**
     * Serialises the shared structure settings through m_226567_ plus a required string field
     * "site"; the string is stored as is and matched against fixed names later, so an unknown
     * value still decodes but reaches the default branch and generates nothing.
     */
    public static final Codec<LoreSite> CODEC = RecordCodecBuilder.create(inst -> inst.group(
            m_226567_(inst),
            Codec.STRING.fieldOf("site").forGetter(s -> s.site)
    ).apply(inst, LoreSite::new));

    /**
     * Compared by equals in findInner, stub and roadside, and its hashCode also goes into the
     * Random seeds, so two sites on the same island draw different numbers.
     */
    final String site;
    /**
     * Read once when the class loads, through Boolean.getBoolean on this system property; when
     * true, stub and the summit branch log every piece they build.
     */
    static final boolean DEBUG = Boolean.getBoolean("ancientpeaks_lore.debug");

    public LoreSite(StructureSettings settings, String site) {
        super(settings);
        this.site = site;
    }

    @Override
    public StructureType<?> m_213658_() {
        return AncientPeaksLore.SITE.get();
    }

    /** A piece to place: template id, centre position, rotation and footprint size. */
    record Placed(ResourceLocation id, int x, int y, int z, Rotation rot, int sx, int sz) {
        /**
         * Pivot at the footprint's middle in template-local coordinates, so a rotation turns the
         * piece about its centre; integer halving rounds odd sizes down, e.g. sx 15 gives 7.
         */
        BlockPos pivot() { return new BlockPos(sx / 2, 0, sz / 2); }
        /**
         * Subtracts the same halves that pivot uses, so origin plus pivot lands back on x,z; e.g.
         * x 100 with sx 15 gives an origin x of 93.
         */
        BlockPos origin() { return new BlockPos(x - sx / 2, y, z - sz / 2); }
    }

    /**
     * Overload that passes the context's StructureTemplateManager on to the listing below.
     */
    static List<ResourceLocation> templates(Structure.GenerationContext ctx, String folder) {
        return templates(ctx.f_226625_(), folder);
    }

    /** This mod's templates directly inside the folder, skipping names starting with '_', sorted by path. */
    static List<ResourceLocation> templates(StructureTemplateManager mgr, String folder) {
        // The trailing slash stops "castle" from also matching a folder such as "castles"; the
        // filter then drops any path with a further slash after the prefix, so nested folders are
        // left out, and the sort by path gives a fixed order so a seeded index always picks the
        // same template.
        String pre = folder.endsWith("/") ? folder : folder + "/";
        return mgr.m_230355_()
                .filter(rl -> rl.m_135827_().equals("ancientpeaks_lore")
                        && rl.m_135815_().startsWith(pre)
                        && rl.m_135815_().indexOf('/', pre.length()) < 0
                        && !rl.m_135815_().substring(pre.length()).startsWith("_"))
                .sorted(Comparator.comparing(ResourceLocation::m_135815_))
                .toList();
    }

    /**
     * Yields null rather than an empty Optional; every caller checks for null and skips the piece.
     */
    static StructureTemplate tpl(Structure.GenerationContext ctx, ResourceLocation id) {
        return ctx.f_226625_().m_230407_(id).orElse(null);
    }

    /** Ground height at x,z, or Integer.MIN_VALUE where water covers the ground. */
    static int ground(Structure.GenerationContext ctx, int x, int z) {
        int land = ctx.f_226622_().m_223235_(x, z, Heightmap.Types.OCEAN_FLOOR_WG,
                ctx.f_226629_(), ctx.f_226624_());
        int surf = ctx.f_226622_().m_223235_(x, z, Heightmap.Types.WORLD_SURFACE_WG,
                ctx.f_226629_(), ctx.f_226624_());
        // Returns one below the heightmap value when both heightmaps agree, e.g. both 70 gives 69;
        // any difference yields the Integer.MIN_VALUE sentinel that callers test for.
        return land == surf ? land - 1 : Integer.MIN_VALUE;
    }

    /** Rotation facing from x,z toward tx,tz along the dominant axis. */
    static Rotation facing(int x, int z, int tx, int tz) {
        int dx = tx - x, dz = tz - z;
        // Ties go to the z axis, e.g. dx 5 and dz -5 gives CLOCKWISE_180, and a zero offset gives
        // NONE.
        if (Math.abs(dz) >= Math.abs(dx)) return dz >= 0 ? Rotation.NONE : Rotation.CLOCKWISE_180;
        // Along x, a positive dx gives COUNTERCLOCKWISE_90 and a negative one CLOCKWISE_90, the
        // same unit steps that dir returns for those rotations, so a piece turned by facing points
        // toward its target.
        return dx >= 0 ? Rotation.COUNTERCLOCKWISE_90 : Rotation.CLOCKWISE_90;
    }

    /**
     * True for the quarter turns, where a footprint's x and z sizes trade places; the village
     * clash test uses this to choose half-extents.
     */
    static boolean swapped(Rotation r) {
        return r == Rotation.CLOCKWISE_90 || r == Rotation.COUNTERCLOCKWISE_90;
    }

    static IslandSampler sampler(Structure.GenerationContext ctx) {
        // Casts the context's f_226624_ value to HighlandsAccess; findInner returns no structure
        // when the sampler is null, and roadside then skips its island test.
        return ((HighlandsAccess) ctx.f_226624_()).ancientpeaks$sampler();
    }

    static Island island(Structure.GenerationContext ctx, IslandSampler s) {
        ChunkPos cp = ctx.f_226628_();
        // Divides both ChunkPos values by 20000 with floorDiv, so -1 lands in sector -1 rather
        // than 0 as plain division would give.
        return s.islandInSector(Math.floorDiv(cp.m_151390_(), 20000), Math.floorDiv(cp.m_151393_(), 20000));
    }

    static boolean inChunk(ChunkPos cp, int x, int z) {
        // Compares each coordinate, passed through SectionPos.m_123171_, with the ChunkPos fields,
        // so a point matches one chunk; callers use this so a cached spot is built only by the
        // chunk that holds it.
        return SectionPos.m_123171_(x) == cp.f_45578_ && SectionPos.m_123171_(z) == cp.f_45579_;
    }

    private Optional<GenerationStub> stub(Structure.GenerationContext ctx, int x, int y, int z, List<Placed> parts) {
        // An empty list gives no structure, so callers may pass whatever survived placement
        // without checking it first.
        if (parts.isEmpty()) return Optional.empty();
        // The stub sits at the caller's anchor; the lambda adds one LorePiece per Placed, in list
        // order, using the template manager from the same context.
        return Optional.of(new GenerationStub(new BlockPos(x, y, z), b -> {
            for (Placed p : parts) {
                // The last LorePiece argument is false only for the dock and summit sites and true
                // for every other site.
                LorePiece piece = new LorePiece(ctx.f_226625_(), p.id(),
                        p.origin(), p.rot(), p.pivot(), !site.equals("dock") && !site.equals("summit"));
                b.m_142679_(piece);
                if (DEBUG)
                    AncientPeaksLore.LOGGER.info("[ancientpeaks_lore] {} piece {} box {}", site, p.id(), piece.m_73547_());
            }
            if (DEBUG)
                AncientPeaksLore.LOGGER.info("[ancientpeaks_lore] {} built {} pieces, empty={}", site, parts.size(), b.m_192797_());
        }));
    }

    /**
     * Returns null when the template cannot be loaded, so callers drop that piece.
     */
    private static Placed place(Structure.GenerationContext ctx, ResourceLocation id, int x, int z, Rotation rot, int sink) {
        StructureTemplate t = tpl(ctx, id);
        if (t == null) return null;
        int g = ground(ctx, x, z);
        // Over water the ocean-floor height is used with the same minus one as ground, so a piece
        // can still stand in water.
        if (g == Integer.MIN_VALUE)
            g = ctx.f_226622_().m_223235_(x, z, Heightmap.Types.OCEAN_FLOOR_WG, ctx.f_226629_(), ctx.f_226624_()) - 1;
        // Castle pieces get no extra lift; everything else sits one block higher.
        int lift = id.m_135815_().startsWith("castle/") ? 0 : 1;
        // The final y is ground minus one minus sink plus lift; e.g. ground 70 with sink 0 gives
        // 69 for a castle piece and 70 for others, and a summit sword with sink 11 gets 59. sx and
        // sz are read from the template before any rotation.
        return new Placed(id, x, g - 1 - sink + lift, z, rot, t.m_163801_().m_123341_(), t.m_163801_().m_123343_());
    }

    /** Returns the generation point directly instead of going through the default checks. */
    public Optional<GenerationStub> m_262864_(Structure.GenerationContext ctx) {
        return m_214086_(ctx);
    }

    @Override
    protected Optional<GenerationStub> m_214086_(Structure.GenerationContext ctx) {
        // Any RuntimeException from sampling or template lookup is logged with the site and chunk
        // and turned into an empty result, so it never leaves this method.
        try {
            return findInner(ctx);
        } catch (RuntimeException e) {
            AncientPeaksLore.LOGGER.error("[ancientpeaks_lore] {} failed at {}", site, ctx.f_226628_(), e);
            return Optional.empty();
        }
    }

    private Optional<GenerationStub> findInner(Structure.GenerationContext ctx) {
        // Chapels and roadside pieces branch off before the one-island-per-sector lookup that the
        // remaining sites need.
        if (site.equals("chapels")) return chapels(ctx);
        if (site.equals("roadside_cart") || site.equals("wild_house")) return roadside(ctx);
        IslandSampler s = sampler(ctx);
        if (s == null) return Optional.empty();
        Island is = island(ctx, s);
        if (is == null) return Optional.empty();
        ChunkPos cp = ctx.f_226628_();
        // The seed mixes the context seed, the island's cx and cz and the site hash, so every
        // chunk of one island draws the same sequence for a site and the template picked does not
        // depend on which chunk builds it.
        Random r = new Random(ctx.f_226627_() ^ (is.cx * 341873128712L) ^ (is.cz * 132897987541L) ^ site.hashCode());

        return switch (site) {
            case "castle" -> {
                int[] spot = castleSpot(s, is, ctx.f_226625_());
                // Only the chunk holding the cached castle spot goes on; the others return empty.
                if (spot == null || !inChunk(cp, spot[0], spot[1])) yield Optional.empty();
                List<ResourceLocation> all = templates(ctx, "castle");
                if (all.isEmpty()) yield Optional.empty();
                // The template and one of four rotations both come from the island-seeded Random,
                // so the choice is fixed per world and island.
                Placed p = place(ctx, all.get(r.nextInt(all.size())), spot[0], spot[1], Rotation.values()[r.nextInt(4)], 0);
                if (p == null) yield Optional.empty();
                // Floors the piece's y at 63, so the castle never sits lower than that even on low
                // or wet ground.
                Placed q = new Placed(p.id(), p.x(), Math.max(p.y(), 63), p.z(), p.rot(), p.sx(), p.sz());
                AncientPeaksLore.LOGGER.info("[ancientpeaks_lore] Camelot ({}) placed at {},{},{}", q.id(), spot[0], q.y(), spot[1]);
                // The stub sits one above the piece, and never below 64.
                yield stub(ctx, spot[0], Math.max(q.y() + 1, 64), spot[1], List.of(q));
            }
            case "summit" -> {
                // The summit uses the island's meadow_plateau anchor without a search; only the
                // chunk holding that anchor builds it, even though the swords may stand in
                // neighbouring chunks.
                int[] spot = is.anchor("meadow_plateau");
                if (!inChunk(cp, spot[0], spot[1])) yield Optional.empty();
                List<Placed> parts = new ArrayList<>();
                List<ResourceLocation> swords = new ArrayList<>(templates(ctx, "swords"));
                // The first template with "pedestal" in its path becomes the centre piece, and all
                // such templates are removed from the sword list.
                Optional<ResourceLocation> pedestal = swords.stream()
                        .filter(rl -> rl.m_135815_().contains("pedestal")).findFirst();
                swords.removeIf(rl -> rl.m_135815_().contains("pedestal"));
                pedestal.ifPresent(pid -> {
                    Placed pp = place(ctx, pid, spot[0], spot[1], Rotation.NONE, 0);
                    if (pp != null) parts.add(pp);
                });
                // Up to three swords evenly spaced on a circle around the pedestal.
                double a0 = r.nextDouble() * Math.PI * 2;
                // At most three swords, 120 degrees apart and 13 blocks out; with a0 of 0 their
                // offsets come to (13,0), (-6,11) and (-6,-11) after rounding.
                for (int k = 0; k < Math.min(3, swords.size()); k++) {
                    double ang = a0 + k * Math.PI * 2 / 3;
                    int x = spot[0] + (int) Math.round(Math.cos(ang) * 13);
                    int z = spot[1] + (int) Math.round(Math.sin(ang) * 13);
                    // A sword lying more along x than z from the centre gets a quarter turn, e.g.
                    // angle 0 gives CLOCKWISE_90 and angle 90 degrees gives NONE.
                    Rotation rot = Math.abs(Math.cos(ang)) > Math.abs(Math.sin(ang)) ? Rotation.CLOCKWISE_90 : Rotation.NONE;
                    // Sink 11 sets each sword eleven blocks lower than a normal piece on the same
                    // ground.
                    Placed p = place(ctx, swords.get(k), x, z, rot, 11);
                    if (p != null) parts.add(p);
                }
                if (DEBUG)
                    AncientPeaksLore.LOGGER.info("[ancientpeaks_lore] summit at {},{}: {} pieces from {}",
                            spot[0], spot[1], parts.size(), swords);
                // Anchors one above the first piece, which is the pedestal when one was placed;
                // the 100 only applies to an empty list, which stub turns into no structure
                // anyway.
                yield stub(ctx, spot[0], parts.isEmpty() ? 100 : parts.get(0).y() + 1, spot[1], parts);
            }
            case "village" -> {
                List<Placed> parts = new ArrayList<>();
                // Reads the shared cached layout and keeps only lots centred in this chunk, so one
                // village is built by every chunk that holds some of its lots.
                for (Lot lot : villageLayout(ctx.f_226627_(), s, is, ctx.f_226625_())) {
                    if (!inChunk(cp, lot.x(), lot.z())) continue;
                    Placed p = place(ctx, lot.id(), lot.x(), lot.z(), lot.rot(), 0);
                    if (p != null) parts.add(p);
                }
                if (parts.isEmpty()) yield Optional.empty();
                Placed f = parts.get(0);
                // The stub anchors on the first lot kept, one above it and at least 64.
                yield stub(ctx, f.x(), Math.max(f.y() + 1, 64), f.z(), parts);
            }
            case "wizard_tower" -> {
                int[] spot = towerSpot(s, is);
                if (spot == null || !inChunk(cp, spot[0], spot[1])) yield Optional.empty();
                List<ResourceLocation> all = templates(ctx, "wizard_tower");
                if (DEBUG) AncientPeaksLore.LOGGER.info("[ancientpeaks_lore] wizard tower at {},{}: {}", spot[0], spot[1], all);
                if (all.isEmpty()) yield Optional.empty();
                int[] m = is.anchor("meadow_plateau");
                // The tower is turned toward the meadow plateau along whichever axis dominates.
                Placed p = place(ctx, all.get(r.nextInt(all.size())), spot[0], spot[1], facing(spot[0], spot[1], m[0], m[1]), 0);
                yield p == null ? Optional.empty() : stub(ctx, spot[0], p.y() + 1, spot[1], List.of(p));
            }
            case "dock" -> {
                int[] d = dockSpot(s, is, ctx.f_226625_());
                if (d == null) yield Optional.empty();
                // d[2] and d[3] are the unit step toward the sea; the rotation maps +z to NONE, -z
                // to CLOCKWISE_180, -x to CLOCKWISE_90 and +x to COUNTERCLOCKWISE_90, matching
                // dir, so the template's +z runs out to sea.
                int[] dir = {d[2], d[3]};
                Rotation rot = dir[1] > 0 ? Rotation.NONE : dir[1] < 0 ? Rotation.CLOCKWISE_180
                        : dir[0] < 0 ? Rotation.CLOCKWISE_90 : Rotation.COUNTERCLOCKWISE_90;
                List<ResourceLocation> all = templates(ctx, "dock");
                if (all.isEmpty()) yield Optional.empty();
                ResourceLocation id = all.get(r.nextInt(all.size()));
                StructureTemplate tp = tpl(ctx, id);
                if (tp == null) yield Optional.empty();
                int sx = tp.m_163801_().m_123341_(), sz = tp.m_163801_().m_123343_();
                // The pier starts three blocks inland of the shore point and reaches out toward the sea.
                int cx = d[0] - dir[0] * 3 + dir[0] * (sz / 2), cz = d[1] - dir[1] * 3 + dir[1] * (sz / 2);
                if (!inChunk(cp, cx, cz)) yield Optional.empty();
                // Uses the fixed y 56 instead of place, so the pier's height does not follow the
                // ground.
                Placed p = new Placed(id, cx, 56, cz, rot, sx, sz);
                // The stub anchors at the inland start of the pier at y 64.
                yield stub(ctx, d[0] - dir[0] * 3, 64, d[1] - dir[1] * 3, List.of(p));
            }
            // Any other site name generates nothing.
            default -> Optional.empty();
        };
    }

    /** One lot of the village: template, centre, rotation, footprint size and kind. */
    public record Lot(ResourceLocation id, int x, int z, Rotation rot, int sx, int sz, int kind) {
        /** 0 lore, 1 house, 2 farm, 3 stall, 4 cathedral. The door sits on the footprint's edge along the rotation's axis. */
        public int[] door() {
            // Example: rotation NONE and sz 20 put a house door at z plus 8 and a farm door at z
            // plus 11.
            int[] d = dir(rot);
            // Farms reach one block past their edge; other kinds stay two blocks inside.
            int off = sz / 2 - (kind == 2 ? -1 : 2);
            return new int[]{x + d[0] * off, z + d[1] * off};
        }
    }

    /**
     * Unit step per rotation: CLOCKWISE_90 is -x, CLOCKWISE_180 is -z, COUNTERCLOCKWISE_90 is +x,
     * and NONE is +z; Lot.door and the dock use it.
     */
    static int[] dir(Rotation r) {
        return switch (r) {
            case CLOCKWISE_90 -> new int[]{-1, 0};
            case CLOCKWISE_180 -> new int[]{0, -1};
            case COUNTERCLOCKWISE_90 -> new int[]{1, 0};
            default -> new int[]{0, 1};
        };
    }

    /** Village layouts, cached per world seed and island. */
    private static final Map<String, List<Lot>> LAYOUT = new ConcurrentHashMap<>();

    public static List<Lot> villageLayout(long seed, IslandSampler s, Island is, StructureTemplateManager mgr) {
        // The key joins seed, cx and cz as text, so each island's layout is computed once per seed
        // and every later chunk gets the same list.
        return LAYOUT.computeIfAbsent(seed + "/" + is.cx + "/" + is.cz, k -> {
            // A separate Random mixed with the "village" hash, so the layout does not depend on
            // which chunk asks first.
            Random r = new Random(seed ^ (is.cx * 341873128712L) ^ (is.cz * 132897987541L) ^ "village".hashCode());
            int[] c = castleSpot(s, is, mgr);
            if (c == null) c = is.anchor("plains_center");
            double castleHalf = castleHalf(mgr);
            List<ResourceLocation> lore = templates(mgr, "village/houses_lore");
            List<ResourceLocation> houses = new ArrayList<>(templates(mgr, "village/houses"));
            List<ResourceLocation> farms = new ArrayList<>(templates(mgr, "village/farms"));
            List<ResourceLocation> town = new ArrayList<>(templates(mgr, "village/houses_town"));
            List<ResourceLocation> stalls = new ArrayList<>(templates(mgr, "village/market"));
            // Shuffling with the layout Random fixes which templates appear, and in what order,
            // per seed and island.
            Collections.shuffle(houses, r);
            Collections.shuffle(farms, r);
            Collections.shuffle(town, r);
            Collections.shuffle(stalls, r);

            IslandSampler.Column col = new IslandSampler.Column();
            // Built once from the centre and 340 and reused by every wetAt test in this layout.
            Streams.Corridors streams = Streams.near(c[0], c[1], 340);
            // Ends of the arch segment; candidates closer than 44 blocks to it are skipped.
            int[] archA = is.archLow(), archB = is.archHigh();
            // Candidate spots around the castle, weighted toward low ground in the plains zone.
            List<double[]> pool = new ArrayList<>();
            // A 4-block grid over a square 640 blocks across, trimmed to the ring between the
            // castle's half-width plus 8 and 320 blocks from the castle.
            for (int x = c[0] - 320; x <= c[0] + 320; x += 4)
                for (int z = c[1] - 320; z <= c[1] + 320; z += 4) {
                    double d = Math.hypot(x - c[0], z - c[1]);
                    if (d < castleHalf + 8 || d > 320) continue;
                    if (wetAt(s, col, streams, x, z) || segDist(x, z, archA, archB) < 44) continue;
                    s.fill(col, x, z);
                    // Skips columns off the island, with col.m below 1, or with col.h below 64.5.
                    if (col.is == null || col.m < 1 || col.h < 64.5) continue;
                    IslandSampler.Zone zn = s.zone(col, (int) col.h);
                    if (zn == IslandSampler.Zone.TARN || zn == IslandSampler.Zone.GORGE
                            || zn == IslandSampler.Zone.SHORE || zn == IslandSampler.Zone.PEAKS) continue;
                    // Weight drops by one per 20 of col.h above 71 and by 0.35 outside the plains;
                    // e.g. col.h 81 gives 0.5 on plains and 0.15 elsewhere, and 0.05 or less is
                    // dropped. Each entry holds x, z, weight and distance.
                    double w = 1 - Math.max(0, (col.h - 71) / 20.0)
                            - (zn == IslandSampler.Zone.PLAINS ? 0 : 0.35);
                    if (w > 0.05) pool.add(new double[]{x, z, w, d});
                }

            List<Lot> lots = new ArrayList<>();
            List<int[]> boxes = new ArrayList<>(); // x0,z0,x1,z1 including the gap around each lot
            int ch = (int) castleHalf + 4;
            // The castle's square, padded by four, is the first blocked box, so no lot overlaps
            // the castle.
            boxes.add(new int[]{c[0] - ch, c[1] - ch, c[0] + ch, c[1] + ch});
            // With no candidates the layout is an empty list, and that is what gets cached.
            if (pool.isEmpty()) return lots;
            record Job(ResourceLocation id, int kind, double maxD) {}
            List<Job> jobs = new ArrayList<>();
            // Jobs are queued by priority, since earlier jobs claim space first: cathedrals within
            // castleHalf plus 170, lore houses within 70, up to ten stalls within 40, nine town
            // houses cycling through their templates within 120, then houses and farms with no
            // distance limit.
            for (ResourceLocation id : templates(mgr, "village/cathedral"))
                jobs.add(new Job(id, 4, castleHalf + 170));
            for (ResourceLocation id : lore) jobs.add(new Job(id, 0, castleHalf + 70));
            for (int i = 0; i < Math.min(10, stalls.size()); i++)
                jobs.add(new Job(stalls.get(i), 3, castleHalf + 40));
            for (int i = 0; i < (town.isEmpty() ? 0 : 9); i++)
                jobs.add(new Job(town.get(i % town.size()), 1, castleHalf + 120));
            // Houses and farms interleaved, a farm on every third step.
            int nh = houses.isEmpty() ? 0 : Math.min(64, Math.max(houses.size(), pool.size() / 60));
            int nf = farms.isEmpty() ? 0 : Math.min(16, Math.max(farms.size(), pool.size() / 300));
            // Steps 0 and 1 add houses and step 2 a farm, repeating; once houses run out the
            // remaining farms follow, and after the last farm only houses are added.
            for (int i = 0, done = 0, step = 0; i < nh || done < nf; step++) {
                if (done < nf && (step % 3 == 2 || i >= nh)) jobs.add(new Job(farms.get(done++ % farms.size()), 2, 1e9));
                else if (i < nh) jobs.add(new Job(houses.get(i++ % houses.size()), 1, 1e9));
            }

            for (Job j : jobs) {
                StructureTemplate t = mgr.m_230407_(j.id).orElse(null);
                if (t == null) continue;
                int sx = t.m_163801_().m_123341_(), sz = t.m_163801_().m_123343_();
                // A cathedral gets 1500 tries and any other job 260; a job that finds no room is
                // dropped without notice.
                for (int attempt = 0; attempt < (j.kind == 4 ? 1500 : 260); attempt++) {
                    double[] p = pool.get(r.nextInt(pool.size()));
                    // Rejects candidates past the job's distance limit, then by weight, so a spot
                    // weighted 0.5 passes about half the time.
                    if (p[3] > j.maxD || r.nextDouble() > p[2]) continue;
                    // Jitters by up to two blocks each way off the 4-block grid, and each lot
                    // faces the castle.
                    int x = (int) p[0] + r.nextInt(5) - 2, z = (int) p[1] + r.nextInt(5) - 2;
                    Rotation rot = facing(x, z, c[0], c[1]);
                    // Half-extents plus one, swapped for quarter turns; e.g. sx 12 and sz 8 under
                    // a quarter turn give hx 5 and hz 7.
                    int hx = (swapped(rot) ? sz : sx) / 2 + 1, hz = (swapped(rot) ? sx : sz) / 2 + 1;
                    boolean clash = false;
                    for (int[] box : boxes)
                        if (x - hx < box[2] && x + hx > box[0] && z - hz < box[3] && z + hz > box[1]) { clash = true; break; }
                    if (clash) continue;
                    // Centre and corners must be land; their heights set the slope.
                    double lo = 1e9, hi = -1e9; boolean ok = true;
                    for (int[] o : new int[][]{{0, 0}, {-hx, -hz}, {hx, -hz}, {-hx, hz}, {hx, hz}}) {
                        s.fill(col, x + o[0], z + o[1]);
                        if (col.is == null || col.m < 1 || col.h < 64.5
                                || s.zone(col, (int) col.h) == IslandSampler.Zone.TARN) { ok = false; break; }
                        lo = Math.min(lo, col.h); hi = Math.max(hi, col.h);
                    }
                    // Allowed spread of col.h over the centre and corners: farms 3, stalls 2,
                    // cathedral 7, houses and lore 5.
                    if (!ok || hi - lo > (j.kind == 2 ? 3 : j.kind == 3 ? 2 : j.kind == 4 ? 7 : 5)) continue;
                    // Keep clear of the arch.
                    if (segDist(x, z, archA, archB) < 44 + Math.max(hx, hz)) continue;
                    // No part of the footprint may stand on a stream.
                    for (int[] o : new int[][]{{0, 0}, {-hx, -hz}, {hx, -hz}, {-hx, hz}, {hx, hz},
                            {0, -hz}, {0, hz}, {-hx, 0}, {hx, 0}})
                        if (wetAt(s, col, streams, x + o[0], z + o[1])) { ok = false; break; }
                    if (!ok) continue;
                    // The new box adds the gap around the lot's half-extents, while later clash
                    // tests use bare half-extents, so neighbours stand at least that gap apart.
                    lots.add(new Lot(j.id, x, z, rot, sx, sz, j.kind));
                    int gap = j.kind == 3 ? 2 : 3; // stalls stand closer together
                    boxes.add(new int[]{x - hx - gap, z - hz - gap, x + hx + gap, z + hz + gap});
                    break;
                }
            }
            AncientPeaksLore.LOGGER.info("[ancientpeaks_lore] village round Camelot at {},{}: {} houses and fields",
                    c[0], c[1], lots.size());
            return lots;
        });
    }

    /** Distance from x,z to the segment from a to b. */
    static double segDist(double x, double z, int[] a, int[] b) {
        // Projects the point onto the segment and clamps u to 0..1, so a point past either end
        // measures to that end, and a zero-length segment measures to a.
        double dx = b[0] - a[0], dz = b[1] - a[1], l2 = dx * dx + dz * dz;
        double u = l2 == 0 ? 0 : Math.max(0, Math.min(1, ((x - a[0]) * dx + (z - a[1]) * dz) / l2));
        // E.g. a (0,0), b (10,0) and the point (15,3) give u 1 and a distance of about 5.83.
        return Math.hypot(a[0] + u * dx - x, a[1] + u * dz - z);
    }

    /** True where a stream runs and the ground there is off the island or outside the plains zone. */
    static boolean wetAt(IslandSampler s, IslandSampler.Column col, Streams.Corridors streams, int x, int z) {
        // Streams.NONE or no stream at this point returns before any sampling, keeping the cheap
        // test first.
        if (streams == Streams.NONE || !streams.at(x, z)) return false;
        s.fill(col, x, z);
        return col.is == null || s.zone(col, (int) col.h) != IslandSampler.Zone.PLAINS;
    }

    /** The largest authored castle footprint's half-width. */
    static double castleHalf(StructureTemplateManager mgr) {
        // Stays zero when no castle template loads; castleSpot then uses 80.
        double half = 0;
        for (ResourceLocation id : templates(mgr, "castle")) {
            StructureTemplate t = mgr.m_230407_(id).orElse(null);
            // Takes the larger extent, so the half-width holds for any rotation; e.g. 60 by 90
            // gives 45.
            if (t != null) half = Math.max(half, Math.max(t.m_163801_().m_123341_(), t.m_163801_().m_123343_()) / 2.0);
        }
        return half;
    }

    /**
     * Castle spots, cached per island: a ring search around the plains centre, scored by land
     * coverage, flatness, distance from the centre and samples on a stream.
     */
    static final Map<Long, int[]> CASTLE = new ConcurrentHashMap<>();

    static int[] castleSpot(IslandSampler s, Island is, StructureTemplateManager mgr) {
        // Puts cx in the high 32 bits and cz in the low 32, masked so a negative cz cannot fill
        // the high bits; TOWER and DOCK use the same key.
        return CASTLE.computeIfAbsent((long) is.cx << 32 ^ (is.cz & 0xffffffffL), k -> {
            double half = castleHalf(mgr);
            if (half == 0) half = 80;
            int[] a = is.anchor("plains_center");
            Streams.Corridors streams = Streams.near(a[0], a[1], 240 + half + 16);
            IslandSampler.Column col = new IslandSampler.Column();
            // best starts at the plains anchor, so a spot is always returned.
            int[] best = a; double bestScore = -1e9; int bestWet = 0;
            for (int ring = 0; ring <= 10; ring++) {
                // Ring 0 is the anchor alone and ring k has 12 plus 4k points at radius 24k, e.g.
                // ring 10 has 52 points at 240 blocks.
                int n = ring == 0 ? 1 : 12 + ring * 4;
                for (int i = 0; i < n; i++) {
                    // Adding 0.37 radians per ring staggers the points of neighbouring rings.
                    double ang = (2 * Math.PI * i) / n + ring * 0.37;
                    int x = a[0] + (int) Math.round(Math.cos(ang) * ring * 24);
                    int z = a[1] + (int) Math.round(Math.sin(ang) * ring * 24);
                    int land = 0, tot = 0; double lo = 1e9, hi = -1e9;
                    // A 7 by 7 grid stretched over the half-width, 49 samples for land share and
                    // spread.
                    for (int gx = -3; gx <= 3; gx++)
                        for (int gz = -3; gz <= 3; gz++) {
                            s.fill(col, x + (int) (gx * half / 3), z + (int) (gz * half / 3));
                            tot++;
                            if (col.is == null || col.m < 1 || col.h < 64.5) continue;
                            if (s.zone(col, (int) col.h) == IslandSampler.Zone.TARN) continue;
                            land++; lo = Math.min(lo, col.h); hi = Math.max(hi, col.h);
                        }
                    int wet = 0;
                    // A 9 by 9 grid, 81 samples, reaching six blocks past the half-width for
                    // stream hits.
                    for (int gx = -4; gx <= 4; gx++)
                        for (int gz = -4; gz <= 4; gz++)
                            if (wetAt(s, col, streams, x + (int) (gx * (half + 6) / 4), z + (int) (gz * (half + 6) / 4))) wet++;
                    // E.g. all land, spread 4, ring 2 and one wet sample score 100 - 6 - 6 - 30 =
                    // 58; with no land the spread term is a flat 50.
                    double score = land * 100.0 / tot - (land > 0 ? (hi - lo) * 1.5 : 50) - ring * 3 - wet * 30;
                    // Strict comparison keeps the earlier point on a tie, so inner rings win.
                    if (score > bestScore) { bestScore = score; best = new int[]{x, z}; bestWet = wet; }
                }
            }
            AncientPeaksLore.LOGGER.info("[ancientpeaks_lore] Camelot for island {},{} at {},{} ({} of 81 footprint samples on a stream)",
                    is.cx, is.cz, best[0], best[1], bestWet);
            return best;
        });
    }

    /** Largest authored castle footprint's circumradius plus eight blocks. */
    static double castleRadius(StructureTemplateManager mgr) {
        double castleR = 0;
        for (ResourceLocation id : templates(mgr, "castle")) {
            StructureTemplate t = mgr.m_230407_(id).orElse(null);
            if (t != null)
                castleR = Math.max(castleR, Math.hypot(t.m_163801_().m_123341_(), t.m_163801_().m_123343_()) / 2 + 8);
        }
        return castleR;
    }

    /**
     * Tower spots, cached per island: the flattest spot near height 160, away from rivers and
     * at least 160 blocks from the meadow plateau.
     */
    static final Map<Long, int[]> TOWER = new ConcurrentHashMap<>();

    static int[] towerSpot(IslandSampler s, Island is) {
        return TOWER.computeIfAbsent((long) is.cx << 32 ^ (is.cz & 0xffffffffL), k -> {
            int[] meadow = is.anchor("meadow_plateau");
            IslandSampler.Column c = new IslandSampler.Column();
            IslandSampler.Column probe = new IslandSampler.Column();
            int[] best = null; double bestScore = 1e9; int R = (int) is.boundR;
            // A 12-block grid over the square of half-size boundR around the island's cx and cz.
            for (int x = is.cx - R; x <= is.cx + R; x += 12)
                for (int z = is.cz - R; z <= is.cz + R; z += 12) {
                    s.fill(c, x, z);
                    // Keeps only island columns with col.m of at least 1 and col.h between 115 and
                    // 205.
                    if (c.is == null || c.m < 1 || c.h < 115 || c.h > 205) continue;
                    if (s.nearRiver(c, 24)) continue;
                    IslandSampler.Zone zn = s.zone(c, (int) c.h);
                    if (zn == IslandSampler.Zone.TARN || zn == IslandSampler.Zone.MEADOW
                            || zn == IslandSampler.Zone.GORGE || zn == IslandSampler.Zone.PEAKS) continue;
                    if (Math.hypot(x - meadow[0], z - meadow[1]) < 160) continue;
                    double slope = 0;
                    // Slope is the largest col.h difference to six probes about eleven blocks out.
                    for (int[] o : new int[][]{{11, 0}, {-11, 0}, {0, 11}, {0, -11}, {8, 8}, {-8, -8}}) {
                        s.fill(probe, x + o[0], z + o[1]);
                        slope = Math.max(slope, Math.abs(probe.h - c.h));
                    }
                    if (slope > 9) continue;
                    // Lower is better. Example: slope 4 at c.h 170 scores 4.8.
                    double score = slope + Math.abs(c.h - 160) * 0.08;
                    if (score < bestScore) { bestScore = score; best = new int[]{x, z}; }
                }
            if (best == null) {
                // With no spot found, the tower goes 60 blocks along each axis from the main_peak
                // anchor without further checks.
                int[] p = is.anchor("main_peak");
                best = new int[]{p[0] + 60, p[1] + 60};
            }
            AncientPeaksLore.LOGGER.info("[ancientpeaks_lore] Merlin's tower for island {},{} at {},{}", is.cx, is.cz, best[0], best[1]);
            return best;
        });
    }

    /**
     * Dock spots, cached per island, found by walking out from the castle in the four axis
     * directions. Entries are {px,pz,dx,dz}: the pivot sits on shore, d points at the sea;
     * an empty array means no shore was found.
     */
    static final Map<Long, int[]> DOCK = new ConcurrentHashMap<>();

    /** The island's dock spot, or null when there is no calm shore. */
    static int[] dockSpot(IslandSampler s, Island is, StructureTemplateManager mgr) {
        int[] cached = DOCK.computeIfAbsent((long) is.cx << 32 ^ (is.cz & 0xffffffffL), k -> {
            int[] c = castleSpot(s, is, mgr);
            int[] castle = null;
            IslandSampler.Column col = new IslandSampler.Column();
            int[] best = null; double bestD = 1e9;
            // Walks seaward from the castle in each of the four axis directions.
            for (int[] dir : new int[][]{{1, 0}, {-1, 0}, {0, 1}, {0, -1}}) {
                for (int lat = -96; lat <= 96; lat += 8) {
                    // Start lines are shifted sideways, perpendicular to the walk, from -96 to 96
                    // in steps of 8, 25 per direction.
                    int sx = c[0] + dir[1] * lat, sz = c[1] + dir[0] * lat;
                    int shore = -1; double landH = 0;
                    // Steps of two up to 698 blocks until a column is off the island or col.h is
                    // below 62; landH keeps the last land value before that.
                    for (int t = 0; t < 700; t += 2) {
                        s.fill(col, sx + dir[0] * t, sz + dir[1] * t);
                        if (col.is == null || col.h < 62) { shore = t; break; }
                        landH = col.h;
                    }
                    // Rejects lines that never reach water or whose last land col.h is above 70.
                    if (shore < 0 || landH > 70) continue;
                    boolean deep = true;
                    for (int t = 4; t <= 30; t += 2) { // a pier needs deep water beyond the shore
                        s.fill(col, sx + dir[0] * (shore + t), sz + dir[1] * (shore + t));
                        if (col.is != null && col.h > 59) { deep = false; break; }
                    }
                    if (!deep) continue;
                    // The shore point is the first water sample on the line.
                    int wx = sx + dir[0] * shore, wz = sz + dir[1] * shore;
                    if (castle != null && Math.hypot(wx - castle[0], wz - castle[1]) < 110) continue;
                    // Count the lines across the shore point where land gives way to water within reach.
                    int straight = 0;
                    // 17 lines across the shore every three blocks, each probed from five inland
                    // to five seaward; a line counts only when water appears after its first
                    // probe.
                    for (int u = -24; u <= 24; u += 3) {
                        int bx = wx - dir[1] * u, bz = wz + dir[0] * u;
                        for (int t = -5; t <= 5; t++) {
                            s.fill(col, bx + dir[0] * t, bz + dir[1] * t);
                            if (col.is == null || col.h < 62) {
                                if (t > -5) straight++;
                                break;
                            }
                        }
                    }
                    // Prefer shores that are close to the castle and straight.
                    double d = Math.hypot(wx - c[0], wz - c[1]) - straight * 25;
                    if (d < bestD) { bestD = d; best = new int[]{wx, wz, dir[0], dir[1]}; }
                }
            }
            AncientPeaksLore.LOGGER.info("[ancientpeaks_lore] dock for island {},{}: {}",
                    is.cx, is.cz, best == null ? "no calm shore" : best[0] + "," + best[1]);
            // An empty array stores the miss, because computeIfAbsent records nothing for a null
            // result; the return below turns it back into null.
            return best == null ? new int[0] : best;
        });
        return cached.length == 0 ? null : cached;
    }

    /** Church spots, cached per world seed. */
    private static final Map<Long, List<int[]>> CHAPELS = new ConcurrentHashMap<>();

    /**
     * Up to five church spots around the world origin, each at least 500 blocks from the others.
     * The first lies 1000 to 1500 blocks out, is always kept when found, and is Merlin's; the
     * others are kept only on ground rough by at most eight blocks.
     */
    public static List<int[]> chapelSpots(long worldSeed, IntBinaryOperator ground) {
        // Cached per seed, so the ground function of the first caller decides the spots for every
        // later call with that seed.
        return CHAPELS.computeIfAbsent(worldSeed, seed -> {
            // Seeded from the world seed alone, so the spots do not depend on which chunk asks
            // first.
            Random r = new Random(seed * 31L + 7);
            List<int[]> out = new ArrayList<>();
            double base = r.nextDouble() * 2 * Math.PI;
            for (int slot = 0; slot < 5; slot++) {
                int[] best = null; int bestRough = Integer.MAX_VALUE;
                // The first slot gets 160 tries and the others 80.
                int tries = slot == 0 ? 160 : 80;
                for (int tryN = 0; tryN < tries; tryN++) {
                    // The first slot searches 1.2 radians around its angle for 60 tries and then
                    // the full circle; the others use 1.4 radians.
                    double spread = slot == 0 ? (tryN < 60 ? 1.2 : 2 * Math.PI) : 1.4;
                    // Each slot's angle is base plus a fifth of a turn per slot, so the five spots
                    // spread around the origin.
                    double ang = base + (2 * Math.PI * slot) / 5 + (r.nextDouble() - 0.5) * spread;
                    // The first slot lies 1000 to 1500 blocks out, the others 400 to 1600.
                    double rad = slot == 0 ? 1000 + r.nextDouble() * 500 : 400 + r.nextDouble() * 1200;
                    int x = (int) (Math.cos(ang) * rad), z = (int) (Math.sin(ang) * rad);
                    boolean apart = true;
                    for (int[] o : out) if (Math.hypot(o[0] - x, o[1] - z) < 500) { apart = false; break; }
                    if (!apart) continue;
                    int g = ground.applyAsInt(x, z);
                    if (g < 63) continue; // under water or too low
                    int rough = 0;
                    // Roughness is the largest ground difference over eight probes 14 to 16 blocks
                    // out; a water probe counts as 99.
                    for (int[] o : new int[][]{{16, 14}, {-16, 14}, {16, -14}, {-16, -14}, {16, 0}, {-16, 0}, {0, 14}, {0, -14}}) {
                        int h = ground.applyAsInt(x + o[0], z + o[1]);
                        rough = Math.max(rough, h == Integer.MIN_VALUE ? 99 : Math.abs(h - g));
                    }
                    if (rough < bestRough) { bestRough = rough; best = new int[]{x, z, slot}; }
                    // Stops searching the slot once roughness is 3 or less.
                    if (rough <= 3) break;
                }
                // The first spot falls back to a ring scan for any dry ground.
                if (best == null && slot == 0)
                    for (int rad = 1000; rad <= 1500 && best == null; rad += 25)
                        for (int k = 0; k < 64 && best == null; k++) {
                            // Scans 21 radii from 1000 to 1500 with 64 angles each and takes the
                            // first dry point.
                            double ang = base + 2 * Math.PI * k / 64;
                            int x = (int) (Math.cos(ang) * rad), z = (int) (Math.sin(ang) * rad);
                            if (ground.applyAsInt(x, z) >= 63) best = new int[]{x, z, 0};
                        }
                // The third entry stores the slot; slots with no spot are skipped, so stored slot
                // numbers can have gaps.
                if (best != null && (bestRough <= 8 || slot == 0)) out.add(best);
            }
            AncientPeaksLore.LOGGER.info("[ancientpeaks_lore] churches at {} (the first is Merlin's)",
                    out.stream().map(a -> a[0] + "," + a[1]).toList());
            return out;
        });
    }

    private Optional<GenerationStub> chapels(Structure.GenerationContext ctx) {
        // Passes ground as the height function, so water reads as Integer.MIN_VALUE.
        List<int[]> spots = chapelSpots(ctx.f_226627_(), (x, z) -> ground(ctx, x, z));
        ChunkPos cp = ctx.f_226628_();
        for (int[] sp : spots) {
            if (!inChunk(cp, sp[0], sp[1])) continue;
            List<ResourceLocation> all = templates(ctx, "churches");
            if (all.isEmpty()) return Optional.empty();
            // Templates whose path contains "merlin" or "besieged" are reserved for slot 0.
            List<ResourceLocation> merlin = all.stream().filter(rl -> rl.m_135815_().contains("merlin")
                    || rl.m_135815_().contains("besieged")).toList();
            List<ResourceLocation> others = new ArrayList<>(all);
            others.removeAll(merlin);
            // If every template is in the reserved set, the others are drawn from the whole list.
            if (others.isEmpty()) others = all;
            // Per-spot Random, mixing the seed with the spot's x and z, for the reserved pick and
            // the rotation.
            Random r = new Random(ctx.f_226627_() ^ (sp[0] * 7919L) ^ sp[1]);
            List<ResourceLocation> shuffled = new ArrayList<>(others);
            // This shuffle is seeded by the world seed alone, so every spot in a world sees the
            // same order and different slots take different entries while the list is long enough.
            Collections.shuffle(shuffled, new Random(ctx.f_226627_() * 977L));
            ResourceLocation id = sp[2] == 0 && !merlin.isEmpty()
                    ? merlin.get(r.nextInt(merlin.size()))   // the first is Merlin's
                    : shuffled.get(sp[2] % shuffled.size()); // the others by slot from a per-world shuffle
            Placed p = place(ctx, id, sp[0], sp[1], Rotation.values()[r.nextInt(4)], 0);
            return p == null ? Optional.empty() : stub(ctx, sp[0], p.y() + 1, sp[1], List.of(p));
        }
        return Optional.empty();
    }

    /**
     * A cart or a lone house with a random turn on dry, gentle ground at or above height 63;
     * houses stay off the islands.
     */
    private Optional<GenerationStub> roadside(Structure.GenerationContext ctx) {
        boolean cart = site.equals("roadside_cart");
        ChunkPos cp = ctx.f_226628_();
        // Seeds from the context seed, a ChunkPos value and the site hash, so each chunk and site
        // draws its own numbers.
        Random r = new Random(ctx.f_226627_() ^ (cp.m_45588_() * -7046029254386353131L) ^ site.hashCode());
        // Adds 4 to 11 to each of the two ChunkPos values.
        int x = cp.m_45604_() + 4 + r.nextInt(8), z = cp.m_45605_() + 4 + r.nextInt(8);
        IslandSampler s = sampler(ctx);
        // Houses are refused where the sampler reports an island; carts are not, and without a
        // sampler neither is.
        if (!cart && s != null && s.islandAt(x, z) != null) return Optional.empty();
        int g = ground(ctx, x, z);
        if (g == Integer.MIN_VALUE || g < 63) return Optional.empty();
        // Sample the ground around the spot; any water rejects it.
        int reach = cart ? 6 : 11; int lo = g, hi = g;
        for (int[] o : new int[][]{{reach, reach}, {-reach, reach}, {reach, -reach}, {-reach, -reach},
                {reach, 0}, {-reach, 0}, {0, reach}, {0, -reach}}) {
            int h = ground(ctx, x + o[0], z + o[1]);
            // Any water probe rejects the spot.
            if (h == Integer.MIN_VALUE) return Optional.empty();
            lo = Math.min(lo, h); hi = Math.max(hi, h);
        }
        // The spread allowed over centre and probes is 3 for carts and 4 for houses.
        if (hi - lo > (cart ? 3 : 4)) return Optional.empty();
        Holder<Biome> biome =
                ctx.f_226623_().m_203407_(x >> 2, g >> 2, z >> 2, ctx.f_226624_().m_224579_());
        if (biome.m_203656_(BiomeTags.f_207603_) || biome.m_203656_(BiomeTags.f_207605_)
                || biome.m_203656_(BiomeTags.f_207604_) || biome.m_203656_(BiomeTags.f_207612_)
                || biome.m_203656_(BiomeTags.f_215818_))
            return Optional.empty();
        // Carts come from "carts" and houses from the village town-house folder.
        List<ResourceLocation> all = templates(ctx, cart ? "carts" : "village/houses_town");
        if (all.isEmpty()) return Optional.empty();
        Placed p = place(ctx, all.get(r.nextInt(all.size())), x, z,
                Rotation.values()[r.nextInt(4)], 0);
        return p == null ? Optional.empty() : stub(ctx, x, p.y() + 1, z, List.of(p));
    }
}
