// Stand-in for Minecraft 1.20.1's VillagerTrades: the listing interface and the trade tables the server
// fills from Forge's VillagerTradesEvent and WandererTradesEvent.
package net.minecraft.world.entity.npc;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.trading.MerchantOffer;

public class VillagerTrades {
    /** TRADES: each profession's listings by level. */
    public static final Map<VillagerProfession, Int2ObjectMap<ItemListing[]>> f_35627_ = new HashMap<>();
    /** WANDERING_TRADER_TRADES: 1 the generic listings, 2 the rare ones. */
    public static final Int2ObjectMap<ItemListing[]> f_35628_ = new Int2ObjectOpenHashMap<>();

    public interface ItemListing {
        MerchantOffer m_213663_(Entity trader, RandomSource random);
    }
}
