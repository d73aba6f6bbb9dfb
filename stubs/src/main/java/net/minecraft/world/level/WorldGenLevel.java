// Stand-in for Minecraft 1.20.1's WorldGenLevel: the level as world generation sees it.
package net.minecraft.world.level;

public interface WorldGenLevel extends ServerLevelAccessor {
    /** getSeed */
    long m_7328_();
}
