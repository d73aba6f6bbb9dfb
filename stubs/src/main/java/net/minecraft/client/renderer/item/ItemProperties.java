// Stand-in for Minecraft 1.20.1's ItemProperties: per-item property functions in a map.
package net.minecraft.client.renderer.item;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public class ItemProperties {
    private static final Map<Item, Map<ResourceLocation, ClampedItemPropertyFunction>> PROPERTIES = new HashMap<>();

    public static void register(Item item, ResourceLocation name, ClampedItemPropertyFunction function) {
        PROPERTIES.computeIfAbsent(item, k -> new HashMap<>()).put(name, function);
    }

    public static ClampedItemPropertyFunction m_117829_(Item item, ResourceLocation name) {
        // Skips the game's generic properties, such as damage, so only per-item entries answer.
        return PROPERTIES.getOrDefault(item, Map.of()).get(name);
    }
}
