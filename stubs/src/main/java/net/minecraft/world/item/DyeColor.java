// Stand-in for Minecraft 1.20.1's DyeColor: only what this mod uses, plain state.
package net.minecraft.world.item;

import org.jetbrains.annotations.Nullable;

/**
 * Only the diffuse colour is kept; the game's dyes also carry ids and map, firework and text
 * colours, none of which exist here.
 */
public enum DyeColor {
    WHITE("white", 0xF9FFFE),
    ORANGE("orange", 0xF9801D),
    MAGENTA("magenta", 0xC74EBD),
    LIGHT_BLUE("light_blue", 0x3AB3DA),
    YELLOW("yellow", 0xFED83D),
    LIME("lime", 0x80C71F),
    PINK("pink", 0xF38BAA),
    GRAY("gray", 0x474F52),
    LIGHT_GRAY("light_gray", 0x9D9D97),
    CYAN("cyan", 0x169C9C),
    PURPLE("purple", 0x8932B8),
    BLUE("blue", 0x3C44AA),
    BROWN("brown", 0x835432),
    GREEN("green", 0x5E7C16),
    RED("red", 0xB02E26),
    BLACK("black", 0x1D1D21);

    private final String name;
    private final float[] diffuse;

    DyeColor(String name, int rgb) {
        this.name = name;
        this.diffuse = new float[] {(rgb >> 16 & 0xFF) / 255F, (rgb >> 8 & 0xFF) / 255F, (rgb & 0xFF) / 255F};
    }

    /** getTextureDiffuseColors */
    public float[] m_41068_() { return diffuse; }

    /** byName: the colour with that name, or the fallback. */
    public static DyeColor m_41057_(String name, @Nullable DyeColor fallback) {
        for (DyeColor c : values()) if (c.name.equals(name)) return c;
        return fallback;
    }
}
