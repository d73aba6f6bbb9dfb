// Stand-in for Minecraft 1.20.1's ChunkAccess: a 16-wide column of a level, seen through the level's
// block map, with the structure starts that begin in it.
package net.minecraft.world.level.chunk;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelHeightAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

public abstract class ChunkAccess implements LevelHeightAccessor {
    protected final ChunkPos f_187604_;
    protected final Level level;
    private final Map<Structure, StructureStart> starts = new HashMap<>();

    protected ChunkAccess(ChunkPos pos, Level level) {
        this.f_187604_ = pos;
        this.level = level;
    }

    /** getPos */
    public ChunkPos m_7697_() { return f_187604_; }

    /** getBlockState */
    public BlockState m_8055_(BlockPos pos) { return level.m_8055_(pos); }

    /** setBlockState(pos, state, moved): the previous state */
    public BlockState m_6978_(BlockPos pos, BlockState state, boolean moved) {
        BlockState old = level.m_8055_(pos);
        level.m_7731_(pos, state, 2);
        return old;
    }

    /** getStartForStructure, or null */
    public StructureStart m_213652_(Structure structure) { return starts.get(structure); }

    /** setStartForStructure */
    public void m_213792_(Structure structure, StructureStart start) { starts.put(structure, start); }

    /** getAllStarts */
    public Map<Structure, StructureStart> m_6633_() { return starts; }

    /** getSections: views of the level, bottom to top */
    public LevelChunkSection[] m_7103_() {
        int n = m_141928_() >> 4;
        LevelChunkSection[] out = new LevelChunkSection[n];
        int minSection = m_141937_() >> 4;
        for (int i = 0; i < n; i++) out[i] = new LevelChunkSection(level, f_187604_, minSection + i);
        return out;
    }

    @Override
    public int m_141928_() { return level.m_141928_(); }

    @Override
    public int m_141937_() { return level.m_141937_(); }
}
