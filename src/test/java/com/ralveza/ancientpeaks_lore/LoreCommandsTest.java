/*
 * Starts one shared game in a temporary directory whose dev folder holds a few hand-built
 * templates. It then types /aplore and /logres commands as the player and checks the printed text,
 * the blocks and entities placed, and the commands behind clickable chat lines. The game is static
 * and started once, so all tests share its world and the player's quest state. Each test therefore
 * moves the player with at to its own far-apart spot so placed structures never overlap, and quest
 * tests clear what they set. The island sampler, built from the default seed, supplies the island
 * centre and meadow anchor that the whereis and summit output is compared against.
 */
package com.ralveza.ancientpeaks_lore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import com.ralveza.ancientpeaks.world.IslandSampler;

import net.minecraft.client.main.Main;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.biome.Climate;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** B1–B9: /aplore and /logres typed at the prompt of a game whose dev folder holds a few templates. */
class LoreCommandsTest {

    @TempDir
    static Path dir;
    static Main game;
    static IslandSampler islands = new IslandSampler(Main.DEFAULT_SEED);
    /**
     * Expected x and z of the meadow plateau anchor; whereis prints it as the Swords place and
     * summit names it while its chunks are not loaded.
     */
    static int[] meadow = islands.island().anchor("meadow_plateau");

    @BeforeAll
    static void start() throws Exception {
        // The place test later reads this same loot table back from the placed chest.
        CompoundTag chest = new CompoundTag();
        chest.m_128359_("LootTable", "minecraft:chests/simple_dungeon");
        CompoundTag sign = new CompoundTag(), front = new CompoundTag();
        ListTag lines = new ListTag();
        for (String l : new String[] {"\"Hello\"", "{\"text\":\"Wor\",\"extra\":[{\"text\":\"ld\"}]}", "\"\"", "\"\""})
            lines.add(StringTag.m_129297_(l));
        front.m_128365_("messages", lines);
        sign.m_128365_("front_text", front);
        // The place test expects the chest at the origin plus 2, 1, 2 and the sign at the origin
        // plus 0, 1, 0, matching the positions given in these arrays.
        TestGame.template(dir, "houses/hut", 5, 3, 5, "minecraft:cobblestone",
                new Object[] {2, 1, 2, "minecraft:chest", chest}, new Object[] {0, 1, 0, "minecraft:oak_sign", sign});
        // ... and a raider standing in it, as a template entity.
        Path hut = TestGame.devFolder(dir).resolve("houses/hut.nbt");
        // The hut file is read back, gets an entity entry at template position 1, 1, 3, and is
        // written over the same file; placing it at origin 1002, 1002 should then spawn one raider
        // at 1003.5, 1005.5.
        CompoundTag tag = NbtIo.m_128937_(hut.toFile()), raider = new CompoundTag(), nbt = new CompoundTag();
        ListTag pos = new ListTag();
        for (int v : new int[] {1, 1, 3}) pos.add(IntTag.m_128679_(v));
        raider.m_128365_("blockPos", pos);
        nbt.m_128359_("id", "ancientpeaks_lore:saxon_raider");
        raider.m_128365_("nbt", nbt);
        // Type id 10 is the NBT compound type, so this returns the entities list of compounds, to
        // which the raider is appended.
        tag.m_128437_("entities", 10).add(raider);
        NbtIo.m_128944_(tag, hut.toFile());
        TestGame.template(dir, "houses/tower", 3, 6, 3, "minecraft:stone_bricks");
        TestGame.template(dir, "churches/church_merlin", 5, 3, 5, "minecraft:cobblestone");
        // named as the jar's placeholder pedestal, which it replaces
        TestGame.template(dir, "swords/stone_pedestal", 3, 2, 3, "minecraft:stone_bricks",
                new Object[] {1, 1, 1, "minecraft:stone"});
        // This name is 31 characters long, which lets the gallery test check that sign text wraps
        // and is cut.
        TestGame.template(dir, "long/a_very_long_structure_name_here", 2, 1, 2, "minecraft:stone");
        // Spawn at the island's centre, out of sight of the summit (SummitWatch looks within 80 blocks).
        var island = islands.island();
        game = TestGame.start(dir, true, new BlockPos(island.cx, 150, island.cz));
        // Clears what was printed during startup, so the first output a test reads is its own.
        game.take();
    }

    static void at(int x, int y, int z) {
        // The 0.5 centres the player on the block column; commands that place beside the player
        // work from this position.
        game.player.m_6034_(x + 0.5, y, z + 0.5);
    }

    static SignBlockEntity sign(BlockPos p) {
        return (SignBlockEntity) game.level.m_7702_(p);
    }

    static String line(SignBlockEntity s, int i) {
        // Returns line i of the sign as plain text; lines are indexed from 0.
        return s.m_277142_().m_276945_(i, false).getString();
    }

    /** The command a chat line fills in when clicked. */
    static String click(String label) {
        // Scans the player's messages in order and returns the first one that contains the label
        // and has a click action; null means no such line was sent.
        for (Component c : game.player.messages)
            if (c.getString().contains(label) && c.m_7383_().m_131182_() != null) return c.m_7383_().m_131182_().m_130623_();
        return null;
    }

    @Test // B5
    void folderNamesTheDevFolderOrItsAbsence() throws Exception {
        // The expected text ends with two spaces before the reload hint and a newline, so any
        // change in spacing fails the check.
        assertEquals("Dev structures: " + TestGame.devFolder(dir) + "  (/reload after changing files)\n",
                game.type("/aplore folder"));
        Path cfg = dir.resolve("config/chronicles_of_logres-devfolder.txt");
        String was = Files.readString(cfg);
        try {
            // The first line is a comment; the second names a path that does not exist, which the
            // command must report as no dev folder.
            Files.writeString(cfg, "# nothing here\n" + dir.resolve("missing") + "\n");
            assertEquals("No dev folder: using the structures in the jar.\n", game.type("/aplore folder"));
        } finally {
            // Restoring in finally keeps the shared config pointing at the real dev folder for the
            // other tests, even when the assertion fails.
            Files.writeString(cfg, was);
        }
    }

    @Test // B6
    void listShowsEveryTemplateOrOneFolderWithClickablePlaceLines() throws Exception {
        // The 17 sorted names mix the dev-folder templates with the jar's; swords/stone_pedestal
        // appears once because the dev copy replaces the jar's.
        assertEquals("17 structures:\n  carts/cart\n  castle/keep\n  churches/chapel_plain\n  churches/church_merlin\n"
                + "  dock/pier\n  houses/hut\n  houses/tower\n  long/a_very_long_structure_name_here\n  swords/rack\n"
                + "  swords/stone_pedestal\n  village/cathedral/cathedral\n  village/farms/field\n  village/houses/hut\n"
                + "  village/houses_lore/house\n  village/houses_town/town\n  village/market/stall\n  wizard_tower/tower\n",
                game.type("/aplore list"));
        // A folder argument narrows the list to the names under that prefix.
        assertEquals("2 structures in houses:\n  houses/hut\n  houses/tower\n", game.type("/aplore list houses"));
        // Each listed line is clickable and fills in the place command for its name.
        assertEquals("/aplore place houses/tower", click("  houses/tower"));
        // An unknown folder still prints the header, with a count of 0 and no lines.
        assertEquals("0 structures in nowhere:\n", game.type("/aplore list nowhere"));
        var cmds = game.server.m_129892_().m_82094_();
        // Completion for the folder argument offers each folder that holds a template, nested ones
        // as full paths such as village/houses, and no file names.
        var tips = cmds.getCompletionSuggestions(cmds.parse("aplore list ", game.source())).get().getList();
        assertEquals(List.of("carts", "castle", "churches", "dock", "houses", "long", "swords", "village/cathedral",
                "village/farms", "village/houses", "village/houses_lore", "village/houses_town", "village/market",
                "wizard_tower"), tips.stream().map(s -> s.getText()).toList());
    }

    @Test // B7
    void placeLaysTheTemplateWithItsBlockEntitiesBesideThePlayer() {
        at(1000, 120, 1000);
        // With the player at 1000, 120, 1000, the template's corner lands at 1002, 119, 1002: two
        // blocks out on x and z and one down.
        assertEquals("Placed houses/hut (5x3x5) at 1002, 119, 1002\n", game.type("/aplore place houses/hut"));
        BlockPos o = new BlockPos(1002, 119, 1002);
        // The origin plus 4, 0, 4 is the far corner of the 5-wide floor.
        assertTrue(game.level.m_8055_(o.m_7918_(4, 0, 4)).m_60713_(Blocks.f_50652_));
        var chest = (ChestBlockEntity) game.level.m_7702_(o.m_7918_(2, 1, 2));
        assertEquals("minecraft:chests/simple_dungeon", chest.m_187482_().m_128461_("LootTable"));
        assertEquals("Hello", line(sign(o.m_7918_(0, 1, 0)), 0));
        assertEquals("World", line(sign(o.m_7918_(0, 1, 0)), 1));
        // The template's raider, at 1, 1, 3 inside it, must stand at 1002 + 1 + 0.5 = 1003.5 and
        // 1002 + 3 + 0.5 = 1005.5.
        var raiders = game.level.m_45976_(SaxonRaider.class, new AABB(o).m_82400_(8));
        assertEquals(1, raiders.size());
        assertEquals(1003.5, raiders.get(0).m_20185_());
        assertEquals(1005.5, raiders.get(0).m_20189_());
        // An unknown name places nothing.
        assertEquals("No structure nosuch\n", game.type("/aplore place nosuch"));
        // The block at the earlier origin is unchanged after the failed place.
        assertTrue(game.level.m_8055_(new BlockPos(1002, 119, 1002)).m_60713_(Blocks.f_50652_));
    }

    @Test // B8
    void galleryLaysOutAFolderInARowWithNamedSigns() {
        at(2000, 120, 2000);
        // From the player at 2000, 120, 2000 the row starts four blocks out on x and z and one
        // down, at 2004, 119, 2004.
        assertEquals("Laid out 2 structures along +X from 2004, 119, 2004\n", game.type("/aplore gallery houses"));
        BlockPos o = new BlockPos(2004, 119, 2004);
        // The tower follows the 5-wide hut after a 6-block gap; each has a sign 2 blocks before it.
        assertTrue(game.level.m_8055_(o.m_7918_(11, 0, 0)).m_60713_(Blocks.f_50222_));
        assertEquals("hut", line(sign(o.m_7918_(0, 1, -2)), 0));
        assertEquals("tower", line(sign(o.m_7918_(11, 1, -2)), 0));
        assertEquals("", line(sign(o.m_7918_(11, 1, -2)), 1));
        // A long short name runs over to the second line and is cut after 30 characters.
        at(3000, 120, 3000);
        assertEquals("Laid out 1 structures along +X from 3004, 119, 3004\n", game.type("/aplore gallery long"));
        // The origin is 3004, 119, 3004, and the sign stands at the origin plus 0, 1, -2.
        SignBlockEntity s = sign(new BlockPos(3004, 120, 3002));
        // The sign holds 15 characters per line, so of the 31-character name the first 30 are
        // shown and the final e is cut.
        assertEquals("a_very_long_str", line(s, 0));
        assertEquals("ucture_name_her", line(s, 1));
    }

    @Test // B4
    void questReportsTheThreeFlagsAfterTheChange() {
        // Setting the excalibur flag first makes the bless output show both the blessing and
        // Excalibur as yes; reset then clears all three flags.
        Quest.set(game.player, "excalibur", true);
        assertEquals("Excalibur quest for Player:\n  Merlin's blessing: yes\n  Drew Excalibur: yes\n  Vortigern slain: no\n",
                game.type("/aplore quest bless"));
        assertTrue(game.type("/aplore quest status").contains("Merlin's blessing: yes"));
        assertEquals("Excalibur quest for Player:\n  Merlin's blessing: no\n  Drew Excalibur: no\n  Vortigern slain: no\n",
                game.type("/aplore quest reset"));
        // Reset clears the excalibur flag too, not only the blessing.
        assertFalse(Quest.has(game.player, "excalibur"));
    }

    @Test // B9
    void logresRunsTheSameTreeAndBothRefuseSourcesBelowLevelTwo() {
        // /logres runs the same command tree, so the two outputs must match exactly.
        assertEquals(game.type("/aplore list swords"), game.type("/logres list swords"));
        assertTrue(game.type("/logres quest bless").contains("Merlin's blessing: yes"));
        // Clears the blessing /logres just gave, so the check below can show that a refused bless
        // sets nothing.
        Quest.reset(game.player);
        var p = game.player;
        // A source for the same player at permission level 1; the commands need level 2, so each
        // run returns 0.
        var low = new CommandSourceStack(p, p.m_20182_(), game.level, 1, game.server);
        for (String cmd : new String[] {"/aplore quest bless", "/logres quest bless", "/logres list"})
            assertEquals(0, game.server.m_129892_().m_230957_(low, cmd), cmd);
        assertFalse(Quest.has(p, "blessed"));
        // Three refusals, one for each command, each printed as an unknown command at position 0.
        assertEquals("Unknown command at position 0: <--[HERE]\n".repeat(3), game.take());
    }

    @Test // B1
    void whereisListsTheIslandsPlacesWithTeleportsThenTheChurches() {
        var island = islands.island();
        at(island.cx, 150, island.cz);
        String out = game.type("/aplore whereis");
        // The output opens with the island centre as a header, and Camelot is its first place.
        assertTrue(out.startsWith("Island " + island.cx + ", " + island.cz + ":\n  Camelot: "), out);
        assertTrue(out.contains("\n  Swords: " + meadow[0] + ", " + meadow[1] + "\n"), out);
        // The cave mouth is read after the island is completed; the mere line that whereis printed
        // must match that mouth.
        island.complete();
        int[] mouth = island.caveMouth();
        assertTrue(out.contains("The mere (cave mouth, at the waterline): " + mouth[0] + ", " + mouth[1]), out);
        for (String place : new String[] {"Camelot", "Swords", "Merlin's tower", "Harbour", "the mere", "the mere's way up"})
            assertTrue(out.contains("  Go to " + place + ": "), place);
        // This island lists no Great arch teleport.
        assertFalse(out.contains("Go to Great arch"));
        // The church list comes after the last teleport line.
        assertTrue(out.indexOf("Church ruins (click to go there):") > out.indexOf("Go to the mere's way up"), out);
        // The teleport line fills in a /tp that, sent, takes the player there.
        String tp = click("Go to the mere:");
        // The teleport uses the mouth's x and z with y 200; once sent, it leaves the player at x +
        // 0.5, centred on the block.
        assertEquals("/tp @s " + mouth[0] + " 200 " + mouth[1], tp);
        game.type(tp);
        assertEquals(mouth[0] + 0.5, game.player.m_20185_());
    }

    @Test // B2
    void churchesListsTheSpotsNamingMerlinsChapelFirst() throws Exception {
        at(0, 100, 0);
        // chapelSpots fixes the expected order, and its first spot must be printed as Merlin's
        // besieged chapel.
        var spots = LoreCommands.chapelSpots(game.level);
        assertFalse(spots.isEmpty());
        String out = game.type("/aplore churches");
        int[] s0 = spots.get(0);
        // The distance runs from the player at 0.5, 0.5 to the spot's x and z and is truncated to
        // an int. For example, a spot at 30, 40 gives hypot(29.5, 39.5) ≈ 49.3, printed as 49.
        assertTrue(out.startsWith("Church ruins (click to go there):\n  Merlin's besieged chapel: " + s0[0] + ", " + s0[1]
                + "  (" + (int) Math.hypot(s0[0] - 0.5, s0[1] - 0.5) + " blocks)\n"), out);
        // One header line plus one line for each spot.
        assertEquals(spots.size() + 1, out.split("\n").length);
        // Away from the overworld: no islands, no churches.
        ServerLevel nether = new ServerLevel(game.server, ResourceKey.m_135785_(ResourceKey.m_135788_(
                new ResourceLocation("dimension")), new ResourceLocation("the_nether")), new RegistryAccess(),
                new ChunkGenerator() {}, new RandomState(1, new Climate.Sampler(), false), 1);
        // A source with no entity at permission level 4, placed in a level keyed as the nether, so
        // only the dimension checks can refuse these commands.
        var there = new CommandSourceStack(null, game.player.m_20182_(), nether, 4, game.server);
        game.server.m_129892_().m_230957_(there, "/aplore whereis");
        game.server.m_129892_().m_230957_(there, "/aplore churches");
        game.server.m_129892_().m_230957_(there, "/aplore summit");
        // The three replies arrive on this source's own message list, in the order the commands
        // ran.
        assertEquals(List.of("No islands in this dimension", "The churches are in the overworld",
                "No islands in this dimension"), there.messages().stream().map(Component::getString).toList());
    }

    @Test // B3
    void summitWaitsForItsChunksThenRaisesThePedestalSwordAndStatue() {
        var island = islands.island();
        at(island.cx, 150, island.cz);
        // Before the player comes near, the summit's chunks are not loaded, and the command only
        // names the meadow anchor.
        assertEquals("Go nearer the summit first (" + meadow[0] + ", " + meadow[1] + "): it isn't loaded\n",
                game.type("/aplore summit"));
        // One tick near the summit loads its chunks (tick 20k+1, not SummitWatch's own turn at 40k+7).
        at(meadow[0], 150, meadow[1]);
        game.tick();
        // World generation may have put a summit here already: take its swords and statues away.
        AABB around = new AABB(new BlockPos(meadow[0], 150, meadow[1])).m_82400_(60);
        // Any sword-in-stone within 10 blocks of the anchor, from y 60 to 260, and any statue
        // within 60 blocks are removed, so the command must raise all three pieces.
        for (BlockPos p : BlockPos.m_121940_(new BlockPos(meadow[0] - 10, 60, meadow[1] - 10), new BlockPos(meadow[0] + 10, 260, meadow[1] + 10)))
            if (game.level.m_8055_(p).m_60713_(LoreContent.SWORD_IN_STONE.get())) game.level.m_7731_(p, Blocks.f_50016_.m_49966_(), 3);
        game.level.m_45976_(VortigernStatue.class, around).forEach(VortigernStatue::m_146870_);
        String out = game.type("/aplore summit");
        assertTrue(out.startsWith("The summit was missing: raised the pedestal, swords and Vortigern's statue at "), out);
        BlockPos stone = null;
        // Searches within 2 blocks of the anchor for the raised sword; the output must end with
        // that position.
        for (BlockPos p : BlockPos.m_121940_(new BlockPos(meadow[0] - 2, 60, meadow[1] - 2), new BlockPos(meadow[0] + 2, 260, meadow[1] + 2)))
            if (game.level.m_8055_(p).m_60713_(LoreContent.SWORD_IN_STONE.get())) stone = p.m_7949_();
        assertNotNull(stone);
        assertTrue(out.endsWith(stone.m_123344_() + "\n"), out);
        // The block below the sword must be the pedestal block.
        assertTrue(game.level.m_8055_(stone.m_7495_()).m_60713_(Blocks.f_50222_));
        var statues = game.level.m_45976_(VortigernStatue.class, around);
        assertEquals(1, statues.size());
        // A lost statue is set up again; then all is in place.
        statues.get(0).m_146870_();
        assertEquals("Vortigern's statue was missing: set it up beside the sword at " + stone.m_123344_() + "\n",
                game.type("/aplore summit"));
        assertEquals("The sword and Vortigern's statue are in place at " + stone.m_123344_() + "\n", game.type("/aplore summit"));
    }
}
