// Stand-in for Minecraft 1.20.1's LookControl: records the entity last looked at.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;

public class LookControl {
    private Entity lookAt;

    public void m_24960_(Entity entity, float maxYRotSpeed, float maxXRotSpeed) { this.lookAt = entity; }
}
