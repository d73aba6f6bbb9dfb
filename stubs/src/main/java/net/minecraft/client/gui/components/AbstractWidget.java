// Stand-in for Minecraft 1.20.1's AbstractWidget: bounds, message, visibility and clicks.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

/**
 * Draws the label as bracketed text rather than a button sprite, and a click plays no sound,
 * unlike Minecraft's widget.
 */
public abstract class AbstractWidget {
    protected int f_93618_;
    protected int f_93619_;
    private int x;
    private int y;
    private Component message;
    public boolean f_93623_ = true;
    public boolean f_93624_ = true;

    public AbstractWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.f_93618_ = width;
        this.f_93619_ = height;
        this.message = message;
    }

    public void m_93666_(Component message) {
        this.message = message;
    }

    public int m_252754_() {
        return x;
    }

    public int m_252907_() {
        return y;
    }

    public Component m_6035_() {
        return message;
    }

    /** Draws the label as a button would: "[label]". */
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        if (!f_93624_) return;
        g.m_280056_(Minecraft.m_91087_().f_91062_, "[" + message.getString() + "]", x, y, 0xFFFFFF, true);
    }

    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (!f_93623_ || !f_93624_ || button != 0) return false;
        if (mouseX < x || mouseY < y || mouseX >= x + f_93618_ || mouseY >= y + f_93619_) return false;
        m_5716_(mouseX, mouseY);
        return true;
    }

    public void m_5716_(double mouseX, double mouseY) {
    }
}
