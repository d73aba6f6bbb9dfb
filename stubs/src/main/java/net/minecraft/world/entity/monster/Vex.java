// Stand-in for Minecraft 1.20.1's Vex: only what this mod uses, plain state.
package net.minecraft.world.entity.monster;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class Vex extends Monster {
    private Mob owner;
    private BlockPos boundOrigin;
    private boolean hasLimitedLife;
    private int limitedLifeTicks;
    private boolean charging;

    public Vex(EntityType<? extends Vex> type, Level level) { super(type, level); }

    public static AttributeSupplier.Builder m_34040_() {
        return Monster.m_33035_().m_22268_(Attributes.f_22276_, 14.0).m_22268_(Attributes.f_22281_, 4.0);
    }

    public boolean m_34028_() { return charging; }
    public void m_33994_(Mob owner) { this.owner = owner; }
    public void m_34033_(BlockPos origin) { this.boundOrigin = origin; }
    public void m_33987_(int ticks) {
        this.hasLimitedLife = true;
        this.limitedLifeTicks = ticks;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // At zero this discards the vex, while the game instead hurts it by 1 starvation damage
        // every 20 ticks.
        if (hasLimitedLife && --limitedLifeTicks <= 0 && !m_9236_().f_46443_) m_146870_();
    }
}
