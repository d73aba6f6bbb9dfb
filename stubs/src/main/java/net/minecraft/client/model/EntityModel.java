// Stand-in for Minecraft 1.20.1's EntityModel: the animation hooks, no drawing.
package net.minecraft.client.model;

import net.minecraft.world.entity.Entity;

public abstract class EntityModel<T extends Entity> {
    public float f_102608_;

    public abstract void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks,
                                 float netHeadYaw, float headPitch);

    public void m_6839_(T entity, float limbSwing, float limbSwingAmount, float partialTick) {
    }
}
