/*
 * Mixin accessor interface: casting a PostChain to this type gives callers its list of PostPass
 * objects.
 */
package com.ralveza.ancientpeaks_lore.light.mixin;

import java.util.List;

import net.minecraft.client.renderer.PostChain;
import net.minecraft.client.renderer.PostPass;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/** Exposes the post chain's private pass list. */
@Mixin(PostChain.class)
public interface PostChainAccessor {
    /**
     * Returns the chain's own field value.
     */
    @Accessor("passes")
    List<PostPass> logreslight$passes();
}
