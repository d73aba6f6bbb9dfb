// Stand-in for GeckoLib 4's AnimationController: a named handler choosing the current animation, which
// is found by name in the model's animation file.
package software.bernie.geckolib.core.animation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.core.object.PlayState;

public class AnimationController<T extends GeoAnimatable> {
    private final T animatable;
    private final String name;
    private final AnimationStateHandler<T> handler;
    private RawAnimation current;
    private RawAnimation resolved;
    private Animation animation;

    public AnimationController(T animatable, String name, int transitionTicks, AnimationStateHandler<T> handler) {
        this.animatable = animatable;
        this.name = name;
        this.handler = handler;
    }

    public String getName() {
        return name;
    }

    public void setAnimation(RawAnimation animation) {
        current = animation;
    }

    /** The animation playing, as found in the animation file; null when none. */
    public Animation getCurrentAnimation() {
        return animation;
    }

    /**
     * A frame: the handler chooses; a newly chosen animation is looked up in the model's file (the
     * last stage is the one that stays). A stage missing there leaves the controller without one.
     */
    public Animation process(GeoModel<T> model, T animatable, AnimationState<T> state) {
        if (handleAnimationState(state) == PlayState.STOP) return null;
        if (current != resolved) {
            resolved = current;
            animation = null;
            for (String stage : current == null ? java.util.List.<String>of() : current.stageNames()) {
                animation = model.getAnimation(animatable, stage);
                if (animation == null) {
                    System.err.println("Unable to find animation: " + stage + " for "
                            + animatable.getClass().getSimpleName());
                    break;
                }
            }
        }
        return animation;
    }

    /** Runs the handler once, as a render frame would. */
    public PlayState handleAnimationState(AnimationState<T> state) {
        return handler.handle(state.withController(this));
    }

    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }
}
