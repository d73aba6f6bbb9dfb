// Stand-in for Forge's ForgeConfigSpec: values defined by a Builder, read from and written to a
// TOML file through night-config once the config is loaded.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.file.FileConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;

public class ForgeConfigSpec {

    private final List<ConfigValue<?>> values;
    private final Map<List<String>, String> sectionComments;
    private CommentedConfig config;

    private ForgeConfigSpec(List<ConfigValue<?>> values, Map<List<String>, String> sectionComments) {
        this.values = values;
        this.sectionComments = sectionComments;
        for (ConfigValue<?> v : values) v.spec = this;
    }

    public boolean isLoaded() {
        return config != null;
    }

    /** Takes the loaded file: missing or invalid values are reset to their defaults, then saved. */
    public void acceptConfig(CommentedConfig data) {
        // Forge corrects and saves the file only when some value was wrong, and it accepts null to
        // unload. This stub saves on every call, and a null argument fails at data.get.
        for (ConfigValue<?> v : values) {
            if (!v.valid(data.get(v.path))) data.set(v.path, v.defaultSupplier.get());
            if (v.comment != null) data.setComment(v.path, v.comment);
        }
        sectionComments.forEach(data::setComment);
        config = data;
        save();
    }

    public void save() {
        if (config instanceof FileConfig f) {
            f.save();
            net.minecraftforge.fml.config.ConfigTracker.INSTANCE.written(f);
        }
    }

    private static List<String> split(String path) {
        return Arrays.asList(path.split("\\."));
    }

    public static class Builder {
        private final List<String> currentPath = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<List<String>, String> sectionComments = new LinkedHashMap<>();
        private String comment;

        public Builder comment(String... lines) {
            comment = String.join("\n", lines);
            return this;
        }

        public Builder push(String path) {
            currentPath.addAll(split(path));
            if (comment != null) sectionComments.put(List.copyOf(currentPath), comment);
            comment = null;
            return this;
        }

        public Builder pop() {
            currentPath.remove(currentPath.size() - 1);
            return this;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(fullPath(split(path)), () -> defaultValue,
                    o -> o instanceof Boolean), null);
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(fullPath(split(path)), () -> defaultValue,
                    o -> (o instanceof Integer || o instanceof Long)
                            && ((Number) o).longValue() >= min && ((Number) o).longValue() <= max), "Range: " + min + " ~ " + max);
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(new DoubleValue(fullPath(split(path)), () -> defaultValue,
                    o -> o instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max),
                    "Range: " + min + " ~ " + max);
        }

        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(List<String> path,
                Supplier<List<? extends T>> defaultSupplier, Predicate<Object> elementValidator) {
            return add(new ConfigValue<>(fullPath(path), defaultSupplier,
                    o -> o instanceof List<?> l && l.stream().allMatch(elementValidator)), null);
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(List.copyOf(values), sectionComments);
        }

        private List<String> fullPath(List<String> path) {
            List<String> full = new ArrayList<>(currentPath);
            full.addAll(path);
            return List.copyOf(full);
        }

        private <V extends ConfigValue<?>> V add(V value, String range) {
            value.comment = comment == null ? range : range == null ? comment : comment + "\n" + range;
            comment = null;
            values.add(value);
            return value;
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        final List<String> path;
        final Supplier<T> defaultSupplier;
        final Predicate<Object> validator;
        String comment;
        ForgeConfigSpec spec;

        ConfigValue(List<String> path, Supplier<T> defaultSupplier, Predicate<Object> validator) {
            this.path = path;
            this.defaultSupplier = defaultSupplier;
            this.validator = validator;
        }

        boolean valid(Object raw) {
            return raw != null && validator.test(raw);
        }

        @SuppressWarnings("unchecked")
        T convert(Object raw) {
            return (T) raw;
        }

        private CommentedConfig loaded() {
            if (spec == null || spec.config == null) {
                throw new IllegalStateException("Cannot get config value before config is loaded.");
            }
            return spec.config;
        }

        /**
         * Forge caches the value after the first read and clears it on reload. This stub reads the
         * loaded data on every call.
         */
        @Override
        public T get() {
            return convert(loaded().get(path));
        }

        public void set(T value) {
            loaded().set(path, value);
        }

        public void save() {
            loaded();
            spec.save();
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, Supplier<Boolean> defaultSupplier, Predicate<Object> validator) {
            super(path, defaultSupplier, validator);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, Supplier<Integer> defaultSupplier, Predicate<Object> validator) {
            super(path, defaultSupplier, validator);
        }

        @Override
        Integer convert(Object raw) {
            return ((Number) raw).intValue();
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, Supplier<Double> defaultSupplier, Predicate<Object> validator) {
            super(path, defaultSupplier, validator);
        }

        @Override
        Double convert(Object raw) {
            return ((Number) raw).doubleValue();
        }
    }
}
