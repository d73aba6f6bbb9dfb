// Stand-in for Minecraft 1.20.1's NumericTag: a real, small NBT number.
package net.minecraft.nbt;

public abstract class NumericTag implements Tag {
    /** getAsNumber */
    public abstract Number m_8103_();

    /** getAsLong */
    public long m_7046_() { return m_8103_().longValue(); }

    /** getAsInt */
    public int m_7047_() { return m_8103_().intValue(); }

    /** getAsByte */
    public byte m_7063_() { return m_8103_().byteValue(); }

    /** getAsFloat */
    public float m_7057_() { return m_8103_().floatValue(); }

    @Override
    public Tag m_6426_() { return this; }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && ((NumericTag) o).m_8103_().equals(m_8103_());
    }

    @Override
    public int hashCode() { return m_8103_().hashCode(); }

    /**
     * Prints bare numbers, while the game's text adds type suffixes such as 1b or 2.5f.
     */
    @Override
    public String toString() { return m_8103_().toString(); }
}
