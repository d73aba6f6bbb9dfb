// Stand-in for Minecraft 1.20.1's LongArrayTag: a real, small NBT long array.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

public class LongArrayTag implements Tag {
    private final long[] data;

    public LongArrayTag(long[] data) {
        this.data = data;
    }

    @Override
    public void m_6434_(DataOutput out) throws IOException {
        out.writeInt(data.length);
        for (long v : data) out.writeLong(v);
    }

    @Override
    public byte m_7060_() { return TAG_LONG_ARRAY; }

    @Override
    public Tag m_6426_() { return new LongArrayTag(data.clone()); }

    @Override
    public boolean equals(Object o) { return o instanceof LongArrayTag t && Arrays.equals(t.data, data); }

    @Override
    public int hashCode() { return Arrays.hashCode(data); }

    /**
     * Prints text such as [1, 2], while the game prints SNBT such as [L;1L,2L].
     */
    @Override
    public String toString() { return Arrays.toString(data); }
}
