// Stand-in for Minecraft: an NBT value.
package net.minecraft.nbt;

public interface Tag {
    // getId: 1 byte, 2 short, 3 int, 4 long, 5 float, 6 double, 8 string, 9 list, 10 compound, 11 int array
    byte m_7060_();

    // copy
    Tag m_6426_();

    // getAsString
    String m_7916_();
}
