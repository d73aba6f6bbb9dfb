/*
 * Defines a sword built on a fixed anonymous tier that can apply a wither effect on each hit and
 * shows two lore lines in its tooltip. The hit hook checks who swings it: any holder but Vortigern
 * withers the target, while Vortigern does so only once enraged, and every hit then goes on to the
 * normal sword handling.
 */
package com.ralveza.ancientpeaks_lore;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Level;

/** Vortigern's gilded blade. Its cuts wither. */
public class VortigernSwordItem extends SwordItem {

    static final Tier TIER = new Tier() {
        @Override public int m_6609_()                  { return 2400; }
        @Override public float m_6624_()               { return 9.0F; }
        @Override public float m_6631_()   { return 4.0F; }
        @Override public int m_6604_()                 { return 4; }
        @Override public int m_6601_()      { return 15; }
        // The repair ingredient is a single item.
        @Override public Ingredient m_6282_() { return Ingredient.m_43929_(Items.f_42418_); }
    };

    public VortigernSwordItem() {
        // The sword adds its own damage bonus of 4 and an attack speed of -2.6 on top of the tier.
        super(TIER, 4, -2.6F, new Item.Properties().m_41497_(Rarity.RARE).m_41486_());
    }

    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        // In Vortigern's own hand the blade only withers once he is enraged;
        // in anyone else's it always does.
        if (!(attacker instanceof Vortigern v) || v.enraged()) wither(target);
        // The super call runs whether or not the target was withered, so normal sword hit handling
        // is kept in both cases.
        return super.m_7579_(stack, target, attacker);
    }

    /**
     * 100 ticks at 20 per second is the 5 seconds named in the tooltip, and amplifier 1 is level
     * II.
     */
    static void wither(LivingEntity target) { target.m_7292_(new MobEffectInstance(MobEffects.f_19615_, 100, 1)); }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tip, TooltipFlag flag) {
        // Both lines are added whatever the tooltip flag, and the second must be kept in step with
        // wither's duration and amplifier.
        tip.add(Component.m_237113_("The usurper's blade, gilded with stolen gold.")
                .m_130944_(ChatFormatting.GRAY, ChatFormatting.ITALIC));
        tip.add(Component.m_237113_("Its cuts wither (Wither II, 5 seconds).")
                .m_130940_(ChatFormatting.DARK_PURPLE));
    }
}
