// Stand-in for Minecraft 1.20.1's CompoundTag: a real, small NBT compound.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class CompoundTag implements Tag {
    private final Map<String, Tag> tags = new LinkedHashMap<>();

    public CompoundTag() {}

    /** put */
    public java.util.Set<String> m_128431_() { return tags.keySet(); }

    public Tag m_128365_(String key, Tag value) { return tags.put(key, value); }

    /** putByte */
    public void m_128344_(String key, byte value) { tags.put(key, ByteTag.m_128266_(value)); }

    /** putShort */
    public void m_128376_(String key, short value) { tags.put(key, ShortTag.m_129258_(value)); }

    /** putInt */
    public void m_128405_(String key, int value) { tags.put(key, IntTag.m_128679_(value)); }

    /** putLong */
    public void m_128356_(String key, long value) { tags.put(key, LongTag.m_128882_(value)); }

    /** putFloat */
    public void m_128350_(String key, float value) { tags.put(key, FloatTag.m_128566_(value)); }

    /** putDouble */
    public void m_128347_(String key, double value) { tags.put(key, DoubleTag.m_128500_(value)); }

    /** putString */
    public void m_128359_(String key, String value) { tags.put(key, StringTag.m_129297_(value)); }

    /** putIntArray */
    public void m_128385_(String key, int[] value) { tags.put(key, new IntArrayTag(value)); }

    /** putBoolean */
    public void m_128379_(String key, boolean value) { m_128344_(key, (byte) (value ? 1 : 0)); }

    /** putUUID: four ints, as the game stores it. */
    public void m_128362_(String key, UUID id) {
        long hi = id.getMostSignificantBits(), lo = id.getLeastSignificantBits();
        m_128385_(key, new int[] {(int) (hi >> 32), (int) hi, (int) (lo >> 32), (int) lo});
    }

    /** hasUUID */
    public boolean m_128403_(String key) {
        return tags.get(key) instanceof IntArrayTag a && a.m_128648_().length == 4;
    }

    /** getUUID */
    public UUID m_128342_(String key) {
        // A key that is missing or does not hold four ints gives a fixed UUID here, while the
        // game's getUUID throws.
        int[] a = m_128465_(key);
        if (a.length != 4) return new UUID(0L, 0L);
        return new UUID((long) a[0] << 32 | a[1] & 0xFFFFFFFFL, (long) a[2] << 32 | a[3] & 0xFFFFFFFFL);
    }

    /** getTagType: the type id of the key, or 0. */
    public byte m_128435_(String key) {
        Tag t = tags.get(key);
        return t == null ? TAG_END : t.m_7060_();
    }

    /** contains */
    public boolean m_128441_(String key) { return tags.containsKey(key); }

    /** contains with a type id; 99 matches any number. */
    public boolean m_128425_(String key, int type) {
        byte has = m_128435_(key);
        if (has == type) return true;
        return type == TAG_ANY_NUMERIC && tags.get(key) instanceof NumericTag;
    }

    /** getByte */
    public byte m_128445_(String key) { return tags.get(key) instanceof NumericTag n ? n.m_7063_() : 0; }

    /** getInt */
    public int m_128451_(String key) { return tags.get(key) instanceof NumericTag n ? n.m_7047_() : 0; }

    /** getLong */
    public long m_128454_(String key) { return tags.get(key) instanceof NumericTag n ? n.m_7046_() : 0L; }

    /** getFloat */
    public float m_128457_(String key) { return tags.get(key) instanceof NumericTag n ? n.m_7057_() : 0F; }


    /** getString */
    public String m_128461_(String key) { return tags.get(key) instanceof StringTag s ? s.m_7916_() : ""; }

    /** getIntArray */
    public int[] m_128465_(String key) { return tags.get(key) instanceof IntArrayTag a ? a.m_128648_() : new int[0]; }

    /** getCompound: the stored compound, or a new empty one (not stored). */
    public CompoundTag m_128469_(String key) {
        return tags.get(key) instanceof CompoundTag c ? c : new CompoundTag();
    }

    /** getList: the stored list when its elements have the given type (or it is empty), else a new empty one. */
    public ListTag m_128437_(String key, int type) {
        if (tags.get(key) instanceof ListTag l && (l.isEmpty() || l.m_7264_() == type)) return l;
        return new ListTag();
    }

    /** getBoolean */
    public boolean m_128471_(String key) { return m_128445_(key) != 0; }

    /** remove */
    public void m_128473_(String key) { tags.remove(key); }

    /** isEmpty */
    public boolean m_128456_() { return tags.isEmpty(); }

    @Override
    public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        tags.forEach((k, v) -> copy.tags.put(k, v.m_6426_()));
        return copy;
    }

    @Override
    public byte m_7060_() { return TAG_COMPOUND; }

    @Override
    public void m_6434_(DataOutput out) throws IOException {
        for (Map.Entry<String, Tag> e : tags.entrySet()) {
            out.writeByte(e.getValue().m_7060_());
            out.writeUTF(e.getKey());
            e.getValue().m_6434_(out);
        }
        out.writeByte(TAG_END);
    }

    @Override
    public boolean equals(Object o) { return o instanceof CompoundTag c && c.tags.equals(tags); }

    @Override
    public int hashCode() { return tags.hashCode(); }

    /**
     * Keys are never quoted and nested values print through their own toString, so this is not the
     * game's SNBT, which quotes keys where needed.
     */
    @Override
    public String toString() {
        StringBuilder b = new StringBuilder("{");
        tags.forEach((k, v) -> b.append(b.length() > 1 ? "," : "").append(k).append(':').append(v));
        return b.append('}').toString();
    }
}
