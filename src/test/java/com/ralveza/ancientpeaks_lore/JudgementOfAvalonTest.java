package com.ralveza.ancientpeaks_lore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.main.Main;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import yesman.epicfight.api.data.reloader.SkillManager;
import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.SkillSlots;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;
import yesman.epicfight.world.capabilities.item.WeaponTypeReloadListener;
import yesman.epicfight.world.damagesource.EpicFightDamageSource;

/**
 * G1 and G2: Judgement of Avalon, built at loading, bound to Excalibur by data, charged and cast in play. One game
 * for the class (the mod is built once a run, as in the game); each test starts empty-handed with no foes about.
 */
class JudgementOfAvalonTest {

    @TempDir
    static Path game;
    static Main m;
    static ServerPlayerPatch patch;
    static SkillContainer slot;
    /** Lightning hurts by their target, as the game deals them. */
    static final List<LivingEntity> struck = new ArrayList<>();

    @BeforeAll
    static void start() throws Exception {
        m = TestGame.start(game, false, null);
        patch = EpicFightCapabilities.getEntityPatch(m.player, ServerPlayerPatch.class);
        slot = patch.getSkill(SkillSlots.WEAPON_INNATE);
        MinecraftForge.EVENT_BUS.addListener((LivingHurtEvent e) -> {
            if (e.getSource().m_276093_(DamageTypes.f_268450_)) struck.add(e.getEntity());
        });
    }

    @BeforeEach
    void emptyHanded() {
        m.level.m_6443_(SaxonRaider.class, m.player.m_20191_().m_82400_(200), r -> true).forEach(r -> r.m_146870_());
        m.player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        m.second();
        struck.clear();
    }

    private ItemStack holdExcalibur() {
        ItemStack blade = new ItemStack(LoreContent.EXCALIBUR.get());
        m.player.m_21008_(InteractionHand.MAIN_HAND, blade);
        m.tick();
        return blade;
    }

    private SaxonRaider raider(double dx) {
        SaxonRaider r = LoreContent.SAXON_RAIDER.get().m_20615_(m.level);
        r.m_7678_(m.player.m_20185_() + dx, m.player.m_20186_(), m.player.m_20189_(), 0, 0);
        r.m_21557_(true);
        m.level.m_7967_(r);
        return r;
    }

    /** The player strikes: an Epic Fight basic (combo) attack or another of his attacks. */
    private void hit(LivingEntity target, float amount, boolean basic) {
        target.f_19802_ = 0;
        target.m_6469_(new EpicFightDamageSource(m.level.m_9598_().m_175515_(Registries.f_268580_)
                .m_246971_(DamageTypes.f_268464_), m.player, basic), amount);
    }

    /** The foe attacks the player, who raised his guard just before. */
    private void parriedAttackBy(LivingEntity foe) {
        patch.guard();
        m.player.f_19802_ = 0;
        m.player.m_6469_(m.player.m_269291_().m_269333_(foe), 4);
        m.tick();
    }

    private boolean cast() {
        return slot.requestExecute(patch, new FriendlyByteBuf());
    }

    // G1
    @Test
    void skillAndWeaponTypeAreBuiltAndExcaliburCarriesTheSkill() {
        assertSame(LoreSkills.JUDGEMENT_OF_AVALON, SkillManager.getSkill("ancientpeaks_lore:judgement_of_avalon"));
        assertNotNull(LoreSkills.JUDGEMENT_OF_AVALON);
        assertNotNull(WeaponTypeReloadListener.get("ancientpeaks_lore:excalibur"));
        assertNull(slot.getSkill());                    // empty hand
        holdExcalibur();
        assertSame(LoreSkills.JUDGEMENT_OF_AVALON, slot.getSkill());
        m.player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42436_));
        m.tick();
        assertNull(slot.getSkill());
    }

    // G2
    @Test
    void woundsAndParriesChargeAndJudgementStrikesEachMarkedFoeTwice() {
        ItemStack blade = holdExcalibur();
        SaxonRaider marked = raider(4), spared = raider(-4), far = raider(6);
        hit(marked, 1, true);
        assertEquals(0f, slot.getResource());          // basic swings do not charge
        hit(marked, 2, false);
        assertEquals(1f, slot.getResource());
        hit(far, 2, false);
        far.m_6034_(far.m_20185_() + 100, far.m_20186_(), far.m_20189_());
        float health = m.player.m_21223_();
        parriedAttackBy(spared);
        assertEquals(health, m.player.m_21223_());      // the parried blow deals nothing
        assertEquals(17f, slot.getResource());
        parriedAttackBy(spared);
        assertEquals(1, slot.getStack());
        hit(marked, 2, false);
        assertEquals(0f, slot.getResource());           // a full slot takes no more

        assertTrue(cast());
        assertEquals(0, slot.getStack());
        assertTrue(ExcaliburItem.judging(blade, m.level));
        MerlinQuestTest.ticks(m, ExcaliburSkill.FIRST - 1);
        assertEquals(List.of(), struck);                // each strike waits for its tick
        m.tick();
        assertEquals(List.of(marked), struck);
        MerlinQuestTest.ticks(m, ExcaliburSkill.SECOND);
        assertEquals(List.of(marked, marked), struck);
        assertEquals(26f - 5f - 20f, marked.m_21223_());
        assertEquals(1, m.level.m_6443_(LightningBolt.class, marked.m_20191_().m_82400_(2), b -> true).size()); // the first one has gone
        assertEquals(0f, slot.getResource());           // its own strikes neither charge nor mark
        assertFalse(cast());                            // no charge left, even in creative mode
        m.player.m_150110_().f_35937_ = true;
        assertFalse(cast());
        m.player.m_150110_().f_35937_ = false;
    }

    // G2: with no marked foe the charge is spent on its sound alone
    @Test
    void judgementWithNoMarkedFoeStrikesNothing() {
        holdExcalibur();
        SaxonRaider bystander = raider(3);
        for (int i = 0; i < 2; i++) parriedAttackBy(bystander);
        m.level.sounds.clear();
        assertTrue(cast());
        m.second();
        assertTrue(struck.isEmpty());
        assertEquals(26f, bystander.m_21223_());
        assertTrue(m.level.m_6443_(LightningBolt.class, m.player.m_20191_().m_82400_(64), b -> true).isEmpty());
        assertTrue(m.level.sounds.contains(SoundEvents.f_144243_));
    }

    // G2: one hit charges half its damage, at most 12; unparried blows and self-harm charge nothing
    @Test
    void chargeIsCappedPerHitAndNeedsAParryOrAWound() {
        holdExcalibur();
        SaxonRaider foe = raider(3);
        hit(foe, 5, false);
        assertEquals(2.5f, slot.getResource());
        hit(foe, 30, false);
        assertEquals(14.5f, slot.getResource());
        m.player.m_6469_(m.player.m_269291_().m_269333_(foe), 4);   // guard not raised
        m.tick();
        assertEquals(14.5f, slot.getResource());
        m.player.f_19802_ = 0;
        m.player.m_6469_(m.player.m_269291_().m_269333_(m.player), 4);
        assertEquals(14.5f, slot.getResource());
    }

    // G2: a mark lasts a minute from the latest wound
    @Test
    void marksFadeAMinuteAfterTheLatestWound() {
        holdExcalibur();
        SaxonRaider foe = raider(3);
        hit(foe, 1, false);
        for (int i = 0; i < 30; i++) m.second();
        hit(foe, 1, false);
        for (int i = 0; i < 59; i++) m.second();
        assertEquals(List.of(foe), ExcaliburSkill.marked(m.player));
        m.second();
        m.second();
        assertTrue(ExcaliburSkill.marked(m.player).isEmpty());
    }

    // G2: the tooltip names the skill and its cost
    @Test
    void tooltipLines() {
        var cap = EpicFightCapabilities.getItemStackCapability(holdExcalibur());
        List<Component> lines = ((ExcaliburSkill) LoreSkills.JUDGEMENT_OF_AVALON).getTooltipOnItem(m.player.m_21205_(), cap, patch);
        assertEquals(List.of("skill.ancientpeaks_lore.judgement_of_avalon[30]",
                "skill.ancientpeaks_lore.judgement_of_avalon.tooltip"), lines.stream().map(Component::getString).toList());
    }
}
