// Stand-in for Minecraft: a 2D float vector (rotation pairs: x = pitch, y = yaw).
package net.minecraft.world.phys;

public class Vec2 {
    public final float f_82470_; // x
    public final float f_82471_; // y

    public Vec2(float x, float y) {
        this.f_82470_ = x;
        this.f_82471_ = y;
    }
}
