// Stand-in for GeckoLib 4's GeoEntityRenderer: model, scale and layers; render bakes the model, runs its
// controllers and custom animations, then the layers, drawing nothing.
package software.bernie.geckolib.renderer;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.model.data.EntityModelData;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

public class GeoEntityRenderer<T extends Entity & GeoAnimatable> extends EntityRenderer<T> implements GeoRenderer<T> {
    protected final GeoModel<T> model;
    protected final List<GeoRenderLayer<T>> renderLayers = new ArrayList<>();
    protected float scaleWidth = 1;
    protected float scaleHeight = 1;

    public GeoEntityRenderer(EntityRendererProvider.Context ctx, GeoModel<T> model) {
        super(ctx);
        this.model = model;
    }

    public GeoModel<T> getGeoModel() {
        return model;
    }

    public GeoEntityRenderer<T> withScale(float scale) {
        scaleWidth = scale;
        scaleHeight = scale;
        return this;
    }

    public GeoEntityRenderer<T> addRenderLayer(GeoRenderLayer<T> layer) {
        renderLayers.add(layer);
        return this;
    }

    @Override
    public ResourceLocation m_5478_(T animatable) {
        return model.getTextureResource(animatable);
    }

    @Override
    public void m_7392_(T entity, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {
        AnimationState<T> state = new AnimationState<>(entity, 0, 0, partialTick, false);
        // Fixed data: never sitting or a child, with head yaw and pitch zero, while GeckoLib
        // derives these from the entity each frame.
        state.setData(DataTickets.ENTITY_MODEL_DATA, new EntityModelData(false, false, 0, 0));
        BakedGeoModel baked = model.getBakedModel(model.getModelResource(entity));
        model.handleAnimations(entity, entity.m_20148_().getLeastSignificantBits(), state, entity.f_19797_ + partialTick);
        RenderType type = RenderType.m_110458_(m_5478_(entity));
        pose.m_85836_();
        pose.m_85841_(scaleWidth, scaleHeight, scaleWidth);
        // Only the layers run, so unlike GeckoLib the model itself is never drawn.
        for (GeoRenderLayer<T> layer : renderLayers) {
            layer.render(pose, entity, baked, type, buffers, buffers.m_6299_(type), partialTick, light,
                    OverlayTexture.f_118083_);
        }
        pose.m_85849_();
    }
}
