// Stand-in for Epic Fight's WeaponCapabilityPresetRegistryEvent: mods add weapon types to the given map.
package yesman.epicfight.api.forgeevent;

import java.util.Map;
import java.util.function.Function;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;

import yesman.epicfight.world.capabilities.item.CapabilityItem;

public class WeaponCapabilityPresetRegistryEvent extends Event implements IModBusEvent {
    private final Map<ResourceLocation, Function<Item, CapabilityItem.Builder>> typeEntry;

    public WeaponCapabilityPresetRegistryEvent(Map<ResourceLocation, Function<Item, CapabilityItem.Builder>> typeEntry) {
        this.typeEntry = typeEntry;
    }

    public Map<ResourceLocation, Function<Item, CapabilityItem.Builder>> getTypeEntry() {
        return typeEntry;
    }
}
