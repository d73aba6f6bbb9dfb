// Stand-in for Minecraft 1.20.1's InputConstants: the UNKNOWN key only.
package com.mojang.blaze3d.platform;

public class InputConstants {
    public static final Key f_84822_ = new Key(-1);

    public static final class Key {
        private final int value;

        Key(int value) {
            this.value = value;
        }

        public int m_84873_() {
            return value;
        }
    }
}
