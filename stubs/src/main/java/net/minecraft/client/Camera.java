// Stand-in for Minecraft 1.20.1's Camera: placed at the camera entity's eyes, between ticks; the angles
// and field of view the frame's ViewportEvents settled on.
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

public class Camera {
    private Vec3 position = new Vec3(0, 0, 0);
    public float yaw;
    public float pitch;
    public double fov;

    public void m_90575_(BlockGetter level, Entity entity, boolean detached, boolean mirror, float partialTick) {
        position = new Vec3(entity.f_19854_ + (entity.m_20185_() - entity.f_19854_) * partialTick,
                entity.f_19855_ + (entity.m_20186_() - entity.f_19855_) * partialTick + entity.m_20192_(),
                entity.f_19856_ + (entity.m_20189_() - entity.f_19856_) * partialTick);
    }

    public Vec3 m_90583_() {
        return position;
    }

    /** getLookVector: the unit vector the angles face */
    public Vector3f m_253058_() {
        float y = (float) Math.toRadians(yaw), p = (float) Math.toRadians(pitch);
        return new Vector3f((float) (-Math.sin(y) * Math.cos(p)), (float) -Math.sin(p), (float) (Math.cos(y) * Math.cos(p)));
    }
}
