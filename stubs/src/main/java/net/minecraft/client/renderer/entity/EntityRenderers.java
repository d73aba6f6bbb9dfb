// Stand-in for Minecraft 1.20.1's EntityRenderers: the provider table and building renderers from it.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public class EntityRenderers {
    private static final Map<EntityType<?>, EntityRendererProvider<?>> PROVIDERS = new HashMap<>();

    public static <T extends Entity> void m_174036_(EntityType<? extends T> type, EntityRendererProvider<T> provider) {
        PROVIDERS.put(type, provider);
    }

    public static Map<EntityType<?>, EntityRenderer<?>> m_174049_(EntityRendererProvider.Context ctx) {
        Map<EntityType<?>, EntityRenderer<?>> out = new HashMap<>();
        // Returns a mutable HashMap, where the game builds an immutable map.
        PROVIDERS.forEach((type, provider) -> out.put(type, provider.m_174009_(ctx)));
        return out;
    }
}
