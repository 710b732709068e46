// Stand-in for Cloth Config: builder of an editable list of strings.
package me.shedaniel.clothconfig2.impl.builders;

import java.util.List;
import net.minecraft.network.chat.Component;

public class StringListBuilder extends FieldBuilder<List<String>, StringListBuilder> {
    public StringListBuilder(Component fieldNameKey, List<String> value) {
        super(fieldNameKey, value);
    }
}
