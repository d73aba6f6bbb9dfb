/*
 * Places one saved structure template as a lore structure piece, then adds extras to it according
 * to its template path. The static settings builder sets up rotation, pivot and block processors.
 * Both constructors call it, and the saved rotation and pivot x/z let a reloaded piece rebuild the
 * same settings. During generation the piece can first level the ground, then places the template
 * through the superclass, then adds lecterns, the sword, statues, hay or mobs depending on
 * substrings of the name. It finishes by banking earth or filling foundations, followed by a
 * sweep. Most choices come from a hash of the template position, so the same position gives the
 * same result.
 */
package com.ralveza.ancientpeaks_lore;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Vec3i;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.TemplateStructurePiece;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.templatesystem.BlockIgnoreProcessor;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Each instance covers one template placement. Generation runs once per chunk box the piece
 * overlaps, so every write below is limited to the given box.
 */
public class LorePiece extends TemplateStructurePiece {

    /**
     * Decides whether ground work (levelling, banking or column fill) is done. It is saved under
     * "Fill" and restored on load.
     */
    private final boolean fill;

    /**
     * Both constructors use this, so new and reloaded pieces get the same processors: rotation,
     * pivot, the ignore processor, an OutsideAirProcessor built from the template's shape, and a
     * LootProcessor keyed by the template path.
     */
    static StructurePlaceSettings settings(
            StructureTemplateManager mgr, ResourceLocation id, Rotation rot, BlockPos pivot) {
        // A missing template gives null here; barrelChance then falls back to 0.3, and null is
        // also passed to the shape builder.
        StructureTemplate t = mgr.m_230407_(id).orElse(null);
        return new StructurePlaceSettings()
                .m_74379_(rot)
                .m_74385_(pivot)
                .m_74383_(BlockIgnoreProcessor.f_74046_)
                .m_74383_(new OutsideAirProcessor(OutsideAirProcessor.shape(t)))
                // Loot is grouped by template path; barrel chance comes from the per-template budget.
                .m_74383_(new LootProcessor(LootProcessor.groupFor(id.m_135815_()), barrelChance(t)))
                .m_74405_(true);
    }

    // Barrel loot chance per template, cached: about 2.5 loot barrels per template, at most 30% each.
    private static final java.util.Map<StructureTemplate, Float> BARRELS =
            java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());

    /**
     * Counts the barrels in the template's first palette and spreads 2.5 expected loot barrels
     * over them, capped at 0.3. For example, 10 barrels give 0.25 each, 5 barrels give min(0.3,
     * 0.5) = 0.3, and 0 barrels give 0.3. The result is cached per template object.
     */
    static float barrelChance(StructureTemplate t) {
        if (t == null) return 0.3F;
        // Because the map is synchronized, the computation runs under its lock. With weak keys, an
        // entry goes away once its template is no longer referenced elsewhere.
        return BARRELS.computeIfAbsent(t, k -> {
            // Serializes the template into a fresh tag only to read its lists; 10 is the NBT
            // compound tag type.
            CompoundTag tag = k.m_74618_(new CompoundTag());
            net.minecraft.nbt.ListTag pal = tag.m_128437_("palette", 10);
            java.util.Set<Integer> barrel = new java.util.HashSet<>();
            // Collects the palette indices whose block name is a barrel, since block entries refer
            // to the palette by index.
            for (int i = 0; i < pal.size(); i++)
                if (pal.m_128728_(i).m_128461_("Name").equals("minecraft:barrel")) barrel.add(i);
            int n = 0;
            net.minecraft.nbt.ListTag blocks = tag.m_128437_("blocks", 10);
            // Counts each block entry whose "state" index points at one of those barrel palette
            // entries.
            for (int i = 0; i < blocks.size(); i++)
                if (barrel.contains(blocks.m_128728_(i).m_128451_("state"))) n++;
            return n == 0 ? 0.3F : Math.min(0.3F, 2.5F / n);
        }).floatValue();
    }

    /**
     * Creates a new piece. The template id string becomes the piece's name, and the
     * namespace-prefixed checks in generation, such as ":village/", rely on that.
     */
    public LorePiece(StructureTemplateManager mgr, ResourceLocation id, BlockPos origin,
                     Rotation rot, BlockPos pivot, boolean fill) {
        super(AncientPeaksLore.PIECE.get(), 0, mgr, id, id.toString(),
                settings(mgr, id, rot, pivot), origin);
        this.fill = fill;
    }

    /**
     * Loads a piece from its tag. The pivot is rebuilt with y = 0 because only its x and z are
     * saved, and the rotation is read back by enum name.
     */
    public LorePiece(StructurePieceSerializationContext ctx, CompoundTag tag) {
        super(AncientPeaksLore.PIECE.get(), tag, ctx.f_226956_(),
                rl -> settings(ctx.f_226956_(), rl, Rotation.valueOf(tag.m_128461_("Rot")),
                        new BlockPos(tag.m_128451_("PX"), 0, tag.m_128451_("PZ"))));
        this.fill = tag.m_128471_("Fill");
    }

    @Override
    protected void m_183620_(StructurePieceSerializationContext ctx, CompoundTag tag) {
        super.m_183620_(ctx, tag);
        tag.m_128359_("Rot", this.f_73657_.m_74404_().name());
        tag.m_128405_("PX", this.f_73657_.m_74407_().m_123341_());
        tag.m_128405_("PZ", this.f_73657_.m_74407_().m_123343_());
        tag.m_128379_("Fill", this.fill);
    }

    @Override
    public void m_213694_(WorldGenLevel level, StructureManager sm, ChunkGenerator gen,
                          RandomSource random, BoundingBox box, ChunkPos cp, BlockPos pivot) {
        // Lowercasing with the ROOT locale keeps every substring check below independent of case
        // and locale.
        String name = this.f_163658_.toLowerCase(java.util.Locale.ROOT);
        // Filled villages, churches, wizard towers and carts get levelled ground and a bank around the base.
        boolean earth = this.fill && (name.contains(":village/") || name.contains(":churches/")
                || name.contains(":wizard_tower/") || name.contains(":carts/"));
        // Levelling runs before the template is placed, so the template lands on the prepared
        // ground. Churches pass 14 and the other kinds pass 8.
        if (earth) Earthwork.level(level, box, this.f_73656_, this.f_73657_, this.f_73658_,
                name.contains(":churches/") ? 14 : 8);
        // Places the template blocks. The extras below read the placed blocks, so they must come
        // after this call.
        super.m_213694_(level, sm, gen, random, box, cp, pivot);
        // Because of the else-if, a "church_merlin" name only gets the hidden Merlin and cabin
        // raiders, never placeMerlin.
        if (name.contains("churches/church_merlin")) {
            hideMerlin(level, box);
            cabinRaiders(level, box);
        } else if (name.contains("churches/") && name.contains("besieged"))
            placeMerlin(level, box);
        // Any church whose name lacks "merlin" gets a lectern, so the cabin church gets none.
        if (name.contains("churches/") && !name.contains("merlin")) churchLectern(level, box, name);
        if (name.contains("carts/")) cartRaiders(level, box);
        if (name.contains("swords/") && name.contains("pedestal")) {
            placeSword(level, box, this.f_73656_, this.f_73657_, this.f_73658_);
        }
        // Earthwork pieces return here, so the column fill below never runs for them.
        if (earth) {
            Earthwork.bank(level, box, this.f_73656_, this.f_73657_, this.f_73658_);
            if (name.contains(":village/farms/")) haystacks(level, box);
            Earthwork.sweep(level, box, m_73547_());
            return;
        }
        // Pieces without fill only get the sweep.
        if (!this.fill) {
            Earthwork.sweep(level, box, m_73547_());
            return;
        }

        // Fill up to 14 blocks of air or replaceable blocks under the template's bottom columns.
        BlockPos.MutableBlockPos m = new BlockPos.MutableBlockPos();
        // Column keys pack local x in the high 32 bits and z in the low 32, and value[1] is the
        // lowest template y of the column. Only columns reaching down to y ≤ 1, the base, get
        // filled.
        for (var e : OutsideAirProcessor.shape(this.f_73656_).columns().entrySet()) {
            int lowest = e.getValue()[1];
            if (lowest > 1) continue;
            // Unpacks the key; for example, key (3L << 32) | 5 gives lx = 3 and lz = 5.
            int lx = (int) (e.getKey() >> 32), lz = e.getKey().intValue();
            // Turns the local base point into world space through the rotation and pivot settings,
            // then offsets it by the template position.
            BlockPos w = StructureTemplate.m_74563_(this.f_73657_, new BlockPos(lx, lowest, lz)).m_121955_(this.f_73658_);
            // Columns outside this chunk's box are left to the call for their own chunk.
            if (!box.m_71051_(w)) continue;
            // Hashing the world position gives each column a material pattern that is the same on
            // every run.
            long h = w.m_121878_() * -7046029254386353131L;
            int y = w.m_123342_() - 1;
            // Goes down at most 14 blocks and stops above the world's minimum height.
            for (int n = 0; n < 14 && y > level.m_141937_(); y--, n++) {
                m.m_122178_(w.m_123341_(), y, w.m_123343_());
                BlockState st = level.m_8055_(m);
                // Stops at the first block that is neither air nor replaceable and holds no fluid.
                // Liquid blocks are therefore overwritten rather than stopping the fill.
                if (!st.m_60795_() && !st.m_247087_() && st.m_60819_().m_76178_()) break;
                // k runs from 0 to 9: values 0–3 pick the first block, 4–8 the second, and 9 the
                // third. For example, a sum ≡ 6 (mod 10) picks the second.
                int k = (int) Math.floorMod(h + y * 7919L, 10L);
                level.m_7731_(m, (k < 4 ? Blocks.f_50079_ : k < 9 ? Blocks.f_50652_ : Blocks.f_50493_).m_49966_(), 2);
            }
        }
        Earthwork.sweep(level, box, m_73547_());
    }

    /** Places a lectern holding a lore book near the middle of a church, the book chosen by church kind. */
    private void churchLectern(WorldGenLevel level, BoundingBox box, String name) {
        // The search starts two blocks past the local centre in x and z, at local y 1, transformed
        // into world space.
        Vec3i size = this.f_73656_.m_163801_();
        BlockPos mid = StructureTemplate.m_74563_(this.f_73657_,
                new BlockPos(size.m_123341_() / 2 + 2, 1, size.m_123343_() / 2 + 2))
                .m_121955_(this.f_73658_);
        if (!box.m_71051_(mid)) return;
        long h = this.f_73658_.m_121878_() * -7046029254386353131L;
        // Worked example: a church without a special word whose hash gives h mod 7 = 3 gets book
        // 19. Merlin churches get book 21 one time in three and book 22 otherwise.
        int book = name.contains("merlin") ? (Math.floorMod(h, 3) == 0 ? 21 : 22)
                : name.contains("rubble") ? (Math.floorMod(h, 2) == 0 ? 19 : 17)
                : name.contains("overgrown") ? (Math.floorMod(h, 2) == 0 ? 20 : 16)
                : 16 + (int) Math.floorMod(h, 7L);
        // Searches in square rings: r = 0 is the centre alone, r = 1 the 8 cells around it, out to
        // r = 6 (13×13). Each cell is tried from dy 0 up to 5.
        for (int r = 0; r <= 6; r++) for (int dx = -r; dx <= r; dx++) for (int dz = -r; dz <= r; dz++) {
            if (Math.max(Math.abs(dx), Math.abs(dz)) != r) continue;
            for (int dy = 0; dy <= 5; dy++) {
                BlockPos p = mid.m_7918_(dx, dy, dz);
                // Needs air at the spot, no collision above it, and the spot inside this chunk's
                // box.
                if (!box.m_71051_(p) || !level.m_8055_(p).m_60795_() || !free(level, p.m_7494_())) continue;
                BlockState below = level.m_8055_(p.m_7495_());
                // The block below must have collision and no fluid so the lectern stands on solid
                // ground.
                if (below.m_60812_(level, p.m_7495_()).m_83281_() || !below.m_60819_().m_76178_()) continue;
                // Bits from position 5 up in the hash pick one of four directions for the lectern
                // to face.
                Direction face = Direction.m_122407_(Math.floorMod(h >>> 5, 4));
                level.m_7731_(p, Blocks.f_50624_.m_49966_()
                        .m_61124_(net.minecraft.world.level.block.LecternBlock.f_54465_, face)
                        .m_61124_(net.minecraft.world.level.block.LecternBlock.f_54467_, true), 2);
                // The book goes into the lectern's block entity. Only the first matching spot is
                // used, then the method returns.
                if (level.m_7702_(p) instanceof net.minecraft.world.level.block.entity.LecternBlockEntity le)
                    le.m_59536_(LoreBooks.stack(LoreBooks.byNumber(book)));
                return;
            }
        }
    }

    /** Spawns two or three Saxon raiders around half of the carts. */
    private void cartRaiders(WorldGenLevel level, BoundingBox box) {
        Vec3i size = this.f_73656_.m_163801_();
        BlockPos mid = StructureTemplate.m_74563_(this.f_73657_,
                new BlockPos(size.m_123341_() / 2, 2, size.m_123343_() / 2)).m_121955_(this.f_73658_);
        if (!box.m_71051_(mid)) return; // the anchor fell outside the placed body
        long h = this.f_73658_.m_121878_() * -7046029254386353131L;
        if (Math.floorMod(h, 2) == 0) return; // half the carts get no raiders
        // n is 2 or 3, taken from the hash bits from position 7 up.
        int n = 2 + Math.floorMod(h >>> 7, 2);
        for (int i = 0; i < n; i++) {
            SaxonRaider m = LoreContent.SAXON_RAIDER.get().m_20615_(level.m_6018_());
            if (m == null) return;
            // Offsets by index: i = 0 gives (3, −1), i = 1 gives (−2, 0), i = 2 gives (5, 1).
            int dx = (i % 2 == 0 ? 3 : -3) + i, dz = i - 1;
            BlockPos at = mid.m_7918_(dx, 0, dz);
            // Settle on the first free, supported footing within three blocks up or down.
            for (int y = at.m_123342_() + 3; y >= at.m_123342_() - 3; y--) {
                BlockPos q = new BlockPos(at.m_123341_(), y, at.m_123343_());
                if (free(level, q) && free(level, q.m_7494_())
                        && !level.m_8055_(q.m_7495_()).m_60812_(level, q.m_7495_()).m_83281_()) { at = q; break; }
            }
            // h % 360 can be negative, so the yaw falls anywhere from −359 to 359.
            m.m_7678_(at.m_123341_() + 0.5, at.m_123342_(), at.m_123343_() + 0.5, h % 360, 0);
            m.m_6518_(level, level.m_6436_(at), MobSpawnType.STRUCTURE, null, null);
            m.m_21530_();
            level.m_7967_(m);
        }
    }

    /** Puts a few small hay bale piles just outside the edges of a farm. */
    private void haystacks(WorldGenLevel level, BoundingBox box) {
        Vec3i size = this.f_73656_.m_163801_();
        long h = this.f_73658_.m_121878_() * -7046029254386353131L;
        // Places 2 to 4 piles, taken from the hash bits from position 9 up.
        int n = 2 + Math.floorMod(h >>> 9, 3);
        for (int i = 0; i < n; i++) {
            // Mixes the piece hash with the pile index so every pile gets its own bits.
            long k = (h ^ i * -4417276706812531889L); k ^= k >>> 29;
            // Pick a point just outside one edge of the template.
            int side = Math.floorMod(k, 4), t = Math.floorMod(k >>> 8, 1000);
            // Sides 0 and 1 lie two blocks past the −x and +x edges. Otherwise x falls along the
            // edge; for example, with size x 12 and t = 437, x = 5. The z line works the same way
            // with sides 2 and 3.
            int lx = side == 0 ? -2 : side == 1 ? size.m_123341_() + 1 : t % size.m_123341_();
            int lz = side == 2 ? -2 : side == 3 ? size.m_123343_() + 1 : t % size.m_123343_();
            BlockPos base = StructureTemplate.m_74563_(this.f_73657_, new BlockPos(lx, 1, lz)).m_121955_(this.f_73658_);
            for (int[] o : new int[][]{{0, 0}, {1, 0}, {0, 1}}) {
                // Bits 20 and 21 decide whether the +x and +z neighbouring bales are added. The
                // origin bale is always tried.
                if (o[0] != 0 && Math.floorMod(k >>> 20, 2) == 0) continue;
                if (o[1] != 0 && Math.floorMod(k >>> 21, 2) == 0) continue;
                BlockPos c = base.m_7918_(o[0], 0, o[1]);
                // Using the box's minimum y makes this a pure x/z column test.
                if (!box.m_260866_(c.m_123341_(), box.m_162396_(), c.m_123343_())) continue;
                // Takes the first spot from +3 down to −3 that is air, or replaceable without
                // fluid, and sits on a sturdy top face without fluid.
                for (int y = c.m_123342_() + 3; y >= c.m_123342_() - 3; y--) {
                    BlockPos at = new BlockPos(c.m_123341_(), y, c.m_123343_());
                    BlockState below = level.m_8055_(at.m_7495_());
                    BlockState here = level.m_8055_(at);
                    if ((here.m_60795_() || here.m_247087_() && here.m_60819_().m_76178_())
                            && below.m_60783_(level, at.m_7495_(), Direction.UP) && below.m_60819_().m_76178_()) {
                        level.m_7731_(at, Blocks.f_50335_.m_49966_(), 2);
                        // Sometimes a second bale on the first.
                        if (o[0] == 0 && o[1] == 0 && Math.floorMod(k >>> 30, 3) == 0
                                && level.m_8055_(at.m_7494_()).m_60795_())
                            level.m_7731_(at.m_7494_(), Blocks.f_50335_.m_49966_(), 2);
                        break;
                    }
                }
            }
        }
    }

    // Merlin's spot in his cabin upstairs (template block coords) and the
    // direction of the support he leans into.
    static final int[] MERLIN_SPOT = {7, 8, 16};
    /**
     * This direction is rotated with the piece in hideMerlin, so he keeps leaning into the same
     * support after rotation.
     */
    static final Direction MERLIN_BACK = Direction.WEST;
    // Template x/z spots of the raiders in Merlin's cabin church.
    static final int[][] CABIN_RAIDERS = {{13, 13}, {21, 12}, {8, 14}, {12, 9}};

    /** Places Merlin at his fixed spot upstairs in the cabin church. */
    private void hideMerlin(WorldGenLevel level, BoundingBox box) {
        // Converts Merlin's fixed template coordinates into world space in the same way as the
        // other anchors.
        BlockPos spot = StructureTemplate.m_74563_(this.f_73657_,
                new BlockPos(MERLIN_SPOT[0], MERLIN_SPOT[1], MERLIN_SPOT[2])).m_121955_(this.f_73658_);
        if (!box.m_71051_(spot)) return; // the anchor fell outside the placed body
        Direction back = this.f_73657_.m_74404_().m_55954_(MERLIN_BACK);
        Merlin m = LoreContent.MERLIN.get().m_20615_(level.m_6018_());
        if (m == null) return;
        Direction face = back.m_122424_();
        // Computes the yaw from the facing vector as atan2(−x, z) in degrees. For example, east
        // (1, 0) gives −90 and south (0, 1) gives 0.
        float yaw = (float) (Math.atan2(-face.m_122429_(), face.m_122431_()) * 180.0 / Math.PI);
        // Stand him on top of the floor block's collision shape.
        VoxelShape floor = level.m_8055_(spot.m_7495_()).m_60812_(level, spot.m_7495_());
        // With no collision below, he stands at the block's y. Otherwise he stands on the shape's
        // top; for example, a floor shape topping out at 0.5 puts him at y − 0.5.
        double fy = floor.m_83281_() ? spot.m_123342_()
                : spot.m_123342_() - 1 + floor.m_83297_(Direction.Axis.Y);
        // Shifts him 0.18 blocks toward his back direction, against the support.
        m.m_7678_(spot.m_123341_() + 0.5 + back.m_122429_() * 0.18, fy,
                spot.m_123343_() + 0.5 + back.m_122431_() * 0.18, yaw, 0);
        // Head and body yaw are set to the same value so he faces straight ahead.
        m.m_5616_(yaw);
        m.m_5618_(yaw);
        m.m_21530_();
        level.m_7967_(m);
        AncientPeaksLore.LOGGER.info("[ancientpeaks_lore] Merlin hides upstairs in his cabin at {}", spot.m_123344_());
    }

    /** Spawns the Saxon raiders at their fixed spots in Merlin's cabin church. */
    private void cabinRaiders(WorldGenLevel level, BoundingBox box) {
        // Each raider takes its yaw from a different byte of the hash (shift i × 8). Spots outside
        // the box are skipped, so each chunk call spawns only the raiders inside its own part. A
        // failed entity creation stops the rest.
        long h = this.f_73658_.m_121878_() * -7046029254386353131L;
        for (int i = 0; i < CABIN_RAIDERS.length; i++) {
            BlockPos at = StructureTemplate.m_74563_(this.f_73657_,
                    new BlockPos(CABIN_RAIDERS[i][0], 3, CABIN_RAIDERS[i][1])).m_121955_(this.f_73658_);
            if (!box.m_71051_(at)) continue;
            SaxonRaider m = LoreContent.SAXON_RAIDER.get().m_20615_(level.m_6018_());
            if (m == null) return;
            m.m_7678_(at.m_123341_() + 0.5, at.m_123342_(), at.m_123343_() + 0.5,
                    Math.floorMod(h >>> (i * 8), 360), 0);
            m.m_6518_(level, level.m_6436_(at), MobSpawnType.STRUCTURE, null, null);
            m.m_21530_();
            level.m_7967_(m);
        }
    }

    /** Leans Merlin against a wall near the middle of a besieged church. */
    private void placeMerlin(WorldGenLevel level, BoundingBox box) {
        // The search starts from the local centre at y 1 and covers rings out to radius 9.
        Vec3i size = this.f_73656_.m_163801_();
        BlockPos mid = StructureTemplate.m_74563_(this.f_73657_,
                new BlockPos(size.m_123341_() / 2, 1, size.m_123343_() / 2)).m_121955_(this.f_73658_);
        if (!box.m_71051_(mid)) return;
        // Search outward for the nearest free spot with a solid wall behind it.
        BlockPos spot = null; Direction back = null;
        scan:
        for (int r = 0; r <= 9; r++) for (int dx = -r; dx <= r; dx++) for (int dz = -r; dz <= r; dz++) {
            if (Math.max(Math.abs(dx), Math.abs(dz)) != r) continue;
            for (int dy = 0; dy <= 5; dy++) {
                BlockPos p = mid.m_7918_(dx, dy, dz);
                // Both diagonal neighbours must lie in the box, so the wall and space checks
                // around the spot stay inside this chunk.
                if (!box.m_71051_(p.m_7918_(-1, 0, -1)) || !box.m_71051_(p.m_7918_(1, 0, 1))) continue;
                if (!free(level, p) || !free(level, p.m_7494_()) // two blocks of headroom
                        || level.m_8055_(p.m_7495_()).m_60812_(level, p.m_7495_()).m_83281_()) continue;
                // Takes the first horizontal direction with a solid block at foot and head height
                // and free space opposite, where he will face.
                for (Direction d : Direction.Plane.HORIZONTAL) {
                    if (solid(level, p.m_121945_(d)) && solid(level, p.m_7494_().m_121945_(d))
                            && free(level, p.m_121945_(d.m_122424_()))) { spot = p; back = d; break scan; }
                }
            }
        }
        // With no wall found, he is put at the centre with north as his back.
        if (spot == null) { spot = mid; back = Direction.NORTH; }
        Merlin m = LoreContent.MERLIN.get().m_20615_(level.m_6018_());
        if (m == null) return;
        Direction face = back.m_122424_();
        float yaw = (float) (Math.atan2(-face.m_122429_(), face.m_122431_()) * 180.0 / Math.PI);
        VoxelShape floor = level.m_8055_(spot.m_7495_()).m_60812_(level, spot.m_7495_());
        double fy = floor.m_83281_() ? spot.m_123342_()
                : spot.m_123342_() - 1 + floor.m_83297_(Direction.Axis.Y);
        m.m_7678_(spot.m_123341_() + 0.5 + back.m_122429_() * 0.18, fy,
                spot.m_123343_() + 0.5 + back.m_122431_() * 0.18, yaw, 0);
        m.m_5616_(yaw);
        m.m_5618_(yaw);
        m.m_21530_();
        level.m_7967_(m);
        AncientPeaksLore.LOGGER.info("[ancientpeaks_lore] Merlin leans wounded against his chapel wall at {}", spot.m_123344_());
    }

    /**
     * Counts any block with an empty collision shape as free, so plants and other blocks without
     * collision count too.
     */
    static boolean free(WorldGenLevel level, BlockPos p) {
        return level.m_8055_(p).m_60812_(level, p).m_83281_();
    }

    private static boolean solid(WorldGenLevel level, BlockPos p) {
        return level.m_8055_(p).m_60838_(level, p);
    }

    /** Replaces the highest stone block within two blocks of the template's middle with
     *  the sword in the stone and stands Vortigern's statue beside it ({@link #placeStatue}).
     *  Returns where the sword landed, or null if none was placed. */
    static BlockPos placeSword(WorldGenLevel level, BoundingBox box,
                               StructureTemplate template, StructurePlaceSettings placeSettings,
                               BlockPos templatePosition) {
        // The search is centred at local y 0 and covers a 5×5 x/z window around the template
        // centre.
        Vec3i size = template.m_163801_();
        BlockPos mid = StructureTemplate.m_74563_(placeSettings,
                new BlockPos(size.m_123341_() / 2, 0, size.m_123343_() / 2)).m_121955_(templatePosition);
        BlockPos best = null;
        // Goes through the template's placed blocks of that one block type, in world coordinates,
        // and keeps the highest. On a tie, the first one found stays.
        for (StructureTemplate.StructureBlockInfo info : template.m_74603_(templatePosition, placeSettings,
                Blocks.f_50069_)) {
            BlockPos p = info.f_74675_();
            if (Math.abs(p.m_123341_() - mid.m_123341_()) <= 2 && Math.abs(p.m_123343_() - mid.m_123343_()) <= 2
                    && (best == null || p.m_123342_() > best.m_123342_())) best = p;
        }
        // Returns null when no match exists or the best one lies outside this chunk's box.
        if (best == null || !box.m_71051_(best)) return null;
        level.m_7731_(best, LoreContent.SWORD_IN_STONE.get().m_49966_(), 2);
        placeStatue(level, best);
        // Clear a replaceable block above the sword.
        BlockPos above = best.m_7494_();
        // Clears the block above the sword only when it is not air and is replaceable.
        if (!level.m_8055_(above).m_60795_() && level.m_8055_(above).m_247087_())
            level.m_7731_(above, Blocks.f_50016_.m_49966_(), 2);
        AncientPeaksLore.LOGGER.info("[ancientpeaks_lore] Excalibur waits in the stone at {}", best.m_123344_());
        return best;
    }

    /** Stands Vortigern's statue two blocks from the stone on the first free, supported
     *  footing, trying the four sides from a position-based start, facing the stone. */
    static boolean placeStatue(WorldGenLevel level, BlockPos stone) {
        Direction[] dirs = {Direction.EAST, Direction.SOUTH, Direction.WEST, Direction.NORTH};
        // Picks a start index from 0 to 3 from the stone's position. For example, start 2 tries
        // west, north, east, then south.
        int start = Math.floorMod((int) (stone.m_121878_() * 31L), 4); // position-based start side
        for (int k = 0; k < 4; k++) {
            Direction d = dirs[(start + k) % 4];
            BlockPos col = stone.m_5484_(d, 2);
            // Scans from one block above the stone down to three below it. The statue needs three
            // free blocks stacked and collision underneath.
            for (int y = stone.m_123342_() + 1; y >= stone.m_123342_() - 3; y--) {
                BlockPos feet = new BlockPos(col.m_123341_(), y, col.m_123343_());
                if (!free(level, feet) || !free(level, feet.m_7494_()) || !free(level, feet.m_6630_(2))
                        || level.m_8055_(feet.m_7495_()).m_60812_(level, feet.m_7495_()).m_83281_()) continue;
                VortigernStatue st = LoreContent.VORTIGERN_STATUE.get().m_20615_(level.m_6018_());
                if (st == null) return false;
                Vec3 at = new Vec3(feet.m_123341_() + 0.5, feet.m_123342_(), feet.m_123343_() + 0.5);
                // The yaw is worked out from the feet position toward the stone's centre, so the
                // statue faces the sword.
                float yaw = VortigernStatue.facing(at, Vec3.m_82512_(stone));
                st.m_7678_(at.f_82479_, at.f_82480_, at.f_82481_, yaw, 0);
                st.m_5616_(yaw);
                st.m_5618_(yaw);
                level.m_7967_(st);
                AncientPeaksLore.LOGGER.info("[ancientpeaks_lore] Vortigern stands in stone beside the sword at {}", feet.m_123344_());
                return true;
            }
        }
        return false;
    }

    @Override
    protected void m_213704_(String name, BlockPos pos, ServerLevelAccessor level,
                             RandomSource random, BoundingBox box) {
        // data markers are ignored
    }
}
