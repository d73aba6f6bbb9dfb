/*
 * Hooks ModelBlockRenderer.putQuadData in two places. At the start of each call, the block
 * position goes to ColorLight.at. The putBulkData call inside the method is then replaced by
 * ColorLight.put, which gets the same arguments. Both hooks run within one putQuadData call, so
 * ColorLight.put always sees the position recorded for that same quad.
 */
package com.ralveza.ancientpeaks_lore.light.mixin;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.ralveza.ancientpeaks_lore.light.ColorLight;

import net.minecraft.client.renderer.block.ModelBlockRenderer;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Tints the vanilla block render path: each quad a block puts goes through ColorLight, which knows
 * the block's position from the call before it.
 */
@Mixin(ModelBlockRenderer.class)
public class ModelBlockRendererMixin {

    /**
     * Injected at HEAD so it runs before the redirected putBulkData below. Only pos is used; the
     * other parameters just match putQuadData's signature.
     */
    @Inject(method = "putQuadData", at = @At("HEAD"))
    private void logreslight$at(BlockAndTintGetter level, BlockState state, BlockPos pos, VertexConsumer consumer,
                                PoseStack.Pose pose, BakedQuad quad, float b0, float b1, float b2, float b3,
                                int l0, int l1, int l2, int l3, int overlay, CallbackInfo ci) {
        ColorLight.at(pos);
    }

    /**
     * A redirect replaces the call, so the vertex consumer's own putBulkData no longer runs here.
     * Writing the quad's vertices to out is left to ColorLight.put.
     */
    @Redirect(method = "putQuadData", at = @At(value = "INVOKE",
            target = "Lcom/mojang/blaze3d/vertex/VertexConsumer;putBulkData(Lcom/mojang/blaze3d/vertex/PoseStack$Pose;"
                    + "Lnet/minecraft/client/renderer/block/model/BakedQuad;[FFFF[IIZ)V"))
    private void logreslight$put(VertexConsumer out, PoseStack.Pose pose, BakedQuad quad, float[] brightness,
                                 float r, float g, float b, int[] lights, int overlay, boolean readExisting) {
        ColorLight.put(out, pose, quad, brightness, r, g, b, lights, overlay, readExisting);
    }
}
