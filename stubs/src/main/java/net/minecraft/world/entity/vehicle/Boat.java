// Stand-in for Minecraft 1.20.1's Boat: only what this mod uses, plain state.
package net.minecraft.world.entity.vehicle;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Boat extends Entity {
    public enum Type { SPRUCE }

    private Type variant = Type.SPRUCE;

    public Boat(EntityType<? extends Boat> type, Level level) { super(type, level); }

    public Boat(Level level, double x, double y, double z) {
        this(EntityType.f_20552_, level);
        m_6034_(x, y, z);
    }

    public void m_28464_(Type variant) { this.variant = variant; }
}
