// Stand-in for Cloth Config: a built entry holding its current value, its reset default, its bounds and its save consumer.
package me.shedaniel.clothconfig2.api;

import java.util.Optional;
import java.util.function.Consumer;
import net.minecraft.network.chat.Component;

public class AbstractConfigListEntry<T> {
    private final Component fieldName;
    private T value;
    private final T defaultValue;
    private final Consumer<T> saveConsumer;
    private final T min;
    private final T max;
    private final boolean clamp;

    public AbstractConfigListEntry(Component fieldName, T value, T defaultValue, Consumer<T> saveConsumer, T min, T max, boolean clamp) {
        this.fieldName = fieldName;
        this.defaultValue = defaultValue;
        this.saveConsumer = saveConsumer;
        this.min = min;
        this.max = max;
        this.clamp = clamp;
        setValue(value);
    }

    public Component getFieldName() {
        return fieldName;
    }

    public T getValue() {
        return value;
    }

    // what the player typed; a slider keeps it inside its bounds
    public void setValue(T value) {
        this.value = clamp && below(value) ? min : clamp && above(value) ? max : value;
    }

    // what the reset button restores
    public Optional<T> getDefaultValue() {
        return Optional.ofNullable(defaultValue);
    }

    // reset button
    public void resetToDefault() {
        getDefaultValue().ifPresent(this::setValue);
    }

    // a field outside setMin/setMax is marked invalid instead of clamped
    public boolean hasError() {
        return below(value) || above(value);
    }

    // hands the current value to the save consumer
    public void save() {
        if (saveConsumer != null) {
            saveConsumer.accept(value);
        }
    }

    @SuppressWarnings("unchecked")
    private boolean below(T v) {
        return min != null && v != null && ((Comparable<T>) min).compareTo(v) > 0;
    }

    @SuppressWarnings("unchecked")
    private boolean above(T v) {
        return max != null && v != null && ((Comparable<T>) max).compareTo(v) < 0;
    }
}
