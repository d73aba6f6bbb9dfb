// Stand-in for Minecraft 1.20.1's BlockIgnoreProcessor: drops template blocks of the listed kinds.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelReader;

public class BlockIgnoreProcessor extends StructureProcessor {
    /**
     * Minecraft also offers AIR and STRUCTURE_AND_AIR instances; this stub keeps only this
     * structure-block one.
     */
    public static final BlockIgnoreProcessor f_74046_ = new BlockIgnoreProcessor(List.of("block.minecraft.structure_block"));

    /** Description ids of the ignored blocks. */
    private final List<String> blocks;

    public BlockIgnoreProcessor(List<String> blocks) {
        this.blocks = blocks;
    }

    @Override
    public StructureTemplate.StructureBlockInfo m_7382_(LevelReader level, BlockPos offset, BlockPos pos,
            StructureTemplate.StructureBlockInfo original, StructureTemplate.StructureBlockInfo current,
            StructurePlaceSettings settings) {
        return current == null || blocks.contains(current.f_74676_().m_60734_().m_7705_()) ? null : current;
    }

    @Override
    protected StructureProcessorType<?> m_6953_() {
        return StructureProcessorType.f_74456_;
    }
}
