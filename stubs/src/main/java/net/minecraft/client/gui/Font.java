// Stand-in for Minecraft 1.20.1's Font: the default font's glyph advances (6 pixels unless listed),
// width cutting and word wrapping; no glyph drawing.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

/**
 * Measures and wraps text with a fixed table of per-character widths, 6 unless listed, in place of
 * the loaded glyphs; unlike Minecraft, § formatting codes count as characters and bold adds no
 * width.
 */
public class Font {
    private static final String NARROW = "!',.:;i|";

    private static int advance(char c) {
        if (NARROW.indexOf(c) >= 0) return 2;
        if (c == 'l' || c == '`') return 3;
        if (" \"()*I[]t{}".indexOf(c) >= 0) return 4;
        if ("<>fk".indexOf(c) >= 0) return 5;
        if (c == '@' || c == '~') return 7;
        return 6;
    }

    public int m_92895_(String text) {
        int w = 0;
        for (int i = 0; i < text.length(); i++) w += advance(text.charAt(i));
        return w;
    }

    public int m_92724_(FormattedCharSequence text) {
        return m_92895_(text.text());
    }

    public String m_92834_(String text, int width) {
        int w = 0;
        for (int i = 0; i < text.length(); i++) {
            w += advance(text.charAt(i));
            if (w > width) return text.substring(0, i);
        }
        return text;
    }

    /** Splits at spaces so that each line fits the width; a word wider than a line is cut. */
    public List<FormattedCharSequence> m_92923_(Component text, int width) {
        List<FormattedCharSequence> out = new ArrayList<>();
        String line = "";
        for (String word : text.getString().split(" ", -1)) {
            String joined = line.isEmpty() ? word : line + " " + word;
            if (m_92895_(joined) <= width) {
                line = joined;
                continue;
            }
            if (!line.isEmpty()) add(out, line);
            while (word.length() > 1 && m_92895_(word) > width) {
                String cut = m_92834_(word, width);
                if (cut.isEmpty()) cut = word.substring(0, 1);
                add(out, cut);
                word = word.substring(cut.length());
            }
            line = word;
        }
        add(out, line);
        return out;
    }

    private static void add(List<FormattedCharSequence> out, String s) {
        out.add(() -> s);
    }
}
