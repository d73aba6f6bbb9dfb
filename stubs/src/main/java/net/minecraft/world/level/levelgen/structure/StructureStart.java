// Stand-in for Minecraft 1.20.1's StructureStart: a structure's pieces in a chunk, placed chunk by chunk.
package net.minecraft.world.level.levelgen.structure;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;

public class StructureStart {
    private final Structure structure;
    private final List<StructurePiece> pieces;

    public StructureStart(Structure structure, ChunkPos chunkPos, List<StructurePiece> pieces) {
        this.structure = structure;
        this.pieces = List.copyOf(pieces);
    }


    public List<StructurePiece> m_73602_() { return pieces; }

    public boolean m_73603_() { return !pieces.isEmpty(); }

    /** The box around every piece. */
    public BoundingBox m_73601_() {
        int x0 = Integer.MAX_VALUE, y0 = Integer.MAX_VALUE, z0 = Integer.MAX_VALUE;
        int x1 = Integer.MIN_VALUE, y1 = Integer.MIN_VALUE, z1 = Integer.MIN_VALUE;
        for (StructurePiece p : pieces) {
            BoundingBox b = p.m_73547_();
            x0 = Math.min(x0, b.m_162395_()); y0 = Math.min(y0, b.m_162396_()); z0 = Math.min(z0, b.m_162398_());
            x1 = Math.max(x1, b.m_162399_()); y1 = Math.max(y1, b.m_162400_()); z1 = Math.max(z1, b.m_162401_());
        }
        // An empty start gives a zero box here, where Minecraft throws; nor is the box cached or
        // adjusted by the structure.
        return pieces.isEmpty() ? new BoundingBox(0, 0, 0, 0, 0, 0) : new BoundingBox(x0, y0, z0, x1, y1, z1);
    }

    /** Builds the pieces that reach into the chunk box, as the features stage does. */
    public void m_226850_(WorldGenLevel level, StructureManager sm, ChunkGenerator gen, RandomSource random,
                          BoundingBox box, ChunkPos cp) {
        if (pieces.isEmpty()) return;
        BoundingBox first = pieces.get(0).m_73547_();
        BlockPos pivot = new BlockPos(first.m_162395_() + (first.m_162399_() - first.m_162395_() + 1) / 2,
                first.m_162396_(), first.m_162398_() + (first.m_162401_() - first.m_162398_() + 1) / 2);
        // Minecraft then calls the structure's after-place hook, which this stub leaves out.
        for (StructurePiece p : pieces)
            if (p.m_73547_().m_71049_(box)) p.m_213694_(level, sm, gen, random, box, cp, pivot);
    }
}
