// Stand-in for Embeddium's ChunkModelBuilder: where a block's quads are written.
package me.jellysquid.mods.sodium.client.render.chunk.compile.buffers;

import me.jellysquid.mods.sodium.client.render.chunk.vertex.builder.ChunkMeshBufferBuilder;

public interface ChunkModelBuilder {
    ChunkMeshBufferBuilder getVertexBuffer();
}
