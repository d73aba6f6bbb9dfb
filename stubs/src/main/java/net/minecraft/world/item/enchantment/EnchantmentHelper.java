// Stand-in for Minecraft 1.20.1's EnchantmentHelper: enchantments kept in the stack's "Enchantments" tag.
package net.minecraft.world.item.enchantment;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;

public class EnchantmentHelper {
    private EnchantmentHelper() {}

    /** getItemEnchantmentLevel */
    public static int m_44843_(Enchantment enchantment, ItemStack stack) {
        return m_44831_(stack).getOrDefault(enchantment, 0);
    }

    /** getEnchantments: a fresh, modifiable map read from the tag. */
    public static Map<Enchantment, Integer> m_44831_(ItemStack stack) {
        Map<Enchantment, Integer> out = new LinkedHashMap<>();
        CompoundTag tag = stack.m_41783_();
        if (tag == null) return out;
        // Only the Enchantments list is read, even for enchanted books, where Minecraft reads the
        // stored list instead.
        ListTag list = tag.m_128437_("Enchantments", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag e = list.m_128728_(i);
            Enchantment ench = Enchantments.BY_ID.get(e.m_128461_("id"));
            // Levels are taken as stored, while Minecraft clamps them to 0 to 255.
            if (ench != null) out.put(ench, e.m_128451_("lvl"));
        }
        return out;
    }

    /** setEnchantments: replaces the tag's list (removing it when the map is empty). */
    public static void m_44865_(Map<Enchantment, Integer> enchantments, ItemStack stack) {
        ListTag list = new ListTag();
        enchantments.forEach((ench, lvl) -> {
            if (ench == null) return;
            CompoundTag e = new CompoundTag();
            e.m_128359_("id", ench.toString());
            e.m_128376_("lvl", (short) (int) lvl);
            list.add(e);
        });
        if (list.isEmpty()) {
            if (stack.m_41783_() != null) stack.m_41783_().m_128473_("Enchantments");
        } else {
            stack.m_41784_().m_128365_("Enchantments", list);
        }
    }
}
