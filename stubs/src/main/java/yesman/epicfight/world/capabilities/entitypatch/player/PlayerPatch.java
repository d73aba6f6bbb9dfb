// Stand-in for Epic Fight's PlayerPatch: a player's weapon-innate skill container and event listeners.
package yesman.epicfight.world.capabilities.entitypatch.player;

import net.minecraft.world.entity.player.Player;

import yesman.epicfight.skill.SkillContainer;
import yesman.epicfight.skill.SkillSlots;
import yesman.epicfight.world.capabilities.entitypatch.LivingEntityPatch;
import yesman.epicfight.world.entity.eventlistener.PlayerEventListener;

public class PlayerPatch<T extends Player> extends LivingEntityPatch<T> {
    private final SkillContainer weaponInnate = new SkillContainer(this);
    private final PlayerEventListener eventListener = new PlayerEventListener();

    public PlayerPatch(T original) {
        super(original);
    }

    /** The container of the slot (the stand-in has only the weapon-innate slot). */
    public SkillContainer getSkill(SkillSlots slot) { return weaponInnate; }

    public PlayerEventListener getEventListener() { return eventListener; }
}
