// Stand-in for Minecraft 1.20.1's Window: only the GUI-scaled size (854x480 at scale 2).
package com.mojang.blaze3d.platform;

public class Window {
    private final int guiWidth;
    private final int guiHeight;

    public Window(int guiWidth, int guiHeight) {
        this.guiWidth = guiWidth;
        this.guiHeight = guiHeight;
    }

    public int m_85445_() {
        return guiWidth;
    }

    public int m_85446_() {
        return guiHeight;
    }
}
