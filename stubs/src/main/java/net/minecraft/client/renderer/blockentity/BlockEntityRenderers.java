// Stand-in for Minecraft 1.20.1's BlockEntityRenderers: the provider table and building renderers from it.
package net.minecraft.client.renderer.blockentity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

public class BlockEntityRenderers {
    private static final Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> PROVIDERS = new HashMap<>();

    public static <T extends BlockEntity> void m_173590_(BlockEntityType<? extends T> type,
                                                          BlockEntityRendererProvider<T> provider) {
        PROVIDERS.put(type, provider);
    }

    public static Map<BlockEntityType<?>, BlockEntityRenderer<?>> m_173598_(BlockEntityRendererProvider.Context ctx) {
        Map<BlockEntityType<?>, BlockEntityRenderer<?>> out = new HashMap<>();
        // Returns a mutable HashMap, where the game builds an immutable map.
        PROVIDERS.forEach((type, provider) -> out.put(type, provider.m_173570_(ctx)));
        return out;
    }
}
