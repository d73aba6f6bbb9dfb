// Stand-in for Epic Fight's PlayerEventListener: listeners by event type and id, run when triggered.
package yesman.epicfight.world.entity.eventlistener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

public class PlayerEventListener {
    private final Map<EventType<?>, Map<UUID, Consumer<?>>> listeners = new HashMap<>();

    public <T> void addEventListener(EventType<T> type, UUID id, Consumer<T> listener) {
        listeners.computeIfAbsent(type, k -> new LinkedHashMap<>()).put(id, listener);
    }

    public void removeListener(EventType<?> type, UUID id) {
        Map<UUID, Consumer<?>> byId = listeners.get(type);
        if (byId != null) byId.remove(id);
    }

    /** Runs every listener of the type on the event; returns whether it was cancelled (never, here). */
    @SuppressWarnings("unchecked")
    public <T> boolean triggerEvents(EventType<T> type, T event) {
        Map<UUID, Consumer<?>> byId = listeners.get(type);
        if (byId != null) {
            for (Consumer<?> c : new ArrayList<>(byId.values())) ((Consumer<T>) c).accept(event);
        }
        return false;
    }

    public static final class EventType<T> {
        public static final EventType<TakeDamageEvent.Attack> TAKE_DAMAGE_EVENT_ATTACK = new EventType<>();

        private EventType() {}
    }
}
