// Stand-in for Minecraft 1.20.1's SectionPos: 16-block section coordinates and their packing.
package net.minecraft.core;

public class SectionPos extends Vec3i {
    private SectionPos(int x, int y, int z) {
        super(x, y, z);
    }

    /** blockToSectionCoord */
    public static int m_123171_(int block) { return block >> 4; }

    public static SectionPos m_123173_(int x, int y, int z) { return new SectionPos(x, y, z); }

    /** asLong(x, y, z): 22 bits x, 20 bits y, 22 bits z, as vanilla packs it. */
    public static long m_123209_(int x, int y, int z) {
        return ((x & 0x3FFFFFL) << 42) | (y & 0xFFFFFL) | ((z & 0x3FFFFFL) << 20);
    }

    public static int m_123213_(long packed) { return (int) (packed << 0 >> 42); }

    public static int m_123225_(long packed) { return (int) (packed << 44 >> 44); }

    public static int m_123230_(long packed) { return (int) (packed << 22 >> 42); }
}
