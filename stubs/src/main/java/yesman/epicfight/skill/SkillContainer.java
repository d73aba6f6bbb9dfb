// Stand-in for Epic Fight's SkillContainer: one skill slot of a player, with its meter and charges.
package yesman.epicfight.skill;

import net.minecraft.network.FriendlyByteBuf;

import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.capabilities.entitypatch.player.ServerPlayerPatch;

public class SkillContainer {
    private final PlayerPatch<?> executor;
    private Skill skill;
    float resource;
    int stack;

    public SkillContainer(PlayerPatch<?> executor) {
        this.executor = executor;
    }

    public PlayerPatch<?> getExecutor() { return executor; }

    public Skill getSkill() { return skill; }

    /** Puts a skill in the slot: the old one is removed, the new one initiated, the meter emptied. */
    public boolean setSkill(Skill skill) {
        if (this.skill == skill) return false;
        if (this.skill != null) this.skill.onRemoved(this);
        this.skill = skill;
        this.resource = 0.0F;
        this.stack = 0;
        if (skill != null) skill.onInitiate(this);
        return true;
    }

    /**
     * The player casts the slot's skill (the server's side of the skill key): it runs when the skill allows it and
     * a charge is held, or the player is in creative mode.
     */
    public boolean requestExecute(ServerPlayerPatch executor, FriendlyByteBuf args) {
        if (skill == null || !skill.canExecute(this) || (stack <= 0 && !executor.getOriginal().m_7500_())) return false;
        skill.executeOnServer(this, args);
        return true;
    }

    public boolean hasSkill(Skill skill) { return this.skill != null && this.skill == skill; }

    public boolean isFull() { return skill != null && stack >= Skill.MAX_STACK; }

    /** Simple weapon-innate skills have no active duration. */
    public boolean isActivated() { return false; }

    public float getResource() { return resource; }

    public int getStack() { return stack; }
}
