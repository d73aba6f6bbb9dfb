// Stand-in for Minecraft 1.20.1's player Inventory: 36 slots, armour, off-hand, selected slot.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    private final List<ItemStack> items = new ArrayList<>(Collections.nCopies(36, ItemStack.f_41583_));
    private final List<ItemStack> armor = new ArrayList<>(Collections.nCopies(4, ItemStack.f_41583_));
    private ItemStack offhand = ItemStack.f_41583_;
    public int f_35977_;
    public final Player f_35978_;

    public Inventory(Player player) {
        this.f_35978_ = player;
    }

    /** tick: every stack's inventory tick, as the game does from the player's step. */
    public void m_36068_() {
        // Empty stacks are ticked too here, unlike the game, which skips them.
        for (int i = 0; i < items.size(); i++) items.get(i).m_41666_(f_35978_.m_9236_(), f_35978_, i, i == f_35977_);
        for (int i = 0; i < armor.size(); i++) armor.get(i).m_41666_(f_35978_.m_9236_(), f_35978_, i, false);
        offhand.m_41666_(f_35978_.m_9236_(), f_35978_, 0, false);
    }

    ItemStack get(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> items.get(f_35977_);
            case OFFHAND -> offhand;
            default -> armor.get(slot.ordinal() - 2);
        };
    }

    void set(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> items.set(f_35977_, stack);
            case OFFHAND -> offhand = stack;
            default -> armor.set(slot.ordinal() - 2, stack);
        }
    }

    /**
     * Only an empty slot takes the stack here, and only whole; the game first merges it into
     * matching stacks and can store part of it.
     */
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) return false;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).m_41619_()) {
                items.set(i, stack.m_41777_());
                stack.m_41764_(0);
                return true;
            }
        }
        return false;
    }

    public boolean m_216874_(Predicate<ItemStack> test) {
        for (ItemStack s : items) if (!s.m_41619_() && test.test(s)) return true;
        for (ItemStack s : armor) if (!s.m_41619_() && test.test(s)) return true;
        return !offhand.m_41619_() && test.test(offhand);
    }
}
