// Stand-in for Cloth Config: builder of a text note; it has no save consumer, so saving it writes nothing.
package me.shedaniel.clothconfig2.impl.builders;

import net.minecraft.network.chat.Component;

public class TextDescriptionBuilder extends FieldBuilder<Component, TextDescriptionBuilder> {
    public TextDescriptionBuilder(Component value) {
        super(value, value);
    }
}
