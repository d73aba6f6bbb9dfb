// Stand-in for Minecraft 1.20.1's ModelBlockRenderer: puts a block's quad into a buffer, untinted, with
// the mods' mixins on putQuadData (injected, or redirecting its putBulkData call) run through Mixins.
package net.minecraft.client.renderer.block;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.main.Mixins;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

public class ModelBlockRenderer {
    /** putQuadData: the quad with each corner's brightness and packed light */
    public void m_111023_(BlockAndTintGetter level, BlockState state, BlockPos pos, VertexConsumer consumer,
                          PoseStack.Pose pose, BakedQuad quad, float b0, float b1, float b2, float b3,
                          int l0, int l1, int l2, int l3, int overlay) {
        Mixins.inject(ModelBlockRenderer.class, "m_111023_", new Object[] {level, state, pos, consumer, pose, quad,
                b0, b1, b2, b3, l0, l1, l2, l3, overlay}, new CallbackInfo("putQuadData", false));
        float[] brightness = {b0, b1, b2, b3};
        int[] lights = {l0, l1, l2, l3};
        if (!Mixins.redirect(VertexConsumer.class, "m_85995_", consumer,
                new Object[] {pose, quad, brightness, 1f, 1f, 1f, lights, overlay, true}))
            consumer.m_85995_(pose, quad, brightness, 1f, 1f, 1f, lights, overlay, true);
    }
}
