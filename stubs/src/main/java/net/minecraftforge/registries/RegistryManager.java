// Stand-in for Forge's RegistryManager: one ForgeRegistry per registry key, made on first use over
// the built-in registry of that key (or a new one).
package net.minecraftforge.registries;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;

public class RegistryManager {

    public static final RegistryManager ACTIVE = new RegistryManager();

    private final Map<ResourceKey<?>, ForgeRegistry<?>> registries = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <V> ForgeRegistry<V> getRegistry(ResourceKey<? extends Registry<V>> key) {
        return (ForgeRegistry<V>) registries.computeIfAbsent(key, k -> {
            Registry<V> builtIn = (Registry<V>) BuiltInRegistries.f_257047_.m_7745_(key.m_135782_());
            return new ForgeRegistry<>(builtIn != null ? builtIn : new MappedRegistry<>(key));
        });
    }
}
