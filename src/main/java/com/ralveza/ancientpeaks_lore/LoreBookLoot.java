package com.ralveza.ancientpeaks_lore;

import com.google.common.base.Suppliers;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.common.loot.LootModifier;

/**
 * Sprinkles lore books into chest loot tables from other namespaces
 * (anything but {@code ancientpeaks_lore} and {@code ancientpeaks}).
 */
public class LoreBookLoot extends LootModifier {
    /**
     * Memoized so the codec is built only once. chance defaults to 0.10, about one book per ten
     * chest rolls.
     */
    public static final Supplier<Codec<LoreBookLoot>> CODEC = Suppliers.memoize(
            () -> RecordCodecBuilder.create(i -> codecStart(i)
                    .and(Codec.FLOAT.optionalFieldOf("chance", 0.10f).forGetter(m -> m.chance))
                    .apply(i, LoreBookLoot::new)));

    private final float chance;

    public LoreBookLoot(LootItemCondition[] conditions, float chance) {
        super(conditions);
        this.chance = chance;
    }

    @Override
    protected ObjectArrayList<ItemStack> doApply(ObjectArrayList<ItemStack> loot, LootContext ctx) {
        // Loot rolled without a table id is left unchanged.
        ResourceLocation id = ctx.getQueriedLootTableId();
        // Skip this mod's and ancientpeaks' own tables; only chest tables get a book.
        if (id != null && !id.m_135827_().equals("ancientpeaks_lore") && !id.m_135827_().equals("ancientpeaks")
                && id.m_135815_().contains("chests/")) {
            if (ctx.m_230907_().m_188501_() < chance) {
                // The book is appended, so the table's own drops are kept. It is drawn from every
                // group but merlin.
                loot.add(LoreBooks.stack(LoreBooks.random(ctx.m_230907_(), "all")));
            }
        }
        return loot;
    }

    @Override
    public Codec<? extends IGlobalLootModifier> codec() {
        return CODEC.get();
    }
}
