// Stand-in for Minecraft 1.20.1's Vec3: an immutable double vector.
package net.minecraft.world.phys;

import net.minecraft.core.Position;
import net.minecraft.core.Vec3i;

public class Vec3 implements Position {
    public static final Vec3 f_82478_ = new Vec3(0, 0, 0);

    public final double f_82479_;
    public final double f_82480_;
    public final double f_82481_;

    public Vec3(double x, double y, double z) {
        this.f_82479_ = x;
        this.f_82480_ = y;
        this.f_82481_ = z;
    }

    /** atCenterOf */
    public static Vec3 m_82512_(Vec3i v) {
        return new Vec3(v.m_123341_() + 0.5, v.m_123342_() + 0.5, v.m_123343_() + 0.5);
    }

    public Vec3 m_82520_(double x, double y, double z) { return new Vec3(f_82479_ + x, f_82480_ + y, f_82481_ + z); }

    public Vec3 m_82549_(Vec3 v) { return m_82520_(v.f_82479_, v.f_82480_, v.f_82481_); }

    public Vec3 m_82546_(Vec3 v) { return m_82520_(-v.f_82479_, -v.f_82480_, -v.f_82481_); }

    public Vec3 m_82490_(double f) { return m_82542_(f, f, f); }

    public Vec3 m_82542_(double x, double y, double z) { return new Vec3(f_82479_ * x, f_82480_ * y, f_82481_ * z); }

    public Vec3 m_82541_() {
        double len = m_82553_();
        return len < 1.0E-4 ? f_82478_ : new Vec3(f_82479_ / len, f_82480_ / len, f_82481_ / len);
    }

    /** lerp(to, t) */
    public Vec3 m_165921_(Vec3 to, double t) {
        return new Vec3(f_82479_ + (to.f_82479_ - f_82479_) * t, f_82480_ + (to.f_82480_ - f_82480_) * t,
                f_82481_ + (to.f_82481_ - f_82481_) * t);
    }

    public double m_82553_() { return Math.sqrt(m_82556_()); }

    public double m_82556_() { return f_82479_ * f_82479_ + f_82480_ * f_82480_ + f_82481_ * f_82481_; }

    public double m_82557_(Vec3 v) {
        double dx = v.f_82479_ - f_82479_, dy = v.f_82480_ - f_82480_, dz = v.f_82481_ - f_82481_;
        return dx * dx + dy * dy + dz * dz;
    }

    /** closerThan(position, distance) */
    public boolean m_82509_(Position p, double d) {
        return m_82557_(new Vec3(p.m_7096_(), p.m_7098_(), p.m_7094_())) < d * d;
    }

    @Override
    public double m_7096_() { return f_82479_; }

    @Override
    public double m_7098_() { return f_82480_; }

    @Override
    public double m_7094_() { return f_82481_; }

    @Override
    public boolean equals(Object o) {
        // Coordinates are compared with ==, so 0.0 equals -0.0 and a NaN coordinate never matches,
        // unlike Minecraft's Vec3, which compares each coordinate with Double.compare.
        return o instanceof Vec3 v && v.f_82479_ == f_82479_ && v.f_82480_ == f_82480_ && v.f_82481_ == f_82481_;
    }

    @Override
    public int hashCode() { return Double.hashCode(f_82479_) * 961 + Double.hashCode(f_82480_) * 31 + Double.hashCode(f_82481_); }

    @Override
    public String toString() { return "(" + f_82479_ + ", " + f_82480_ + ", " + f_82481_ + ")"; }
}
