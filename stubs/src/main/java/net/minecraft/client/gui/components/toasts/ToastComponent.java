// Stand-in for Minecraft 1.20.1's ToastComponent: shown toasts with their start time; render draws each
// one until it answers HIDE. Time is the client level's game time (50 ms a tick) so that it follows the
// host's ticks; without a level it is the wall clock.
package net.minecraft.client.gui.components.toasts;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;

public class ToastComponent {
    private final Minecraft minecraft;
    private final List<Toast> toasts = new ArrayList<>();
    private final List<Long> shownAt = new ArrayList<>();

    public ToastComponent(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public void m_94922_(Toast toast) {
        toasts.add(toast);
        shownAt.add(-1L);
    }

    public Minecraft m_94929_() {
        return minecraft;
    }

    public void m_94920_(GuiGraphics g) {
        long now = minecraft.f_91073_ != null ? minecraft.f_91073_.m_46467_() * 50L : Util.m_137550_();
        for (int i = 0; i < toasts.size(); i++) {
            if (shownAt.get(i) < 0) shownAt.set(i, now);
            if (toasts.get(i).m_7172_(g, this, now - shownAt.get(i)) == Toast.Visibility.HIDE) {
                toasts.remove(i);
                shownAt.remove(i);
                i--;
            }
        }
    }
}
