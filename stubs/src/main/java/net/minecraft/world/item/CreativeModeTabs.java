// Stand-in for Minecraft 1.20.1's CreativeModeTabs: the tab keys this mod fills.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/**
 * Only the four tab keys exist here; unlike the game's class, no tab is registered or built for
 * them.
 */
public class CreativeModeTabs {
    private static final ResourceKey<Registry<CreativeModeTab>> REGISTRY =
            ResourceKey.m_135788_(new ResourceLocation("creative_mode_tab"));

    /** FUNCTIONAL_BLOCKS */
    public static final ResourceKey<CreativeModeTab> f_256837_ = key("functional_blocks");
    /** TOOLS_AND_UTILITIES */
    public static final ResourceKey<CreativeModeTab> f_256869_ = key("tools_and_utilities");
    /** COMBAT */
    public static final ResourceKey<CreativeModeTab> f_256797_ = key("combat");
    /** SPAWN_EGGS */
    public static final ResourceKey<CreativeModeTab> f_256731_ = key("spawn_eggs");

    private static ResourceKey<CreativeModeTab> key(String name) {
        return ResourceKey.m_135785_(REGISTRY, new ResourceLocation(name));
    }
}
