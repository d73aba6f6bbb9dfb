/*
 * Hooks Embeddium's writeGeometry right before each quad is pushed. It builds a position for each
 * of the four corners from the block position, the context origin and the vertex coordinates, then
 * asks ColorLight for per-corner RGB multipliers on the quad's light face. It scales the shadowed
 * vertex colours in place, so the push that follows writes the tinted data.
 */
package com.ralveza.ancientpeaks_lore.light.mixin.compat;

import com.ralveza.ancientpeaks_lore.light.ColorLight;

import me.jellysquid.mods.sodium.client.model.light.data.QuadLightData;
import me.jellysquid.mods.sodium.client.model.quad.BakedQuadView;
import me.jellysquid.mods.sodium.client.render.chunk.compile.buffers.ChunkModelBuilder;
import me.jellysquid.mods.sodium.client.render.chunk.compile.pipeline.BlockRenderContext;
import me.jellysquid.mods.sodium.client.render.chunk.compile.pipeline.BlockRenderer;
import me.jellysquid.mods.sodium.client.render.chunk.terrain.material.Material;
import me.jellysquid.mods.sodium.client.render.chunk.vertex.format.ChunkVertexEncoder;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3fc;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Applies voxel colour on Sodium/Embeddium's block render path by tinting the
 * written vertices per quad corner just before they are pushed.
 */
@Pseudo
@Mixin(value = BlockRenderer.class, remap = false)
public abstract class EmbeddiumBlockRendererMixin {

    /**
     * Sodium's vertex array for the current quad; the tint only reaches the mesh because it is
     * changed before push reads it.
     */
    @Shadow @Final private ChunkVertexEncoder.Vertex[] vertices;

    /**
     * Four corners times x, y, z, laid out per corner; reused on every call instead of allocated.
     */
    private final float[] logreslight$corners = new float[12];

    /**
     * With require = 0, the mixin loads without error even when this method or the push call is
     * not found.
     */
    @Inject(method = "writeGeometry", require = 0,
            at = @At(value = "INVOKE",
                    target = "Lme/jellysquid/mods/sodium/client/render/chunk/vertex/builder/ChunkMeshBufferBuilder;push(["
                            + "Lme/jellysquid/mods/sodium/client/render/chunk/vertex/format/ChunkVertexEncoder$Vertex;"
                            + "Lme/jellysquid/mods/sodium/client/render/chunk/terrain/material/Material;)V"))
    private void logreslight$tint(BlockRenderContext ctx, ChunkModelBuilder builder, Vec3 offset,
                                  Material material, BakedQuadView quad, int[] colors,
                                  QuadLightData light, CallbackInfo ci) {
        Direction face = quad.getLightFace();
        // Quads with no light face are left untinted.
        if (face == null) return;
        BlockPos pos = ctx.pos();
        Vector3fc o = ctx.origin(); // build-section corner the vertices are relative to
        // Offset of the block from the origin; adding each vertex's coordinates gives that
        // corner's position.
        float sx = pos.m_123341_() - o.x(), sy = pos.m_123342_() - o.y(), sz = pos.m_123343_() - o.z();
        float[] c = logreslight$corners;
        for (int i = 0; i < 4; i++) {
            ChunkVertexEncoder.Vertex v = vertices[i];
            c[i * 3] = sx + v.x;
            c[i * 3 + 1] = sy + v.y;
            c[i * 3 + 2] = sz + v.z;
        }
        float[] t = ColorLight.tints(c, face);
        if (t == null) return; // no tint: leave the vertex colours unchanged
        for (int i = 0; i < 4; i++) {
            ChunkVertexEncoder.Vertex v = vertices[i];
            int col = v.color;
            // Colour is packed with red in the low byte, then green, blue and alpha on top; for
            // example, red 200 with multiplier 0.5 becomes 100, and alpha is kept as is.
            int r = Math.round((col & 0xFF) * t[i * 3]);
            int g = Math.round(((col >> 8) & 0xFF) * t[i * 3 + 1]);
            int b = Math.round(((col >> 16) & 0xFF) * t[i * 3 + 2]);
            v.color = (col & 0xFF000000) | (b << 16) | (g << 8) | r;
        }
    }
}
