// Stand-in for Minecraft 1.20.1's Fluid: a fluid type with its tags and its one still state.
package net.minecraft.world.level.material;

import net.minecraft.core.Holder;
import net.minecraft.tags.TagKey;

public class Fluid {
    private final Holder.Reference<Fluid> holder = new Holder.Reference<>(null, this);
    private final FluidState state = new FluidState(this);

    @SafeVarargs
    protected Fluid(TagKey<Fluid>... tags) {
        for (TagKey<Fluid> t : tags) holder.addTag(t);
    }

    /** defaultFluidState */
    public FluidState m_76145_() { return state; }

    /** builtInRegistryHolder */
    public Holder.Reference<Fluid> m_205067_() { return holder; }
}
