// Stand-in for Minecraft 1.20.1's Direction: the six directions, a real enum.
package net.minecraft.core;

import java.util.Iterator;
import java.util.List;

public enum Direction {
    DOWN(0, -1, 0, Axis.Y, -1),
    UP(0, 1, 0, Axis.Y, -1),
    NORTH(0, 0, -1, Axis.Z, 2),
    SOUTH(0, 0, 1, Axis.Z, 0),
    WEST(-1, 0, 0, Axis.X, 1),
    EAST(1, 0, 0, Axis.X, 3);

    private final int dx, dy, dz, data2d;
    private final Axis axis;

    Direction(int dx, int dy, int dz, Axis axis, int data2d) {
        this.dx = dx;
        this.dy = dy;
        this.dz = dz;
        this.axis = axis;
        this.data2d = data2d;
    }

    public int m_122429_() { return dx; }

    public int m_122430_() { return dy; }

    public int m_122431_() { return dz; }

    public Axis m_122434_() { return axis; }

    public int m_122411_() { return data2d; }

    public Direction m_122424_() { return values()[ordinal() ^ 1]; }

    /** from2DDataValue: 0 south, 1 west, 2 north, 3 east. */
    public static Direction m_122407_(int v) {
        // Negative values differ: -1 gives EAST here, but the game takes abs(v % 4) and gives
        // WEST.
        return switch (Math.floorMod(v, 4)) {
            case 0 -> SOUTH;
            case 1 -> WEST;
            case 2 -> NORTH;
            default -> EAST;
        };
    }

    /** getNearest(x, y, z): the direction closest to the vector. */
    public static Direction m_122372_(double x, double y, double z) {
        Direction best = NORTH;
        // Starting below zero makes a zero vector give DOWN, where the game starts at the smallest
        // positive float and gives NORTH.
        double most = -Double.MAX_VALUE;
        for (Direction d : values()) {
            double dot = x * d.dx + y * d.dy + z * d.dz;
            if (dot > most) {
                most = dot;
                best = d;
            }
        }
        return best;
    }

    @Override
    public String toString() { return name().toLowerCase(); }

    public enum Axis {
        X, Y, Z;

        @Override
        public String toString() { return name().toLowerCase(); }
    }

    public enum Plane implements Iterable<Direction> {
        HORIZONTAL(NORTH, EAST, SOUTH, WEST);

        private final List<Direction> faces;

        Plane(Direction... faces) {
            this.faces = List.of(faces);
        }

        @Override
        public Iterator<Direction> iterator() { return faces.iterator(); }
    }
}
