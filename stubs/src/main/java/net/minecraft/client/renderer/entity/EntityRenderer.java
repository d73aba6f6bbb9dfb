// Stand-in for Minecraft 1.20.1's EntityRenderer: texture and light hooks (with the mixins injected into
// getBlockLightLevel run through Mixins); render draws nothing.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.main.Mixins;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LightLayer;

import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

public abstract class EntityRenderer<T extends Entity> {
    protected EntityRenderer(EntityRendererProvider.Context ctx) {
    }

    public abstract ResourceLocation m_5478_(T entity);

    public void m_7392_(T entity, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {
    }

    /** getPackedLightCoords: block light in bits 4-7, sky light in bits 20-23 (LightTexture.pack). */
    public final int m_114505_(T entity, float partialTick) {
        BlockPos pos = entity.m_20183_();
        return m_6086_(entity, pos) << 4 | entity.m_9236_().m_5518_().m_75814_(LightLayer.SKY).m_7768_(pos) << 20;
    }

    /** getBlockLightLevel: 15 while burning, else the level's block light; the mixins injected into it run. */
    protected int m_6086_(T entity, BlockPos pos) {
        int light = entity.m_6060_() ? 15 : entity.m_9236_().m_5518_().m_75814_(LightLayer.BLOCK).m_7768_(pos);
        CallbackInfoReturnable<Integer> cir = new CallbackInfoReturnable<>("getBlockLightLevel", true, light);
        Mixins.inject(EntityRenderer.class, "m_6086_", new Object[] {entity, pos}, cir);
        return cir.getReturnValueI();
    }
}
