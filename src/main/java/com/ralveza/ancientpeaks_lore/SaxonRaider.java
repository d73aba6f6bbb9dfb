/*
 * A hostile human mob whose attributes come from a static builder, whose AI comes from goals
 * registered by priority, and whose gear comes from one random kit rolled at spawn. The spawn hook
 * runs the parent's setup first and then kit. Kit fills the four armour slots and both hands with
 * separate rolls and sets a drop chance for each slot. Sounds and voice pitch are fixed overrides.
 */
package com.ralveza.ancientpeaks_lore;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.MoveTowardsRestrictionGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

/**
 * A Saxon raider: a hostile human in chain or iron armour.
 *
 * Armour and weapons are real items, rolled when the raider spawns.
 */
public class SaxonRaider extends Monster
{
    public SaxonRaider(EntityType<? extends SaxonRaider> type, Level level)
    {
        super(type, level);
        //experience dropped on death
        this.f_21364_ = 8;
    }

    /**
     * Builds on the base Monster attribute set and sets five values. It reads no instance, so it
     * can be called before any raider exists.
     */
    public static AttributeSupplier.Builder createAttributes()
    {
        return Monster.m_33035_()
            .m_22268_(Attributes.f_22276_, 26.0)
            .m_22268_(Attributes.f_22281_, 4.0)
            .m_22268_(Attributes.f_22279_, 0.285)
            .m_22268_(Attributes.f_22277_, 32.0)
            .m_22268_(Attributes.f_22284_, 2.0);
    }

    /**
     * When goals compete, the lower priority number wins. The first selector holds movement and
     * combat goals, and the second holds targeting. Targets are picked in this order: whoever hurt
     * it, then players it can see, then villagers even when unseen and iron golems it can see,
     * with the last two sharing priority 3.
     */
    @Override
    protected void m_8099_()
    {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(2, new MeleeAttackGoal(this, 1.1D, false));
        this.f_21345_.m_25352_(5, new MoveTowardsRestrictionGoal(this, 1.0D));
        this.f_21345_.m_25352_(7, new WaterAvoidingRandomStrollGoal(this, 0.9D));
        this.f_21345_.m_25352_(8, new LookAtPlayerGoal(this, Player.class, 10.0F));
        this.f_21345_.m_25352_(9, new RandomLookAroundGoal(this));
        // Damage from other SaxonRaider instances is ignored here, so a stray hit between raiders
        // does not turn them on each other.
        this.f_21346_.m_25352_(1, new HurtByTargetGoal(this, SaxonRaider.class).m_26044_());
        this.f_21346_.m_25352_(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
        this.f_21346_.m_25352_(3, new NearestAttackableTargetGoal<>(this, AbstractVillager.class, false));
        this.f_21346_.m_25352_(3, new NearestAttackableTargetGoal<>(this, IronGolem.class, true));
    }

    @Override
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty,
        MobSpawnType spawnType, SpawnGroupData data, CompoundTag tag)
    {
        // The parent's result is passed back unchanged. The kit is rolled afterwards with the
        // source from m_217043_.
        SpawnGroupData result = super.m_6518_(level, difficulty, spawnType, data, tag);
        kit(m_217043_());
        return result;
    }

    /** Writes the spawned kit; split out so the odds are visible and tunable in one place. */
    void kit(RandomSource random)
    {
        Item[][] pieces =
        {
            { Items.f_42464_ /*chain*/, Items.f_42468_ /*iron*/ },   //head
            { Items.f_42465_, Items.f_42469_ },                      //chest
            { Items.f_42466_, Items.f_42470_ },                      //legs
            { Items.f_42467_, Items.f_42471_ },                      //boots
        };
        EquipmentSlot[] slots = { EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET };

        // Each slot gets its own roll: below 0.95 for the chest and below 0.6 for the others. A
        // second roll below 0.3 picks iron, so an iron helmet comes up 0.6 × 0.3 = 18% of the time
        // and an iron chest 28.5%. The drop chance is written even when the slot stays empty.
        for (int i = 0; i < 4; i++)
        {
            //the chest is almost always covered, the other pieces less often
            if (random.m_188501_() < (i == 1 ? 0.95F : 0.6F))
            {
                m_8061_(slots[i], new ItemStack(pieces[i][random.m_188501_() < 0.3F ? 1 : 0]));
            }
            //drop chance is set per slot
            this.m_21409_(slots[i], 0.04F);
        }

        //a weapon is always carried; one roll picks which
        float weapon = random.m_188501_();
        // One roll is split by cumulative thresholds: the first item gets 40%, the second 35%, the
        // third 15% and the fourth 10%.
        m_8061_(EquipmentSlot.MAINHAND,
            new ItemStack(weapon < 0.4F ? Items.f_42386_
                : weapon < 0.75F ? Items.f_42383_ : weapon < 0.9F ? Items.f_42428_ : Items.f_42425_));
        // This is an independent one-in-four roll. The offhand drop chance below is set whether or
        // not anything was placed.
        if (random.m_188501_() < 0.25F)
        {
            m_8061_(EquipmentSlot.OFFHAND, new ItemStack(Items.f_42740_));
        }
        this.m_21409_(EquipmentSlot.MAINHAND, 0.06F);
        this.m_21409_(EquipmentSlot.OFFHAND, 0.05F);
    }

    @Override
    protected SoundEvent m_7515_() { return SoundEvents.f_12576_; }

    @Override
    protected SoundEvent m_7975_(DamageSource source) { return SoundEvents.f_12323_; }

    @Override
    protected SoundEvent m_5592_() { return SoundEvents.f_12578_; }

    /**
     * Returns 0.75 plus a tenth of a roll in [0, 1), so each call gives a value from 0.75 up to
     * just under 0.85.
     */
    @Override
    public float m_6100_() { return 0.75F + this.f_19796_.m_188501_() * 0.1F; }
}
