package com.ralveza.ancientpeaks_lore.light.mixin;

import com.ralveza.ancientpeaks_lore.light.DynamicLights;
import com.ralveza.ancientpeaks_lore.light.VoxelLight;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(EntityRenderer.class)
public class EntityRendererLightMixin {

    /**
     * Raises the entity's block light to the dynamic or voxel light level at
     * its position when that is brighter than the vanilla value.
     */
    @Inject(method = "getBlockLightLevel", at = @At("RETURN"), cancellable = true)
    private void logreslight$moving(Entity entity, BlockPos pos,
                                    CallbackInfoReturnable<Integer> cir) {
        // Taking the larger of the two sources lets either one brighten the entity without the
        // other masking it.
        int dyn = Math.max(DynamicLights.levelAt(pos), VoxelLight.extraAt(pos));
        // Runs on RETURN, so the vanilla level is already known. The value is only ever raised,
        // never lowered.
        if (dyn > cir.getReturnValueI()) cir.setReturnValue(dyn);
    }
}
