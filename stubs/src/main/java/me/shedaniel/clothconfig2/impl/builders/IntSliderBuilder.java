// Stand-in for Cloth Config: builder of an int slider; its value stays inside the slider bounds.
package me.shedaniel.clothconfig2.impl.builders;

import net.minecraft.network.chat.Component;

public class IntSliderBuilder extends FieldBuilder<Integer, IntSliderBuilder> {
    public IntSliderBuilder(Component fieldNameKey, int value, int min, int max) {
        super(fieldNameKey, value);
        this.min = min;
        this.max = max;
        this.clamp = true;
    }
}
