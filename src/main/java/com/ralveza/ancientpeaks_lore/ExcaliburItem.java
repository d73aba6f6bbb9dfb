/*
 * Builds a sword whose stack tag holds three things: a Blessed flag, a JudgementUntil end time,
 * and a ChromaLight compound with a colour and a level. judge opens a window by storing the
 * current time plus JUDGEMENT_GLOW, and judging compares that value with the level's time. When
 * level.f_46443_ is false, the per-tick method re-blesses the stack if needed and sets the light
 * to blue or white depending on judging. Otherwise it spawns occasional particles beside the hand
 * that holds the blade. The tooltip adds four fixed lines.
 */
package com.ralveza.ancientpeaks_lore;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * Excalibur: an unbreakable-tier sword that glows white, and blue while a judgement is active.
 */
public class ExcaliburItem extends net.minecraft.world.item.SwordItem {

    /**
     * Fixed tier values passed to the sword constructor; the last method wraps a single item as
     * the ingredient.
     */
    static final net.minecraft.world.item.Tier TIER = new net.minecraft.world.item.Tier() {
        public int m_6609_() { return 3000; }
        public float m_6624_() { return 9.0f; }
        public float m_6631_() { return 5.0f; }
        public int m_6604_() { return 4; }
        public int m_6601_() { return 22; }
        public net.minecraft.world.item.crafting.Ingredient m_6282_() {
            return net.minecraft.world.item.crafting.Ingredient.m_43929_(net.minecraft.world.item.Items.f_42418_);
        }
    };

    static final int JUDGEMENT_GLOW = 60;      // ticks the judgement lasts
    static final int WHITE = 0xEAF4FF, BLUE = 0x3DA5FF;

    public ExcaliburItem() {
        super(TIER, 4, -2.4f, new net.minecraft.world.item.Item.Properties()
                .m_41497_(net.minecraft.world.item.Rarity.EPIC)
                .m_41486_());
    }

    public boolean m_5812_(ItemStack stack) { return true; }   // always shows the glint

    /** Raises the blade's enchantment to level 4 if lower and marks the stack as blessed. */
    static ItemStack blessed(ItemStack st) {
        // Enchantments are rewritten only when the current level is below 4, so a stack already at
        // 4 or higher keeps its level.
        if (net.minecraft.world.item.enchantment.EnchantmentHelper
                .m_44843_(net.minecraft.world.item.enchantment.Enchantments.f_44978_, st) < 4) {
            var ench = net.minecraft.world.item.enchantment.EnchantmentHelper.m_44831_(st);
            ench.put(net.minecraft.world.item.enchantment.Enchantments.f_44978_, 4);
            net.minecraft.world.item.enchantment.EnchantmentHelper.m_44865_(ench, st);
        }
        // The flag is written on every call, even when no enchantment changed, because the tick
        // method checks it to decide whether to bless again.
        st.m_41784_().m_128379_("Blessed", true);
        return st;
    }

    @Override
    public net.minecraft.world.item.ItemStack m_7968_() {
        // Passes the parent's stack through blessed, so stacks returned here already carry the
        // level-4 enchantment and the flag.
        return blessed(super.m_7968_());
    }

    /** Starts a judgement: light the blade blue until the glow window ends. */
    static void judge(ItemStack st, long now) {
        // With now = 1000, the stored end is 1060, and judging stays true while the level's time
        // is below 1060.
        st.m_41784_().m_128356_("JudgementUntil", now + JUDGEMENT_GLOW);
        light(st, BLUE, 15);
    }

    /** True while the judgement window is open. */
    public static boolean judging(ItemStack st, @Nullable Level level) {
        // A missing level or a stack with no tag counts as not judging.
        if (level == null || !st.m_41782_()) return false;
        return st.m_41783_().m_128454_("JudgementUntil") > level.m_46467_();
    }

    /** Stores the blade's light colour and level, skipping unchanged values. */
    private static void light(ItemStack st, int colour, int level) {
        net.minecraft.nbt.CompoundTag t = st.m_41698_("ChromaLight");
        // The tick method calls this continuously, so matching values return without touching the
        // tag.
        if (t.m_128451_("color") == colour && t.m_128451_("level") == level) return; // avoid needless writes
        t.m_128405_("color", colour);
        t.m_128405_("level", level);
    }

    /** Re-equip animation only when the slot or the item changes, not on tag updates. */
    public boolean shouldCauseReequipAnimation(ItemStack from, ItemStack to, boolean slotChanged) {
        // Comparing items rather than whole stacks lets the per-tick tag writes from light and
        // blessed pass without restarting the animation.
        return slotChanged || from.m_41720_() != to.m_41720_();
    }

    public void m_6883_(ItemStack stack, Level level, Entity holder, int slot, boolean selected) {
        if (!level.f_46443_) {
            // A stack is blessed again only if it has no tag or lacks the flag, which covers
            // stacks not created through the override above.
            if (!stack.m_41782_() || !stack.m_41783_().m_128471_("Blessed")) {
                blessed(stack);
            }
            if (judging(stack, level)) light(stack, BLUE, 15);
            else light(stack, WHITE, 11);
            return;
        }
        if (holder instanceof LivingEntity le) {
            // Identity comparison, so only this exact stack in the main or off hand counts as
            // held.
            boolean held = le.m_21205_() == stack || le.m_21206_() == stack;
            // About one tick in three spawns a particle.
            if (held && level.f_46441_.m_188503_(3) == 0) {
                float yaw = le.f_20883_ * ((float) Math.PI / 180f);
                // Offset the particles to the side of the hand holding the blade.
                double side = le.m_21205_() == stack ? -0.38 : 0.38;
                double x = le.m_20185_() + Math.cos(yaw) * side * (le.m_5737_() == HumanoidArm.RIGHT ? 1 : -1);
                double z = le.m_20189_() + Math.sin(yaw) * side * (le.m_5737_() == HumanoidArm.RIGHT ? 1 : -1);
                // The height is 0.45 of the entity's height value, plus a random lift of up to
                // 0.8.
                double y = le.m_20186_() + le.m_20206_() * 0.45 + level.f_46441_.m_188500_() * 0.8;
                if (judging(stack, level)) {
                    level.m_7106_(ParticleTypes.f_123745_, x, y, z, 0, 0.02, 0);
                } else {
                    // One time in four the first particle type is chosen, scattered up to 0.15 on
                    // x and z.
                    level.m_7106_(level.f_46441_.m_188503_(4) == 0
                            ? ParticleTypes.f_175830_ : ParticleTypes.f_123810_,
                            x + (level.f_46441_.m_188500_() - 0.5) * 0.3, y,
                            z + (level.f_46441_.m_188500_() - 0.5) * 0.3, 0, 0.01, 0);
                }
            }
        }
    }

    public void m_7373_(ItemStack stack, Level level, List<Component> tip, TooltipFlag flag) {
        tip.add(Component.m_237113_("Drawn from the stone on the high meadow.")
                .m_130944_(net.minecraft.ChatFormatting.GRAY, net.minecraft.ChatFormatting.ITALIC));
        tip.add(Component.m_237113_("Full damage against the usurper.")
                .m_130940_(net.minecraft.ChatFormatting.GOLD));
        tip.add(Component.m_237113_("A holy blade: its light keeps the dark at bay.")
                .m_130940_(net.minecraft.ChatFormatting.WHITE));
        tip.add(Component.m_237113_("Judgement of Avalon: lightning strikes twice every foe you wounded in the last minute.")
                .m_130940_(net.minecraft.ChatFormatting.AQUA));
    }

}
