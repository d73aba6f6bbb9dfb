// Stand-in for Minecraft 1.20.1's ServerPlayer: only what this mod uses; messages it gets are recorded.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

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

    /** gameMode: handles this player's right clicks. */
    public final ServerPlayerGameMode f_8941_ = new ServerPlayerGameMode();

    /** changeDimension: moves to the destination level at the same position and fires PlayerChangedDimensionEvent. */
    public Entity m_5489_(ServerLevel destination) {
        ServerLevel from = m_284548_();
        if (destination == from) return this;
        from.m_143261_(this, RemovalReason.DISCARDED);
        m_284535_(destination);
        destination.m_7967_(this);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this));
        return this;
    }

    public PlayerAdvancements m_8960_() { return advancements; }

    @Override
    public void m_213846_(Component message) { messages.add(message); }

    /** Sounds played to this player alone (m_6330_), recorded in order. */
    public final List<net.minecraft.sounds.SoundEvent> heard = new ArrayList<>();

    @Override
    public void m_6330_(net.minecraft.sounds.SoundEvent sound, net.minecraft.sounds.SoundSource source, float volume, float pitch) {
        heard.add(sound);
    }

    @Override
    public void m_5661_(Component message, boolean actionBar) { messages.add(message); }
}
