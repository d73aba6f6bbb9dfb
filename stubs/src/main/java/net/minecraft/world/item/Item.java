// Stand-in for Minecraft 1.20.1's Item (with Forge's IForgeItem hooks the mod overrides): plain state.
package net.minecraft.world.item;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class Item implements ItemLike {
    private final int maxStackSize;
    private final int maxDamage;
    private final Rarity rarity;
    private final boolean fireResistant;

    public Item(Item.Properties properties) {
        this.maxStackSize = properties.maxStackSize;
        this.maxDamage = properties.maxDamage;
        this.rarity = properties.rarity;
        this.fireResistant = properties.fireResistant;
    }

    /** asItem */
    @Override
    public Item m_5456_() { return this; }


    /** getMaxDamage */
    public int m_41462_() { return maxDamage; }



    /** use: right click with the item in hand. */
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        return InteractionResultHolder.m_19098_(player.m_21120_(hand));
    }

    /** useOn: right click with the item on a block. */
    public InteractionResult m_6225_(UseOnContext context) { return InteractionResult.PASS; }

    /** hurtEnemy */
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) { return false; }

    /** inventoryTick */
    public void m_6883_(ItemStack stack, Level level, Entity holder, int slot, boolean selected) {}

    /** appendHoverText */
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tip, TooltipFlag flag) {}

    /** isFoil: shows the enchantment glint. */
    public boolean m_5812_(ItemStack stack) { return stack.m_41793_(); }

    /** getDefaultInstance */
    public ItemStack m_7968_() { return new ItemStack(this); }

    /** Forge: whether swapping from one stack to the other replays the equip animation. */
    public boolean shouldCauseReequipAnimation(ItemStack from, ItemStack to, boolean slotChanged) {
        return slotChanged || from != to;
    }

    /** Forge: the worn armour texture, or null for the material's default. */
    @Nullable
    public String getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, String type) {
        return null;
    }

    public static class Properties {
        int maxStackSize = 64;
        int maxDamage;
        Rarity rarity = Rarity.COMMON;
        boolean fireResistant;

        public Properties() {}

        /** stacksTo */
        public Properties m_41487_(int size) {
            this.maxStackSize = size;
            return this;
        }

        /** defaultDurability: sets the durability unless one is set already. */
        public Properties m_41499_(int damage) {
            if (this.maxDamage == 0) {
                this.maxDamage = damage;
                this.maxStackSize = 1;
            }
            return this;
        }

        /** rarity */
        public Properties m_41497_(Rarity rarity) {
            this.rarity = rarity;
            return this;
        }

        /** fireResistant */
        public Properties m_41486_() {
            this.fireResistant = true;
            return this;
        }
    }
}
