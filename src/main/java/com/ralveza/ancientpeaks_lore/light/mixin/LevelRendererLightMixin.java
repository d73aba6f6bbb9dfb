package com.ralveza.ancientpeaks_lore.light.mixin;

import com.ralveza.ancientpeaks_lore.light.DynamicLights;

import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndTintGetter;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LevelRenderer.class)
public class LevelRendererLightMixin {

    /**
     * Raises the block part of the packed light that terrain is drawn with to the moving or voxel
     * light level at the position, when that is brighter.
     */
    @Inject(method = "getLightColor(Lnet/minecraft/world/level/BlockAndTintGetter;"
            + "Lnet/minecraft/world/level/block/state/BlockState;Lnet/minecraft/core/BlockPos;)I",
            at = @At("RETURN"), cancellable = true)
    private static void logreslight$raise(BlockAndTintGetter level, BlockState state, BlockPos pos,
                                          CallbackInfoReturnable<Integer> cir) {
        cir.setReturnValue(DynamicLights.raise(cir.getReturnValueI(), pos));
    }
}
