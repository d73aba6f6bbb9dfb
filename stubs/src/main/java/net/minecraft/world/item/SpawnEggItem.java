// Stand-in for Minecraft 1.20.1's SpawnEggItem: only what the stand-ins use, plain state.
package net.minecraft.world.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;

import org.jetbrains.annotations.Nullable;

public class SpawnEggItem extends Item {
    private final EntityType<?> defaultType;
    private final int backgroundColor;
    private final int highlightColor;

    public SpawnEggItem(EntityType<? extends Mob> defaultType, int backgroundColor, int highlightColor, Item.Properties properties) {
        super(properties);
        this.defaultType = defaultType;
        this.backgroundColor = backgroundColor;
        this.highlightColor = highlightColor;
    }

    /** getColor: layer 0 is the background, layer 1 the spots. */
    public int m_43211_(int layer) {
        return layer == 0 ? backgroundColor : highlightColor;
    }

    /** getType */
    public EntityType<?> m_43228_(@Nullable CompoundTag tag) {
        return defaultType;
    }
}
