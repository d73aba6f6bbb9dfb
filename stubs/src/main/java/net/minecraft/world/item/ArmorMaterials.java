// Stand-in for Minecraft 1.20.1's ArmorMaterials: the two vanilla materials of the raiders' armour.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.item.crafting.Ingredient;

public enum ArmorMaterials implements ArmorMaterial {
    CHAIN("chainmail", 15, new int[] {1, 4, 5, 2}, 12, "item.armor.equip_chain"),
    IRON("iron", 15, new int[] {2, 5, 6, 2}, 9, "item.armor.equip_iron");

    private final String name;
    private final int durabilityMultiplier;
    private final int[] defense;   // boots, leggings, chestplate, helmet
    private final int enchantmentValue;
    private final SoundEvent sound;

    ArmorMaterials(String name, int durabilityMultiplier, int[] defense, int enchantmentValue, String sound) {
        this.name = name;
        this.durabilityMultiplier = durabilityMultiplier;
        this.defense = defense;
        this.enchantmentValue = enchantmentValue;
        this.sound = SoundEvent.m_262824_(new ResourceLocation("minecraft", sound));
    }

    @Override
    public int m_266425_(ArmorItem.Type type) {
        int base = switch (type) {
            case HELMET -> 11;
            case CHESTPLATE -> 16;
            case LEGGINGS -> 15;
            case BOOTS -> 13;
        };
        return base * durabilityMultiplier;
    }

    @Override
    public int m_7366_(ArmorItem.Type type) {
        return defense[3 - type.ordinal()];
    }

    @Override public int m_6646_() { return enchantmentValue; }
    @Override public SoundEvent m_7344_() { return sound; }
    /**
     * Unlike the game, which repairs both materials with iron ingots, this stub gives one fixed
     * repair ingredient.
     */
    @Override public Ingredient m_6230_() { return Ingredient.f_43901_; }
    @Override public String m_6082_() { return name; }
    @Override public float m_6651_() { return 0.0F; }
    @Override public float m_6649_() { return 0.0F; }
}
