// Stand-in for Minecraft 1.20.1's EvokerFangs: bites once after its warm-up, then goes.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class EvokerFangs extends Entity {
    private int warmupDelayTicks;
    private LivingEntity owner;

    public EvokerFangs(EntityType<? extends EvokerFangs> type, Level level) { super(type, level); }

    public EvokerFangs(Level level, double x, double y, double z, float yRot, int warmupDelay, LivingEntity owner) {
        this(EntityType.f_20570_, level);
        this.warmupDelayTicks = warmupDelay;
        this.owner = owner;
        m_7678_(x, y, z, yRot * (180F / (float) Math.PI), 0.0F);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_9236_().f_46443_ || --warmupDelayTicks >= -8) return;
        // Unlike the game, the owner's allies get bitten too, and the fangs vanish at once without
        // a spike event.
        for (LivingEntity e : m_9236_().m_45976_(LivingEntity.class, m_20191_().m_82377_(0.2, 0.0, 0.2))) {
            if (e != owner && e.m_6084_()) e.m_6469_(m_269291_().m_269104_(this, owner), 6.0F);
        }
        m_146870_();
    }
}
