// Stand-in for Epic Fight's ItemCapabilityReloadListener: binds items to weapon types from the data files
// capabilities/weapons/<item>.json ({"type": "<weapon type id>"}), read when the server's data is loaded.
package yesman.epicfight.api.data.reloader;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.RegistryManager;

import yesman.epicfight.world.capabilities.item.CapabilityItem;
import yesman.epicfight.world.capabilities.item.WeaponTypeReloadListener;

public class ItemCapabilityReloadListener {
    private static final String DIR = "capabilities/weapons/";
    private static final Map<Item, CapabilityItem> CAPABILITIES = new HashMap<>();

    private ItemCapabilityReloadListener() {}

    /** Reads every weapon file; an unknown item or weapon type is skipped with a warning, as Epic Fight does. */
    public static void reload(ResourceManager data) {
        CAPABILITIES.clear();
        data.m_214159_("capabilities/weapons", rl -> rl.m_135815_().endsWith(".json")).forEach((file, res) -> {
            String path = file.m_135815_();
            ResourceLocation itemId = new ResourceLocation(file.m_135827_(),
                    path.substring(DIR.length(), path.length() - ".json".length()));
            try (Reader in = new InputStreamReader(res.open(), StandardCharsets.UTF_8)) {
                JsonObject json = JsonParser.parseReader(in).getAsJsonObject();
                Item item = RegistryManager.ACTIVE.getRegistry(Registries.f_256913_).getValue(itemId);
                Function<Item, CapabilityItem.Builder> type = json.has("type")
                        ? WeaponTypeReloadListener.get(json.get("type").getAsString()) : null;
                if (item == null || type == null) {
                    System.err.println("[epicfight] " + file + ": no item " + itemId + " or no weapon type " + json.get("type"));
                    return;
                }
                CAPABILITIES.put(item, type.apply(item).build());
            } catch (Exception e) {
                System.err.println("[epicfight] " + file + ": " + e);
            }
        });
    }

    /** The item's capability; CapabilityItem.EMPTY when no data file binds it. */
    public static CapabilityItem get(Item item) {
        return CAPABILITIES.getOrDefault(item, CapabilityItem.EMPTY);
    }
}
