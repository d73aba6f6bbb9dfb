// Stand-in for Minecraft 1.20.1's PostChain: one pass, a size; no shaders are loaded.
package net.minecraft.client.renderer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.pipeline.RenderTarget;

import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

public class PostChain implements AutoCloseable {
    /** Named as the mod's accessor mixin names it. */
    private final List<PostPass> passes = new ArrayList<>();
    private int width;
    private int height;

    public PostChain(TextureManager textures, ResourceManager resources, RenderTarget target, ResourceLocation id)
            throws IOException {
        passes.add(new PostPass());
        width = target.f_83915_;
        height = target.f_83916_;
    }

    public void m_110025_(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** process: runs no shader */
    public void m_110023_(float partialTick) {
    }

    @Override
    public void close() {
        passes.clear();
    }
}
