// Stand-in for FML's FMLClientSetupEvent: client setup; queued work runs at once on this host.
package net.minecraftforge.fml.event.lifecycle;

import java.util.concurrent.CompletableFuture;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.event.IModBusEvent;

public class FMLClientSetupEvent extends Event implements IModBusEvent {

    public CompletableFuture<Void> enqueueWork(Runnable work) {
        return CompletableFuture.runAsync(work, Runnable::run);
    }
}
