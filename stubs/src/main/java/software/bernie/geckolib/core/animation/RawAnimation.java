// Stand-in for GeckoLib 4's RawAnimation: the animation names in order, and whether each loops.
package software.bernie.geckolib.core.animation;

import java.util.ArrayList;
import java.util.List;

public final class RawAnimation {
    private final List<String> stages = new ArrayList<>();
    private final List<String> names = new ArrayList<>();

    private RawAnimation() {
    }

    public static RawAnimation begin() {
        return new RawAnimation();
    }

    public RawAnimation thenLoop(String animation) {
        stages.add(animation + " (loop)");
        names.add(animation);
        return this;
    }

    /** The animations' names, in order. */
    public List<String> stageNames() {
        return names;
    }

    @Override
    public String toString() {
        return String.join(" -> ", stages);
    }
}
