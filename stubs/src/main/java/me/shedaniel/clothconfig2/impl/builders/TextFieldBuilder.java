// Stand-in for Cloth Config: builder of a text field.
package me.shedaniel.clothconfig2.impl.builders;

import net.minecraft.network.chat.Component;

public class TextFieldBuilder extends FieldBuilder<String, TextFieldBuilder> {
    public TextFieldBuilder(Component fieldNameKey, String value) {
        super(fieldNameKey, value);
    }
}
