// Stand-in for Forge's ForgeRegistries: the Forge registries and keys this mod names.
package net.minecraftforge.registries;

import com.mojang.serialization.Codec;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.common.loot.IGlobalLootModifier;

/**
 * Unlike Forge's class, which holds every Forge registry and key, this stub has only these three.
 */
public class ForgeRegistries {

    public static final IForgeRegistry<Block> BLOCKS = RegistryManager.ACTIVE.getRegistry(Registries.f_256747_);

    public static final class Keys {
        public static final ResourceKey<Registry<Codec<? extends IGlobalLootModifier>>> GLOBAL_LOOT_MODIFIER_SERIALIZERS =
                ResourceKey.m_135788_(new ResourceLocation("forge", "global_loot_modifier_serializers"));
        public static final ResourceKey<Registry<net.minecraft.world.level.levelgen.feature.Feature<?>>> FEATURES =
                ResourceKey.m_135788_(new ResourceLocation("minecraft", "worldgen/feature"));
    }
}
