// Stand-in for Minecraft 1.20.1's BeaconRenderer: the beam texture and a beam call that only asks for a buffer.
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

public class BeaconRenderer {
    public static final ResourceLocation f_112102_ = new ResourceLocation("minecraft", "textures/entity/beacon_beam.png");

    public static void m_112184_(PoseStack pose, MultiBufferSource buffers, ResourceLocation texture, float partialTick,
                                 float textureScale, long gameTime, int yOffset, int height, float[] colors,
                                 float beamRadius, float glowRadius) {
        buffers.m_6299_(RenderType.m_110458_(texture));
    }
}
