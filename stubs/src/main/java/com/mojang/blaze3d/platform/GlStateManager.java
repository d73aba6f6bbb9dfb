// Stand-in for Minecraft 1.20.1's GlStateManager: hands out texture ids, never touches GL.
package com.mojang.blaze3d.platform;

public class GlStateManager {
    private static int next = 1;

    public static int _genTexture() {
        return next++;
    }
}
