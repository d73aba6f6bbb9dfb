// Stand-in for Minecraft 1.20.1's LootDataManager, with Forge's LootModifierManager: the loot tables of
// the server's data (loot_tables/**.json), read when first asked for, and the global loot modifiers that
// forge:loot_modifiers/global_loot_modifiers.json lists, each decoded by the codec its "type" names.
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryManager;

public class LootDataManager {
    private final ResourceManager resources;
    private final Map<ResourceLocation, LootTable> tables = new HashMap<>();
    private final List<IGlobalLootModifier> modifiers = new ArrayList<>();

    public LootDataManager(ResourceManager resources) {
        this.resources = resources;
        JsonObject list = read(new ResourceLocation("forge", "loot_modifiers/global_loot_modifiers.json"));
        if (list == null) return;
        for (JsonElement e : list.getAsJsonArray("entries")) {
            ResourceLocation id = new ResourceLocation(e.getAsString());
            JsonObject o = read(new ResourceLocation(id.m_135827_(), "loot_modifiers/" + id.m_135815_() + ".json"));
            if (o == null) throw new IllegalStateException("Missing loot modifier " + id);
            var codec = RegistryManager.ACTIVE.getRegistry(ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS)
                    .getValue(new ResourceLocation(o.get("type").getAsString()));
            if (codec == null) throw new IllegalStateException("Unknown loot modifier type " + o.get("type") + " in " + id);
            modifiers.add(codec.parse(JsonOps.INSTANCE, o).getOrThrow(false, err -> {}));
        }
    }

    public ResourceManager resources() { return resources; }

    /** Forge's getAllLootMods: the global loot modifiers, in the list's order. */
    public List<IGlobalLootModifier> getAllLootMods() { return modifiers; }

    /** getLootTable: the table with this id, or an empty one. */
    public LootTable m_278676_(ResourceLocation id) {
        return tables.computeIfAbsent(id, k -> {
            JsonObject o = read(new ResourceLocation(k.m_135827_(), "loot_tables/" + k.m_135815_() + ".json"));
            // A missing table rolls nothing and, like Forge's empty table, has no id for the modifiers.
            return new LootTable(o == null ? null : k, o == null ? new JsonObject() : o, modifiers);
        });
    }

    private JsonObject read(ResourceLocation file) {
        var r = resources.m_213713_(file);
        if (r.isEmpty()) return null;
        try (var in = new InputStreamReader(r.get().open(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }
}
