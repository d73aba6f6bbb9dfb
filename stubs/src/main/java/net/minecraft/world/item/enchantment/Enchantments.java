// Stand-in for Minecraft 1.20.1's Enchantments: the enchantments this mod names, each with its id.
package net.minecraft.world.item.enchantment;

import java.util.HashMap;
import java.util.Map;

public class Enchantments {
    static final Map<String, Enchantment> BY_ID = new HashMap<>();

    /** SMITE */
    public static final Enchantment f_44978_ = add("minecraft:smite");

    private static Enchantment add(String id) {
        Enchantment e = new Enchantment(id);
        BY_ID.put(id, e);
        return e;
    }
}
