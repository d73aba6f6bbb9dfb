// Stand-in for Minecraft 1.20.1's Toast.
package net.minecraft.client.gui.components.toasts;

import net.minecraft.client.gui.GuiGraphics;

/**
 * Visibility plays no sounds, unlike Minecraft's.
 */
public interface Toast {
    Visibility m_7172_(GuiGraphics g, ToastComponent toasts, long timeSinceShown);

    default int m_7828_() {
        return 160;
    }

    default int m_94899_() {
        return 32;
    }

    enum Visibility {
        SHOW,
        HIDE
    }
}
