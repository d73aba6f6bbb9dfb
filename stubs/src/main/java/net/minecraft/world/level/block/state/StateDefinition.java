// Stand-in for Minecraft 1.20.1's StateDefinition: every combination of a block's property values,
// each combination one shared state object.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;

import net.minecraft.world.level.block.state.properties.Property;

/**
 * Unlike Minecraft, states hold no neighbour table; setValue finds its state by looking up the
 * whole value map here.
 */
public class StateDefinition<O, S> {
    private final List<Property<?>> properties;
    private final Map<Map<Property<?>, Comparable<?>>, S> states = new HashMap<>();
    private final S first;

    private StateDefinition(O owner, List<Property<?>> properties,
                            BiFunction<O, Map<Property<?>, Comparable<?>>, S> factory) {
        this.properties = List.copyOf(properties);
        List<Map<Property<?>, Comparable<?>>> combos = new ArrayList<>();
        combos.add(new LinkedHashMap<>());
        for (Property<?> p : properties) {
            List<Map<Property<?>, Comparable<?>>> next = new ArrayList<>();
            for (Map<Property<?>, Comparable<?>> c : combos)
                for (Comparable<?> v : p.m_6908_()) {
                    Map<Property<?>, Comparable<?>> m = new LinkedHashMap<>(c);
                    m.put(p, v);
                    next.add(m);
                }
            combos = next;
        }
        S any = null;
        for (Map<Property<?>, Comparable<?>> c : combos) {
            Map<Property<?>, Comparable<?>> values = Collections.unmodifiableMap(c);
            S s = factory.apply(owner, values);
            states.put(values, s);
            if (any == null) any = s;
        }
        this.first = any;
    }

    /** any(): the first state, each property at its first value. */
    public S m_61090_() { return first; }


    /** getProperty(name), or null */
    public Property<?> m_61081_(String name) {
        for (Property<?> p : properties) if (p.m_61708_().equals(name)) return p;
        return null;
    }

    /** The shared state for these exact values (used by setValue). */
    public S stateFor(Map<Property<?>, Comparable<?>> values) { return states.get(values); }

    public static class Builder<O, S> {
        private final O owner;
        private final List<Property<?>> properties = new ArrayList<>();

        public Builder(O owner) {
            this.owner = owner;
        }

        /** add */
        public Builder<O, S> m_61104_(Property<?>... props) {
            // Minecraft throws on a property added twice; this stub skips the repeat silently.
            for (Property<?> p : props) if (!properties.contains(p)) properties.add(p);
            return this;
        }

        public StateDefinition<O, S> create(BiFunction<O, Map<Property<?>, Comparable<?>>, S> factory) {
            return new StateDefinition<>(owner, properties, factory);
        }
    }
}
