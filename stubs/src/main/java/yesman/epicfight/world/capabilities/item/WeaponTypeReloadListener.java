// Stand-in for Epic Fight's WeaponTypeReloadListener: the weapon types added on
// WeaponCapabilityPresetRegistryEvent at loading, kept by id.
package yesman.epicfight.world.capabilities.item;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public class WeaponTypeReloadListener {
    /** Filled by WeaponCapabilityPresetRegistryEvent when the host posts it. */
    public static final Map<ResourceLocation, Function<Item, CapabilityItem.Builder>> PRESETS = new LinkedHashMap<>();

    private WeaponTypeReloadListener() {}

    /** The weapon type of the id ("namespace:path"), or null. */
    public static Function<Item, CapabilityItem.Builder> get(String id) {
        return PRESETS.get(new ResourceLocation(id));
    }
}
