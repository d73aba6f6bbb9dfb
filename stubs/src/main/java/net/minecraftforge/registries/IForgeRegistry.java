// Stand-in for Forge's IForgeRegistry: a registry of values by id.
package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;

public interface IForgeRegistry<V> {

    void register(ResourceLocation key, V value);

    /** The value's id, or null when it is not registered. */
    ResourceLocation getKey(V value);

    /** The value with this id, or null. */
    V getValue(ResourceLocation key);
}
