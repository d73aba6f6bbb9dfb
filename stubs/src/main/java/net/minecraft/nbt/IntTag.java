// Stand-in for Minecraft 1.20.1's IntTag: a real, small NBT number.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class IntTag extends NumericTag {
    private final int value;

    private IntTag(int value) {
        this.value = value;
    }

    /** valueOf */
    public static IntTag m_128679_(int value) { return new IntTag(value); }

    @Override
    public Number m_8103_() { return value; }

    @Override
    public byte m_7060_() { return TAG_INT; }

    @Override
    public void m_6434_(DataOutput out) throws IOException { out.writeInt(value); }
}
