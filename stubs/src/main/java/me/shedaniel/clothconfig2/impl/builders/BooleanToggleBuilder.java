// Stand-in for Cloth Config: builder of an on/off toggle.
package me.shedaniel.clothconfig2.impl.builders;

import net.minecraft.network.chat.Component;

public class BooleanToggleBuilder extends FieldBuilder<Boolean, BooleanToggleBuilder> {
    public BooleanToggleBuilder(Component fieldNameKey, boolean value) {
        super(fieldNameKey, value);
    }
}
