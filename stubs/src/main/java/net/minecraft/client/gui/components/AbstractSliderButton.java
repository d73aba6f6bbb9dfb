// Stand-in for Minecraft 1.20.1's AbstractSliderButton: a 0..1 value set from the mouse.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

/**
 * Moves only on clicks; unlike Minecraft's slider, drags and arrow keys don't.
 */
public abstract class AbstractSliderButton extends AbstractWidget {
    protected double f_93577_;

    public AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
        super(x, y, width, height, message);
        this.f_93577_ = value;
    }

    protected abstract void m_5695_();

    protected abstract void m_5697_();

    @Override
    public void m_5716_(double mouseX, double mouseY) {
        double old = f_93577_;
        f_93577_ = Math.max(0.0, Math.min(1.0, (mouseX - (m_252754_() + 4)) / (f_93618_ - 8)));
        if (old != f_93577_) m_5697_();
        m_5695_();
    }
}
