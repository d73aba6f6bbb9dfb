// Stand-in for Epic Fight's SimpleWeaponInnateSkill: an innate skill that plays one attack animation.
package yesman.epicfight.skill.weaponinnate;

import net.minecraft.network.FriendlyByteBuf;

import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;
import yesman.epicfight.skill.SkillContainer;

public class SimpleWeaponInnateSkill extends WeaponInnateSkill {
    protected final AssetAccessor<? extends StaticAnimation> attackAnimation;

    public SimpleWeaponInnateSkill(SimpleWeaponInnateSkill.Builder builder) {
        super(builder);
        this.attackAnimation = builder.attackAnimation;
    }

    public static SimpleWeaponInnateSkill.Builder createSimpleWeaponInnateBuilder() {
        return new SimpleWeaponInnateSkill.Builder();
    }

    @Override
    public void executeOnServer(SkillContainer container, FriendlyByteBuf args) {
        super.executeOnServer(container, args);
        // In these stubs LivingEntityPatch.playAnimationSynchronized has an empty body, so no
        // animation plays; in Epic Fight it plays the animation on the server and sends it to
        // clients.
        container.getExecutor().playAnimationSynchronized(attackAnimation, 0.0F);
    }

    public static class Builder extends WeaponInnateSkill.Builder<SimpleWeaponInnateSkill> {
        protected AssetAccessor<? extends StaticAnimation> attackAnimation;

        public Builder setAnimations(AssetAccessor<? extends StaticAnimation> attackAnimation) {
            this.attackAnimation = attackAnimation;
            return this;
        }
    }
}
