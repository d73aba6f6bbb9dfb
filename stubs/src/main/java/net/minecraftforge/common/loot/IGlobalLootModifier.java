// Stand-in for Forge 47's IGlobalLootModifier: changes the loot a table rolled; conditions decoded from JSON.
package net.minecraftforge.common.loot;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

public interface IGlobalLootModifier {
    /** forge:loot_table_id and minecraft:random_chance conditions. */
    Codec<LootItemCondition[]> LOOT_CONDITIONS_CODEC = (ops, json) -> json instanceof JsonArray a
            ? conditions(a) : DataResult.error(() -> "Conditions must be a list: " + json);

    private static DataResult<LootItemCondition[]> conditions(JsonArray list) {
        LootItemCondition[] out = new LootItemCondition[list.size()];
        for (int i = 0; i < out.length; i++) {
            if (!(list.get(i) instanceof JsonObject o) || !o.has("condition"))
                return DataResult.error(() -> "A condition needs a \"condition\" field");
            String kind = o.get("condition").getAsString();
            if (kind.equals("forge:loot_table_id")) {
                ResourceLocation id = new ResourceLocation(o.get("loot_table_id").getAsString());
                out[i] = ctx -> id.equals(ctx.getQueriedLootTableId());
            } else if (kind.equals("minecraft:random_chance")) {
                float chance = o.get("chance").getAsFloat();
                out[i] = ctx -> ctx.m_230907_().m_188501_() < chance;
            } else {
                // Forge decodes every registered condition type. A condition such as
                // minecraft:inverted loads there but gives this error here.
                return DataResult.error(() -> "Unknown loot condition " + kind);
            }
        }
        return DataResult.success(out);
    }

    ObjectArrayList<ItemStack> apply(ObjectArrayList<ItemStack> generatedLoot, LootContext context);

    Codec<? extends IGlobalLootModifier> codec();
}
