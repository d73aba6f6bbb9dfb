package com.ralveza.ancientpeaks_lore.light.mixin;

import com.ralveza.ancientpeaks_lore.light.VoxelLight;

import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.EmptyBlockGetter;
import net.minecraft.world.level.block.BeaconBeamBlock;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LevelRenderer.class)
public class LevelRendererBlockMixin {

    /**
     * Invalidates the voxel-light volume when a block change can affect light:
     * a change in emission or light blocking, a beacon-beam block on either
     * side, or a different block that emits light. Same-state refreshes are
     * ignored.
     */
    @Inject(method = "blockChanged", at = @At("HEAD"))
    private void logreslight$changed(BlockGetter level, BlockPos pos,
                                     BlockState oldState, BlockState newState, int flags,
                                     CallbackInfo ci) {
        // Block states are shared instances, so the same object means nothing about this block
        // changed.
        if (oldState == newState) return;
        // Both values are taken against an empty getter at a fixed position, so only the states
        // themselves are compared. A beacon-beam block counts whether it is placed or removed.
        if (oldState.m_60791_() != newState.m_60791_()
                || oldState.m_60739_(EmptyBlockGetter.INSTANCE, BlockPos.f_121853_)
                != newState.m_60739_(EmptyBlockGetter.INSTANCE, BlockPos.f_121853_)
                || oldState.m_60734_() instanceof BeaconBeamBlock
                || newState.m_60734_() instanceof BeaconBeamBlock
                || (oldState.m_60734_() != newState.m_60734_()
                && newState.m_60791_() > 0)) {
            // This only flags the volume. The rebuild is left to VoxelLight.
            VoxelLight.markDirty();
        }
    }
}
