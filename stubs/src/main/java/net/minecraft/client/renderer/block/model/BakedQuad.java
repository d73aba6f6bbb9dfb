// Stand-in for Minecraft 1.20.1's BakedQuad: vertex data (8 ints per vertex) and its face.
package net.minecraft.client.renderer.block.model;

import net.minecraft.core.Direction;

public class BakedQuad {
    private final int[] vertices;
    private final Direction direction;

    public BakedQuad(int[] vertices, Direction direction) {
        this.vertices = vertices;
        this.direction = direction;
    }

    public int[] m_111303_() {
        return vertices;
    }

    public Direction m_111306_() {
        return direction;
    }
}
