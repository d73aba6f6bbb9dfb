// Stand-in for Minecraft 1.20.1's StructurePlaceSettings: rotation, pivot, clipping box and processors of one placement.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.levelgen.structure.BoundingBox;

/**
 * Minecraft's settings also hold a mirror, an ignore-entities flag and a set random; this stub has
 * none of them.
 */
public class StructurePlaceSettings {
    private Rotation rotation = Rotation.NONE;
    private BlockPos rotationPivot = new BlockPos(0, 0, 0);
    private BoundingBox boundingBox;
    private boolean knownShape;
    private final List<StructureProcessor> processors = new ArrayList<>();

    public StructurePlaceSettings m_74379_(Rotation rotation) {
        this.rotation = rotation;
        return this;
    }

    public StructurePlaceSettings m_74385_(BlockPos pivot) {
        this.rotationPivot = pivot;
        return this;
    }

    public StructurePlaceSettings m_74381_(BoundingBox box) {
        this.boundingBox = box;
        return this;
    }

    public StructurePlaceSettings m_74383_(StructureProcessor processor) {
        this.processors.add(processor);
        return this;
    }

    public StructurePlaceSettings m_74405_(boolean knownShape) {
        this.knownShape = knownShape;
        return this;
    }

    public Rotation m_74404_() { return rotation; }

    public BlockPos m_74407_() { return rotationPivot; }

    /** The clipping box, or null for none. */
    public BoundingBox m_74409_() { return boundingBox; }

    public List<StructureProcessor> m_74411_() { return processors; }

    /** A random seeded from the position, so the same block rolls the same. */
    public RandomSource m_230326_(BlockPos pos) {
        // With no set random to return first, this always seeds from pos.
        if (pos == null) return RandomSource.m_216327_();
        long l = (long) (pos.m_123341_() * 3129871) ^ (long) pos.m_123343_() * 116129781L ^ (long) pos.m_123342_();
        l = l * l * 42317861L + l * 11L;
        return RandomSource.m_216335_(l >> 16);
    }
}
