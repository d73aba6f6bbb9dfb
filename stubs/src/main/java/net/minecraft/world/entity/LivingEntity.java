// Stand-in for Minecraft 1.20.1's LivingEntity: only what this mod uses, plain state.
package net.minecraft.world.entity;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

/**
 * Max health here is the type's registered base value, so attribute modifiers never change it,
 * unlike the game.
 */
public abstract class LivingEntity extends Entity {
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final Map<MobEffect, MobEffectInstance> effects = new HashMap<>();
    private float health;
    private boolean dead;
    private float lastHurt;
    public float f_20883_, f_20884_, f_20885_, f_20886_;
    public int f_20919_;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.health = m_21233_();
    }

    public float m_21223_() { return health; }
    public void m_21153_(float health) { this.health = Math.max(0.0F, Math.min(health, m_21233_())); }
    public float m_21233_() {
        return (float) DefaultAttributes.m_22297_(m_6095_()).m_22245_(Attributes.f_22276_);
    }
    /**
     * No LivingHealEvent is posted here, while the game lets Forge change or cancel the amount.
     */
    public void m_5634_(float amount) {
        if (m_21223_() > 0.0F) m_21153_(m_21223_() + amount);
    }
    public boolean m_21224_() { return health <= 0.0F; }
    @Override
    public boolean m_6084_() { return super.m_6084_() && !m_21224_(); }

    @Override
    public void m_5618_(float yBodyRot) { this.f_20883_ = yBodyRot; }
    @Override
    public void m_5616_(float yHeadRot) { this.f_20885_ = yHeadRot; }

    public RandomSource m_217043_() { return f_19796_; }
    public HumanoidArm m_5737_() { return HumanoidArm.RIGHT; }

    @Override
    public void m_8119_() {
        super.m_8119_();
        f_20884_ = f_20883_;
        f_20886_ = f_20885_;
        if (f_19802_ > 0) f_19802_--;
        if (m_21224_() && !m_213877_()) m_6153_();
    }

    protected void m_6153_() {
        ++f_20919_;
        if (f_20919_ >= 20 && !m_9236_().f_46443_) m_142687_(RemovalReason.KILLED);
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (m_9236_().f_46443_ || m_213877_() || m_21224_()) return false;
        if (invulnerable && !source.m_269533_(DamageTypeTags.f_268738_)) return false;
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
        // Within the invulnerable ticks only the part above the last blow gets through, as in the game.
        float dealt = amount;
        if (f_19802_ > 10) {
            if (amount <= lastHurt) return false;
            dealt = amount - lastHurt;
        } else {
            f_19802_ = 20;
        }
        lastHurt = amount;
        // Unlike the game, nothing reduces the amount between the hurt and damage events (no
        // armour, resistance or absorption), and no knockback is applied.
        LivingHurtEvent hurt = new LivingHurtEvent(this, source, dealt);
        if (MinecraftForge.EVENT_BUS.post(hurt) || hurt.getAmount() <= 0.0F) return false;
        LivingDamageEvent damage = new LivingDamageEvent(this, source, hurt.getAmount());
        if (MinecraftForge.EVENT_BUS.post(damage) || damage.getAmount() <= 0.0F) return false;
        m_21153_(health - damage.getAmount());
        if (m_21224_()) m_6667_(source);
        return true;
    }

    public void m_6667_(DamageSource source) {
        if (dead || m_213877_()) return;
        dead = true;
        // The game first posts LivingDeathEvent, then also drops loot-table items and experience
        // using the killer's looting level; here only this custom-loot step runs, with looting 0.
        if (!m_9236_().f_46443_) m_7472_(source, 0, true);
    }

    protected void m_7472_(DamageSource source, int looting, boolean recentlyHit) { }

    protected void m_7324_(Entity other) { }

    protected SoundEvent m_7975_(DamageSource source) { return null; }
    protected SoundEvent m_5592_() { return null; }
    public float m_6100_() { return 1.0F; }

    public ItemStack m_6844_(EquipmentSlot slot) { return equipment.getOrDefault(slot, ItemStack.f_41583_); }
    public void m_8061_(EquipmentSlot slot, ItemStack stack) { equipment.put(slot, stack); }
    public ItemStack m_21205_() { return m_6844_(EquipmentSlot.MAINHAND); }
    public ItemStack m_21206_() { return m_6844_(EquipmentSlot.OFFHAND); }
    public ItemStack m_21120_(InteractionHand hand) {
        return m_6844_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND);
    }
    public void m_21008_(InteractionHand hand, ItemStack stack) {
        m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }
    public void m_21011_(InteractionHand hand, boolean broadcast) { }

    public boolean m_7292_(MobEffectInstance effect) {
        effects.put(effect.m_19544_(), effect);
        return true;
    }

    @Override
    public void m_7380_(CompoundTag tag) { tag.m_128350_("Health", health); }

    @Override
    public void m_7378_(CompoundTag tag) {
        if (tag.m_128441_("Health")) health = tag.m_128457_("Health");
    }

    public boolean m_21023_(MobEffect effect) { return effects.containsKey(effect); }
}
