// Stand-in for Forge's PacketDistributor: names the receivers of a packet.
package net.minecraftforge.network;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class PacketDistributor<T> {

    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>();

    public PacketTarget with(Supplier<T> input) {
        return new PacketTarget(input);
    }

    /** Where a packet goes: this host has one client, which gets the packets sent to its player. */
    public static class PacketTarget {
        private final Supplier<?> input;

        PacketTarget(Supplier<?> input) {
            this.input = input;
        }

        /**
         * A packet's work reaches the client only when the target is the player that client plays;
         * it runs there on the client's main thread, at its next tick.
         */
        public void deliver(Runnable work) {
            Minecraft mc = Minecraft.m_91087_();
            if (mc != null && mc.f_91074_ != null && input.get() instanceof Player p
                    && p.m_20148_().equals(mc.f_91074_.m_20148_())) {
                mc.execute(work);
            }
        }
    }
}
