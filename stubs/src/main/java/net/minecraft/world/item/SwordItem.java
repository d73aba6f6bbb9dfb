// Stand-in for Minecraft 1.20.1's SwordItem: only what this mod uses, plain state.
package net.minecraft.world.item;

import net.minecraft.world.entity.LivingEntity;

public class SwordItem extends TieredItem {
    private final float attackDamage;
    private final float attackSpeed;   // the game turns it into an attribute modifier

    public SwordItem(Tier tier, int attackDamage, float attackSpeed, Item.Properties properties) {
        super(tier, properties);
        this.attackDamage = attackDamage + tier.m_6631_();
        this.attackSpeed = attackSpeed;
    }

    /** getDamage: the attack damage bonus over the hand's. */
    public float m_43299_() { return attackDamage; }

    @Override
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        return true;
    }
}
