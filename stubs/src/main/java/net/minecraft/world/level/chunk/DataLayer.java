// Stand-in for Minecraft 1.20.1's DataLayer: 4-bit light values of a 16x16x16 section.
package net.minecraft.world.level.chunk;

public class DataLayer {
    private final byte[] data = new byte[2048];

    /** get(x, y, z) */
    public int m_62560_(int x, int y, int z) {
        int i = y << 8 | z << 4 | x;
        return data[i >> 1] >> ((i & 1) << 2) & 15;
    }
}
