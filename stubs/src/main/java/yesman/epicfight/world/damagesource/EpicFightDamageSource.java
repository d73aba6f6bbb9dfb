// Stand-in for Epic Fight's EpicFightDamageSource: only what this mod uses, plain state.
package yesman.epicfight.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;

public class EpicFightDamageSource extends DamageSource {
    private final boolean basicAttack;

    public EpicFightDamageSource(Holder<DamageType> type, Entity attacker, boolean basicAttack) {
        super(type, attacker);
        this.basicAttack = basicAttack;
    }

    public boolean isBasicAttack() { return basicAttack; }
}
