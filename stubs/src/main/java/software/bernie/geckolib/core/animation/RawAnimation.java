// Stand-in for GeckoLib 4's RawAnimation: the animation names in order, and whether each loops.
package software.bernie.geckolib.core.animation;

import java.util.ArrayList;
import java.util.List;

public final class RawAnimation {
    private final List<String> stages = new ArrayList<>();

    private RawAnimation() {
    }

    public static RawAnimation begin() {
        return new RawAnimation();
    }

    public RawAnimation thenLoop(String animation) {
        stages.add(animation + " (loop)");
        return this;
    }

    @Override
    public String toString() {
        return String.join(" -> ", stages);
    }
}
