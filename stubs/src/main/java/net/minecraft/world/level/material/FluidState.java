// Stand-in for Minecraft 1.20.1's FluidState: the fluid in a block space (always a full source here).
package net.minecraft.world.level.material;

import net.minecraft.tags.TagKey;

public final class FluidState {
    private final Fluid type;

    FluidState(Fluid type) {
        this.type = type;
    }

    /** isEmpty */
    public boolean m_76178_() { return type == Fluids.f_76191_; }

    /** is(tag) */
    public boolean m_205070_(TagKey<Fluid> tag) { return type.m_205067_().m_203656_(tag); }
}
