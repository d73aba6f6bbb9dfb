// Stand-in for Minecraft 1.20.1's Registry: ids to values and back.
package net.minecraft.core;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface Registry<T> extends Iterable<T> {
    /** key: this registry's own key */
    ResourceKey<? extends Registry<T>> m_123023_();

    /** get(id), or null */
    T m_7745_(ResourceLocation id);

    /** getKey(value), or null */
    ResourceLocation m_7981_(T value);

    /** getHolderOrThrow */
    Holder.Reference<T> m_246971_(ResourceKey<T> key);

    /** register(registry, name, value) */
    static <V, T extends V> T m_122961_(Registry<V> registry, String name, T value) {
        return m_122965_(registry, new ResourceLocation(name), value);
    }

    /** register(registry, id, value) */
    static <V, T extends V> T m_122965_(Registry<V> registry, ResourceLocation id, T value) {
        ((MappedRegistry<V>) registry).register(ResourceKey.m_135785_(registry.m_123023_(), id), value);
        return value;
    }
}
