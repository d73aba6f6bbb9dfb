// Stand-in for Forge's PacketDistributor: names the receivers of a packet.
package net.minecraftforge.network;

import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;

public class PacketDistributor<T> {

    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>();

    public PacketTarget with(Supplier<T> input) {
        return new PacketTarget(input);
    }

    /** Where a packet goes; this host has one client, the local player's, which gets every packet. */
    public static class PacketTarget {
        private final Supplier<?> input;

        PacketTarget(Supplier<?> input) {
            this.input = input;
        }
    }
}
