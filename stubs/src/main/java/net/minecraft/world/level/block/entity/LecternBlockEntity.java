// Stand-in for Minecraft 1.20.1's LecternBlockEntity: the book on a lectern.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public class LecternBlockEntity extends BlockEntity {
    private static final BlockEntityType<LecternBlockEntity> TYPE =
            BlockEntityType.Builder.m_155273_(LecternBlockEntity::new).m_58966_(null);

    private ItemStack book = ItemStack.f_41583_;

    public LecternBlockEntity(BlockPos pos, BlockState state) {
        super(TYPE, pos, state);
    }

    /** getBook */
    public ItemStack m_59566_() { return book; }

    /** hasBook */
    public boolean m_59567_() { return !book.m_41619_(); }

    /** setBook */
    public void m_59536_(ItemStack stack) { this.book = stack; }

    @Override
    public void m_142466_(CompoundTag tag) {
        // Unlike Minecraft, the page is neither read nor saved, and the book is not resolved on
        // load.
        book = tag.m_128425_("Book", 10) ? ItemStack.m_41712_(tag.m_128469_("Book")) : ItemStack.f_41583_;
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        if (!book.m_41619_()) tag.m_128365_("Book", book.m_41739_(new CompoundTag()));
    }
}
