// Stand-in for Minecraft 1.20.1's Potions: the potions this mod names, each with its id.
package net.minecraft.world.item.alchemy;

import java.util.LinkedHashMap;
import java.util.Map;

public class Potions {
    static final Map<String, Potion> BY_ID = new LinkedHashMap<>();

    /** EMPTY */
    public static final Potion f_43598_ = add("empty");
    /** HEALING */
    public static final Potion f_43623_ = add("healing");
    /** STRONG_HEALING */
    public static final Potion f_43581_ = add("strong_healing");

    private static Potion add(String name) {
        Potion p = new Potion(name);
        BY_ID.put("minecraft:" + name, p);
        return p;
    }
}
