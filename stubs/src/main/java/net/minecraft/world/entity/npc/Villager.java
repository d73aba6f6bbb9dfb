// Stand-in for Minecraft 1.20.1's Villager: its profession and level; two offers from its level's listings.
package net.minecraft.world.entity.npc;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Villager extends AbstractVillager {
    /**
     * The profession defaults to null here, where the game uses its NONE profession.
     */
    private VillagerData data = new VillagerData(null, 1);

    public Villager(EntityType<? extends Villager> type, Level level) { super(type, level); }


    /** setVillagerData */
    public void m_34375_(VillagerData data) { this.data = data; }

    @Override
    protected void m_7604_() {
        Int2ObjectMap<VillagerTrades.ItemListing[]> byLevel = VillagerTrades.f_35627_.get(data.m_35571_());
        VillagerTrades.ItemListing[] listings = byLevel == null ? null : byLevel.get(data.m_35576_());
        if (listings != null) m_35277_(m_6616_(), listings, 2);
    }
}
