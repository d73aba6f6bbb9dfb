// Stand-in for Minecraft 1.20.1's VexRenderer (the vex model stood in by a humanoid one).
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.monster.Vex;

public class VexRenderer extends MobRenderer<Vex, HumanoidModel<Vex>> {
    private static final ResourceLocation VEX = new ResourceLocation("minecraft", "textures/entity/illager/vex.png");
    private static final ResourceLocation VEX_CHARGING = new ResourceLocation("minecraft", "textures/entity/illager/vex_charging.png");

    /**
     * Unlike the game, there is no held-item layer and no fixed block light of 15.
     */
    public VexRenderer(EntityRendererProvider.Context ctx) {
        super(ctx, new HumanoidModel<>(ctx.m_174023_(ModelLayers.f_171162_)), 0.3F);
    }

    @Override
    public ResourceLocation m_5478_(Vex vex) {
        return vex.m_34028_() ? VEX_CHARGING : VEX;
    }
}
