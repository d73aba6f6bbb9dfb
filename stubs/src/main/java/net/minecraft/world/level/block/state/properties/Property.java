// Stand-in for Minecraft 1.20.1's Property: a named block-state property with its possible values.
package net.minecraft.world.level.block.state.properties;

import java.util.List;
import java.util.Optional;

public abstract class Property<T extends Comparable<T>> {
    private final String name;
    private final Class<T> type;
    private final List<T> values;

    protected Property(String name, Class<T> type, List<T> values) {
        this.name = name;
        this.type = type;
        this.values = List.copyOf(values);
    }

    /** getName */
    public String m_61708_() { return name; }

    /** getValueClass */
    public Class<T> m_61709_() { return type; }

    /** getPossibleValues */
    public List<T> m_6908_() { return values; }

    /** getValue(name): the value with that name, as block-state strings write it */
    public Optional<T> m_6215_(String name) {
        for (T v : values) if (v.toString().equals(name)) return Optional.of(v);
        return Optional.empty();
    }

    @Override
    public String toString() { return name; }
}
