// Stand-in for Minecraft 1.20.1's RandomizableContainerBlockEntity: a container that may hold a loot
// table to roll into its 27 slots when first opened or read.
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
    private final net.minecraft.world.item.ItemStack[] items = new net.minecraft.world.item.ItemStack[27];

    protected RandomizableContainerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
        java.util.Arrays.fill(items, net.minecraft.world.item.ItemStack.f_41583_);
    }

    /** unpackLootTable: the loot table, if any, is rolled into the container once, when it is opened or read. */
    public void m_59640_(net.minecraft.world.entity.player.Player player) {
        if (f_59605_ == null || f_58857_ == null || f_58857_.m_7654_() == null) return;
        ResourceLocation table = f_59605_;
        f_59605_ = null;
        f_58857_.m_7654_().m_278653_().m_278676_(table).fill(items, f_59606_);
    }

    /** getContainerSize */
    public int m_6643_() { return items.length; }

    /** getItem */
    public net.minecraft.world.item.ItemStack m_8020_(int slot) {
        m_59640_(null);
        return items[slot];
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
