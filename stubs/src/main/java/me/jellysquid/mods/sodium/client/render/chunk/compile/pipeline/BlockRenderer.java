// Stand-in for Embeddium's BlockRenderer: the members the colour mixin names (vertices, writeGeometry
// and its push call).
package me.jellysquid.mods.sodium.client.render.chunk.compile.pipeline;

import me.jellysquid.mods.sodium.client.model.light.data.QuadLightData;
import me.jellysquid.mods.sodium.client.model.quad.BakedQuadView;
import me.jellysquid.mods.sodium.client.render.chunk.compile.buffers.ChunkModelBuilder;
import me.jellysquid.mods.sodium.client.render.chunk.terrain.material.Material;
import me.jellysquid.mods.sodium.client.render.chunk.vertex.format.ChunkVertexEncoder;

import net.minecraft.world.phys.Vec3;

public class BlockRenderer {
    private final ChunkVertexEncoder.Vertex[] vertices = {
            new ChunkVertexEncoder.Vertex(), new ChunkVertexEncoder.Vertex(),
            new ChunkVertexEncoder.Vertex(), new ChunkVertexEncoder.Vertex()};

    private void writeGeometry(BlockRenderContext ctx, ChunkModelBuilder builder, Vec3 offset, Material material,
                               BakedQuadView quad, int[] colors, QuadLightData light) {
        // Only colours are set, white when colors is null; Embeddium also writes each vertex's
        // position, texture and light.
        for (int i = 0; i < 4; i++) {
            vertices[i].color = colors == null ? 0xFFFFFFFF : colors[i];
        }
        builder.getVertexBuffer().push(vertices, material);
    }
}
