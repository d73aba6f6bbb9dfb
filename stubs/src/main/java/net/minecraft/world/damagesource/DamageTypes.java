// Stand-in for Minecraft 1.20.1's DamageTypes: keys of the damage types this mod names or makes.
package net.minecraft.world.damagesource;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface DamageTypes {
    ResourceKey<DamageType> f_268450_ = key("lightning_bolt");
    ResourceKey<DamageType> f_268464_ = key("mob_attack");
    ResourceKey<DamageType> f_268530_ = key("indirect_magic");
    ResourceKey<DamageType> f_268566_ = key("player_attack");

    /** The game's built-in damage types: each type named here is registered in the level's registries. */
    static void bootstrap(net.minecraft.core.RegistryAccess registries) {
        net.minecraft.core.MappedRegistry<DamageType> types =
                (net.minecraft.core.MappedRegistry<DamageType>) registries.<DamageType>m_175515_(Registries.f_268580_);
        for (java.lang.reflect.Field f : DamageTypes.class.getFields()) {
            try {
                @SuppressWarnings("unchecked") ResourceKey<DamageType> k = (ResourceKey<DamageType>) f.get(null);
                types.register(k, new DamageType(k.m_135782_().m_135815_(), 0.1F));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static ResourceKey<DamageType> key(String name) {
        return ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation(name));
    }
}
