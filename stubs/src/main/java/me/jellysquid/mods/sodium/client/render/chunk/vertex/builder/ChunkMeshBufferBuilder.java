// Stand-in for Embeddium's ChunkMeshBufferBuilder: takes a quad's four vertices.
package me.jellysquid.mods.sodium.client.render.chunk.vertex.builder;

import me.jellysquid.mods.sodium.client.render.chunk.terrain.material.Material;
import me.jellysquid.mods.sodium.client.render.chunk.vertex.format.ChunkVertexEncoder;

public interface ChunkMeshBufferBuilder {
    void push(ChunkVertexEncoder.Vertex[] vertices, Material material);
}
