// Stand-in for Minecraft 1.20.1's VoxelShape: a union of boxes in block space (0..1).
package net.minecraft.world.phys.shapes;

import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.world.phys.AABB;

public class VoxelShape {
    private final List<AABB> boxes;

    VoxelShape(List<AABB> boxes) {
        this.boxes = List.copyOf(boxes);
    }

    List<AABB> boxes() { return boxes; }

    /** isEmpty */
    public boolean m_83281_() { return boxes.isEmpty(); }

    /** max(axis) */
    public double m_83297_(Direction.Axis axis) {
        double m = Double.NEGATIVE_INFINITY;
        for (AABB b : boxes) m = Math.max(m, axis == Direction.Axis.X ? b.f_82291_ : axis == Direction.Axis.Y ? b.f_82292_ : b.f_82293_);
        return m;
    }

    /** True when one box covers the whole face of the block on that side. */
    public boolean coversFace(Direction face) {
        // Each box is tested alone here, so a face that two or more boxes cover only together
        // counts as not covered, while Minecraft's face tests judge the whole shape.
        for (AABB b : boxes) {
            boolean full = switch (face.m_122434_()) {
                case X -> b.f_82289_ <= 0 && b.f_82292_ >= 1 && b.f_82290_ <= 0 && b.f_82293_ >= 1;
                case Y -> b.f_82288_ <= 0 && b.f_82291_ >= 1 && b.f_82290_ <= 0 && b.f_82293_ >= 1;
                case Z -> b.f_82288_ <= 0 && b.f_82291_ >= 1 && b.f_82289_ <= 0 && b.f_82292_ >= 1;
            };
            double at = switch (face) {
                case DOWN -> b.f_82289_;
                case UP -> 1 - b.f_82292_;
                case NORTH -> b.f_82290_;
                case SOUTH -> 1 - b.f_82293_;
                case WEST -> b.f_82288_;
                case EAST -> 1 - b.f_82291_;
            };
            if (full && at <= 0) return true;
        }
        return false;
    }
}
