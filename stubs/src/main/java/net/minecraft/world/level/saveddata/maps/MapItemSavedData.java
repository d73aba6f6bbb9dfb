// Stand-in for Minecraft 1.20.1's MapItemSavedData: only the target marker written into a map stack.
package net.minecraft.world.level.saveddata.maps;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.saveddata.SavedData;

public class MapItemSavedData extends SavedData {
    /** addTargetDecoration: adds the marker to the stack's "Decorations" list, as vanilla does. */
    public static void m_77925_(ItemStack map, BlockPos target, String id, MapDecoration.Type type) {
        CompoundTag tag = map.m_41784_();
        ListTag list = tag.m_128425_("Decorations", 9) ? tag.m_128437_("Decorations", 10) : new ListTag();
        CompoundTag d = new CompoundTag();
        d.m_128344_("type", type.m_77803_());
        d.m_128359_("id", id);
        d.m_128347_("x", target.m_123341_());
        d.m_128347_("z", target.m_123343_());
        d.m_128347_("rot", 180.0);
        list.add(d);
        tag.m_128365_("Decorations", list);
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) { return tag; }
}
