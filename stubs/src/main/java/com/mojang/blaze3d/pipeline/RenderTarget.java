// Stand-in for Minecraft 1.20.1's RenderTarget: its size only, no framebuffer.
package com.mojang.blaze3d.pipeline;

public class RenderTarget {
    public int f_83915_;
    public int f_83916_;

    public RenderTarget(int width, int height) {
        f_83915_ = width;
        f_83916_ = height;
    }

    /** bindWrite: binds nothing */
    public void m_83947_(boolean setViewport) {
    }
}
