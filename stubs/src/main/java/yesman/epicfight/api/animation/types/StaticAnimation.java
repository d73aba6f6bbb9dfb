// Stand-in for Epic Fight's StaticAnimation: only what this mod uses, plain state.
package yesman.epicfight.api.animation.types;

public class StaticAnimation {
    private final String path;

    public StaticAnimation(String path) {
        this.path = path;
    }

    @Override
    public String toString() { return path; }
}
