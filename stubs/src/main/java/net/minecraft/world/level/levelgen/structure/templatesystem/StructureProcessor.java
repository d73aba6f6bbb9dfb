// Stand-in for Minecraft 1.20.1's StructureProcessor (with Forge's entity hook): rewrites template blocks as they are placed.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelReader;

public abstract class StructureProcessor {

    /** original is in template space, current in world space; null drops the block. */
    public StructureTemplate.StructureBlockInfo m_7382_(LevelReader level, BlockPos offset, BlockPos pos,
            StructureTemplate.StructureBlockInfo original, StructureTemplate.StructureBlockInfo current,
            StructurePlaceSettings settings) {
        return current;
    }

    public StructureTemplate.StructureEntityInfo processEntity(LevelReader world, BlockPos seedPos,
            StructureTemplate.StructureEntityInfo rawEntityInfo, StructureTemplate.StructureEntityInfo entityInfo,
            StructurePlaceSettings placementSettings, StructureTemplate template) {
        return entityInfo;
    }

    protected abstract StructureProcessorType<?> m_6953_();
}
