// Stand-in for Minecraft 1.20.1's LevelHeightAccessor: the vertical build range.
package net.minecraft.world.level;

public interface LevelHeightAccessor {
    /** getHeight */
    int m_141928_();

    /** getMinBuildHeight */
    int m_141937_();

    /** getMaxBuildHeight */
    default int m_151558_() { return m_141937_() + m_141928_(); }

    /** getSectionIndexFromSectionY */
    default int m_151566_(int sectionY) { return sectionY - (m_141937_() >> 4); }
}
