// Stand-in for Epic Fight's WeaponCapabilityPresets: only what this mod uses.
package yesman.epicfight.world.capabilities.item;

import java.util.function.Function;

import net.minecraft.world.item.Item;

public class WeaponCapabilityPresets {
    /** The longsword preset: a weapon without an innate skill of its own in the stand-in. */
    public static final Function<Item, CapabilityItem.Builder> LONGSWORD = item -> new WeaponCapability.Builder();
}
