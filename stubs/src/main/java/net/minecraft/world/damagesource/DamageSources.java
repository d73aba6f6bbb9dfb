// Stand-in for Minecraft 1.20.1's DamageSources: the factories this mod calls.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

/**
 * Needs no registry; each source it makes holds only its type's key.
 */
public class DamageSources {
    public DamageSource m_269333_(LivingEntity attacker) {
        return new DamageSource(DamageTypes.f_268464_, attacker, attacker);
    }

    /** playerAttack */
    public DamageSource m_269075_(net.minecraft.world.entity.player.Player attacker) {
        return new DamageSource(DamageTypes.f_268566_, attacker, attacker);
    }

    public DamageSource m_269104_(Entity direct, Entity causing) {
        return new DamageSource(DamageTypes.f_268530_, direct, causing);
    }
}
