// Stand-in for Minecraft 1.20.1's PageButton: a book arrow, shown as "[>]" or "[<]".
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class PageButton extends Button {
    public PageButton(int x, int y, boolean isForward, Button.OnPress onPress, boolean playTurnSound) {
        super(x, y, 23, 13, Component.m_237113_(isForward ? ">" : "<"), onPress);
    }
}
