// Stand-in for Minecraft 1.20.1's SignText: four immutable lines of a sign side.
package net.minecraft.world.level.block.entity;

import net.minecraft.network.chat.Component;

public class SignText {
    private final Component[] messages;

    public SignText() {
        this(new Component[] { Component.m_237119_(), Component.m_237119_(), Component.m_237119_(), Component.m_237119_() });
    }

    private SignText(Component[] messages) {
        this.messages = messages;
    }

    /** getMessage(line, filtered) */
    public Component m_276945_(int line, boolean filtered) { return messages[line]; }

    /** setMessage(line, text): a copy with that line changed */
    public SignText m_276913_(int line, Component text) {
        Component[] m = messages.clone();
        m[line] = text;
        return new SignText(m);
    }
}
