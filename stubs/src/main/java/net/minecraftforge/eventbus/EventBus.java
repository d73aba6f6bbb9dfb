// Stand-in for Forge's eventbus EventBus: a working bus that dispatches posted events to listeners.
package net.minecraftforge.eventbus;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.jodah.typetools.TypeResolver;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;

/**
 * Unlike Forge's bus, this stub has no register or unregister, so only listeners added with
 * addListener are ever called.
 */
public class EventBus implements IEventBus {

    private final Map<EventPriority, List<Listener>> listeners = new EnumMap<>(EventPriority.class);

    public EventBus() {
        for (EventPriority p : EventPriority.values()) listeners.put(p, new CopyOnWriteArrayList<>());
    }

    @Override
    public <T extends Event> void addListener(Consumer<T> consumer) {
        listeners.get(EventPriority.NORMAL).add(new Listener(typeOf(consumer), false, consumer));
    }

    @Override
    public <T extends Event> void addListener(EventPriority priority, boolean receiveCanceled, Class<T> eventType,
                                              Consumer<T> consumer) {
        listeners.get(priority).add(new Listener(eventType, receiveCanceled, consumer));
    }

    @Override
    public boolean post(Event event) {
        for (EventPriority p : EventPriority.values()) {
            for (Listener l : listeners.get(p)) {
                if (event.isCanceled() && !l.receiveCanceled) continue;
                l.deliver(event);
            }
        }
        return event.isCanceled();
    }

    /** The event type a listener takes, resolved from its class as Forge's bus does (lambdas too). */
    private static Class<?> typeOf(Consumer<?> consumer) {
        Class<?> type = TypeResolver.resolveRawArgument(Consumer.class, consumer.getClass());
        if (type == TypeResolver.Unknown.class) throw new IllegalStateException("Failed to resolve consumer event type: " + consumer);
        return type;
    }

    private static final class Listener {
        final Class<?> type;
        final boolean receiveCanceled;
        final Consumer<Object> fn;

        @SuppressWarnings("unchecked")
        Listener(Class<?> type, boolean receiveCanceled, Consumer<?> fn) {
            this.type = type;
            this.receiveCanceled = receiveCanceled;
            this.fn = (Consumer<Object>) fn;
        }

        void deliver(Event event) {
            if (type.isInstance(event)) fn.accept(event);
        }
    }
}
