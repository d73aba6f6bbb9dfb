// Stand-in for Minecraft 1.20.1's EffectInstance: a post pass's shader program, with no program loaded.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.shaders.AbstractUniform;

public class EffectInstance {
    /** safeGetUniform */
    public AbstractUniform m_108960_(String name) {
        return new AbstractUniform();
    }
}
