// Stand-in for Forge's RegisterEvent: posted on mod buses once per registry; entries registered
// through it go into that registry's ForgeRegistry.
package net.minecraftforge.registries;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;

public class RegisterEvent extends Event implements IModBusEvent {

    private final ResourceKey<? extends Registry<?>> registryKey;

    public RegisterEvent(ResourceKey<? extends Registry<?>> registryKey) {
        this.registryKey = registryKey;
    }

    public ResourceKey<? extends Registry<?>> getRegistryKey() {
        return registryKey;
    }

    /** Builds and registers the value when this event is for that registry; returns it, or null. */
    public <T> T register(ResourceKey<? extends Registry<T>> key, ResourceLocation name, Supplier<T> valueSupplier) {
        if (!registryKey.equals(key)) return null;
        T value = valueSupplier.get();
        RegistryManager.ACTIVE.getRegistry(key).register(name, value);
        return value;
    }
}
