// Stand-in for Minecraft 1.20.1's Shapes: the empty and full shapes, boxes and their union.
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.phys.AABB;

public final class Shapes {
    private static final VoxelShape EMPTY = new VoxelShape(List.of());
    private static final VoxelShape BLOCK = new VoxelShape(List.of(new AABB(0, 0, 0, 1, 1, 1)));

    /** empty */
    public static VoxelShape m_83040_() { return EMPTY; }

    /** block */
    public static VoxelShape m_83144_() { return BLOCK; }

    /** box(x0, y0, z0, x1, y1, z1) in block units */
    public static VoxelShape m_83048_(double x0, double y0, double z0, double x1, double y1, double z1) {
        return new VoxelShape(List.of(new AABB(x0, y0, z0, x1, y1, z1)));
    }

    /** or(first, others...) */
    public static VoxelShape m_83124_(VoxelShape first, VoxelShape... others) {
        List<AABB> all = new ArrayList<>(first.boxes());
        for (VoxelShape s : others) all.addAll(s.boxes());
        return new VoxelShape(all);
    }

    /** True for a shape that fills the whole block space. */
    public static boolean isFull(VoxelShape s) {
        for (AABB b : s.boxes())
            if (b.f_82288_ <= 0 && b.f_82289_ <= 0 && b.f_82290_ <= 0 && b.f_82291_ >= 1 && b.f_82292_ >= 1 && b.f_82293_ >= 1)
                return true;
        return false;
    }
}
