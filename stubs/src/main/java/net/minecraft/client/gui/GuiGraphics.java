// Stand-in for Minecraft 1.20.1's GuiGraphics: nothing is drawn; text, textures, items and tooltips
// are recorded in order in drawn() for the host to print.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.item.ItemStack;

/**
 * Records text, texture, item and tooltip calls as strings instead of drawing them, and ignores
 * positions, colours and the pose.
 */
public class GuiGraphics {
    private final int width;
    private final int height;
    private final PoseStack pose = new PoseStack();
    private final List<String> drawn = new ArrayList<>();

    public GuiGraphics(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** What was drawn: text as is, "[texture id]", "[item stack]" and "[tooltip] text". */
    public List<String> drawn() {
        return drawn;
    }

    public int m_280182_() {
        return width;
    }

    public int m_280206_() {
        return height;
    }

    public PoseStack m_280168_() {
        return pose;
    }

    /**
     * Fills nothing and records nothing in this stub, where Minecraft fills the rectangle with the
     * colour.
     */
    public void m_280509_(int x1, int y1, int x2, int y2, int colour) {
    }

    public int m_280056_(Font font, String text, int x, int y, int colour, boolean shadow) {
        if (!text.isEmpty()) drawn.add(text);
        return x + font.m_92895_(text);
    }

    public int m_280649_(Font font, FormattedCharSequence text, int x, int y, int colour, boolean shadow) {
        return m_280056_(font, text.text(), x, y, colour, shadow);
    }

    public void m_280653_(Font font, Component text, int centreX, int y, int colour) {
        String s = text.getString();
        m_280056_(font, s, centreX - font.m_92895_(s) / 2, y, colour, true);
    }

    public void m_280411_(ResourceLocation texture, int x, int y, int width, int height, float u, float v,
                          int uWidth, int vHeight, int textureWidth, int textureHeight) {
        drawn.add("[texture " + texture + "]");
    }

    public void m_280203_(ItemStack stack, int x, int y) {
        drawn.add("[item " + stack + "]");
    }

    public void m_280557_(Font font, Component text, int mouseX, int mouseY) {
        drawn.add("[tooltip] " + text.getString());
    }
}
