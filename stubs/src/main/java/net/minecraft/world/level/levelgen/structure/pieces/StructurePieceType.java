// Stand-in for Minecraft 1.20.1's StructurePieceType: reads a saved piece back.
package net.minecraft.world.level.levelgen.structure.pieces;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.levelgen.structure.StructurePiece;

@FunctionalInterface
public interface StructurePieceType {
    StructurePiece load(StructurePieceSerializationContext ctx, CompoundTag tag);
}
