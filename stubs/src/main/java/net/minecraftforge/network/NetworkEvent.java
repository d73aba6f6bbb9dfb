// Stand-in for Forge's NetworkEvent and its Context: what a packet handler is given.
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;

import net.minecraftforge.eventbus.api.Event;

public class NetworkEvent extends Event {

    public static class Context {
        private boolean packetHandled;

        /** Runs the work on the game thread; the handler is already on it, so it runs at once. */
        public CompletableFuture<Void> enqueueWork(Runnable work) {
            return CompletableFuture.runAsync(work, Runnable::run);
        }

        public void setPacketHandled(boolean packetHandled) {
            this.packetHandled = packetHandled;
        }
    }
}
