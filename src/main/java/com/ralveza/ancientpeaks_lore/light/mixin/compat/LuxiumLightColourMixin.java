package com.ralveza.ancientpeaks_lore.light.mixin.compat;

import com.ralveza.ancientpeaks_lore.light.LuxiumColours;

import net.minecraft.client.multiplayer.ClientLevel;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Recolours the per-channel outputs of Luxium's GPU light resolver on return.
 * The mixin is pseudo and require=0, so it does nothing when Luxium or its
 * resolve method is absent.
 */
@Pseudo
@Mixin(targets = "com.vinlanx.luxium.client.shadows.GpuLocalLightResolver", remap = false)
public abstract class LuxiumLightColourMixin {

    /**
     * The handler is static with a matching parameter list so it binds to the static resolve.
     */
    @Inject(method = "resolve", at = @At("RETURN"), require = 0, remap = false)
    private static void logreslight$colour(ClientLevel level, long pos, int light,
                                           float[] out, int at, CallbackInfo ci) {
        // Runs after resolve has filled out from index at, so the recolour acts on Luxium's final
        // values.
        LuxiumColours.recolour(level, pos, light, out, at);
    }
}
