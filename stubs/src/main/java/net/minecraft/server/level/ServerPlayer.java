// Stand-in for Minecraft 1.20.1's ServerPlayer: only what this mod uses; messages it gets are recorded.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;
    private final PlayerAdvancements advancements;
    /** Every system, chat and action-bar message sent to this player, in order, for the host to print. */
    public final List<Component> messages = new ArrayList<>();

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, new BlockPos(0, 0, 0), 0.0F, profile);
        this.f_8924_ = server;
        this.advancements = new PlayerAdvancements(this);
    }

    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }

    public PlayerAdvancements m_8960_() { return advancements; }

    @Override
    public void m_213846_(Component message) { messages.add(message); }

    @Override
    public void m_5661_(Component message, boolean actionBar) { messages.add(message); }
}
