/*
 * Drives Merlin's quest in a fresh game per test. Each test starts the game in its own temporary
 * directory, moves the player 120 blocks along +x onto open ground, and spawns a wounded Merlin
 * three blocks away. It then advances ticks, clicks him and reads the printed text. The helpers
 * chain in a fixed order: start, then merlin, then meetAndSiege, whose empty-hand click plays the
 * intro, and the end of the intro starts the siege. The checks follow Merlin's states WOUNDED,
 * SIEGE and HEALED, the besieger tag on nearby mobs, the quest flags on the player, and his saved
 * NBT.
 */
package com.ralveza.ancientpeaks_lore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import com.ralveza.ancientpeaks_lore.client.Cutscenes;

import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureSet;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.level.levelgen.structure.placement.RandomSpreadStructurePlacement;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** D1–D6: Merlin found wounded, his intro and siege, the cure and blessing, vanishing and return; the raiders. */
class MerlinQuestTest {

    /**
     * Not static, so each test gets its own directory and hence its own game.
     */
    @TempDir
    Path game;

    /** The game, with the player moved off the summit to open ground. */
    static Main start(Path dir) throws Exception {
        Main m = TestGame.start(dir, false, null);
        // The player moves 120 blocks along +x and is set on the top motion-blocking non-leaf
        // block there, centred on the column.
        int x = m.player.m_146903_() + 120, z = m.player.m_146907_();
        m.player.m_6034_(x + 0.5, m.level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z), z + 0.5);
        m.second();
        // Clears what has been printed so far, so tests count only their own messages.
        m.take();
        return m;
    }

    /** A wounded Merlin placed beside the player, as the chapel piece puts him in the level. */
    static Merlin merlin(Main m) {
        Merlin mer = LoreContent.MERLIN.get().m_20615_(m.level);
        // Three blocks along +x from the player at the same height, with yaw 90 and pitch 0.
        mer.m_7678_(m.player.m_20185_() + 3, m.player.m_20186_(), m.player.m_20189_(), 90, 0);
        m.level.m_7967_(mer);
        return mer;
    }

    static void ticks(Main m, int n) {
        for (int i = 0; i < n; i++) m.tick();
    }

    static int count(String text, String part) {
        // The quoted pattern matches the part literally, and the -1 limit keeps trailing empty
        // pieces. For example, "a bell, bell" split on "bell" gives 3 pieces, a count of 2.
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    static List<Mob> besiegers(Main m) {
        // Mobs within 80 blocks of the player's box that carry Merlin.BESIEGER.
        return m.level.m_6443_(Mob.class, m.player.m_20191_().m_82400_(80), e -> e.m_19880_().contains(Merlin.BESIEGER));
    }

    /** Clicks him with an empty hand and lets the intro play out, which starts the siege. */
    static String meetAndSiege(Main m, Merlin mer) {
        assertEquals(InteractionResult.CONSUME, m.use(mer));
        // One tick past the intro length, so the siege has begun when this returns.
        ticks(m, LoreScript.MERLIN_INTRO_LENGTH + 1);
        return m.take();
    }

    @Test // D1
    void aWoundedMerlinRingsTheBellAndHintsOnceAndCannotBeHurt() throws Exception {
        Main m = start(game);
        Merlin mer = merlin(m);
        m.second();
        // The faint bell hint is printed exactly once in the first second; the next 200 ticks must
        // not repeat it.
        assertEquals(1, count(m.take(), "faint bell"));
        assertTrue(m.player.heard.contains(SoundEvents.f_11699_));
        ticks(m, 200);
        assertEquals(0, count(m.take(), "faint bell"));
        // The loud bell is checked among the level's sounds, apart from what the player heard.
        assertTrue(m.level.sounds.contains(SoundEvents.f_11699_)); // the loud bell, every ten seconds
        // A 100-point hit from the player is refused, and his health stays at 40.
        assertFalse(mer.m_6469_(m.player.m_269291_().m_269075_(m.player), 100f));
        assertEquals(40f, mer.m_21223_());
        assertFalse(mer.m_6785_(1e6));
    }

    @Test // D2
    void theFirstClickPlaysTheIntroOnTheClientThenStartsTheSiege() throws Exception {
        Main m = start(game);
        Merlin mer = merlin(m);
        assertEquals(InteractionResult.CONSUME, m.use(mer));
        // One tick is enough for the client cutscene to start and for the player to get the
        // cutscene tag.
        m.tick();
        assertTrue(Cutscenes.active());
        assertTrue(m.player.m_19880_().contains(LoreNet.IN_CUTSCENE));
        // Once the full intro has run, the tag is gone and Merlin is in SIEGE.
        ticks(m, LoreScript.MERLIN_INTRO_LENGTH);
        assertFalse(m.player.m_19880_().contains(LoreNet.IN_CUTSCENE));
        assertEquals(Merlin.SIEGE, mer.state());
        String shown = m.take();
        assertTrue(shown.contains("Someone heard the bell") && shown.contains("Merlin is fading"), shown);
    }

    @Test // D3
    void theSiegeSendsWavesAndFailsWhenTheBarRunsOut() throws Exception {
        Main m = start(game);
        Merlin mer = merlin(m);
        meetAndSiege(m, mer);
        // Waves: 2 besiegers after 100 ticks, all targeting the player, and 5 after 600.
        ticks(m, 100);
        assertEquals(2, besiegers(m).size());
        assertTrue(besiegers(m).stream().allMatch(b -> b.m_5448_() == m.player));
        ticks(m, 500);
        assertEquals(5, besiegers(m).size());
        // Runs the rest of SIEGE_TICKS, since 600 have already passed, so the bar runs out here.
        ticks(m, Merlin.SIEGE_TICKS - 600);
        String said = m.take();
        assertTrue(said.contains("Not today, then"));
        assertEquals(Merlin.WOUNDED, mer.state());
        assertTrue(besiegers(m).isEmpty());
        // A click right after the failure gets the cooldown line and leaves him WOUNDED.
        m.use(mer); // the cooldown keeps a new siege off
        assertTrue(m.take().contains("gathering what little strength"));
        assertEquals(Merlin.WOUNDED, mer.state());
    }

    @Test // D3: raiders in the house hold the intro back; with nobody near the siege ends quietly
    void raidersInsideDelayTheIntroAndAnEmptySiegeFailsQuietly() throws Exception {
        Main m = start(game);
        Merlin mer = merlin(m);
        SaxonRaider r = LoreContent.SAXON_RAIDER.get().m_20615_(m.level);
        // The raider stands 5 blocks from Merlin, close enough to hold the intro back.
        r.m_6034_(mer.m_20185_() + 5, mer.m_20186_(), mer.m_20189_());
        m.level.m_7967_(r);
        m.use(mer);
        assertTrue(m.take().contains("Raiders are still in the house"));
        // With the raider removed, the intro can play and start the siege.
        r.m_146870_();
        meetAndSiege(m, mer);
        assertEquals(Merlin.SIEGE, mer.state());
        // Moving the player 100 blocks away leaves nobody near, so one tick ends the siege without
        // the failure line.
        m.player.m_6034_(m.player.m_20185_() + 100, m.player.m_20186_(), m.player.m_20189_());
        m.tick();
        assertEquals(Merlin.WOUNDED, mer.state());
        assertFalse(m.take().contains("Not today"));
    }

    @Test // D4
    void aGoldenAppleCuresHimBlessesThePlayerAndHandsOutHisMapAndACompendium() throws Exception {
        Main m = start(game);
        Merlin mer = merlin(m);
        meetAndSiege(m, mer);
        ticks(m, 100);
        assertFalse(besiegers(m).isEmpty());
        // A stack of 2 in the main hand; the cure uses one and leaves 1.
        m.player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42436_, 2));
        assertEquals(InteractionResult.CONSUME, m.use(mer));
        assertEquals(Merlin.HEALED, mer.state());
        assertEquals(1, m.player.m_21205_().m_41613_());
        m.tick();
        // Every besieger is dead one tick after the cure.
        assertTrue(besiegers(m).stream().allMatch(b -> !b.m_6084_()));
        // 10 ticks plus MERLIN_MAP_AT reach the point where the blessing, the map and the
        // compendium have been handed out.
        ticks(m, 10 + LoreScript.MERLIN_MAP_AT);
        assertTrue(Quest.has(m.player, Quest.BLESSED));
        assertTrue(m.take().contains("Merlin's blessing is upon you."));
        assertTrue(m.player.m_150109_().m_216874_(s -> s.m_41786_().getString().equals("Merlin's Map")));
        assertTrue(m.player.m_150109_().m_216874_(s -> s.m_150930_(LoreContent.COMPENDIUM.get())));
        ticks(m, LoreScript.MERLIN_FAREWELL_LENGTH);
        assertTrue(mer.resting());
        assertTrue(mer.m_20145_());
    }

    @Test // D4: his map's gateway search takes the start in the nearest cell of the gateway grid
    void theGatewaySearchFindsTheStartOfTheNearestCell() throws Exception {
        Main m = start(game);
        var sets = (MappedRegistry<StructureSet>) m.level.m_9598_().m_175515_(Registries.f_256998_);
        var entries = sets.iterator().next().f_210003_();
        Structure gate = entries.get(0).f_210026_().m_203334_();
        // The grid is registered under ancientpeaks:highland_gateways and reuses the first set's
        // entries, so the search finds its cells under that key.
        var grid = new RandomSpreadStructurePlacement(4, 1, 7);
        sets.register(ResourceKey.m_135785_(Registries.f_256998_, new ResourceLocation("ancientpeaks", "highland_gateways")),
                new StructureSet(entries, grid));
        // Block x and z shifted right by 4 give the player's chunk; the grid returns the start
        // chunk of the cell that holds it.
        ChunkPos cp = grid.m_227008_(m.level.m_7328_(), m.player.m_146903_() >> 4, m.player.m_146907_() >> 4);
        LorePiece gateway = new LorePiece(m.server.m_236738_(), new ResourceLocation(AncientPeaksLore.MODID, "castle/keep"),
                new BlockPos(cp.m_45604_(), 70, cp.m_45605_()), Rotation.NONE, BlockPos.f_121853_, false);
        // The start is stored in that chunk under the gate structure, with the keep piece at y 70
        // at the chunk's minimum corner.
        m.level.m_46819_(cp.f_45578_, cp.f_45579_, ChunkStatus.f_62315_).m_213792_(gate, new StructureStart(gate, cp, List.of(gateway)));
        // Searching from the chunk's opposite corner, the position found must lie inside the
        // piece's bounding box.
        BlockPos found = Merlin.nearestGateway(m.level, new BlockPos(cp.m_151390_(), 70, cp.m_151393_()));
        assertTrue(found != null && gateway.m_73547_().m_71051_(found), String.valueOf(found));
    }

    @Test // D4: a potion cure in the off hand leaves its bottle; healing counts as a cure only once he has been met
    void curesByPotionAndByHealingFollowTheirRules() throws Exception {
        Main m = start(game);
        Merlin mer = merlin(m);
        // At 10 health, healing 4 before anyone has met him does not count as a cure, so he stays
        // WOUNDED.
        mer.m_21153_(10f);
        mer.m_5634_(4f); // a splash of healing before anyone met him
        assertEquals(Merlin.WOUNDED, mer.state());
        m.use(mer);
        ticks(m, LoreScript.MERLIN_INTRO_LENGTH + 1);
        ItemStack potion = net.minecraft.world.item.alchemy.PotionUtils.m_43549_(new ItemStack(Items.f_42589_),
                net.minecraft.world.item.alchemy.Potions.f_43623_);
        // The potion sits in the off hand with another item in the main hand. The cure takes it
        // from the off hand, leaves its bottle there, leaves the main-hand item untouched and
        // restores full health.
        m.player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42522_));
        m.player.m_21008_(InteractionHand.OFF_HAND, potion);
        m.use(mer);
        assertEquals(Merlin.HEALED, mer.state());
        assertTrue(m.player.m_21206_().m_150930_(Items.f_42590_));
        assertTrue(m.player.m_21205_().m_150930_(Items.f_42522_));
        assertEquals(mer.m_21233_(), mer.m_21223_());
    }

    @Test // D5
    void heVanishesAndComesBackForAnUnblessedPlayerAndKeepsHisStateWhenSaved() throws Exception {
        Main m = start(game);
        Merlin mer = merlin(m);
        meetAndSiege(m, mer);
        CompoundTag midSiege = new CompoundTag();
        // Saved mid-siege, QuestState reads WOUNDED, so a siege in progress is not what gets
        // stored.
        mer.m_7380_(midSiege);
        assertEquals(Merlin.WOUNDED, midSiege.m_128451_("QuestState"));
        // A cure followed by 10 ticks plus the farewell length leaves him resting, and a click on
        // him then passes.
        m.player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42437_));
        m.use(mer);
        ticks(m, 10 + LoreScript.MERLIN_FAREWELL_LENGTH);
        assertTrue(mer.resting());
        assertEquals(InteractionResult.PASS, m.use(mer));
        m.second(); // a blessed player does not call him back
        assertTrue(mer.resting());

        // A new Merlin loaded from the saved tag is still resting.
        CompoundTag saved = new CompoundTag();
        mer.m_7380_(saved);
        Merlin loaded = LoreContent.MERLIN.get().m_20615_(m.level);
        loaded.m_7378_(saved);
        assertTrue(loaded.resting() && loaded.m_20145_());

        // Once the quest is cleared the player is unblessed, so within a second he returns WOUNDED
        // and then rings the faint bell hint once more.
        Quest.reset(m.player);
        m.take();
        m.second();
        assertEquals(Merlin.WOUNDED, mer.state());
        assertFalse(mer.m_20145_());
        m.second();
        assertEquals(1, count(m.take(), "faint bell"));
    }

    @Test // D6
    void raidersSpawnWithAWeaponAndArmourAndShadesSlowDown() throws Exception {
        Main m = start(game);
        // Thirty spawns sample the random gear: each must get one of four weapons, and a chest
        // slot that is empty or holds one of two pieces.
        for (int i = 0; i < 30; i++) {
            SaxonRaider r = LoreContent.SAXON_RAIDER.get().m_20615_(m.level);
            r.m_6518_(m.level, m.level.m_6436_(r.m_20183_()), MobSpawnType.EVENT, null, null);
            ItemStack w = r.m_21205_();
            assertTrue(w.m_150930_(Items.f_42386_) || w.m_150930_(Items.f_42383_) || w.m_150930_(Items.f_42428_)
                    || w.m_150930_(Items.f_42425_), w.toString());
            ItemStack chest = r.m_6844_(EquipmentSlot.CHEST);
            assertTrue(chest.m_41619_() || chest.m_150930_(Items.f_42465_) || chest.m_150930_(Items.f_42469_));
        }
        SaxonShade s = LoreContent.SAXON_SHADE.get().m_20615_(m.level);
        s.m_6034_(m.player.m_20185_(), m.player.m_20186_() + 3, m.player.m_20189_());
        m.level.m_7967_(s);
        // A shade three blocks above the player, moving at 1 along x, keeps 0.95 of that speed
        // after one tick.
        s.m_20256_(new Vec3(1, 0, 0));
        m.tick();
        assertEquals(0.95, s.m_20184_().f_82479_, 1e-6);
    }
}
