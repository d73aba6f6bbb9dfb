// Stand-in for Minecraft 1.20.1's DoubleTag: a real, small NBT number.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class DoubleTag extends NumericTag {
    private final double value;

    /**
     * Even 0.0 gets a new tag here; the game reuses its ZERO.
     */
    private DoubleTag(double value) {
        this.value = value;
    }

    /** valueOf */
    public static DoubleTag m_128500_(double value) { return new DoubleTag(value); }

    @Override
    public Number m_8103_() { return value; }

    @Override
    public byte m_7060_() { return TAG_DOUBLE; }

    @Override
    public void m_6434_(DataOutput out) throws IOException { out.writeDouble(value); }
}
