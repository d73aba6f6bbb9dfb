// Stand-in for Minecraft 1.20.1's TranslatableContents: a translation key (shown as the key itself,
// there being no language files).
package net.minecraft.network.chat.contents;

public class TranslatableContents implements ComponentContents {
    private final String key;

    public TranslatableContents(String key) {
        this.key = key;
    }

    public String m_237508_() { return key; }
}
