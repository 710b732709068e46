// Stand-in for Cloth Config: what every entry builder keeps (value, reset default, save consumer, bounds).
package me.shedaniel.clothconfig2.impl.builders;

import java.util.function.Consumer;
import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import net.minecraft.network.chat.Component;

public abstract class FieldBuilder<T, SELF extends FieldBuilder<T, SELF>> {
    protected final Component fieldNameKey;
    protected final T value;
    protected T defaultValue;
    protected Consumer<T> saveConsumer;
    protected T min;
    protected T max;
    protected boolean clamp;

    protected FieldBuilder(Component fieldNameKey, T value) {
        this.fieldNameKey = fieldNameKey;
        this.value = value;
    }

    // what the reset button restores
    public SELF setDefaultValue(T defaultValue) {
        this.defaultValue = defaultValue;
        return self();
    }

    public SELF setSaveConsumer(Consumer<T> saveConsumer) {
        this.saveConsumer = saveConsumer;
        return self();
    }

    /**
     * Cloth Config builds a distinct entry widget for each field type; this stub builds the same
     * plain entry for every builder.
     */
    public AbstractConfigListEntry<T> build() {
        return new AbstractConfigListEntry<>(fieldNameKey, value, defaultValue, saveConsumer, min, max, clamp);
    }

    @SuppressWarnings("unchecked")
    private SELF self() {
        return (SELF) this;
    }
}
