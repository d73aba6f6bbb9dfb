// Stand-in for the ancientpeaks mod's IslandSampler: one island to a 20000-block sector; heights, zones and rivers from the seed.
package com.ralveza.ancientpeaks.world;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class IslandSampler {
    public static final int SECTOR = 20000;
    /** Width of the sea between an island's bound and the mainland. */
    static final double SEA = 1200;

    public enum Zone { SHORE, PLAINS, HIGHLANDS, MEADOW, GORGE, TARN, PEAKS }

    /** One column: its island (null off the islands), its surface height h and m, 1 where the land is 24+ blocks from the sea. */
    public static final class Column {
        public Island is;
        public double h;
        public double m;
        public int x, z;
    }

    private final long seed;
    private final Map<Long, Island> islands = new ConcurrentHashMap<>();

    public IslandSampler(long seed) {
        this.seed = seed;
    }

    public Island islandInSector(int sx, int sz) {
        return islands.computeIfAbsent((long) sx << 32 ^ (sz & 0xffffffffL), k -> new Island(seed, sx, sz));
    }

    /** The island whose bound holds x, z, or null. */
    public Island islandAt(int x, int z) {
        Island is = islandInSector(Math.floorDiv(x, SECTOR), Math.floorDiv(z, SECTOR));
        return Math.hypot(x - is.cx, z - is.cz) <= is.boundR ? is : null;
    }

    /** The island of the home sector. */
    public Island island() { return islandInSector(0, 0); }

    public void fill(Column c, int x, int z) {
        c.x = x;
        c.z = z;
        Island is = islandInSector(Math.floorDiv(x, SECTOR), Math.floorDiv(z, SECTOR));
        double d = Math.hypot(x - is.cx, z - is.cz);
        if (d > is.boundR) {
            c.is = null;
            c.m = 0;
            double far = d - is.boundR - SEA;
            double main = 66 + 6 * Math.sin(x / 97.0) * Math.cos(z / 113.0) + 4 * Math.sin((x + z) / 53.0);
            c.h = far <= 0 ? 35 : far >= 300 ? main : 35 + (main - 35) * far / 300;
            return;
        }
        c.is = is;
        double out = d - is.coast(Math.atan2(z - is.cz, x - is.cx));
        if (out >= 0) {
            c.m = 0;
            c.h = Math.max(30, 57 - out * 0.25);
            return;
        }
        double in = -out;
        c.m = Math.min(1, in / 24);
        c.h = land(is, x, z, in);
    }

    private static double land(Island is, double x, double z, double in) {
        double edge = Math.min(1, in / 12);
        double base = 62 + Math.min(in, 12) * 0.7;
        double roll = 2.5 * Math.sin(x / 37.0 + is.cx) * Math.cos(z / 41.0 + is.cz);
        double h = base + edge * (roll + is.mountain(Math.hypot(x - is.peakX, z - is.peakZ)));
        double dm = Math.hypot(x - is.meadowX, z - is.meadowZ);
        if (dm < 70) {
            double w = dm <= 45 ? 1 : (70 - dm) / 25;
            h += (is.meadowH - h) * w * w * (3 - 2 * w);
        }
        return h;
    }

    public Zone zone(Column c, int y) {
        if (c.is == null || c.h < 62) return Zone.SHORE;
        for (double[] t : c.is.tarnsWorld())
            if (Math.hypot(c.x - t[0], c.z - t[1]) < t[3]) return Zone.TARN;
        if (Math.hypot(c.x - c.is.meadowX, c.z - c.is.meadowZ) < 60) return Zone.MEADOW;
        if (y >= 190) return Zone.PEAKS;
        if (y > 75 && nearRiver(c, 10)) return Zone.GORGE;
        if (c.m < 1 || y < 65) return Zone.SHORE;
        return y < 92 ? Zone.PLAINS : Zone.HIGHLANDS;
    }

    /** Whether the island's river runs within dist blocks of the column. */
    public boolean nearRiver(Column c, int dist) {
        if (c.is == null) return false;
        double[] r = c.is.river;
        return seg(c.x, c.z, r[0], r[1], r[2], r[3]) <= dist || seg(c.x, c.z, r[2], r[3], r[4], r[5]) <= dist;
    }

    private static double seg(double x, double z, double ax, double az, double bx, double bz) {
        double dx = bx - ax, dz = bz - az, l2 = dx * dx + dz * dz;
        double u = l2 == 0 ? 0 : Math.max(0, Math.min(1, ((x - ax) * dx + (z - az) * dz) / l2));
        return Math.hypot(ax + u * dx - x, az + u * dz - z);
    }

    /** Up to n beach landings {x, y, z}, spread round the coast from the plains side. */
    public List<int[]> findLandings(Island is, int n) {
        List<int[]> out = new ArrayList<>();
        int[] p = is.anchor("plains_center");
        double a0 = Math.atan2(p[1] - is.cz, p[0] - is.cx);
        Column c = new Column();
        for (int k = 0; k < n; k++) {
            double ang = a0 + 2 * Math.PI * k / n;
            int[] last = null;
            for (double d = 0; d < is.boundR; d += 2) {
                int x = (int) Math.round(is.cx + Math.cos(ang) * d), z = (int) Math.round(is.cz + Math.sin(ang) * d);
                fill(c, x, z);
                if (c.h < 63) break;
                last = new int[]{x, (int) Math.floor(c.h) + 1, z};
            }
            if (last != null) out.add(last);
        }
        return out;
    }
}
