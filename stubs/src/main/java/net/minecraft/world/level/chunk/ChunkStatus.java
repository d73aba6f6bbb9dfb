// Stand-in for Minecraft 1.20.1's ChunkStatus: how far a chunk has been generated. The stand-in
// knows three stages: structure starts, terrain (noise) and full.
package net.minecraft.world.level.chunk;

public class ChunkStatus {
    /** structure_starts */
    public static final ChunkStatus f_62315_ = new ChunkStatus("structure_starts", 1);
    /** noise */
    public static final ChunkStatus f_62318_ = new ChunkStatus("noise", 4);
    /** full */
    public static final ChunkStatus f_62326_ = new ChunkStatus("full", 12);

    private final String name;
    private final int index;

    private ChunkStatus(String name, int index) {
        this.name = name;
        this.index = index;
    }

    /** getIndex */
    public int m_62445_() { return index; }

    @Override
    public String toString() { return name; }
}
