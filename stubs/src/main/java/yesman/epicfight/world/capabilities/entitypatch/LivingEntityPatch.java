// Stand-in for Epic Fight's LivingEntityPatch: only what this mod uses, plain state.
package yesman.epicfight.world.capabilities.entitypatch;

import net.minecraft.world.entity.LivingEntity;

import yesman.epicfight.api.animation.types.StaticAnimation;
import yesman.epicfight.api.asset.AssetAccessor;

public class LivingEntityPatch<T extends LivingEntity> {
    protected final T original;

    public LivingEntityPatch(T original) {
        this.original = original;
    }

    public T getOriginal() { return original; }

    /** Animations are not played by the stand-in. */
    public void playAnimationSynchronized(AssetAccessor<? extends StaticAnimation> animation, float transitionTime) {}
}
