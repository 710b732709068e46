// Stand-in for Minecraft: misc utilities.
package net.minecraft;

public class Util {
    // getMillis: monotonic milliseconds
    public static long m_137550_() {
        return System.nanoTime() / 1_000_000L;
    }
}
