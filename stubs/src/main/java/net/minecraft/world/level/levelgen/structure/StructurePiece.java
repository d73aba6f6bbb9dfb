// Stand-in for Minecraft 1.20.1's StructurePiece: a box and the post-process step that builds it chunk by chunk.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceSerializationContext;
import net.minecraft.world.level.levelgen.structure.pieces.StructurePieceType;

/**
 * Minecraft's piece also has an orientation, mirror, rotation and block-placing helpers; this stub
 * has only type, depth and box.
 */
public abstract class StructurePiece {
    protected final StructurePieceType f_73379_;
    protected int f_73384_;
    protected BoundingBox f_73383_;

    protected StructurePiece(StructurePieceType type, int genDepth, BoundingBox box) {
        this.f_73379_ = type;
        this.f_73384_ = genDepth;
        this.f_73383_ = box;
    }

    public BoundingBox m_73547_() { return f_73383_; }

    protected abstract void m_183620_(StructurePieceSerializationContext ctx, CompoundTag tag);

    public abstract void m_213694_(WorldGenLevel level, StructureManager sm, ChunkGenerator gen,
                                   RandomSource random, BoundingBox box, ChunkPos cp, BlockPos pivot);
}
