// Stand-in for Minecraft 1.20.1's LightningBolt: records its cause and whether it is visual only.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

public class LightningBolt extends Entity {
    private boolean visualOnly;
    private ServerPlayer cause;

    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) { super(type, level); }

    public void m_20874_(boolean visualOnly) { this.visualOnly = visualOnly; }
    public void m_20879_(ServerPlayer cause) { this.cause = cause; }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (f_19797_ >= 2) m_146870_();
    }
}
