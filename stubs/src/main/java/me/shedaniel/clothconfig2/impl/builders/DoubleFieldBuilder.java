// Stand-in for Cloth Config: builder of a double field; a value outside setMin/setMax is invalid.
package me.shedaniel.clothconfig2.impl.builders;

import net.minecraft.network.chat.Component;

public class DoubleFieldBuilder extends FieldBuilder<Double, DoubleFieldBuilder> {
    public DoubleFieldBuilder(Component fieldNameKey, double value) {
        super(fieldNameKey, value);
    }

    public DoubleFieldBuilder setMin(double min) {
        this.min = min;
        return this;
    }

    public DoubleFieldBuilder setMax(double max) {
        this.max = max;
        return this;
    }
}
