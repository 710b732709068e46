// Stand-in for Minecraft: a block that faces one horizontal direction.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * Puts the facing property ahead of a subclass's own properties.
 */
public class HorizontalDirectionalBlock extends Block {
    public static final DirectionProperty f_54117_ = DirectionProperty.horizontal("facing"); // FACING

    protected HorizontalDirectionalBlock(Properties properties, Property<?>... more) {
        super(properties, with(f_54117_, more));
    }

    static Property<?>[] with(Property<?> first, Property<?>... more) {
        Property<?>[] all = new Property<?>[more.length + 1];
        all[0] = first;
        System.arraycopy(more, 0, all, 1, more.length);
        return all;
    }
}
