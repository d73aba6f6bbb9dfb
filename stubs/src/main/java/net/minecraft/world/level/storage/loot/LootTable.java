// Stand-in for Minecraft 1.20.1's LootTable (with Forge's modifier step): pools of weighted entries
// (minecraft:item with set_count, or minecraft:empty), rolled with a seeded random; the global loot
// modifiers then change what was rolled, and the stacks go into random empty slots of a container.
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.registries.RegistryManager;

/**
 * Entries of any type but minecraft:item roll nothing here, and entry conditions, item functions
 * other than set_count and bonus rolls are not read, unlike Minecraft, where tag, loot_table and
 * group entries yield items and conditions can skip entries.
 */
public class LootTable {
    private record Entry(Item item, int weight, int[] count) {}

    private record Pool(int[] rolls, List<Entry> entries) {}

    private final ResourceLocation id;
    private final List<Pool> pools;
    private final List<IGlobalLootModifier> modifiers;

    LootTable(ResourceLocation id, JsonObject json, List<IGlobalLootModifier> modifiers) {
        this.id = id;
        this.modifiers = modifiers;
        this.pools = new ArrayList<>();
        if (!json.has("pools")) return;
        for (JsonElement p : json.getAsJsonArray("pools")) {
            List<Entry> entries = new ArrayList<>();
            for (JsonElement e : p.getAsJsonObject().getAsJsonArray("entries")) {
                JsonObject o = e.getAsJsonObject();
                Item item = null;
                if (o.get("type").getAsString().equals("minecraft:item")) {
                    item = RegistryManager.ACTIVE.getRegistry(Registries.f_256913_).getValue(new ResourceLocation(o.get("name").getAsString()));
                    if (item == null) throw new IllegalStateException("Unknown item " + o.get("name") + " in loot table " + id);
                }
                int[] count = {1, 1};
                if (o.has("functions")) for (JsonElement f : o.getAsJsonArray("functions"))
                    if (f.getAsJsonObject().get("function").getAsString().equals("minecraft:set_count"))
                        count = range(f.getAsJsonObject().get("count"));
                entries.add(new Entry(item, o.has("weight") ? o.get("weight").getAsInt() : 1, count));
            }
            pools.add(new Pool(range(p.getAsJsonObject().get("rolls")), entries));
        }
    }

    /** A number, or a uniform {min, max}. */
    private static int[] range(JsonElement e) {
        if (e.isJsonPrimitive()) return new int[]{e.getAsInt(), e.getAsInt()};
        JsonObject o = e.getAsJsonObject();
        return new int[]{(int) o.get("min").getAsFloat(), (int) o.get("max").getAsFloat()};
    }

    private static int roll(RandomSource random, int[] range) {
        return range[0] + random.m_188503_(range[1] - range[0] + 1);
    }

    /** getRandomItems: the stacks the pools roll, then each global loot modifier in turn. */
    public ObjectArrayList<ItemStack> roll(RandomSource random) {
        ObjectArrayList<ItemStack> out = new ObjectArrayList<>();
        for (Pool p : pools) {
            int total = p.entries.stream().mapToInt(Entry::weight).sum();
            for (int n = roll(random, p.rolls); n > 0 && total > 0; n--) {
                int w = random.m_188503_(total);
                for (Entry e : p.entries) {
                    if ((w -= e.weight) >= 0) continue;
                    if (e.item != null) out.add(new ItemStack(e.item, roll(random, e.count)));
                    break;
                }
            }
        }
        LootContext ctx = new LootContext(random, id);
        for (IGlobalLootModifier m : modifiers) out = m.apply(out, ctx);
        return out;
    }

    /** fill: the rolled stacks, each into a random empty slot while any is left. */
    public void fill(ItemStack[] slots, long seed) {
        RandomSource random = seed == 0L ? RandomSource.m_216327_() : RandomSource.m_216335_(seed);
        List<Integer> empty = new ArrayList<>();
        for (int i = 0; i < slots.length; i++) if (slots[i].m_41619_()) empty.add(i);
        for (ItemStack s : roll(random)) {
            if (empty.isEmpty()) break;
            // Each stack goes whole into one slot, unlike Minecraft, which splits stacks among the
            // free slots before placing them.
            slots[empty.remove(random.m_188503_(empty.size()))] = s;
        }
    }
}
