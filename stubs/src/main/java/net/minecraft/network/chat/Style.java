// Stand-in for Minecraft 1.20.1's Style: colour, formats and click/hover events; null means unset.
package net.minecraft.network.chat;

import java.util.Locale;

import com.google.gson.JsonObject;

import net.minecraft.ChatFormatting;

public class Style {
    public static final Style f_131099_ = new Style(null, null, null, null, null, null, null, null);

    /**
     * Only named formatting colours fit here; the game holds a TextColor, which also takes any RGB
     * value, and its Style also has insertion and font.
     */
    private final ChatFormatting color;
    private final Boolean bold;
    private final Boolean italic;
    private final Boolean underlined;
    private final Boolean strikethrough;
    private final Boolean obfuscated;
    private final ClickEvent clickEvent;
    private final HoverEvent hoverEvent;

    private Style(ChatFormatting color, Boolean bold, Boolean italic, Boolean underlined, Boolean strikethrough,
                  Boolean obfuscated, ClickEvent clickEvent, HoverEvent hoverEvent) {
        this.color = color;
        this.bold = bold;
        this.italic = italic;
        this.underlined = underlined;
        this.strikethrough = strikethrough;
        this.obfuscated = obfuscated;
        this.clickEvent = clickEvent;
        this.hoverEvent = hoverEvent;
    }

    public ClickEvent m_131182_() { return clickEvent; }

    public Style m_131155_(Boolean italic) {
        return new Style(color, bold, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent);
    }

    public Style m_131162_(Boolean underlined) {
        return new Style(color, bold, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent);
    }

    public Style m_131142_(ClickEvent click) {
        return new Style(color, bold, italic, underlined, strikethrough, obfuscated, click, hoverEvent);
    }

    public Style m_131144_(HoverEvent hover) {
        return new Style(color, bold, italic, underlined, strikethrough, obfuscated, clickEvent, hover);
    }

    /** A colour replaces the colour, a format is switched on, RESET clears everything. */
    public Style m_131157_(ChatFormatting f) {
        return switch (f) {
            case OBFUSCATED -> new Style(color, bold, italic, underlined, strikethrough, true, clickEvent, hoverEvent);
            case BOLD -> new Style(color, true, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent);
            case STRIKETHROUGH -> new Style(color, bold, italic, underlined, true, obfuscated, clickEvent, hoverEvent);
            case UNDERLINE -> new Style(color, bold, italic, true, strikethrough, obfuscated, clickEvent, hoverEvent);
            case ITALIC -> new Style(color, bold, true, underlined, strikethrough, obfuscated, clickEvent, hoverEvent);
            case RESET -> f_131099_;
            default -> new Style(f, bold, italic, underlined, strikethrough, obfuscated, clickEvent, hoverEvent);
        };
    }

    /**
     * The keys match the game's, but insertion and font are never written, since this Style lacks
     * them.
     */
    void writeTo(JsonObject o) {
        if (bold != null) o.addProperty("bold", bold);
        if (italic != null) o.addProperty("italic", italic);
        if (underlined != null) o.addProperty("underlined", underlined);
        if (strikethrough != null) o.addProperty("strikethrough", strikethrough);
        if (obfuscated != null) o.addProperty("obfuscated", obfuscated);
        if (color != null) o.addProperty("color", color.name().toLowerCase(Locale.ROOT));
        if (clickEvent != null) {
            JsonObject c = new JsonObject();
            c.addProperty("action", clickEvent.m_130622_().name().toLowerCase(Locale.ROOT));
            c.addProperty("value", clickEvent.m_130623_());
            o.add("clickEvent", c);
        }
        if (hoverEvent != null && hoverEvent.m_130823_(HoverEvent.Action.f_130831_) != null) {
            JsonObject h = new JsonObject();
            h.addProperty("action", hoverEvent.m_130820_().m_130861_());
            h.add("contents", Component.Serializer.toJsonTree(hoverEvent.m_130823_(HoverEvent.Action.f_130831_)));
            o.add("hoverEvent", h);
        }
    }
}
