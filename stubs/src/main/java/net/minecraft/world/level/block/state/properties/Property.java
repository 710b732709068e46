// Stand-in for Minecraft: a named block state property with a fixed set of values.
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import java.util.List;

public abstract class Property<T extends Comparable<T>> {
    private final String name;

    protected Property(String name, Class<T> clazz) {
        this.name = name;
    }

    // getName
    public String m_61708_() {
        return name;
    }

    // getPossibleValues (in order; the first is the default)
    public abstract Collection<T> m_6908_();

    // the first possible value
    public T first() {
        return ((List<T>) m_6908_()).get(0);
    }

    @Override
    public String toString() {
        return name;
    }
}
