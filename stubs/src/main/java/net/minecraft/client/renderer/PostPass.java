// Stand-in for Minecraft 1.20.1's PostPass: keeps the names of its extra samplers, runs no shader.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.IntSupplier;

public class PostPass {
    private final List<String> auxNames = new ArrayList<>();

    private final EffectInstance effect = new EffectInstance();

    /** getEffect */
    public EffectInstance m_110074_() {
        return effect;
    }

    public void m_110069_(String name, IntSupplier textureId, int width, int height) {
        auxNames.add(name);
    }
}
