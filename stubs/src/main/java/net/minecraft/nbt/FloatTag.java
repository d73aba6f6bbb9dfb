// Stand-in for Minecraft 1.20.1's FloatTag: a real, small NBT number.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class FloatTag extends NumericTag {
    private final float value;

    /**
     * Even 0.0F gets a new tag here; the game reuses its ZERO.
     */
    private FloatTag(float value) {
        this.value = value;
    }

    /** valueOf */
    public static FloatTag m_128566_(float value) { return new FloatTag(value); }

    @Override
    public Number m_8103_() { return value; }

    @Override
    public byte m_7060_() { return TAG_FLOAT; }

    @Override
    public void m_6434_(DataOutput out) throws IOException { out.writeFloat(value); }
}
