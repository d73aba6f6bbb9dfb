package com.ralveza.ancientpeaks_lore;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Vex;
import net.minecraft.world.level.Level;

/**
 * A vex whose motion is damped on the server and which trails particles on
 * the client.
 */
public class SaxonShade extends Vex
{
    public SaxonShade(EntityType<? extends Vex> type, Level level) { super(type, level); }

    @Override
    public void m_8119_()
    {
        // Damping runs after the parent tick, so it scales the motion that tick produced. After 20
        // ticks about 0.95²⁰ ≈ 0.36 of the motion remains.
        super.m_8119_();
        //bleed off a little of the motion every tick
        if (!m_9236_().f_46443_) m_20256_(m_20184_().m_82490_(0.95));

        // Particles are client-only and spawn on about one tick in three.
        if (m_9236_().f_46443_ && f_19796_.m_188503_(3) == 0)
        {
            m_9236_().m_7106_(f_19796_.m_188499_() ? ParticleTypes.f_123745_ : ParticleTypes.f_123762_,
                m_20208_(0.4), m_20186_() + 0.3 + f_19796_.m_188500_() * 0.4, m_20262_(0.4), 0.0, 0.01, 0.0);
        }
    }
}
