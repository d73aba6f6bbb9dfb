// Stand-in for Minecraft 1.20.1's MapItem: only what this mod uses, plain state.
package net.minecraft.world.item;

import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public class MapItem extends Item {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    public MapItem(Item.Properties properties) {
        super(properties);
    }

    /** create: a filled map with a new map id in its "map" tag (the stand-in keeps no map data). */
    public static ItemStack m_42886_(Level level, int x, int z, byte scale, boolean trackPosition, boolean unlimitedTracking) {
        ItemStack stack = new ItemStack(Items.f_42573_);
        stack.m_41784_().m_128405_("map", NEXT_ID.getAndIncrement());
        return stack;
    }

    /** renderBiomePreviewMap: no terrain is drawn by the stand-in. */
    public static void m_42850_(ServerLevel level, ItemStack stack) {}
}
