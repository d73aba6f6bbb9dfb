// Stand-in for Minecraft 1.20.1's DamageTypes: keys of the damage types this mod names or makes.
package net.minecraft.world.damagesource;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public interface DamageTypes {
    ResourceKey<DamageType> f_268450_ = key("lightning_bolt");
    ResourceKey<DamageType> f_268464_ = key("mob_attack");
    ResourceKey<DamageType> f_268530_ = key("indirect_magic");

    private static ResourceKey<DamageType> key(String name) {
        return ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation(name));
    }
}
