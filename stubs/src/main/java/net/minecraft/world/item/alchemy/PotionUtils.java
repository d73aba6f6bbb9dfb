// Stand-in for Minecraft 1.20.1's PotionUtils: only what this mod uses, plain state.
package net.minecraft.world.item.alchemy;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public class PotionUtils {
    private PotionUtils() {}

    /** getPotion: from the stack's "Potion" tag, EMPTY when absent or unknown. */
    public static Potion m_43579_(ItemStack stack) {
        CompoundTag tag = stack.m_41783_();
        if (tag == null) return Potions.f_43598_;
        String id = tag.m_128461_("Potion");
        return Potions.BY_ID.getOrDefault(id.contains(":") ? id : "minecraft:" + id, Potions.f_43598_);
    }

    /** setPotion: writes the potion's id in the stack's "Potion" tag. */
    public static ItemStack m_43549_(ItemStack stack, Potion potion) {
        stack.m_41784_().m_128359_("Potion", "minecraft:" + potion);
        return stack;
    }
}
