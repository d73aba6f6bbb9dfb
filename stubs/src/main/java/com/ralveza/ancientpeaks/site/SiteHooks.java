// Stand-in for the ancientpeaks mod's SiteHooks: the processor and piece hooks other mods add for its templates.
package com.ralveza.ancientpeaks.site;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessor;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

public final class SiteHooks {
    /** Extra processors per template path. */
    public static final List<Function<String, StructureProcessor>> PROCESSORS = new CopyOnWriteArrayList<>();
    /** Called after each template piece is placed. */
    public static final List<PieceHook> PIECES = new CopyOnWriteArrayList<>();

    private SiteHooks() {}

    @FunctionalInterface
    public interface PieceHook {
        void placed(WorldGenLevel level, BoundingBox box, ResourceLocation id, StructureTemplate template,
                    StructurePlaceSettings settings, BlockPos origin);
    }
}
