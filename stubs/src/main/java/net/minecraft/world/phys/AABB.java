// Stand-in for Minecraft 1.20.1's AABB: an immutable axis-aligned box.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;

public class AABB {
    public final double f_82288_, f_82289_, f_82290_, f_82291_, f_82292_, f_82293_;

    public AABB(double x0, double y0, double z0, double x1, double y1, double z1) {
        this.f_82288_ = Math.min(x0, x1);
        this.f_82289_ = Math.min(y0, y1);
        this.f_82290_ = Math.min(z0, z1);
        this.f_82291_ = Math.max(x0, x1);
        this.f_82292_ = Math.max(y0, y1);
        this.f_82293_ = Math.max(z0, z1);
    }

    public AABB(BlockPos p) {
        this(p.m_123341_(), p.m_123342_(), p.m_123343_(), p.m_123341_() + 1, p.m_123342_() + 1, p.m_123343_() + 1);
    }

    /** inflate(x, y, z) */
    public AABB m_82377_(double x, double y, double z) {
        return new AABB(f_82288_ - x, f_82289_ - y, f_82290_ - z, f_82291_ + x, f_82292_ + y, f_82293_ + z);
    }

    /** inflate(d) */
    public AABB m_82400_(double d) { return m_82377_(d, d, d); }

    /** intersects(other) */
    public boolean m_82381_(AABB o) {
        return f_82288_ < o.f_82291_ && f_82291_ > o.f_82288_ && f_82289_ < o.f_82292_ && f_82292_ > o.f_82289_
                && f_82290_ < o.f_82293_ && f_82293_ > o.f_82290_;
    }

    @Override
    public String toString() {
        return "AABB[" + f_82288_ + ", " + f_82289_ + ", " + f_82290_ + "] -> [" + f_82291_ + ", " + f_82292_ + ", " + f_82293_ + "]";
    }
}
