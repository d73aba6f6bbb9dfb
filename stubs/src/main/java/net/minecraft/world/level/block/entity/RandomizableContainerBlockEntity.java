// Stand-in for Minecraft 1.20.1's RandomizableContainerBlockEntity: a container that may hold a loot
// table to roll when first opened.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;

public abstract class RandomizableContainerBlockEntity extends BlockEntity {
    protected ResourceLocation f_59605_;
    protected long f_59606_;

    protected RandomizableContainerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /** setLootTable(level, random, pos, table): on the container at pos, if there is one. */
    public static void m_222766_(BlockGetter level, RandomSource random, BlockPos pos, ResourceLocation table) {
        if (level.m_7702_(pos) instanceof RandomizableContainerBlockEntity c) c.m_59626_(table, random.m_188505_());
    }

    /** setLootTable(table, seed) */
    public void m_59626_(ResourceLocation table, long seed) {
        this.f_59605_ = table;
        this.f_59606_ = seed;
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        if (tag.m_128425_("LootTable", 8)) {
            f_59605_ = new ResourceLocation(tag.m_128461_("LootTable"));
            f_59606_ = tag.m_128454_("LootTableSeed");
        }
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        if (f_59605_ == null) return;
        tag.m_128359_("LootTable", f_59605_.toString());
        if (f_59606_ != 0L) tag.m_128356_("LootTableSeed", f_59606_);
    }
}
