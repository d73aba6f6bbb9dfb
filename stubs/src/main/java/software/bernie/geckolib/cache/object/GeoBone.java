// Stand-in for GeckoLib 4's GeoBone: a named bone in its model's tree, with its rotation.
package software.bernie.geckolib.cache.object;

import java.util.ArrayList;
import java.util.List;

public class GeoBone {
    private final GeoBone parent;
    private final String name;
    private final List<GeoBone> children = new ArrayList<>();
    /**
     * Only rotation is kept, and only X can be read back; GeckoLib's bone also has pivot,
     * position, scale and cubes.
     */
    private float rotX;
    private float rotY;
    private float rotZ;

    public GeoBone(GeoBone parent, String name) {
        this.parent = parent;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public GeoBone getParent() {
        return parent;
    }

    public List<GeoBone> getChildBones() {
        return children;
    }

    public float getRotX() {
        return rotX;
    }

    public void setRotX(float rotX) {
        this.rotX = rotX;
    }

    public void setRotY(float rotY) {
        this.rotY = rotY;
    }

    public void setRotZ(float rotZ) {
        this.rotZ = rotZ;
    }
}
