// Stand-in for Minecraft 1.20.1's ServerAdvancementManager: the loaded advancements by id.
package net.minecraft.server;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;

public class ServerAdvancementManager {
    private final Map<ResourceLocation, Advancement> advancements = new HashMap<>();

    /**
     * Reads every data/NS/advancements/PATH.json of the data packs, as a reload does: the criteria
     * by name and the display's title, frame and announce_to_chat (a title is text or a translation key).
     */
    public void load(net.minecraft.server.packs.resources.ResourceManager resources) {
        advancements.clear();
        resources.m_214159_("advancements", rl -> rl.m_135815_().endsWith(".json")).forEach((file, res) -> {
            try (var in = new java.io.InputStreamReader(res.open(), java.nio.charset.StandardCharsets.UTF_8)) {
                var json = com.google.gson.JsonParser.parseReader(in).getAsJsonObject();
                var display = json.getAsJsonObject("display");
                net.minecraft.network.chat.Component title = null;
                if (display != null) {
                    var t = display.get("title");
                    title = t.isJsonPrimitive() ? net.minecraft.network.chat.Component.m_237113_(t.getAsString())
                            : t.getAsJsonObject().has("translate")
                            ? net.minecraft.network.chat.Component.m_237115_(t.getAsJsonObject().get("translate").getAsString())
                            : net.minecraft.network.chat.Component.m_237113_(t.getAsJsonObject().get("text").getAsString());
                }
                String path = file.m_135815_().substring("advancements/".length(), file.m_135815_().length() - 5);
                ResourceLocation id = new ResourceLocation(file.m_135827_(), path);
                add(id, new Advancement(id, json.getAsJsonObject("criteria").keySet(), title,
                        display != null && display.has("frame") ? display.get("frame").getAsString() : "task",
                        display != null && (!display.has("announce_to_chat") || display.get("announce_to_chat").getAsBoolean())));
            } catch (java.io.IOException | RuntimeException e) {
                throw new IllegalStateException("Couldn't load advancement " + file + ": " + e, e);
            }
        });
    }

    /** Adds (or replaces) an advancement, as loading its data file would. */
    public void add(ResourceLocation id, Advancement advancement) { advancements.put(id, advancement); }

    /** The advancement, or null when none has the id. */
    public Advancement m_136041_(ResourceLocation id) { return advancements.get(id); }
}
