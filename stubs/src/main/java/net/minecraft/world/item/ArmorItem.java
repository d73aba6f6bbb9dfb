// Stand-in for Minecraft 1.20.1's ArmorItem: only what this mod uses, plain state.
package net.minecraft.world.item;

import net.minecraft.world.entity.EquipmentSlot;

public class ArmorItem extends Item {
    private final ArmorMaterial material;
    private final ArmorItem.Type type;
    private final int defense;

    public ArmorItem(ArmorMaterial material, ArmorItem.Type type, Item.Properties properties) {
        super(properties.m_41499_(material.m_266425_(type)));
        this.material = material;
        this.type = type;
        this.defense = material.m_7366_(type);
    }

    /** getMaterial */
    public ArmorMaterial m_40401_() { return material; }

    /** getType */
    public ArmorItem.Type m_266204_() { return type; }

    /** getDefense */
    public int m_40404_() { return defense; }

    public enum Type {
        HELMET(EquipmentSlot.HEAD),
        CHESTPLATE(EquipmentSlot.CHEST),
        LEGGINGS(EquipmentSlot.LEGS),
        BOOTS(EquipmentSlot.FEET);

        private final EquipmentSlot slot;

        Type(EquipmentSlot slot) {
            this.slot = slot;
        }

        /** getSlot */
        public EquipmentSlot m_266308_() { return slot; }
    }
}
