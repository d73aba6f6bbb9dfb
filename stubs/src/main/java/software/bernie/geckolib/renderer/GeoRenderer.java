// Stand-in for GeckoLib 4's GeoRenderer: the re-render hook layers call (draws nothing).
package software.bernie.geckolib.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.animatable.GeoAnimatable;

public interface GeoRenderer<T extends GeoAnimatable> {
    /**
     * Empty here, so nothing is drawn, while GeckoLib's reRender draws the model again.
     */
    default void reRender(BakedGeoModel model, PoseStack pose, MultiBufferSource buffers, T animatable,
                          RenderType type, VertexConsumer buffer, float partialTick, int light, int overlay,
                          float red, float green, float blue, float alpha) {
    }
}
