// Stand-in for Minecraft 1.20.1's VertexConsumer (with Forge's misc): the calls the mod forwards; no GPU.
package com.mojang.blaze3d.vertex;

import net.minecraft.client.renderer.block.model.BakedQuad;

import org.joml.Vector3f;

public interface VertexConsumer {
    VertexConsumer m_5483_(double x, double y, double z);

    VertexConsumer m_6122_(int r, int g, int b, int a);

    VertexConsumer m_7421_(float u, float v);

    VertexConsumer m_7122_(int u, int v);

    VertexConsumer m_7120_(int u, int v);

    VertexConsumer m_5601_(float x, float y, float z);

    void m_5752_();

    void m_7404_(int r, int g, int b, int a);

    void m_141991_();

    default void m_5954_(float x, float y, float z, float r, float g, float b, float a, float u, float v,
                         int overlay, int light, float nx, float ny, float nz) {
        m_5483_(x, y, z);
        m_6122_((int) (r * 255), (int) (g * 255), (int) (b * 255), (int) (a * 255));
        m_7421_(u, v);
        m_7122_(overlay & 0xFFFF, overlay >> 16 & 0xFFFF);
        m_7120_(light & 0xFFFF, light >> 16 & 0xFFFF);
        m_5601_(nx, ny, nz);
        m_5752_();
    }

    /** Puts each of the quad's vertices (8 ints wide: position, colour, uv, light, normal), placed by the pose. */
    default void m_85995_(PoseStack.Pose pose, BakedQuad quad, float[] brightness, float r, float g, float b,
                          int[] lights, int overlay, boolean readExisting) {
        // readExisting is ignored here; Minecraft, when it is set, also multiplies in each
        // vertex's stored colour.
        int[] v = quad.m_111303_();
        // The face normal is passed on untransformed; Minecraft transforms it by the pose's normal
        // matrix.
        var n = quad.m_111306_();
        for (int i = 0; i < v.length / 8; i++) {
            int o = i * 8;
            float br = i < brightness.length ? brightness[i] : 1f;
            Vector3f p = pose.pose.transformPosition(Float.intBitsToFloat(v[o]), Float.intBitsToFloat(v[o + 1]),
                    Float.intBitsToFloat(v[o + 2]), new Vector3f());
            m_5954_(p.x(), p.y(), p.z(),
                    r * br, g * br, b * br, 1f, Float.intBitsToFloat(v[o + 4]), Float.intBitsToFloat(v[o + 5]),
                    overlay, i < lights.length ? lights[i] : 0, n.m_122429_(), n.m_122430_(), n.m_122431_());
        }
    }

    default VertexConsumer misc(VertexFormatElement element, int... values) {
        return this;
    }
}
