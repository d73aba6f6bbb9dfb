// Stand-in for Minecraft 1.20.1's ShortTag: a real, small NBT number.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class ShortTag extends NumericTag {
    private final short value;

    /**
     * valueOf always builds a new tag here, while the game reuses cached tags for small values.
     */
    private ShortTag(short value) {
        this.value = value;
    }

    /** valueOf */
    public static ShortTag m_129258_(short value) { return new ShortTag(value); }

    @Override
    public Number m_8103_() { return value; }

    @Override
    public byte m_7060_() { return TAG_SHORT; }

    @Override
    public void m_6434_(DataOutput out) throws IOException { out.writeShort(value); }
}
