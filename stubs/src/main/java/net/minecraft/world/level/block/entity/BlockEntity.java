// Stand-in for Minecraft 1.20.1's BlockEntity (with Forge's render-box hook): a block's extra data
// at a position.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public class BlockEntity {
    private final BlockEntityType<?> type;
    protected final BlockPos f_58858_;
    protected Level f_58857_;
    private BlockState blockState;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        this.type = type;
        this.f_58858_ = pos.m_7949_();
        this.blockState = state;
    }


    /** getBlockPos */
    public BlockPos m_58899_() { return f_58858_; }

    /** getBlockState */
    public BlockState m_58900_() { return blockState; }

    /** setBlockState: the level keeps it in step with the block. */
    public void m_155250_(BlockState state) { this.blockState = state; }

    /** getLevel */
    public Level m_58904_() { return f_58857_; }

    /** setLevel */
    public void m_142339_(Level level) { this.f_58857_ = level; }

    /** load: reads the block entity's own data (a template's or a save's "nbt"). */
    public void m_142466_(CompoundTag tag) {
    }

    /** saveAdditional */
    protected void m_183515_(CompoundTag tag) {
    }

    /** saveWithoutMetadata */
    public CompoundTag m_187482_() {
        CompoundTag tag = new CompoundTag();
        m_183515_(tag);
        return tag;
    }

    /** Forge: the box the renderer must see to draw this block entity. */
    public AABB getRenderBoundingBox() { return new AABB(f_58858_); }
}
