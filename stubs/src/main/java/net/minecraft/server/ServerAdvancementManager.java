// Stand-in for Minecraft 1.20.1's ServerAdvancementManager: the loaded advancements by id.
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;

public class ServerAdvancementManager {
    private final Map<ResourceLocation, Advancement> advancements = new HashMap<>();

    /** Adds (or replaces) an advancement, as loading its data file would. */
    public void add(ResourceLocation id, Advancement advancement) { advancements.put(id, advancement); }

    /** The advancement, or null when none has the id. */
    public Advancement m_136041_(ResourceLocation id) { return advancements.get(id); }
}
