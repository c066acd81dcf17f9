package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import com.electronwill.nightconfig.core.UnmodifiableConfig;
import com.mojang.logging.LogUtils;

import org.slf4j.Logger;

/**
 * Stand-in for NeoForge's ModConfigSpec: typed values with defaults, filled from a parsed TOML
 * file. A value of the wrong type or out of range falls back to its default; a list entry that
 * fails its validator is dropped.
 */
public class ModConfigSpec {

    private static final Logger LOGGER = LogUtils.getLogger();

    private final List<ConfigValue<?>> values;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    /** Called by the host with the file's contents, when the server starts and on reload. */
    public void load(UnmodifiableConfig config) {
        values.forEach(value -> value.load(config));
    }

    public static class Builder {

        private final List<String> currentPath = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();

        public Builder push(String name) {
            currentPath.add(name);
            return this;
        }

        public Builder pop() {
            currentPath.remove(currentPath.size() - 1);
            return this;
        }

        /** Comments belong in a written file, which the stand-in never writes. */
        public Builder comment(String... comment) {
            return this;
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            return new DoubleValue(this, name, defaultValue, raw -> raw instanceof Number n
                    && n.doubleValue() >= min && n.doubleValue() <= max ? n.doubleValue() : null);
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            return new IntValue(this, name, defaultValue, raw -> raw instanceof Number n && !(raw instanceof Double)
                    && n.longValue() >= min && n.longValue() <= max ? n.intValue() : null);
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return new BooleanValue(this, name, defaultValue, raw -> raw instanceof Boolean b ? b : null);
        }

        /** The element supplier gives new entries in a config screen; a server never calls it. */
        @SuppressWarnings("unchecked")
        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String name, List<? extends T> defaultValue,
                Supplier<T> newElementSupplier, Predicate<Object> elementValidator) {
            return new ConfigValue<>(this, name, defaultValue, raw -> {
                if (!(raw instanceof List<?> list)) {
                    return null;
                }
                List<T> kept = new ArrayList<>();
                for (Object element : list) {
                    if (elementValidator.test(element)) {
                        kept.add((T) element);
                    } else {
                        LOGGER.warn("Dropped invalid entry {} from config list {}", element, name);
                    }
                }
                return kept;
            });
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(List.copyOf(values));
        }
    }

    public static class ConfigValue<T> {

        private final String path;
        private final T defaultValue;
        /** Gives the checked value, or null when the raw one has the wrong type or is out of range. */
        private final Function<Object, T> reader;
        private T value;

        /** Takes its path under the builder's current tables, and joins the builder's values. */
        ConfigValue(Builder builder, String name, T defaultValue, Function<Object, T> reader) {
            List<String> path = new ArrayList<>(builder.currentPath);
            path.add(name);
            this.path = String.join(".", path);
            this.defaultValue = defaultValue;
            this.reader = reader;
            builder.values.add(this);
        }

        public T get() {
            if (value == null) {
                throw new IllegalStateException("Cannot get config value before config is loaded: " + path);
            }
            return value;
        }

        void load(UnmodifiableConfig config) {
            Object raw = config.get(path);
            T read = raw == null ? defaultValue : reader.apply(raw);
            if (read == null) {
                LOGGER.warn("Invalid value {} for config {}, using the default {}", raw, path, defaultValue);
                read = defaultValue;
            }
            value = read;
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(Builder builder, String name, Double defaultValue, Function<Object, Double> reader) {
            super(builder, name, defaultValue, reader);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(Builder builder, String name, Integer defaultValue, Function<Object, Integer> reader) {
            super(builder, name, defaultValue, reader);
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(Builder builder, String name, Boolean defaultValue, Function<Object, Boolean> reader) {
            super(builder, name, defaultValue, reader);
        }
    }
}
