// Stand-in for Minecraft 1.20.1's Component: literal and translatable text with a style and siblings.
package net.minecraft.network.chat;

import java.util.List;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.minecraft.network.chat.contents.ComponentContents;
import net.minecraft.network.chat.contents.LiteralContents;
import net.minecraft.network.chat.contents.TranslatableContents;

public interface Component {

    ComponentContents m_214077_();
    Style m_7383_();
    List<Component> m_7360_();

    /** The plain text: the contents (a translatable gives its key), then every sibling's. */
    default String getString() {
        StringBuilder sb = new StringBuilder();
        ComponentContents c = m_214077_();
        // A translatable always gives its key here; the game gives its text in the loaded
        // language, or the key when it has none.
        if (c instanceof LiteralContents l) sb.append(l.text());
        else if (c instanceof TranslatableContents t) sb.append(t.m_237508_());
        for (Component s : m_7360_()) sb.append(s.getString());
        return sb.toString();
    }

    static MutableComponent m_237113_(String text) {
        return new MutableComponent(new LiteralContents(text));
    }

    static MutableComponent m_237115_(String key) {
        return new MutableComponent(new TranslatableContents(key));
    }

    static MutableComponent m_237119_() {
        return new MutableComponent(new LiteralContents(""));
    }

    class Serializer {
        private static final Gson GSON = new Gson();

        private Serializer() {}

        public static String m_130703_(Component c) {
            return GSON.toJson(toJsonTree(c));
        }

        static JsonObject toJsonTree(Component c) {
            JsonObject o = new JsonObject();
            c.m_7383_().writeTo(o);
            if (!c.m_7360_().isEmpty()) {
                JsonArray extra = new JsonArray();
                for (Component s : c.m_7360_()) extra.add(toJsonTree(s));
                o.add("extra", extra);
            }
            if (c.m_214077_() instanceof TranslatableContents t) o.addProperty("translate", t.m_237508_());
            else o.addProperty("text", c.m_214077_() instanceof LiteralContents l ? l.text() : "");
            return o;
        }
    }
}
