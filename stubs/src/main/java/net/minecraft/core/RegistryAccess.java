// Stand-in for Minecraft 1.20.1's RegistryAccess: the level's registries by key.
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;

public class RegistryAccess {
    private final Map<ResourceKey<?>, Registry<?>> registries = new HashMap<>();

    public <T> void add(Registry<T> registry) { registries.put(registry.m_123023_(), registry); }

    /** registryOrThrow: an empty registry is made for a key not yet known. */
    @SuppressWarnings("unchecked")
    public <T> Registry<T> m_175515_(ResourceKey<? extends Registry<? extends T>> key) {
        return (Registry<T>) registries.computeIfAbsent(key,
                k -> new MappedRegistry<>((ResourceKey<? extends Registry<T>>) k));
    }
}
