// Stand-in for Epic Fight's WeaponInnateSkill: only what this mod uses, plain state.
package yesman.epicfight.skill.weaponinnate;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

import yesman.epicfight.skill.Skill;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.capabilities.item.CapabilityItem;

public abstract class WeaponInnateSkill extends Skill {
    public WeaponInnateSkill(WeaponInnateSkill.Builder<? extends WeaponInnateSkill> builder) {
        super(builder);
    }

    public WeaponInnateSkill registerPropertiesToAnimation() {
        return this;
    }

    /** The lines the skill adds to its weapon's tooltip. */
    public List<Component> getTooltipOnItem(ItemStack itemStack, CapabilityItem cap, PlayerPatch<?> playerpatch) {
        return new ArrayList<>();
    }

    public static class Builder<T extends WeaponInnateSkill> extends Skill.Builder<T> {
    }
}
