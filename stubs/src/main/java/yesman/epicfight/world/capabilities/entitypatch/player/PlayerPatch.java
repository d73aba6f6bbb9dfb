// Stand-in for Epic Fight's PlayerPatch: a player's weapon-innate skill container and event listeners.
package yesman.epicfight.world.capabilities.entitypatch.player;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.SkillSlots;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.capabilities.item.WeaponCapability;
import yesman.epicfight.world.entity.eventlistener.PlayerEventListener;

public class PlayerPatch<T extends Player> extends LivingEntityPatch<T> {
    private final SkillContainer weaponInnate = new SkillContainer(this);
    private final PlayerEventListener eventListener = new PlayerEventListener();
    /** Ticks after raising the guard in which an attack is parried. */
    static final int PARRY_WINDOW = 8;
    /** The player's tick count when the guard was last raised. */
    private int guardTick = Integer.MIN_VALUE / 2;

    public PlayerPatch(T original) {
        super(original);
    }

    /** The container of the slot (the stand-in has only the weapon-innate slot). */
    public SkillContainer getSkill(SkillSlots slot) { return weaponInnate; }

    public PlayerEventListener getEventListener() { return eventListener; }

    /** The weapon-innate slot takes the innate skill of the held item's weapon capability (none for others). */
    public void updateHeldItem() {
        ItemStack held = original.m_21205_();
        weaponInnate.setSkill(EpicFightCapabilities.getItemStackCapability(held) instanceof WeaponCapability w
                ? w.getInnateSkill(this, held) : null);
    }

    /** Raises the guard, as Epic Fight's guard key does. */
    public void guard() { guardTick = original.f_19797_; }

    /** Whether an attack now is parried: it comes within the parry window after the guard was raised. */
    public boolean parries() { return original.f_19797_ - guardTick <= PARRY_WINDOW; }
}
