// Stand-in for Minecraft 1.20.1's MapDecoration: a marker drawn on a map.
package net.minecraft.world.level.saveddata.maps;

public class MapDecoration {
    public enum Type {
        PLAYER(0), FRAME(1), RED_MARKER(2), BLUE_MARKER(3), TARGET_X(4), TARGET_POINT(5), MANSION(8), MONUMENT(9), RED_X(26);

        private final byte icon;

        Type(int icon) {
            this.icon = (byte) icon;
        }

        /** getIcon */
        public byte m_77803_() { return icon; }
    }
}
