/*
 * Adds lore books through a Forge global loot modifier configured by data. The codec reads the
 * usual conditions plus a list of entries, each naming a table, a books value passed to
 * LoreBooks.random, and a chance. doApply makes a single roll each time it runs and walks the
 * entries for the queried table in list order.
 */
package com.ralveza.ancientpeaks_lore;

import com.google.common.base.Suppliers;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.common.loot.LootModifier;

// Adds at most one lore book to the listed loot tables. One roll is made, and the
// chances of the entries for the same table add up in list order.
public class IslandBookLoot extends LootModifier {

    record Entry(ResourceLocation table, String books, float chance) {
        static final Codec<Entry> CODEC = RecordCodecBuilder.create(i -> i.group(
                ResourceLocation.f_135803_.fieldOf("table").forGetter(Entry::table),
                Codec.STRING.fieldOf("books").forGetter(Entry::books),
                Codec.FLOAT.fieldOf("chance").forGetter(Entry::chance)
        ).apply(i, Entry::new));
    }

    /**
     * Memoized, so the codec is built on the first get() and the same instance is returned by
     * codec() afterwards.
     */
    public static final Supplier<Codec<IslandBookLoot>> CODEC = Suppliers.memoize(() -> RecordCodecBuilder.create(i ->
            codecStart(i).and(Entry.CODEC.listOf().fieldOf("entries").forGetter(m -> m.entries))
                    .apply(i, IslandBookLoot::new)));

    private final List<Entry> entries;

    public IslandBookLoot(LootItemCondition[] conditions, List<Entry> entries) {
        super(conditions);
        this.entries = entries;
    }

    @Override
    protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> loot, LootContext ctx) {
        ResourceLocation id = ctx.getQueriedLootTableId();
        // With no queried table id the loot is returned unchanged and no roll is made.
        if (id == null) return loot;
        // Example: two entries for one table with chances 0.2 and 0.3. A roll of 0.35 misses the
        // first (acc 0.2) and lands on the second (acc 0.5), while a roll of 0.6 adds nothing.
        // Entries for other tables never add to acc.
        float roll = ctx.m_230907_().m_188501_();
        float acc = 0;
        for (Entry e : entries) {
            if (!e.table().equals(id)) continue;
            acc += e.chance();
            if (roll < acc) {
                loot.add(LoreBooks.stack(LoreBooks.random(ctx.m_230907_(), e.books())));
                break;
            }
        }
        return loot;
    }

    @Override public Codec<? extends IGlobalLootModifier> codec() { return CODEC.get(); }
}
