// Stand-in for Minecraft 1.20.1's MutableComponent: a component whose style and siblings can change.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.contents.ComponentContents;

public class MutableComponent implements Component {
    private final ComponentContents contents;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.f_131099_;

    public MutableComponent(ComponentContents contents) {
        this.contents = contents;
    }

    @Override public ComponentContents m_214077_() { return contents; }
    @Override public Style m_7383_() { return style; }
    @Override public List<Component> m_7360_() { return siblings; }

    public MutableComponent m_130948_(Style style) {
        this.style = style;
        return this;
    }

    public MutableComponent m_130938_(UnaryOperator<Style> op) {
        return m_130948_(op.apply(style));
    }

    public MutableComponent m_130940_(ChatFormatting f) {
        return m_130948_(style.m_131157_(f));
    }

    public MutableComponent m_130944_(ChatFormatting... fs) {
        Style s = style;
        for (ChatFormatting f : fs) s = s.m_131157_(f);
        return m_130948_(s);
    }

    public MutableComponent m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    /**
     * This gives the plain text, while the game's toString is a debug form of the contents, with
     * style and siblings when present.
     */
    @Override
    public String toString() { return getString(); }
}
