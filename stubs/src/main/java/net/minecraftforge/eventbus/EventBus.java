// Stand-in for Forge's eventbus EventBus: a working bus that dispatches posted events to listeners.
package net.minecraftforge.eventbus;

import java.lang.reflect.Method;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;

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

    /**
     * A lambda or method reference is a hidden class whose accept(Object) casts to the parameter
     * type, so its type is learnt when an event is posted (null here). Any other Consumer class
     * declares accept with its event type.
     */
    private static Class<?> typeOf(Consumer<?> consumer) {
        Class<?> c = consumer.getClass();
        if (c.isHidden() || c.isSynthetic()) return null;
        for (Method m : c.getMethods()) {
            if (m.getName().equals("accept") && m.getParameterCount() == 1 && !m.isBridge()) {
                return m.getParameterTypes()[0];
            }
        }
        return Event.class;
    }

    private static final class Listener {
        final Class<?> type;
        final boolean receiveCanceled;
        final Consumer<Object> fn;
        /**
         * For lambdas: whether an event class passes the lambda's cast to its parameter type, kept per
         * lambda class, so a listener registered again (another start in the same JVM) does not learn it
         * anew from a cast whose stack trace the JIT may by then leave out.
         */
        static final Map<Class<?>, Map<Class<?>, Boolean>> FITS = new ConcurrentHashMap<>();
        final Map<Class<?>, Boolean> fits;

        @SuppressWarnings("unchecked")
        Listener(Class<?> type, boolean receiveCanceled, Consumer<?> fn) {
            this.type = type;
            this.receiveCanceled = receiveCanceled;
            this.fn = (Consumer<Object>) fn;
            this.fits = FITS.computeIfAbsent(fn.getClass(), k -> new ConcurrentHashMap<>());
        }

        void deliver(Event event) {
            if (type != null) {
                if (type.isInstance(event)) fn.accept(event);
                return;
            }
            Boolean fit = fits.get(event.getClass());
            if (fit == Boolean.FALSE) return;
            if (fit == Boolean.TRUE) {
                fn.accept(event);
                return;
            }
            try {
                fn.accept(event);
            } catch (ClassCastException e) {
                if (atEntry(e)) {
                    fits.put(event.getClass(), Boolean.FALSE);
                    return;
                }
                fits.put(event.getClass(), Boolean.TRUE);
                throw e;
            }
            fits.put(event.getClass(), Boolean.TRUE);
        }

        /**
         * True when the cast failed in the lambda's own accept, before the listener's body ran. A cast
         * the JIT has seen fail often comes without a stack trace: only the entry fails that often, as a
         * cast failing in a listener's body is thrown on at once.
         */
        private static boolean atEntry(ClassCastException e) {
            if (e.getStackTrace().length == 0) return true;
            for (StackTraceElement s : e.getStackTrace()) {
                if (s.getClassName().contains("$$Lambda")) continue;
                return s.getClassName().equals(Listener.class.getName()) && s.getMethodName().equals("deliver");
            }
            return false;
        }
    }
}
