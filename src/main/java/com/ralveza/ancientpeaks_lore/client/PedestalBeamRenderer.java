package com.ralveza.ancientpeaks_lore.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.ralveza.ancientpeaks_lore.PedestalBlockEntity;
import com.ralveza.ancientpeaks_lore.SwordInStoneBlock;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BeaconRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * A beacon beam above the pedestal while its beam is switched on and the
 * sword has not been pulled.
 */
public class PedestalBeamRenderer implements BlockEntityRenderer<PedestalBlockEntity> {

    /** Pale blue beam colour. */
    private static final float[] COLOUR = {0.86f, 0.9f, 1.0f};

    /**
     * ctx is unused. The constructor exists so that PedestalBeamRenderer::new fits the renderer
     * provider.
     */
    public PedestalBeamRenderer(BlockEntityRendererProvider.Context ctx) {
    }

    @Override
    public void m_6922_(PedestalBlockEntity be, float partial, PoseStack pose,
                       MultiBufferSource buffers, int light, int overlay) {
        BlockState st = be.m_58900_();
        // No beam unless BEAM is present and set, PULLED is not set, and the entity has a level to
        // read the time from.
        if (!st.m_61138_(SwordInStoneBlock.BEAM) || !st.m_61143_(SwordInStoneBlock.BEAM)
                || st.m_61143_(SwordInStoneBlock.PULLED) || be.m_58904_() == null) return;
        // The beam starts one block above the pedestal and runs 1024 high, animated by the level's
        // game time.
        BeaconRenderer.m_112184_(pose, buffers, BeaconRenderer.f_112102_, partial,
                1.0f, be.m_58904_().m_46467_(), 1, 1024, COLOUR,
                0.2f, 0.25f);
    }

    @Override
    public boolean m_5932_(PedestalBlockEntity be) {
        return true; // the beam reaches far beyond the block's own bounds
    }

    @Override
    public int m_142163_() {
        return 512;
    }

    /**
     * Only x and z count against the 512 limit, so a camera 600 blocks straight above the pedestal
     * is still in range.
     */
    @Override
    public boolean m_142756_(PedestalBlockEntity be, Vec3 cam) {
        // horizontal distance only, so the beam shows from any height
        return Vec3.m_82512_(be.m_58899_()).m_82542_(1, 0, 1)
                .m_82509_(cam.m_82542_(1, 0, 1), m_142163_());
    }
}
