/*
 * Plays the Vortigern encounter through in an in-process game. It covers drawing the sword from
 * its block, the statue scene that gives way to Vortigern, his fight with its damage rules and
 * second phase, his death, the guard on players inside a cutscene, and the summit's restocking.
 * Most tests start through MerlinQuestTest.start, place the block beside the player with stone,
 * and advance time with m.tick or MerlinQuestTest.ticks. The last test instead writes a pedestal
 * template and starts with the dev folder. Results are read back from block state properties,
 * Quest flags, the text m.take returns, and entities counted in a box round the player.
 */
package com.ralveza.ancientpeaks_lore;

import static com.ralveza.ancientpeaks_lore.MerlinQuestTest.ticks;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import com.ralveza.ancientpeaks_lore.client.Cutscenes;

import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.EvokerFangs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** E1–E5: the sword in the stone, the statue, Vortigern's fight and death, the damage rules, the summit watch. */
class VortigernTest {

    @TempDir
    Path game;

    /** The sword in the stone on the ground two blocks east of the player. */
    static BlockPos stone(Main m) {
        // Two blocks along +x from the block the player stands in, at the same height.
        BlockPos at = m.player.m_20183_().m_7918_(2, 0, 0);
        m.level.m_7731_(at, LoreContent.SWORD_IN_STONE.get().m_49966_(), 3);
        return at;
    }

    static <T extends Entity> List<T> near(Main m, Class<T> type, double r) {
        // The search box is the player's own bounding box grown by r on every side, and the
        // predicate keeps every entity of the class.
        return m.level.m_6443_(type, m.player.m_20191_().m_82400_(r), e -> true);
    }

    /** Vortigern woken beside the stone, frozen one tick, with the player as his foe. */
    static Vortigern vortigern(Main m, double dx) {
        return Vortigern.awaken(m.level, m.player.m_20182_().m_82520_(dx, 0, 0), 90, m.player, 1);
    }

    DamageSource hit(Main m) {
        // A damage source caused by the player, used for each blow on Vortigern so his damage
        // rules see a player attacker.
        return m.player.m_269291_().m_269075_(m.player);
    }

    @Test // E1
    void onlyABlessedPlayerWithAnEmptyHandDrawsExcaliburAndWakesAStatue() throws Exception {
        Main m = MerlinQuestTest.start(game);
        BlockPos stone = stone(m);
        m.use(stone);
        // Without the BLESSED flag the block refuses the player outright.
        assertTrue(m.take().contains("The sword does not stir"));
        Quest.set(m.player, Quest.BLESSED, true);
        // Blessed but holding an item, the player is told to use an empty hand, and the block's
        // state value stays 13; it reads 9 only after a real draw.
        m.player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42417_));
        m.use(stone);
        assertTrue(m.take().contains("Take hold of it with an empty hand."));
        assertEquals(13, m.level.m_8055_(stone).m_60791_());

        m.player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        // An empty hand draws: CONSUME is returned, Excalibur ends up in the main hand, the
        // EXCALIBUR flag is set and the block is marked PULLED.
        assertEquals(InteractionResult.CONSUME, m.use(stone));
        assertTrue(m.player.m_21205_().m_150930_(LoreContent.EXCALIBUR.get()));
        assertTrue(Quest.has(m.player, Quest.EXCALIBUR));
        assertTrue(m.level.m_8055_(stone).m_61143_(SwordInStoneBlock.PULLED));
        assertEquals(9, m.level.m_8055_(stone).m_60791_());
        // Exactly one lightning bolt within 8 blocks, and the nearest statue within 16 has started
        // awakening.
        assertEquals(1, near(m, LightningBolt.class, 8).size());
        assertTrue(near(m, VortigernStatue.class, 16).get(0).awakening());
    }

    @Test // E1: the finished quest and the star
    void aFinishedQuestRefusesAndTheNetherStarWakesHimOnce() throws Exception {
        Main m = MerlinQuestTest.start(game);
        BlockPos stone = stone(m);
        // Every step of Quest.STEPS is set and a blessed Excalibur is put in the inventory, which
        // makes a player who has already won; the refusal must leave PULLED false.
        for (String step : Quest.STEPS) Quest.set(m.player, step, true);
        m.player.m_150109_().m_36054_(ExcaliburItem.blessed(new ItemStack(LoreContent.EXCALIBUR.get())));
        m.player.m_150109_().f_35977_ = 1; // carried, not held
        m.use(stone);
        assertTrue(m.take().contains("Logres is free of the usurper"));
        assertFalse(m.level.m_8055_(stone).m_61143_(SwordInStoneBlock.PULLED));

        // Two of the item are held; one use must take exactly one, mark the block PULLED and start
        // the statue waking.
        m.player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42686_, 2));
        m.use(stone);
        assertEquals(1, m.player.m_21205_().m_41613_());
        assertTrue(m.level.m_8055_(stone).m_61143_(SwordInStoneBlock.PULLED));
        assertTrue(near(m, VortigernStatue.class, 16).get(0).awakening());
        // A second use while Vortigern is awake is refused and the count stays at 1, so the item
        // is taken only once.
        m.use(stone);
        assertTrue(m.take().contains("Vortigern already walks"));
        assertEquals(1, m.player.m_21205_().m_41613_());
    }

    @Test // E2
    void theAwakenedStatueCracksBreaksAndVortigernTakesItsPlace() throws Exception {
        Main m = MerlinQuestTest.start(game);
        BlockPos stone = stone(m);
        Quest.set(m.player, Quest.BLESSED, true);
        m.use(stone);
        // One tick after the draw, the cutscene is already running.
        m.tick();
        assertTrue(Cutscenes.active());
        VortigernStatue statue = near(m, VortigernStatue.class, 16).get(0);
        // After SCENE + 18 ticks the statue still stands, and the very next tick removes it, so
        // the break lands on tick SCENE + 19.
        ticks(m, VortigernStatue.SCENE + 18);
        assertFalse(statue.m_213877_());
        m.tick(); // it breaks, and the queued spawn runs when the server next has time
        assertTrue(statue.m_213877_());
        Vortigern v = near(m, Vortigern.class, 16).get(0);
        assertTrue(v.m_6844_(net.minecraft.world.entity.EquipmentSlot.HEAD).m_150930_(LoreContent.CROWN.get()));
        // A false return means the blow was refused, not merely reduced.
        assertFalse(v.m_6469_(hit(m), 10f)); // frozen while he speaks
        assertTrue(m.take().contains("Show yourself"));
    }

    @Test // E3
    void hitsWithoutExcaliburDoHalfPhaseTwoAtHalfHealthAndHisDeathEndsTheQuest() throws Exception {
        Main m = MerlinQuestTest.start(game);
        BlockPos stone = stone(m);
        // PULLED is set before the fight so that the checks after his death can show the death
        // cleared it.
        m.level.m_7731_(stone, m.level.m_8055_(stone).m_61124_(SwordInStoneBlock.PULLED, true), 3);
        Vortigern v = vortigern(m, 8);
        ticks(m, 2);
        assertTrue(m.take().contains("VORTIGERN THE USURPER")); // his boss bar, drawn once the intro ends
        assertEquals(m.player, v.m_5448_());
        // Without Excalibur the hit is halved: 20 becomes 10, taking him from 400 to 390.
        v.m_6469_(hit(m), 20f);
        assertEquals(390f, v.m_21223_());
        ticks(m, 20);
        m.player.m_21008_(InteractionHand.MAIN_HAND, ExcaliburItem.blessed(new ItemStack(LoreContent.EXCALIBUR.get())));
        // With the blessed Excalibur the full 200 lands. 390 - 200 leaves 190, below half of 400,
        // which is what puts him in his second phase.
        v.m_6469_(hit(m), 200f);
        assertEquals(190f, v.m_21223_());
        assertTrue(v.enraged());
        assertTrue(m.take().contains("Enough!"));
        boolean fangs = false;
        // Ticks at most 200 times, stopping at the first tick any EvokerFangs appear within 30
        // blocks of the player.
        for (int i = 0; i < 200 && !fangs; i++) {
            m.tick();
            fangs = !near(m, EvokerFangs.class, 30).isEmpty();
        }
        assertTrue(fangs);
        // At least three SaxonShades tagged Vortigern.MINION must be within 48 blocks by then.
        assertTrue(near(m, SaxonShade.class, 48).stream().filter(s -> s.m_19880_().contains(Vortigern.MINION)).count() >= 3);

        // 400 exceeds the 190 he has left, so this blow kills him even if it is halved, and
        // everything after checks what his death does.
        v.m_6469_(hit(m), 400f);
        assertTrue(Quest.has(m.player, Quest.SLAIN));
        String said = m.take();
        assertTrue(said.contains("The usurper has fallen.") && said.contains("has completed the challenge [The Usurper Falls]"), said);
        var usurper = m.server.m_129889_().m_136041_(new ResourceLocation(AncientPeaksLore.MODID, "usurper"));
        // The usurper advancement must record its slain criterion for this player.
        assertTrue(m.player.m_8960_().awarded(usurper).contains("slain"));
        BlockState st = m.level.m_8055_(stone);
        // His death leaves the block with BEAM on and PULLED off, ready for the summit's final
        // state.
        assertTrue(st.m_61143_(SwordInStoneBlock.BEAM) && !st.m_61143_(SwordInStoneBlock.PULLED));
        List<ItemEntity> drops = near(m, ItemEntity.class, 16);
        assertTrue(drops.stream().anyMatch(d -> d.m_32055_().m_150930_(LoreContent.CROWN.get())));
        assertTrue(drops.stream().anyMatch(d -> d.m_32055_().m_150930_(LoreContent.VORTIGERN_SWORD.get())));
        // One more tick clears every shade within 48 blocks, while his body lingers; it is removed
        // within the following 60 ticks.
        m.tick();
        assertTrue(near(m, SaxonShade.class, 48).isEmpty());
        ticks(m, 60);
        assertTrue(v.m_213877_());
    }

    @Test // E3 + E4: his heavy blow lands on a player in reach, capped, and withers once he is enraged
    void aHeavyBlowStrikesThePlayerInReachForAtMostSix() throws Exception {
        Main m = MerlinQuestTest.start(game);
        Vortigern v = vortigern(m, 3);
        int t = 0;
        while (m.player.m_21223_() == 20f && t++ < 200) m.tick();
        // 20 to 14 is a 6-point blow, the cap, and the pose value recorded for it is 2.
        assertEquals(14f, m.player.m_21223_(), "struck within " + t + " ticks");
        assertEquals(2, v.heavyPose());
        // Before his second phase the blow adds no effect of the checked kind.
        assertFalse(m.player.m_21023_(MobEffects.f_19615_));
        v.m_6469_(hit(m), 500f); // halved: 400 - 250, so phase two
        // A second window of up to 400 ticks waits for the next drop; 14 to 8 is again the 6-point
        // cap, now with the effect applied.
        for (t = 0; m.player.m_21223_() == 14f && t < 400; t++) m.tick();
        assertEquals(8f, m.player.m_21223_());
        assertTrue(m.player.m_21023_(MobEffects.f_19615_));
    }

    @Test // E4
    void aPlayerInACutsceneCannotBeAttackedUntilCloned() throws Exception {
        Main m = MerlinQuestTest.start(game);
        Vortigern v = vortigern(m, 3);
        // Both a log-in event and a dimension-change event must clear an IN_CUTSCENE tag left on
        // the player.
        for (PlayerEvent left : List.of(new PlayerEvent.PlayerLoggedInEvent(m.player), new PlayerEvent.PlayerChangedDimensionEvent(m.player))) {
            m.player.m_20049_(LoreNet.IN_CUTSCENE);  // the tag is saved with the player, so a scene cut short leaves it
            MinecraftForge.EVENT_BUS.post(left);
            assertFalse(m.player.m_19880_().contains(LoreNet.IN_CUTSCENE));
        }
        m.player.m_20049_(LoreNet.IN_CUTSCENE);
        // While the tag is on, a 4-point attack from Vortigern is refused outright.
        assertFalse(m.player.m_6469_(v.m_269291_().m_269333_(v), 4f));
        // A Clone event, with the player as both the old and new entity, clears the tag too.
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(m.player, m.player));
        assertFalse(m.player.m_19880_().contains(LoreNet.IN_CUTSCENE));
        // After that, a 40-point attack lands but takes only 6, leaving 14, the same cap as his
        // heavy blow.
        assertTrue(m.player.m_6469_(v.m_269291_().m_269333_(v), 40f));
        assertEquals(14f, m.player.m_21223_());
    }

    @Test // E5
    void theSummitIsBuiltOnTheFirstVisitAndRestockedAfterwards() throws Exception {
        // The pedestal is 5 by 3 by 5 on a stone-brick floor, with one stone block at (2, 1, 2)
        // above its centre.
        TestGame.template(game, "swords/pedestal", 5, 3, 5, "minecraft:stone_bricks",
                new Object[] {2, 1, 2, "minecraft:stone"});
        // Started with dev set and no spawn given, so the summit is built on the first visit,
        // where the player starts.
        Main m = TestGame.start(game, true, null);
        ticks(m, 40);
        BlockPos sword = null;
        // Searches a 25 by 47 by 25 box round the player, from 20 blocks below to 26 above,
        // keeping the last match found.
        for (BlockPos p : BlockPos.m_121940_(m.player.m_20183_().m_7918_(-12, -20, -12), m.player.m_20183_().m_7918_(12, 26, 12)))
            if (m.level.m_8055_(p).m_60713_(LoreContent.SWORD_IN_STONE.get())) sword = p.m_7949_();
        assertNotNull(sword);
        // Exactly one statue stands within 24 blocks of the sword block.
        List<VortigernStatue> statues = m.level.m_6443_(VortigernStatue.class, new net.minecraft.world.phys.AABB(sword).m_82400_(24), e -> true);
        assertEquals(1, statues.size());

        // Fakes a finished draw by setting PULLED and discarding the statue; 40 ticks later the
        // block is reset and one statue stands again.
        m.level.m_7731_(sword, m.level.m_8055_(sword).m_61124_(SwordInStoneBlock.PULLED, true), 3);
        statues.get(0).m_146870_();
        ticks(m, 40);
        assertFalse(m.level.m_8055_(sword).m_61143_(SwordInStoneBlock.PULLED));
        assertEquals(1, m.level.m_6443_(VortigernStatue.class, new net.minecraft.world.phys.AABB(sword).m_82400_(24), e -> true).size());

        // Once the player has SLAIN, 40 ticks leave PULLED true, so the summit is no longer
        // restocked.
        Quest.set(m.player, Quest.SLAIN, true); // not for a player who has slain him
        m.level.m_7731_(sword, m.level.m_8055_(sword).m_61124_(SwordInStoneBlock.PULLED, true), 3);
        ticks(m, 40);
        assertTrue(m.level.m_8055_(sword).m_61143_(SwordInStoneBlock.PULLED));
    }
}
