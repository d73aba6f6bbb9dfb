// Stand-in for GeckoLib 4's Animation: a baked animation's name, length in seconds, loop, and rotation
// keyframes (degrees) per bone; rotationAt interpolates them linearly.
package software.bernie.geckolib.core.animation;

import java.util.Map;
import java.util.TreeMap;

public record Animation(String name, double length, boolean loop, Map<String, TreeMap<Double, float[]>> rotations) {

    /** A bone's rotation at a time in seconds, in degrees; null when the animation does not move it. */
    public float[] rotationAt(String bone, double seconds) {
        TreeMap<Double, float[]> frames = rotations.get(bone);
        if (frames == null) return null;
        double t = loop && length > 0 ? seconds % length : Math.min(seconds, length);
        var before = frames.floorEntry(t);
        var after = frames.ceilingEntry(t);
        if (before == null) return after.getValue();
        if (after == null || after.getKey().equals(before.getKey())) return before.getValue();
        float k = (float) ((t - before.getKey()) / (after.getKey() - before.getKey()));
        float[] a = before.getValue(), b = after.getValue(), out = new float[3];
        for (int i = 0; i < 3; i++) out[i] = a[i] + (b[i] - a[i]) * k;
        return out;
    }
}
