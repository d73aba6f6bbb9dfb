// Stand-in for Minecraft 1.20.1's EntityRendererProvider: builds a renderer from a context.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> m_174009_(Context ctx);

    class Context {
        private final ModelManager modelManager = new ModelManager();

        /** Every layer bakes to a humanoid part tree (the only shape the mod asks for). */
        public ModelPart m_174023_(ModelLayerLocation layer) {
            Map<String, ModelPart> parts = new HashMap<>();
            for (String n : new String[]{"head", "hat", "body", "right_arm", "left_arm", "right_leg", "left_leg"}) {
                parts.put(n, new ModelPart(Map.of()));
            }
            return new ModelPart(parts);
        }

        public ModelManager m_266367_() {
            return modelManager;
        }
    }
}
