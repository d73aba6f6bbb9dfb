// Stand-in for Minecraft 1.20.1's BuiltInRegistries: the built-in registries the stand-ins use,
// listed in the root registry by their keys' locations.
package net.minecraft.core.registries;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public class BuiltInRegistries {

    private static final MappedRegistry<Registry<?>> ROOT =
            new MappedRegistry<>(ResourceKey.<Registry<?>>m_135788_(new ResourceLocation("minecraft", "root")));

    /** REGISTRY */
    public static final Registry<? extends Registry<?>> f_257047_ = ROOT;
    /** BLOCK */
    public static final Registry<Block> f_256975_ = registry(Registries.f_256747_);

    private static <T> Registry<T> registry(ResourceKey<? extends Registry<T>> key) {
        MappedRegistry<T> registry = new MappedRegistry<>(key);
        ROOT.register(ResourceKey.m_135785_(ROOT.m_123023_(), key.m_135782_()), registry);
        return registry;
    }
}
