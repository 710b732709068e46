// Stand-in for Minecraft: one client option value.
package net.minecraft.client;

public class OptionInstance<T> {
    private T value;

    public OptionInstance(T initialValue) {
        this.value = initialValue;
    }

    // get
    public T m_231551_() {
        return value;
    }
}
