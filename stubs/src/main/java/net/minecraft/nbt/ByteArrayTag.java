// Stand-in for Minecraft 1.20.1's ByteArrayTag: a real, small NBT byte array.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

public class ByteArrayTag implements Tag {
    private final byte[] data;

    public ByteArrayTag(byte[] data) {
        this.data = data;
    }

    @Override
    public void m_6434_(DataOutput out) throws IOException {
        out.writeInt(data.length);
        out.write(data);
    }

    @Override
    public byte m_7060_() { return TAG_BYTE_ARRAY; }

    @Override
    public Tag m_6426_() { return new ByteArrayTag(data.clone()); }

    @Override
    public boolean equals(Object o) { return o instanceof ByteArrayTag t && Arrays.equals(t.data, data); }

    @Override
    public int hashCode() { return Arrays.hashCode(data); }

    /**
     * Prints text such as [1, 2], while the game prints SNBT such as [B;1B,2B].
     */
    @Override
    public String toString() { return Arrays.toString(data); }
}
