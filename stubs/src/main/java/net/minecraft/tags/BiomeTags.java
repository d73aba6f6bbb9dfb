// Stand-in for Minecraft 1.20.1's BiomeTags: the biome tags this mod asks about (it avoids these
// biomes for village sites); the tag ids are the stand-in's best reading of the SRG names.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;

public final class BiomeTags {
    /** is_deep_ocean */
    public static final TagKey<Biome> f_207603_ = create("is_deep_ocean");
    /** is_ocean */
    public static final TagKey<Biome> f_207604_ = create("is_ocean");
    /** is_beach */
    public static final TagKey<Biome> f_207605_ = create("is_beach");
    /** is_river */
    public static final TagKey<Biome> f_207612_ = create("is_river");
    /** is_swamp */
    public static final TagKey<Biome> f_215818_ = create("is_swamp");

    private static TagKey<Biome> create(String name) {
        return TagKey.m_203882_(Registries.f_256952_, new ResourceLocation(name));
    }
}
