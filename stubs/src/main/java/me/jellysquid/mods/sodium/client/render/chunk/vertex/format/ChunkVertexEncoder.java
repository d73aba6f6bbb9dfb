// Stand-in for Embeddium's ChunkVertexEncoder: its Vertex record of position and packed colour.
package me.jellysquid.mods.sodium.client.render.chunk.vertex.format;

public interface ChunkVertexEncoder {
    class Vertex {
        public float x;
        public float y;
        public float z;
        public int color;
    }
}
