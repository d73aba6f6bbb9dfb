// Stand-in for the ancientpeaks mod's Island: centre, radius, anchors, tarns, river, arch and cave of one island, from the seed.
package com.ralveza.ancientpeaks.world;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public final class Island {
    public final int cx, cz;
    /** Nothing of the island lies further than this from its centre. */
    public final double boundR;

    /** Mean coast radius and the phases of its wobble. */
    final double landR;
    private final double p1, p2, p3;
    /** Mountain peak and its spread. */
    final double peakX, peakZ, sigma;
    /** Meadow plateau and its flat height. */
    final double meadowX, meadowZ;
    final double meadowH;
    /** River: source, bend and mouth. */
    final double[] river;
    private final Map<String, int[]> anchors = new HashMap<>();
    private final List<double[]> tarns = new ArrayList<>();
    private final int[] archLow, archHigh;
    private int[] caveMouth, caveExit;

    Island(long seed, int sx, int sz) {
        Random r = new Random(seed ^ sx * 341873128712L ^ sz * 132897987541L ^ 0x15A1DL);
        cx = sx * 20000 + 10000 + r.nextInt(6001) - 3000;
        cz = sz * 20000 + 10000 + r.nextInt(6001) - 3000;
        landR = 620 + r.nextInt(121);
        boundR = landR * 1.3;
        p1 = r.nextDouble() * Math.PI * 2;
        p2 = r.nextDouble() * Math.PI * 2;
        p3 = r.nextDouble() * Math.PI * 2;
        double peakAng = r.nextDouble() * Math.PI * 2;
        peakX = cx + Math.cos(peakAng) * landR * 0.12;
        peakZ = cz + Math.sin(peakAng) * landR * 0.12;
        sigma = landR * 0.22;
        double meadowAng = peakAng + Math.PI / 2 + (r.nextDouble() - 0.5) * 0.6;
        meadowX = cx + Math.cos(meadowAng) * landR * 0.3;
        meadowZ = cz + Math.sin(meadowAng) * landR * 0.3;
        meadowH = 70.4 + mountain(Math.hypot(meadowX - peakX, meadowZ - peakZ));
        double plainsAng = peakAng + Math.PI + (r.nextDouble() - 0.5) * 0.6;
        double archAng = peakAng - Math.PI / 2 + (r.nextDouble() - 0.5) * 0.8;
        double riverAng = peakAng + Math.PI * 0.75 + (r.nextDouble() - 0.5) * 0.4;

        anchors.put("main_peak", new int[]{(int) peakX, (int) peakZ});
        anchors.put("meadow_plateau", new int[]{(int) meadowX, (int) meadowZ});
        anchors.put("plains_center", at(plainsAng, 0.5));
        anchors.put("great_arch", at(archAng, 0.9));
        archLow = at(archAng, 0.98);
        archHigh = at(archAng, 0.8);
        int[] mid = at(riverAng + 0.25, 0.55), mouth = at(riverAng, 1.05);
        river = new double[]{peakX, peakZ, mid[0], mid[1], mouth[0], mouth[1]};
        for (int k = 0; k < 2; k++) {
            double a = peakAng + Math.PI * (0.35 + k * 0.9) + r.nextDouble() * 0.3;
            tarns.add(new double[]{peakX + Math.cos(a) * sigma * 1.1, peakZ + Math.sin(a) * sigma * 1.1,
                    Math.floor(70.4 + mountain(sigma * 1.1)), 10 + r.nextInt(7)});
        }
    }

    /** The mountain's height above the plains at a distance from the peak. */
    double mountain(double dist) {
        double rp = dist / sigma;
        return 165 * Math.exp(-rp * rp / 2);
    }

    private int[] at(double ang, double frac) {
        double d = coast(ang) * frac;
        return new int[]{(int) Math.round(cx + Math.cos(ang) * d), (int) Math.round(cz + Math.sin(ang) * d)};
    }

    /** Coast distance from the centre in a direction. */
    double coast(double ang) {
        return landR * (1 + 0.10 * Math.sin(3 * ang + p1) + 0.06 * Math.sin(5 * ang + p2) + 0.03 * Math.sin(9 * ang + p3));
    }

    /** A named spot {x, z}: main_peak, meadow_plateau, plains_center, great_arch (the centre for other names). */
    public int[] anchor(String name) {
        int[] a = anchors.get(name);
        return a == null ? new int[]{cx, cz} : a.clone();
    }

    public int[] greatArch() { return anchor("great_arch"); }

    /** The arch's two feet, seaward and inland. */
    public int[] archLow() { return archLow.clone(); }

    public int[] archHigh() { return archHigh.clone(); }

    /** Mountain lakes: {x, z, surface y, radius}. */
    public List<double[]> tarnsWorld() { return tarns; }

    /** Works out the mere's cave; its mouth and exit are known only after this. */
    public synchronized void complete() {
        if (caveMouth != null) return;
        double ang = Math.atan2(meadowZ - cz, meadowX - cx);
        int[] m = at(ang, 0.99);
        caveMouth = m;
        double d = Math.hypot(m[0] - meadowX, m[1] - meadowZ);
        double k = d == 0 ? 0 : 55 / d;
        caveExit = new int[]{(int) Math.round(meadowX + (m[0] - meadowX) * k), (int) Math.round(meadowZ + (m[1] - meadowZ) * k)};
    }

    /** The cave mouth at the waterline {x, z}, or null before complete(). */
    public int[] caveMouth() { return caveMouth; }

    /** The cave's way up by the meadow {x, z}, or null before complete(). */
    public int[] caveExit() { return caveExit; }

    @Override
    public String toString() { return "Island[" + cx + ", " + cz + "]"; }
}
