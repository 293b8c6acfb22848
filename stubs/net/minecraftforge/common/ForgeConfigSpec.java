// Stand-in of Forge's ForgeConfigSpec: values start at their defaults, set() changes one; no file.
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import org.apache.commons.lang3.tuple.Pair;

public class ForgeConfigSpec {
    private final Map<String, ConfigValue<?>> values;

    private ForgeConfigSpec(Map<String, ConfigValue<?>> values) { this.values = values; }

    /** Every value by its dotted path. */
    public Map<String, ConfigValue<?>> getValues() { return values; }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final Map<String, ConfigValue<?>> values = new java.util.LinkedHashMap<>();

        /**
         * Comments are dropped here; Forge writes them into the config file.
         */
        public Builder comment(String... comment) { return this; }

        public Builder push(String section) {
            path.add(section);
            return this;
        }

        public Builder pop() {
            path.remove(path.size() - 1);
            return this;
        }

        private <V extends ConfigValue<?>> V add(String key, V value) {
            List<String> full = new ArrayList<>(path);
            full.add(key);
            values.put(String.join(".", full), value);
            return value;
        }

        public BooleanValue define(String key, boolean defaultValue) {
            return add(key, new BooleanValue(defaultValue));
        }

        public <T> ConfigValue<T> define(String key, T defaultValue) {
            return add(key, new ConfigValue<>(defaultValue));
        }

        /**
         * Min and max are ignored in this stub; Forge checks loaded values against the range.
         */
        public IntValue defineInRange(String key, int defaultValue, int min, int max) {
            return add(key, new IntValue(defaultValue));
        }

        public DoubleValue defineInRange(String key, double defaultValue, double min, double max) {
            return add(key, new DoubleValue(defaultValue));
        }

        /**
         * The element validator is ignored here; Forge checks each list element with it.
         */
        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String key, Supplier<List<? extends T>> defaultSupplier,
                                                                     Predicate<Object> elementValidator) {
            return add(key, new ConfigValue<List<? extends T>>(defaultSupplier.get()));
        }

        public <T> Pair<T, ForgeConfigSpec> configure(Function<Builder, T> consumer) {
            T instance = consumer.apply(this);
            return Pair.of(instance, new ForgeConfigSpec(values));
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final T defaultValue;
        private T value;

        ConfigValue(T defaultValue) {
            this.defaultValue = defaultValue;
            this.value = defaultValue;
        }

        @Override
        public T get() { return value; }

        public T getDefault() { return defaultValue; }

        public void set(T newValue) { value = newValue; }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(boolean defaultValue) { super(defaultValue); }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(int defaultValue) { super(defaultValue); }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(double defaultValue) { super(defaultValue); }
    }
}
