// Stand-in for Minecraft 1.20.1's DamageTypeTags: the damage-type tag this mod asks about.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

public final class DamageTypeTags {
    /** bypasses_invulnerability */
    public static final TagKey<DamageType> f_268738_ =
            TagKey.m_203882_(Registries.f_268580_, new ResourceLocation("bypasses_invulnerability"));
}
