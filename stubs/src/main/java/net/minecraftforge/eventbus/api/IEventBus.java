// Stand-in for Forge's eventbus IEventBus: add listeners, post events.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {

    /** The event type is the listener's parameter type, found when events are posted. */
    <T extends Event> void addListener(Consumer<T> consumer);

    <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> eventType,
                                       Consumer<T> consumer);

    /** Returns true when the event was canceled. */
    boolean post(Event event);
}
