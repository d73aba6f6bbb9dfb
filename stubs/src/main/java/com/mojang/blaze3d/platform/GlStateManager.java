// Stand-in for Minecraft 1.20.1's GlStateManager: there is no OpenGL context on the stand-in host, so a
// texture can't be made; asking for one fails.
package com.mojang.blaze3d.platform;

public class GlStateManager {
    public static int _genTexture() {
        throw new IllegalStateException("No OpenGL context on the stand-in host");
    }
}
