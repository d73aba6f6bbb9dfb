// Stand-in for Forge's ForgeRegistry: a view of the game registry with the same key, so vanilla
// and modded entries share one id map.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;

public class ForgeRegistry<V> implements IForgeRegistry<V> {

    private final Registry<V> registry;

    ForgeRegistry(Registry<V> registry) {
        this.registry = registry;
    }

    @Override
    public void register(ResourceLocation key, V value) {
        if (registry.m_7745_(key) != null) throw new IllegalStateException("Duplicate registration " + key);
        Registry.m_122965_(registry, key, value);
    }

    @Override
    public ResourceLocation getKey(V value) {
        return registry.m_7981_(value);
    }

    @Override
    public V getValue(ResourceLocation key) {
        return registry.m_7745_(key);
    }
}
