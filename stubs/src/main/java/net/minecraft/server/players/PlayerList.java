// Stand-in for Minecraft 1.20.1's PlayerList: respawning a player, as the server does after death or the End.
package net.minecraft.server.players;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final MinecraftServer server;

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    /**
     * respawn: a new player takes the old one's place where it stood. Like Forge, it keeps the old
     * one's "PlayerPersisted" data (nothing else is kept, so keepEverything changes nothing here); then
     * Clone and PlayerRespawnEvent fire.
     */
    public ServerPlayer m_11236_(ServerPlayer old, boolean keepEverything) {
        ServerLevel level = old.m_284548_();
        level.m_143261_(old, Entity.RemovalReason.DISCARDED);
        ServerPlayer now = new ServerPlayer(server, level, old.m_36316_());
        now.getPersistentData().m_128365_("PlayerPersisted", old.getPersistentData().m_128469_("PlayerPersisted").m_6426_());
        now.m_7678_(old.m_20185_(), old.m_20186_(), old.m_20189_(), old.m_146908_(), 0.0F);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.Clone(now, old));
        level.m_7967_(now);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(now));
        return now;
    }
}
