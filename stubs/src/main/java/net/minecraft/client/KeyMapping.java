// Stand-in for Minecraft 1.20.1's KeyMapping: name, key, category and a click count.
package net.minecraft.client;

public class KeyMapping {
    private final String name;
    private final int key;
    private final String category;
    private int clickCount;

    public KeyMapping(String name, int key, String category) {
        this.name = name;
        this.key = key;
        this.category = category;
    }

    /** getName */
    public String m_90860_() {
        return name;
    }

    /** The host's press of the key bound to this mapping (KeyMapping.click from the keyboard handler). */
    public void press() {
        clickCount++;
    }

    public boolean m_90859_() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }
}
