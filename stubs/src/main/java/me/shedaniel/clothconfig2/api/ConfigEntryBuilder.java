// Stand-in for Cloth Config: starts the entry builders, each from the entry's current value.
package me.shedaniel.clothconfig2.api;

import java.util.List;
import me.shedaniel.clothconfig2.impl.builders.BooleanToggleBuilder;
import me.shedaniel.clothconfig2.impl.builders.DoubleFieldBuilder;
import me.shedaniel.clothconfig2.impl.builders.IntFieldBuilder;
import me.shedaniel.clothconfig2.impl.builders.IntSliderBuilder;
import me.shedaniel.clothconfig2.impl.builders.StringFieldBuilder;
import me.shedaniel.clothconfig2.impl.builders.StringListBuilder;
import me.shedaniel.clothconfig2.impl.builders.TextDescriptionBuilder;
import me.shedaniel.clothconfig2.impl.builders.TextFieldBuilder;
import net.minecraft.network.chat.Component;

/**
 * A plain class reached through ConfigBuilder.entryBuilder(); Cloth Config's is an interface with
 * a static create() and also starts enum, dropdown, colour, long and float entries.
 */
public class ConfigEntryBuilder {
    public BooleanToggleBuilder startBooleanToggle(Component fieldNameKey, boolean value) {
        return new BooleanToggleBuilder(fieldNameKey, value);
    }

    public IntFieldBuilder startIntField(Component fieldNameKey, int value) {
        return new IntFieldBuilder(fieldNameKey, value);
    }

    public IntSliderBuilder startIntSlider(Component fieldNameKey, int value, int min, int max) {
        return new IntSliderBuilder(fieldNameKey, value, min, max);
    }

    public DoubleFieldBuilder startDoubleField(Component fieldNameKey, double value) {
        return new DoubleFieldBuilder(fieldNameKey, value);
    }

    // single-line string
    public StringFieldBuilder startStrField(Component fieldNameKey, String value) {
        return new StringFieldBuilder(fieldNameKey, value);
    }

    // longer text
    public TextFieldBuilder startTextField(Component fieldNameKey, String value) {
        return new TextFieldBuilder(fieldNameKey, value);
    }

    public StringListBuilder startStrList(Component fieldNameKey, List<String> value) {
        return new StringListBuilder(fieldNameKey, value);
    }

    // a note with no value to save
    public TextDescriptionBuilder startTextDescription(Component value) {
        return new TextDescriptionBuilder(value);
    }
}
