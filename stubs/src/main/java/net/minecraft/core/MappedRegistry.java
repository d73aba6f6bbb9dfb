// Stand-in for Minecraft 1.20.1's MappedRegistry: a writable registry kept in insertion order.
package net.minecraft.core;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final Map<ResourceLocation, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new java.util.IdentityHashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    /**
     * A repeated id silently replaces the old entry and the registry is never frozen, while the
     * game's registry throws on a duplicate key or once frozen.
     */
    public Holder.Reference<T> register(ResourceKey<T> id, T value) {
        Holder.Reference<T> ref = new Holder.Reference<>(id, value);
        byId.put(id.m_135782_(), ref);
        byValue.put(value, id.m_135782_());
        return ref;
    }

    @Override
    public ResourceKey<? extends Registry<T>> m_123023_() { return key; }

    @Override
    public T m_7745_(ResourceLocation id) {
        Holder.Reference<T> ref = byId.get(id);
        return ref == null ? null : ref.m_203334_();
    }

    @Override
    public ResourceLocation m_7981_(T value) { return byValue.get(value); }

    @Override
    public Holder.Reference<T> m_246971_(ResourceKey<T> id) {
        Holder.Reference<T> ref = byId.get(id.m_135782_());
        if (ref == null) throw new IllegalStateException("Missing key in " + key + ": " + id);
        return ref;
    }

    @Override
    public Iterator<T> iterator() { return byId.values().stream().map(Holder.Reference::m_203334_).iterator(); }
}
