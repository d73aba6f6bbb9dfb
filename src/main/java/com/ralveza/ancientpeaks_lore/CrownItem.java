/*
 * Defines Vortigern's crown as a helmet with its own fixed armor material and a flavour tooltip.
 * When rendered worn, it uses the mod's crown texture if ClientRes reports that the resource
 * exists, and the vanilla gold armor texture otherwise, so the item still renders without a custom
 * texture. The material and the texture paths are static, so every crown instance shares them.
 */
package com.ralveza.ancientpeaks_lore;

import com.ralveza.ancientpeaks_lore.client.ClientRes;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.level.Level;

/** Vortigern's crown, worn as a helmet. */
public class CrownItem extends ArmorItem {

    /** The crown's own worn texture. */
    static final String OWN_TEXTURE = "ancientpeaks_lore:textures/models/armor/crown_layer_1.png";
    /**
     * The worn texture returned whenever OWN_TEXTURE is not found.
     */
    static final String FALLBACK = "minecraft:textures/models/armor/gold_layer_1.png";

    /**
     * Each method returns a constant and ignores the slot argument, so any armor piece built on
     * this material would get the same values; only the helmet below uses it.
     */
    static final ArmorMaterial MATERIAL = new ArmorMaterial() {

        @Override public int m_266425_(ArmorItem.Type slot) { return 600; }

        @Override public int m_7366_(ArmorItem.Type slot) { return 3; }

        @Override public int m_6646_() { return 25; }

        @Override public SoundEvent m_7344_() { return SoundEvents.f_11676_; }

        @Override public Ingredient m_6230_() { return Ingredient.m_43929_(Items.f_42417_); }

        // This name string is the material's identifier.
        @Override public String m_6082_() { return "ancientpeaks_lore:crown"; }

        @Override public float m_6651_() { return 2.0F; }

        @Override public float m_6649_() { return 0.1F; }
    };

    public CrownItem() {
        // The HELMET type places this item in the head slot, and the properties add EPIC rarity on
        // top of the shared material.
        super(MATERIAL, ArmorItem.Type.HELMET, new Item.Properties().m_41497_(Rarity.EPIC).m_41486_());
    }

    /**
     * Returns true for every stack, with no dependence on the stack's data.
     */
    @Override
    public boolean m_5812_(ItemStack stack) { return true; }

    /**
     * ClientRes.exists is called on each texture lookup, and nothing in this class caches the
     * result.
     */
    @Override
    public String getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, String type) {
        // Use your own worn texture if you've added one, otherwise borrow gold.
        return ClientRes.exists(OWN_TEXTURE) ? OWN_TEXTURE : FALLBACK;
    }

    @Override
    public void m_7373_(ItemStack stack, Level level, List<Component> tip, TooltipFlag flag) {
        // This is the only tooltip line, and it is added regardless of level or flag.
        tip.add(Component.m_237113_("Taken from the usurper Vortigern.")
                .m_130944_(ChatFormatting.GRAY, ChatFormatting.ITALIC));
    }
}
