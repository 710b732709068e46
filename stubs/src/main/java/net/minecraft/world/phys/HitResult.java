// Stand-in for Minecraft: the result of a ray cast.
package net.minecraft.world.phys;

public abstract class HitResult {
    protected final Vec3 f_82445_; // location

    protected HitResult(Vec3 location) {
        this.f_82445_ = location;
    }

    // getType
    public abstract Type m_6662_();

    // getLocation
    public Vec3 m_82450_() {
        return f_82445_;
    }

    public Type getType() {
        return m_6662_();
    }

    public Vec3 getLocation() {
        return m_82450_();
    }

    public enum Type {
        MISS, BLOCK, ENTITY
    }
}
