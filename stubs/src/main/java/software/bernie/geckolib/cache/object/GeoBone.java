// Stand-in for GeckoLib 4's GeoBone: a named bone's rotation.
package software.bernie.geckolib.cache.object;

public class GeoBone {
    private final String name;
    private float rotX;
    private float rotY;

    public GeoBone(String name) {
        this.name = name;
    }

    public float getRotX() {
        return rotX;
    }

    public void setRotX(float rotX) {
        this.rotX = rotX;
    }

    public float getRotY() {
        return rotY;
    }

    public void setRotY(float rotY) {
        this.rotY = rotY;
    }
}
