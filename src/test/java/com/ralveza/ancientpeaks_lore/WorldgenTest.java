/*
 * Generates the island from templates the test writes, then checks each site, its pieces and
 * extras, the template processors, the loot tables and the decorators against the world. Each
 * template gets its own floor block, so counting that block inside a piece's bounding box tells
 * which template was placed and whether its floor is complete. One game and its /aplore whereis
 * text are made once in start and shared by every test through static fields. spot reads a site's
 * coordinates from that text, and tp moves the player there so its chunks generate. pieces gathers
 * a named site's structure pieces from the chunks round a point, and the counting helpers walk
 * bounding boxes block by block.
 */
package com.ralveza.ancientpeaks_lore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.WorldGenRegion;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.LecternBlockEntity;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** World generation (C1-C5): the sites, their pieces and extras, processors, loot and the island decorators. */
class WorldgenTest {

    @TempDir
    static Path dir;
    static Main game;
    static String whereis;

    @BeforeAll
    static void start() throws Exception {
        // The keep's floor is 11 by 11 and all the same block, so a complete keep shows 121 of it,
        // with a chest one block above its centre.
        TestGame.template(dir, "castle/keep", 11, 4, 11, "minecraft:ochre_froglight", new Object[] {5, 1, 5, "minecraft:chest"});
        TestGame.template(dir, "village/houses/hut", 7, 4, 7, "minecraft:packed_mud");
        TestGame.template(dir, "village/farms/field", 7, 2, 9, "minecraft:verdant_froglight");
        TestGame.template(dir, "village/houses_town/town", 7, 4, 7, "minecraft:pearlescent_froglight");
        TestGame.template(dir, "wizard_tower/tower", 5, 8, 5, "minecraft:calcite", new Object[] {2, 1, 2, "minecraft:calcite"});
        TestGame.template(dir, "dock/pier", 5, 3, 15, "minecraft:amethyst_block");
        TestGame.template(dir, "churches/church_merlin", 22, 10, 18, "minecraft:crying_obsidian");
        TestGame.template(dir, "churches/chapel_besieged", 9, 5, 9, "minecraft:tuff");
        TestGame.template(dir, "churches/chapel_plain", 9, 5, 9, "minecraft:clay");
        // Same 5 by 3 by 5 shape as the summit's pedestal, with a stone block above the floor's
        // centre.
        TestGame.template(dir, "swords/stone_pedestal", 5, 3, 5, "minecraft:stone", new Object[] {2, 1, 2, "minecraft:stone"});
        TestGame.template(dir, "swords/rack", 3, 3, 3, "minecraft:snow_block");
        TestGame.template(dir, "carts/cart", 5, 3, 5, "minecraft:sculk_catalyst");
        // Passed to the lectern as its block-entity tag, so the processor test can find book
        // number 5 on the placed lectern.
        CompoundTag book = new CompoundTag();
        book.m_128405_("LoreBook", 5);
        // air everywhere at y 0, a roof over one column, a lectern set to book 5 and a chest (C3)
        TestGame.template(dir, "ruin/arch", 5, 3, 5, "minecraft:air", new Object[] {2, 2, 2, "minecraft:cobblestone"},
                new Object[] {4, 0, 4, "minecraft:cobblestone"}, new Object[] {4, 1, 4, "minecraft:lectern", book},
                new Object[] {0, 0, 0, "minecraft:cobblestone"}, new Object[] {0, 1, 0, "minecraft:chest"});
        // dev is true, so the game reads the templates just written.
        game = TestGame.start(dir, true, null);
        // The whereis text is taken once and every spot call parses it.
        whereis = game.type("/aplore whereis");
    }

    /** The {x, z} whereis gives for a line starting with the label. */
    static int[] spot(String label) {
        // (?m) lets ^ match at each line start. A line must read two spaces, the label, a colon
        // and two comma-separated integers that may be negative, so "  Camelot: -120, 348" gives
        // {-120, 348}. Pattern.quote keeps labels such as "Merlin's tower" literal.
        Matcher m = Pattern.compile("(?m)^  " + Pattern.quote(label) + ": (-?\\d+), (-?\\d+)").matcher(whereis);
        assertTrue(m.find(), label + " in " + whereis);
        return new int[] {Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2))};
    }

    static void tp(int x, int z) {
        // Teleports to a fixed height of 120 at the given x and z.
        game.type("/tp @s " + x + " 120 " + z);
    }

    /** The pieces of the starts of a site in the chunks within r of block x, z. */
    static List<StructurePiece> pieces(String site, int x, int z, int r) {
        List<StructurePiece> out = new ArrayList<>();
        var reg = game.level.m_9598_().m_175515_(Registries.f_256944_);
        // >> 4 turns a block coordinate into a chunk coordinate and rounds negatives down, so -37
        // becomes -3. The loop visits (2r + 1)² chunks, which is 25 for r = 2.
        for (int cx = (x >> 4) - r; cx <= (x >> 4) + r; cx++)
            for (int cz = (z >> 4) - r; cz <= (z >> 4) + r; cz++)
                for (var e : game.level.m_46819_(cx, cz, ChunkStatus.f_62315_).m_6633_().entrySet())
                    if (reg.m_7981_(e.getKey()).equals(new ResourceLocation("ancientpeaks_lore", site)))
                        out.addAll(e.getValue().m_73602_());
        return out;
    }

    static int count(BoundingBox b, String block) {
        return positions(b, p -> id(p).equals(block)).size();
    }

    static List<BlockPos> positions(BoundingBox b, java.util.function.Predicate<BlockPos> test) {
        List<BlockPos> out = new ArrayList<>();
        // Both ends of each axis are inclusive, so a box spanning x 0 to 10 walks 11 columns.
        for (int x = b.m_162395_(); x <= b.m_162399_(); x++)
            for (int y = b.m_162396_(); y <= b.m_162400_(); y++)
                for (int z = b.m_162398_(); z <= b.m_162401_(); z++)
                    if (test.test(new BlockPos(x, y, z))) out.add(new BlockPos(x, y, z));
        return out;
    }

    static BoundingBox grow(BoundingBox b, int r) {
        // Widens by r on x and z but by only one block up and down; x 0 to 6 with r = 4 becomes -4
        // to 10.
        return new BoundingBox(b.m_162395_() - r, b.m_162396_() - 1, b.m_162398_() - r, b.m_162399_() + r, b.m_162400_() + 1, b.m_162401_() + r);
    }

    static String id(BlockPos p) {
        return BuiltInRegistries.f_256975_.m_7981_(game.level.m_8055_(p).m_60734_()).toString();
    }

    static <T extends Entity> List<T> near(Class<T> type, BoundingBox b, int r) {
        // The maximum corner gets r + 1 because a block box's maximum is inclusive while an AABB's
        // is an edge; a box ending at x 10 must reach 11 to cover that whole block.
        return game.level.m_6443_(type, new AABB(b.m_162395_() - r, b.m_162396_() - r, b.m_162398_() - r,
                b.m_162399_() + r + 1, b.m_162400_() + r + 1, b.m_162401_() + r + 1), e -> true);
    }

    // C1, C2: teleporting round the island and to the chapels generates every site with its extras
    @Test
    void sitesAndTheirPiecesGenerate() {
        // the summit is the spawn: pedestal with the sword in the stone and the statue, swords sunk round it
        int[] sw = spot("Swords");
        // Exactly two summit pieces in the 5 by 5 chunks round the Swords spot.
        List<StructurePiece> summit = pieces("summit", sw[0], sw[1], 2);
        assertEquals(2, summit.size());
        // The first piece must hold the sword block and one statue within 3 blocks. The second
        // holds the 3 by 3 snow floor of the rack, which gives 9.
        BoundingBox ped = summit.get(0).m_73547_();
        assertEquals(1, count(ped, "ancientpeaks_lore:sword_in_stone"));
        assertEquals(1, near(VortigernStatue.class, ped, 3).size());
        assertEquals(9, count(summit.get(1).m_73547_(), "minecraft:snow_block"));

        int[] c = spot("Camelot");
        tp(c[0], c[1]);
        BoundingBox keep = pieces("castle", c[0], c[1], 1).get(0).m_73547_();
        // 121 = 11 × 11, the keep's whole floor.
        assertEquals(121, count(keep, "minecraft:ochre_froglight"));
        List<StructurePiece> lots = pieces("village", c[0], c[1], 4);
        int mud = 0, town = 0, farms = 0, hay = 0;
        for (StructurePiece p : lots) {
            mud += count(p.m_73547_(), "minecraft:packed_mud");
            town += count(p.m_73547_(), "minecraft:pearlescent_froglight");
            farms += count(p.m_73547_(), "minecraft:verdant_froglight");
            // Hay is counted in each piece's box grown by 4, so hay placed next to a lot counts as
            // well as hay on it.
            hay += count(grow(p.m_73547_(), 4), "minecraft:hay_block");
        }
        // Hut, town house, farm and hay each have to appear at least once among the village lots.
        assertTrue(mud > 0 && town > 0 && farms > 0 && hay > 0, mud + " " + town + " " + farms + " " + hay);

        int[] t = spot("Merlin's tower");
        tp(t[0], t[1]);
        // The tower only has to show some calcite; no whole-floor count is made.
        assertTrue(count(pieces("wizard_tower", t[0], t[1], 1).get(0).m_73547_(), "minecraft:calcite") > 0);

        int[] h = spot("Harbour");
        tp(h[0], h[1]);
        // 75 = 5 × 15, the pier's whole floor.
        assertEquals(75, count(pieces("dock", h[0], h[1], 4).get(0).m_73547_(), "minecraft:amethyst_block"));

        // Merlin waits in his chapel; a plain church gets a lectern with a lore book
        int[] m = spot("Merlin's besieged chapel");
        tp(m[0], m[1]);
        BoundingBox chapel = pieces("chapels", m[0], m[1], 1).get(0).m_73547_();
        // Either chapel template is accepted here, and exactly one Merlin must be within one block
        // of it.
        assertTrue(count(chapel, "minecraft:tuff") + count(chapel, "minecraft:crying_obsidian") > 0);
        assertEquals(1, near(Merlin.class, chapel, 1).size());
        int[] r = spot("Church ruin");
        tp(r[0], r[1]);
        BoundingBox church = pieces("chapels", r[0], r[1], 1).get(0).m_73547_();
        // 81 = 9 × 9, so the piece at the ruin spot is the plain chapel, and no Merlin is within 8
        // blocks of it.
        assertEquals(81, count(church, "minecraft:clay"));
        assertEquals(0, near(Merlin.class, church, 8).size());
        // Exactly one block in the chapel's box holds a lectern whose m_59567_ is true.
        assertEquals(1, positions(church, p -> game.level.m_7702_(p) instanceof LecternBlockEntity le && le.m_59567_()).size());

        // carts stand about the world, some with raiders; lone houses only off the island
        int raiders = 0, carts = 0, houses = 0;
        // Carts are sought within 4 chunks of each of the six spots. A piece counts as a cart if
        // it holds any of the cart's floor block, and raiders are counted within 6 blocks of it.
        for (int[] at : new int[][] {sw, c, t, h, m, r})
            for (StructurePiece p : pieces("roadside_cart", at[0], at[1], 4)) {
                carts += count(p.m_73547_(), "minecraft:sculk_catalyst") > 0 ? 1 : 0;
                raiders += near(SaxonRaider.class, p.m_73547_(), 6).size();
            }
        // More than one cart and at least one raider in total.
        assertTrue(carts > 1 && raiders > 0, carts + " carts, " + raiders + " raiders");
        // No wild house starts within 12 chunks of Camelot.
        assertTrue(pieces("wild_house", c[0], c[1], 12).isEmpty());
        // Probes a grid every 192 blocks from 400 before to 400 past the chapel on each axis:
        // offsets -400, -208, -16, 176 and 368, so 25 points. It stops at the first wild house
        // found and teleports to that house's corner so it generates before its floor is counted.
        for (int x = m[0] - 400; x <= m[0] + 400 && houses == 0; x += 192) {
            for (int z = m[1] - 400; z <= m[1] + 400 && houses == 0; z += 192) {
                List<StructurePiece> found = pieces("wild_house", x, z, 6);
                if (found.isEmpty()) continue;
                BoundingBox b = found.get(0).m_73547_();
                tp(b.m_162395_(), b.m_162398_());
                houses = count(b, "minecraft:pearlescent_froglight");
            }
        }
        // 49 = 7 × 7, the whole floor of the town-house template the wild house uses.
        assertEquals(49, houses);
    }

    // C3: template air replaces terrain only inside the template's own columns; lectern and chest data
    @Test
    void processorsKeepAirInsideAndSetLoot() {
        ChunkPos cp = new ChunkPos(187, 187);
        int x = cp.m_45604_() + 4, z = cp.m_45605_() + 4;
        // One block below the generated surface, so the template's y 0 layer falls into the top
        // layer of ground.
        BlockPos origin = new BlockPos(x, game.level.m_6924_(Heightmap.Types.WORLD_SURFACE_WG, x, z) - 1, z);
        // Records what stands at (0, 0, 4) before placing, to compare after.
        String ground = id(origin.m_7918_(0, 0, 4));
        LorePiece piece = new LorePiece(game.server.m_236738_(), new ResourceLocation(AncientPeaksLore.MODID, "ruin/arch"),
                origin, Rotation.NONE, new BlockPos(2, 0, 2), false);
        // Places the piece by hand into a region for that one chunk, with a box spanning the chunk
        // from y -64 to 319.
        piece.m_213694_(new WorldGenRegion(game.level, cp), game.level.m_215010_(), game.level.m_7726_().m_8481_(),
                RandomSource.m_216335_(1), new BoundingBox(cp.m_45604_(), -64, cp.m_45605_(), cp.m_45608_(), 319, cp.m_45609_()), cp, origin);
        // (2, 0, 2) lies under the roof block at (2, 2, 2), so the template's air there replaces
        // the ground.
        assertEquals("minecraft:air", id(origin.m_7918_(2, 0, 2)));
        // The column at (0, 4) holds only air in the template, so the ground there must be left as
        // it was.
        assertEquals(ground, id(origin.m_7918_(0, 0, 4)));
        assertEquals("minecraft:cobblestone", id(origin.m_7918_(2, 2, 2)));
        LecternBlockEntity lectern = (LecternBlockEntity) game.level.m_7702_(origin.m_7918_(4, 1, 4));
        // The lectern tag said LoreBook 5, and the placed book carries LoreId 5.
        assertEquals(5, lectern.m_59566_().m_41783_().m_128451_("LoreId"));
        CompoundTag chest = game.level.m_7702_(origin.m_7918_(0, 1, 0)).m_187482_();
        assertEquals("ancientpeaks_lore:chests/logres_village", chest.m_128461_("LootTable"));
        // The chest gets the village table and a seed other than zero.
        assertTrue(chest.m_128454_("LootTableSeed") != 0);
    }

    // C4: a chest LootProcessor set fills from its table when read; the modifiers add lore books
    @Test
    void chestsFillAndModifiersAddBooks() {
        int[] c = spot("Camelot");
        BoundingBox keep = pieces("castle", c[0], c[1], 1).get(0).m_73547_();
        var chest = (RandomizableContainerBlockEntity) game.level.m_7702_(positions(keep, p -> id(p).equals("minecraft:chest")).get(0));
        // Before its contents are read, the keep's chest still names the guard table.
        assertEquals("ancientpeaks_lore:chests/logres_guard", chest.m_187482_().m_128461_("LootTable"));
        int filled = 0;
        // Counts non-empty slots; at least three must have been filled from the table.
        for (int i = 0; i < chest.m_6643_(); i++) if (!chest.m_8020_(i).m_41619_()) filled++;
        assertTrue(filled >= 3, filled + " stacks");
        // After filling, the LootTable key is gone from the chest's tag.
        assertFalse(chest.m_187482_().m_128441_("LootTable"));
        // castle chests may get one guard or court book (island_books), never one of lore_books' (own tables)
        int books = 0;
        // 300 seeded rolls of the guard table, each at most 7 stacks. Every stack with a tag
        // counts as a book, and its LoreId must belong to the guard or court group.
        for (int seed = 0; seed < 300; seed++) {
            List<ItemStack> loot = roll("ancientpeaks_lore:chests/logres_guard", seed);
            assertTrue(loot.size() <= 7);
            for (ItemStack s : loot)
                if (s.m_41783_() != null) {
                    books++;
                    assertTrue(List.of("guard", "court").contains(LoreBooks.byNumber(s.m_41783_().m_128451_("LoreId")).group()));
                }
        }
        // Between 60 and 120 books over 300 rolls.
        assertTrue(books > 60 && books < 120, books + " books");
        // lore_books: other mods' chest tables only, 10%, never Merlin's journal
        for (String table : List.of("minecraft:chests/simple_dungeon", "minecraft:entities/zombie", "ancientpeaks:chests/ruin")) {
            books = 0;
            for (int seed = 0; seed < 400; seed++) {
                // Each context names the table, and the loot list starts empty, so every stack the
                // modifiers return was added by them and counts as a book.
                var ctx = new net.minecraft.world.level.storage.loot.LootContext(random(seed), new ResourceLocation(table));
                var loot = new it.unimi.dsi.fastutil.objects.ObjectArrayList<ItemStack>();
                // Each modifier is applied in turn to the previous one's output.
                for (var mod : game.server.m_278653_().getAllLootMods()) loot = mod.apply(loot, ctx);
                for (ItemStack st : loot) {
                    books++;
                    assertTrue(st.m_41783_().m_128451_("LoreId") != 28);
                }
            }
            // Only "minecraft:chests/simple_dungeon" starts with minecraft:chests. At 10% of 400
            // rolls about 40 books are expected, and the window is 20 to 65. The zombie and
            // ancientpeaks tables must get none.
            assertTrue(table.startsWith("minecraft:chests") ? books > 20 && books < 65 : books == 0, table + ": " + books);
        }
    }

    static RandomSource random(long seed) {
        // Multiplies the seed by a fixed constant in wrapping long arithmetic; seed 0 still maps
        // to 0.
        return RandomSource.m_216335_(seed * 0x9E3779B97F4A7C15L);
    }

    static List<ItemStack> roll(String table, long seed) {
        return game.server.m_278653_().m_278676_(new ResourceLocation(table)).roll(random(seed));
    }

    // C5: the features stage lays the trails, the harbour and the boardwalk
    @Test
    void islandDecoratorsRun() {
        int[] c = spot("Camelot");
        tp(c[0], c[1]);
        // A 121 by 31 by 121 box round Camelot, from y 60 to 90.
        BoundingBox round = new BoundingBox(c[0] - 60, 60, c[1] - 60, c[0] + 60, 90, c[1] + 60);
        assertTrue(count(round, "minecraft:gravel") > 50);
        assertTrue(count(round, "minecraft:lantern") > 0);
        // a tree standing on the tread is felled down to its root when the trail's chunk is laid
        BlockPos tread = positions(round, p -> id(p).equals("minecraft:gravel") && game.level.m_8055_(p.m_7494_()).m_60795_()).get(0);
        // Stacks five blocks of one kind on the tread and a different block on top at height 6.
        for (int y = 1; y <= 5; y++) game.level.m_7731_(tread.m_6630_(y), Blocks.f_50000_.m_49966_(), 2);
        game.level.m_7731_(tread.m_6630_(6), Blocks.f_50050_.m_49966_(), 2);
        // Runs the trail decorator directly for the tread's chunk.
        Trails.decorate(new WorldGenRegion(game.level, new ChunkPos(tread)), new ChunkPos(tread));
        // No spruce log may remain anywhere in the six blocks above the tread.
        assertEquals(0, count(new BoundingBox(tread.m_123341_(), tread.m_123342_() + 1, tread.m_123343_(),
                tread.m_123341_(), tread.m_123342_() + 6, tread.m_123343_()), "minecraft:spruce_log"));

        int[] h = spot("Harbour");
        tp(h[0], h[1]);
        // A 101 by 26 by 101 box round the harbour, from y 55 to 80.
        BoundingBox harbour = new BoundingBox(h[0] - 50, 55, h[1] - 50, h[0] + 50, 80, h[1] + 50);
        assertTrue(count(harbour, "minecraft:stone_brick_stairs") > 0);
        assertTrue(count(harbour, "minecraft:white_wall_banner") > 0);
        assertTrue(positions(harbour, p -> game.level.m_7702_(p) instanceof RandomizableContainerBlockEntity ch
                && ch.m_187482_().m_128461_("LootTable").equals("ancientpeaks_lore:chests/logres_harbour")).size() > 0);
        // Exactly one boat inside the harbour box, with no margin added.
        assertEquals(1, near(net.minecraft.world.entity.vehicle.Boat.class, harbour, 0).size());

        var s = ((com.ralveza.ancientpeaks.world.HighlandsAccess) game.level.m_7726_().m_214994_()).ancientpeaks$sampler();
        // Builds the boardwalk plan from the sampler of the generator in use.
        var plan = Boardwalk.plan(game.level.m_7328_(), s, s.island(), game.server.m_236738_());
        ChunkPos far = null;
        for (long key : plan.buckets().keySet()) {
            // The key holds the chunk x in its low 32 bits and the chunk z in its high bits, so
            // (3L << 32) | 5 gives chunk (5, 3).
            ChunkPos cp = new ChunkPos((int) key, (int) (key >> 32));
            // Keeps the bucket whose chunk coordinates lie farthest from the harbour spot by
            // Math.hypot.
            if (far == null || Math.hypot(cp.m_151390_() - h[0], cp.m_151393_() - h[1]) > Math.hypot(far.m_151390_() - h[0], far.m_151393_() - h[1])) far = cp;
        }
        assertNotNull(far);
        tp(far.m_151390_(), far.m_151393_());
        // A single layer at Boardwalk.DECK height, 129 by 129 blocks round that chunk.
        BoundingBox deck = new BoundingBox(far.m_151390_() - 64, Boardwalk.DECK, far.m_151393_() - 64, far.m_151390_() + 64, Boardwalk.DECK, far.m_151393_() + 64);
        // More than 20 planks of the three kinds together.
        assertTrue(count(deck, "minecraft:spruce_planks") + count(deck, "minecraft:oak_planks") + count(deck, "minecraft:dark_oak_planks") > 20);
    }
}
