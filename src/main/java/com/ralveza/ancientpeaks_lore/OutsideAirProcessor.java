package com.ralveza.ancientpeaks_lore;

import com.mojang.serialization.Codec;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessor;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureProcessorType;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;

/**
 * Placement that keeps a template's air from carving into the terrain outside it.
 *
 * Template air is placed only where its column holds solid blocks of the
 * template and the air lies at or below the highest of them. Air in columns
 * without solid blocks, or above the top solid block, is not placed. The shape
 * comes from the template being placed.
 *
 * Shapes are read once per template and cached.
 */
public class OutsideAirProcessor extends StructureProcessor
{
    /**
     * A processor rebuilt from the codec has an empty shape, so it places no template air at all.
     */
    public static final Codec<OutsideAirProcessor> CODEC = Codec.unit(() -> new OutsideAirProcessor(Shape.EMPTY));

    /** Per (x, z) column of the template: the highest and lowest solid local y. */
    public record Shape(Map<Long, int[]> columns)
    {
        static final Shape EMPTY = new Shape(Map.of());

        /**
         * The key packs x into the high 32 bits and z into the low 32. For x=1, z=-1 the key is
         * 0x00000001FFFFFFFF. It must match the key built in shape().
         */
        int[] at(int x, int z) { return columns.get(((long) x << 32) ^ (z & 0xFFFFFFFFL)); }
    }

    /**
     * Weak keys let entries go once a template is no longer referenced. The synchronized wrapper
     * lets concurrent callers share one cache.
     */
    private static final Map<StructureTemplate, Shape> SHAPES =
        Collections.synchronizedMap(new WeakHashMap<>());

    private final Shape shape;

    static Shape shape(StructureTemplate template)
    {
        // A null template gives an empty shape, so none of its air is placed.
        if (template == null) return Shape.EMPTY;
        return SHAPES.computeIfAbsent(template, t ->
        {
            CompoundTag nbt = t.m_74618_(new CompoundTag());
            // A template has either one "palette" or a "palettes" list. Only the first of several
            // palettes is read, and with neither the palette is empty.
            ListTag palette = nbt.m_128441_("palette") ? nbt.m_128437_("palette", 10)
                : (nbt.m_128437_("palettes", 9).isEmpty() ? new ListTag() : nbt.m_128437_("palettes", 9).m_128744_(0));
            // air[i] marks palette entries that do not count as solid when building columns.
            boolean[] air = new boolean[palette.size()];
            for (int i = 0; i < palette.size(); i++)
            {
                String name = palette.m_128728_(i).m_128461_("Name");
                // structure_void counts as air here, so void-only columns get no shape.
                air[i] = name.equals("minecraft:air") || name.equals("minecraft:cave_air")
                    || name.equals("minecraft:void_air") || name.equals("minecraft:structure_void");
            }
            Map<Long, int[]> cols = new HashMap<>();
            ListTag blocks = nbt.m_128437_("blocks", 10);
            for (int i = 0; i < blocks.size(); i++)
            {
                CompoundTag b = blocks.m_128728_(i);
                int state = b.m_128451_("state");
                // A state index outside the palette is skipped rather than treated as solid.
                if (state < 0 || state >= air.length || air[state]) continue;
                ListTag pos = b.m_128437_("pos", 3);
                int x = pos.m_128763_(0), y = pos.m_128763_(1), z = pos.m_128763_(2);
                // The value is {highest y, lowest y}. Solid blocks at y=2 and y=5 in one column
                // give {5, 2}.
                cols.merge(((long) x << 32) ^ (z & 0xFFFFFFFFL), new int[] { y, y },
                    (a, c) -> new int[] { Math.max(a[0], c[0]), Math.min(a[1], c[1]) });
            }
            return new Shape(cols);
        });
    }

    public OutsideAirProcessor(Shape shape) { this.shape = shape; }

    @Override
    public StructureTemplate.StructureBlockInfo m_7382_(LevelReader level, BlockPos offset, BlockPos pos,
        StructureTemplate.StructureBlockInfo original, StructureTemplate.StructureBlockInfo placed,
        StructurePlaceSettings settings)
    {
        // Non-air blocks, and blocks already removed by an earlier processor, pass through
        // unchanged.
        if (placed == null || !original.f_74676_().m_60795_()) return placed;

        //original.f_74675_() is the block's own position, in the template's local space.
        BlockPos lp = original.f_74675_();
        int[] c = shape.at(lp.m_123341_(), lp.m_123343_());
        //air outside the template's solid columns is not placed.
        return c != null && lp.m_123342_() <= c[0] ? placed : null;
    }

    @Override
    protected StructureProcessorType<?> m_6953_() { return AncientPeaksLore.OUTSIDE_AIR.get(); }
}
