// Stand-in for Minecraft 1.20.1's WanderingTrader: five generic offers and one rare one.
package net.minecraft.world.entity.npc;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.Level;

public class WanderingTrader extends AbstractVillager {
    public WanderingTrader(EntityType<? extends WanderingTrader> type, Level level) { super(type, level); }

    @Override
    protected void m_7604_() {
        VillagerTrades.ItemListing[] generic = VillagerTrades.f_35628_.get(1);
        VillagerTrades.ItemListing[] rare = VillagerTrades.f_35628_.get(2);
        if (generic == null || rare == null) return;
        m_35277_(m_6616_(), generic, 5);
        // An empty rare list adds nothing here, where the game's random draw would throw.
        if (rare.length == 0) return;
        MerchantOffer offer = rare[f_19796_.m_188503_(rare.length)].m_213663_(this, f_19796_);
        if (offer != null) m_6616_().add(offer);
    }
}
