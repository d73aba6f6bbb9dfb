// Stand-in for Epic Fight's WeaponCapability: a weapon's innate skill per style.
package yesman.epicfight.world.capabilities.item;

import java.util.EnumMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.world.item.ItemStack;

import yesman.epicfight.skill.Skill;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

public class WeaponCapability extends CapabilityItem {
    private final Map<CapabilityItem.Styles, Function<ItemStack, Skill>> innateSkill;

    protected WeaponCapability(WeaponCapability.Builder builder) {
        this.innateSkill = new EnumMap<>(builder.innateSkill);
    }

    /** The innate skill for the held stack; the stand-in's players always use the two-hand style. */
    public Skill getInnateSkill(PlayerPatch<?> playerpatch, ItemStack stack) {
        // The playerpatch argument is ignored here, unlike Epic Fight, which picks the style from
        // what the player is holding.
        Function<ItemStack, Skill> f = innateSkill.get(CapabilityItem.Styles.TWO_HAND);
        return f == null ? null : f.apply(stack);
    }

    public static class Builder extends CapabilityItem.Builder {
        private final Map<CapabilityItem.Styles, Function<ItemStack, Skill>> innateSkill =
                new EnumMap<>(CapabilityItem.Styles.class);

        public Builder() {}

        public WeaponCapability.Builder innateSkill(CapabilityItem.Styles style, Function<ItemStack, Skill> skill) {
            innateSkill.put(style, skill);
            return this;
        }

        @Override
        public WeaponCapability build() {
            return new WeaponCapability(this);
        }
    }
}
