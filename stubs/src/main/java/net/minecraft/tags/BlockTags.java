// Stand-in for Minecraft 1.20.1's BlockTags: the block tags this mod asks about.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    /** sand */
    public static final TagKey<Block> f_13029_ = create("sand");
    /** leaves */
    public static final TagKey<Block> f_13035_ = create("leaves");
    /** flowers */
    public static final TagKey<Block> f_13041_ = create("flowers");
    /** base_stone_overworld */
    public static final TagKey<Block> f_13061_ = create("base_stone_overworld");
    /** saplings */
    public static final TagKey<Block> f_13104_ = create("saplings");
    /** logs */
    public static final TagKey<Block> f_13106_ = create("logs");
    /** dirt */
    public static final TagKey<Block> f_144274_ = create("dirt");

    private static TagKey<Block> create(String name) {
        return TagKey.m_203882_(Registries.f_256747_, new ResourceLocation(name));
    }
}
