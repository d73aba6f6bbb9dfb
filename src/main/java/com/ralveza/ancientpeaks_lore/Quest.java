package com.ralveza.ancientpeaks_lore;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * The quest's progress, as data the other behaviours ask about.
 *
 * The steps are flags kept per player under the persisted part of the player's
 * data, so they survive death.
 */
public final class Quest
{
    private Quest() {}

    /** Merlin has given his blessing. */
    public static final String BLESSED = "blessed";
    /** The player has Excalibur. */
    public static final String EXCALIBUR = "excalibur";
    /** Vortigern has been slain. */
    public static final String SLAIN = "slain";

    public static final String[] STEPS = { BLESSED, EXCALIBUR, SLAIN };

    private static CompoundTag data(Player player)
    {
        // Forge copies the "PlayerPersisted" sub-tag across death and respawn, which is why the
        // flags live under it.
        CompoundTag root = player.getPersistentData();
        CompoundTag kept = root.m_128469_("PlayerPersisted");
        CompoundTag persisted = kept.m_128469_("ancientpeaks_lore");
        // Putting each tag back attaches tags that were just created, so writes to the returned
        // tag reach the player's data. Reads through has() create the tags too.
        kept.m_128365_("ancientpeaks_lore", persisted);
        root.m_128365_("PlayerPersisted", kept);
        return persisted;
    }

    /**
     * A step never set reads as false.
     */
    public static boolean has(Player player, String step) { return data(player).m_128471_(step); }

    public static void set(Player player, String step, boolean on)
    {
        if (on) data(player).m_128379_(step, true);
        else data(player).m_128473_(step);
    }

    public static void reset(Player player)
    {
        // Clears every step in STEPS. A new step must be added there to be reset.
        for (String step : STEPS) set(player, step, false);
    }

    /** A line of dialogue sent only to the players within the given radius of a point. */
    public static void say(ServerLevel level, Vec3 at, double radius, String who, ChatFormatting colour, String line)
    {
        Component msg = Component.m_237113_("<" + who + "> ").m_130940_(colour)
            .m_7220_(Component.m_237113_(line).m_130944_(ChatFormatting.ITALIC, ChatFormatting.WHITE));
        for (ServerPlayer player : level.m_6907_())
        {
            // Compares squared distances. A radius of 16 reaches players within 256 squared
            // blocks.
            if (player.m_20182_().m_82557_(at) <= radius * radius) player.m_213846_(msg);
        }
    }

    /** A hint over the hotbar. */
    public static void hint(Player player, String text)
    {
        player.m_5661_(Component.m_237113_(text).m_130944_(ChatFormatting.GRAY, ChatFormatting.ITALIC), true);
    }
}
