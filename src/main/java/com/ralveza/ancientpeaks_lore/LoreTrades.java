package com.ralveza.ancientpeaks_lore;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerTrades;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.MapItem;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.maps.MapDecoration;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.village.VillagerTradesEvent;
import net.minecraftforge.event.village.WandererTradesEvent;

/**
 * Trades for the map to Merlin's cabin.
 *
 * The wandering trader offers it as a rare trade, and the master cartographer
 * offers it too, each with its own chance, price and experience from the config.
 * The map is drawn on a real Overworld map view so it lands on the right square.
 */
final class LoreTrades
{
    private LoreTrades() {}

    static void register()
    {
        // Added to the rare list, so it competes with the trader's other rare offers.
        MinecraftForge.EVENT_BUS.addListener((WandererTradesEvent e) ->
            e.getRareTrades().add(new MerlinMap(false)));

        MinecraftForge.EVENT_BUS.addListener((VillagerTradesEvent e) ->
        {
            // Every other profession is left untouched.
            if (e.getType() != VillagerProfession.f_35588_) return; //cartographer
            // Key 5 is the master tier of the level-keyed trade map, so only master cartographers
            // can roll it.
            e.getTrades().get(5).add(new MerlinMap(true));
        });
    }

    /** The map itself; the trader and the cartographer differ only in odds, price and experience. */
    record MerlinMap(boolean cartographer) implements VillagerTrades.ItemListing
    {
        @Override
        public MerchantOffer m_213663_(Entity trader, RandomSource random)
        {
            // Config is read each time an offer is rolled, so a changed setting affects new offers
            // without a restart.
            boolean on = LoreConfig.on(cartographer ? LoreConfig.CARTOGRAPHER : LoreConfig.TRADER, true);
            double chance = LoreConfig.num(cartographer ? LoreConfig.CARTOGRAPHER_CHANCE : LoreConfig.TRADER_CHANCE,
                cartographer ? 0.15 : 0.30);
            int emeralds = LoreConfig.num(cartographer ? LoreConfig.CARTOGRAPHER_PRICE : LoreConfig.TRADER_PRICE,
                cartographer ? 18 : 14);
            int uses = LoreConfig.num(LoreConfig.USES, 1);
            // Experience is fixed, not taken from config.
            int xp = cartographer ? 30 : 4;

            // Returning null means no offer this time. With the default trader chance of 0.30, the
            // offer appears only when the roll falls below 0.30.
            if (!on || random.m_188501_() >= chance) return null;
            // Needs a server level to look up structures and to create map data.
            if (!(trader.m_9236_() instanceof ServerLevel sl)) return null;
            if (sl.m_46472_() != Level.f_46428_) return null; //Overworld only
            BlockPos cabin = cabin(sl);
            // With no cabin, no map is offered at all rather than a map to nowhere.
            if (cabin == null) return null;

            ItemStack map = MapItem.m_42886_(sl, cabin.m_123341_(), cabin.m_123343_(), (byte) 2, true, true);
            MapItem.m_42850_(sl, map);
            // The red X is keyed "merlin" and sits on the cabin's own coordinates.
            MapItemSavedData.m_77925_(map, cabin, "merlin", MapDecoration.Type.RED_X);
            map.m_41714_(Component.m_237113_("Map to Merlin's Cabin")
                .m_130940_(ChatFormatting.LIGHT_PURPLE)
                .m_130938_(s -> s.m_131155_(false)));
            // Lore lines are stored as serialised JSON text inside the display tag.
            CompoundTag display = map.m_41698_("display");
            ListTag lore = new ListTag();
            lore.add(StringTag.m_129297_(Component.Serializer.m_130703_(
                Component.m_237113_("Where the bell rings in the mist.").m_130940_(ChatFormatting.GRAY))));
            display.m_128365_("Lore", lore);

            // Uses default to 1, and 0.2 is the offer's price multiplier.
            return new MerchantOffer(new ItemStack(Items.f_42616_, emeralds),
                new ItemStack(Items.f_42522_), map, uses, xp, 0.2F);
        }
    }

    /** The cabin's position, or null when no Merlin template is in the churches pool or no spot fits. */
    static BlockPos cabin(ServerLevel sl)
    {
        // Only template paths containing "merlin" count. A pack without one yields no cabin and so
        // no trade.
        boolean has = LoreSite.templates(sl.m_215082_(), "churches").stream()
            .anyMatch(loc -> loc.m_135815_().contains("merlin"));
        if (!has) return null;
        // Each spot is read as {x, z, type}, and the first type-0 spot wins.
        for (int[] spot : LoreCommands.chapelSpots(sl))
        {
            //the cabin is the spot of type 0
            if (spot[2] == 0) return new BlockPos(spot[0], 64, spot[1]);
        }
        // The y of 64 never matters for the map, which uses only x and z.
        return null;
    }
}
