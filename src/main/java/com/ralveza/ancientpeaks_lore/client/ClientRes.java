/*
 * Answers on the client whether a resource id exists, caching each answer per id until forget
 * empties the map.
 */
package com.ralveza.ancientpeaks_lore.client;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;

public final class ClientRes {

    private ClientRes() {}

    // Caches, by id, whether a resource exists.
    private static final Map<String, Boolean> SEEN =
            new ConcurrentHashMap<>();

    public static boolean exists(String id) {
        // If the id fails to parse, the exception propagates and nothing is cached.
        return SEEN.computeIfAbsent(id, (k) ->
                Minecraft.m_91087_().m_91098_()
                        .m_213713_(new ResourceLocation(k)).isPresent());
    }

    /** Empties the cache. */
    static void forget() {
        SEEN.clear();
    }
}
