// Stand-in for Minecraft 1.20.1's StructurePieceSerializationContext: what saved pieces need to load again.
package net.minecraft.world.level.levelgen.structure.pieces;

import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;

public record StructurePieceSerializationContext(StructureTemplateManager f_226956_) {
}
