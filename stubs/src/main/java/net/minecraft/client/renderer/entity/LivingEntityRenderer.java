// Stand-in for Minecraft 1.20.1's LivingEntityRenderer: model posing and layers, no drawing.
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.world.entity.LivingEntity;

public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>>
        extends EntityRenderer<T> implements RenderLayerParent<T, M> {
    protected M f_115290_;
    protected final List<RenderLayer<T, M>> f_115291_ = new ArrayList<>();

    protected LivingEntityRenderer(EntityRendererProvider.Context ctx, M model, float shadowRadius) {
        super(ctx);
        f_115290_ = model;
    }

    public final boolean m_115326_(RenderLayer<T, M> layer) {
        return f_115291_.add(layer);
    }

    protected void m_7546_(T entity, PoseStack pose, float partialTick) {
    }

    /** Poses the model, asks for its buffer and runs the layers. */
    @Override
    public void m_7392_(T entity, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {
        pose.m_85836_();
        m_7546_(entity, pose, partialTick);
        float age = entity.f_19797_ + partialTick;
        // Limb swing and head angles go in as zero, unlike the game.
        f_115290_.m_6839_(entity, 0, 0, partialTick);
        f_115290_.m_6973_(entity, 0, 0, age, 0, 0);
        // Fetches the buffer but draws nothing into it, unlike the game.
        buffers.m_6299_(RenderType.m_110458_(m_5478_(entity)));
        for (RenderLayer<T, M> layer : f_115291_) {
            layer.m_6494_(pose, buffers, light, entity, 0, 0, partialTick, age, 0, 0);
        }
        pose.m_85849_();
    }
}
