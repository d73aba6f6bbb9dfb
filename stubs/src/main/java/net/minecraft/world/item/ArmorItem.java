// Stand-in for Minecraft 1.20.1's ArmorItem: only what this mod uses, plain state.
package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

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


    /** getType */
    public ArmorItem.Type m_266204_() { return type; }

    /** getDefense */
    public int m_40404_() { return defense; }

    /** getToughness */
    public float m_40405_() { return material.m_6651_(); }

    /** use: swaps the stack with what is worn in its slot. */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // Unlike the game, which fails the use instead, this stub swaps even when the worn piece
        // has Curse of Binding or equals the held stack.
        ItemStack held = player.m_21120_(hand);
        ItemStack worn = player.m_6844_(type.m_266308_());
        player.m_8061_(type.m_266308_(), held.m_41777_());
        player.m_21008_(hand, worn.m_41619_() ? ItemStack.f_41583_ : worn);
        return InteractionResultHolder.m_19092_(worn.m_41619_() ? ItemStack.f_41583_ : worn, level.f_46443_);
    }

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
