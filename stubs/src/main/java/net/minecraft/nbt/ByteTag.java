// Stand-in for Minecraft 1.20.1's ByteTag: a real, small NBT number.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class ByteTag extends NumericTag {
    private final byte value;

    /**
     * valueOf makes a new tag each time, while the game hands out cached ones.
     */
    private ByteTag(byte value) {
        this.value = value;
    }

    /** valueOf */
    public static ByteTag m_128266_(byte value) { return new ByteTag(value); }

    @Override
    public Number m_8103_() { return value; }

    @Override
    public byte m_7060_() { return TAG_BYTE; }

    @Override
    public void m_6434_(DataOutput out) throws IOException { out.writeByte(value); }
}
