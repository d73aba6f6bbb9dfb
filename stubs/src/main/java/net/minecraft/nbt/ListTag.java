// Stand-in for Minecraft 1.20.1's ListTag: a real, small NBT list.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();
    private byte type = TAG_END;

    public ListTag() {}

    @Override
    public Tag get(int i) { return list.get(i); }

    @Override
    public int size() { return list.size(); }

    /**
     * set and add accept any tag type here and take it as the list's element type, while the game
     * throws when the new tag's type differs from the list's.
     */
    @Override
    public Tag set(int i, Tag t) {
        type = t.m_7060_();
        return list.set(i, t);
    }

    @Override
    public void add(int i, Tag t) {
        type = t.m_7060_();
        list.add(i, t);
    }

    @Override
    public Tag remove(int i) {
        Tag t = list.remove(i);
        if (list.isEmpty()) type = TAG_END;
        return t;
    }

    /** getElementType */
    public byte m_7264_() { return type; }

    /** getCompound: the compound at i, or an empty one. */
    public CompoundTag m_128728_(int i) {
        return i >= 0 && i < size() && get(i) instanceof CompoundTag c ? c : new CompoundTag();
    }

    /** getList: the list at i, or an empty one. */
    public ListTag m_128744_(int i) {
        return i >= 0 && i < size() && get(i) instanceof ListTag l ? l : new ListTag();
    }

    /** getInt: the int at i, or 0. */
    public int m_128763_(int i) {
        return i >= 0 && i < size() && get(i) instanceof IntTag n ? n.m_7047_() : 0;
    }

    @Override
    public byte m_7060_() { return TAG_LIST; }

    @Override
    public Tag m_6426_() {
        ListTag copy = new ListTag();
        for (Tag t : list) copy.add(t.m_6426_());
        return copy;
    }

    @Override
    public void m_6434_(DataOutput out) throws IOException {
        out.writeByte(list.isEmpty() ? TAG_END : type);
        out.writeInt(list.size());
        for (Tag t : list) t.m_6434_(out);
    }

    @Override
    public String m_7916_() { return toString(); }
}
