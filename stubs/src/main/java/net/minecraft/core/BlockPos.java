// Stand-in for Minecraft 1.20.1's BlockPos: immutable block coordinates with real arithmetic.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.List;

public class BlockPos extends Vec3i {
    public static final BlockPos f_121853_ = new BlockPos(0, 0, 0);

    private static final int XZ_BITS = 26, Y_BITS = 12;
    private static final long XZ_MASK = (1L << XZ_BITS) - 1, Y_MASK = (1L << Y_BITS) - 1;
    private static final int X_SHIFT = Y_BITS + XZ_BITS, Z_SHIFT = Y_BITS;

    public BlockPos(int x, int y, int z) {
        super(x, y, z);
    }

    public BlockPos(Vec3i v) {
        this(v.m_123341_(), v.m_123342_(), v.m_123343_());
    }

    /** containing(double, double, double) */
    public static BlockPos m_274561_(double x, double y, double z) {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    /** containing(Position) */
    public static BlockPos m_274446_(Position p) {
        return m_274561_(p.m_7096_(), p.m_7098_(), p.m_7094_());
    }

    /** asLong(int, int, int) */
    public static long m_121882_(int x, int y, int z) {
        return ((x & XZ_MASK) << X_SHIFT) | ((z & XZ_MASK) << Z_SHIFT) | (y & Y_MASK);
    }

    public static int m_121983_(long packed) { return (int) (packed << 64 - X_SHIFT - XZ_BITS >> 64 - XZ_BITS); }

    public static int m_122008_(long packed) { return (int) (packed << 64 - Y_BITS >> 64 - Y_BITS); }

    public static int m_122015_(long packed) { return (int) (packed << 64 - Z_SHIFT - XZ_BITS >> 64 - XZ_BITS); }

    /** of(long) */
    public static BlockPos m_122022_(long packed) {
        return new BlockPos(m_121983_(packed), m_122008_(packed), m_122015_(packed));
    }

    /** asLong() */
    public long m_121878_() { return m_121882_(x, y, z); }

    /** betweenClosed(from, to): every position of the box, as fresh immutable positions. */
    public static Iterable<BlockPos> m_121940_(BlockPos a, BlockPos b) {
        List<BlockPos> out = new ArrayList<>();
        int x0 = Math.min(a.x, b.x), x1 = Math.max(a.x, b.x);
        int y0 = Math.min(a.y, b.y), y1 = Math.max(a.y, b.y);
        int z0 = Math.min(a.z, b.z), z1 = Math.max(a.z, b.z);
        // The order here is x, then z, then y, where the game steps x, then y, then z, and reuses
        // one mutable position.
        for (int yy = y0; yy <= y1; yy++)
            for (int zz = z0; zz <= z1; zz++)
                for (int xx = x0; xx <= x1; xx++) out.add(new BlockPos(xx, yy, zz));
        return out;
    }

    public BlockPos m_7918_(int dx, int dy, int dz) {
        return dx == 0 && dy == 0 && dz == 0 ? this : new BlockPos(x + dx, y + dy, z + dz);
    }

    public BlockPos m_121955_(Vec3i v) { return m_7918_(v.m_123341_(), v.m_123342_(), v.m_123343_()); }

    public BlockPos m_7494_() { return m_6630_(1); }

    public BlockPos m_6630_(int n) { return m_7918_(0, n, 0); }

    public BlockPos m_7495_() { return m_6625_(1); }

    public BlockPos m_6625_(int n) { return m_7918_(0, -n, 0); }

    public BlockPos m_121945_(Direction d) { return m_5484_(d, 1); }

    public BlockPos m_5484_(Direction d, int n) {
        return m_7918_(d.m_122429_() * n, d.m_122430_() * n, d.m_122431_() * n);
    }

    public BlockPos m_7949_() { return this; }

    public MutableBlockPos m_122032_() { return new MutableBlockPos(x, y, z); }

    public static class MutableBlockPos extends BlockPos {
        public MutableBlockPos() {
            this(0, 0, 0);
        }

        public MutableBlockPos(int x, int y, int z) {
            super(x, y, z);
        }

        @Override
        public BlockPos m_7918_(int dx, int dy, int dz) { return new BlockPos(x + dx, y + dy, z + dz); }

        @Override
        public BlockPos m_7949_() { return new BlockPos(x, y, z); }

        public MutableBlockPos m_122178_(int x, int y, int z) {
            this.x = x;
            this.y = y;
            this.z = z;
            return this;
        }

        /** setWithOffset(pos, direction) */
        public MutableBlockPos m_122159_(Vec3i v, Direction d) {
            return m_122178_(v.m_123341_() + d.m_122429_(), v.m_123342_() + d.m_122430_(), v.m_123343_() + d.m_122431_());
        }

        public MutableBlockPos m_122173_(Direction d) { return m_122184_(d.m_122429_(), d.m_122430_(), d.m_122431_()); }

        public MutableBlockPos m_122184_(int dx, int dy, int dz) { return m_122178_(x + dx, y + dy, z + dz); }
    }
}
