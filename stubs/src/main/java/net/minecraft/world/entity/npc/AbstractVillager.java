// Stand-in for Minecraft 1.20.1's AbstractVillager: a merchant whose offers are built from trade listings
// the first time they are asked for.
package net.minecraft.world.entity.npc;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;

public abstract class AbstractVillager extends PathfinderMob {
    private MerchantOffers offers;

    protected AbstractVillager(EntityType<? extends AbstractVillager> type, Level level) { super(type, level); }

    /** getOffers: updateTrades fills them the first time. */
    public MerchantOffers m_6616_() {
        if (offers == null) {
            offers = new MerchantOffers();
            m_7604_();
        }
        return offers;
    }

    /** updateTrades */
    protected abstract void m_7604_();

    /** addOffersFromItemListings: up to max listings picked at random, each asked for its offer (null adds none). */
    protected void m_35277_(MerchantOffers offers, VillagerTrades.ItemListing[] listings, int max) {
        Set<Integer> picked = new LinkedHashSet<>();
        if (listings.length > max) {
            while (picked.size() < max) picked.add(f_19796_.m_188503_(listings.length));
        } else {
            for (int i = 0; i < listings.length; i++) picked.add(i);
        }
        for (int i : picked) {
            MerchantOffer offer = listings[i].m_213663_(this, f_19796_);
            if (offer != null) offers.add(offer);
        }
    }
}
