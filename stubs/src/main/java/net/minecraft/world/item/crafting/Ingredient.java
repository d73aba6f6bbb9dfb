// Stand-in for Minecraft 1.20.1's Ingredient: only what this mod uses, plain state.
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public class Ingredient implements Predicate<ItemStack> {
    /** EMPTY */
    public static final Ingredient f_43901_ = new Ingredient(List.of());

    private final List<Item> items;

    private Ingredient(List<Item> items) {
        this.items = items;
    }

    /** of */
    public static Ingredient m_43929_(ItemLike... items) {
        List<Item> list = new ArrayList<>();
        for (ItemLike i : items) list.add(i.m_5456_());
        return new Ingredient(list);
    }

    @Override
    public boolean test(ItemStack stack) {
        // An empty stack never matches here, even for EMPTY, whereas Minecraft's empty Ingredient
        // matches an empty stack.
        return stack != null && !stack.m_41619_() && items.contains(stack.m_41720_());
    }
}
