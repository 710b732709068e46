// Stand-in for Minecraft: an immutable double 3D vector.
package net.minecraft.world.phys;

import net.minecraft.core.Position;
import net.minecraft.core.Vec3i;

/**
 * Each coordinate is kept in two public fields set from the same argument, such as f_82479_ and x;
 * the game's Vec3 has one field per coordinate. All arithmetic in this stub reads only the plain
 * x, y and z fields.
 */
public class Vec3 implements Position {
    public static final Vec3 f_82478_ = new Vec3(0.0D, 0.0D, 0.0D); // ZERO
    public final double f_82479_; // x
    public final double f_82480_; // y
    public final double f_82481_; // z
    public final double x;
    public final double y;
    public final double z;

    public Vec3(double x, double y, double z) {
        this.f_82479_ = this.x = x;
        this.f_82480_ = this.y = y;
        this.f_82481_ = this.z = z;
    }

    // atCenterOf
    public static Vec3 m_82512_(Vec3i pos) {
        return new Vec3(pos.m_123341_() + 0.5D, pos.m_123342_() + 0.5D, pos.m_123343_() + 0.5D);
    }

    // vectorTo
    public Vec3 m_82505_(Vec3 other) {
        return new Vec3(other.x - x, other.y - y, other.z - z);
    }

    // normalize
    public Vec3 m_82541_() {
        double len = Math.sqrt(x * x + y * y + z * z);
        return len < 1.0E-4D ? f_82478_ : new Vec3(x / len, y / len, z / len);
    }

    // dot
    public double m_82526_(Vec3 o) {
        return x * o.x + y * o.y + z * o.z;
    }

    // subtract
    public Vec3 m_82546_(Vec3 o) {
        return m_82520_(-o.x, -o.y, -o.z);
    }

    // add(Vec3)
    public Vec3 m_82549_(Vec3 o) {
        return m_82520_(o.x, o.y, o.z);
    }

    // add(x, y, z)
    public Vec3 m_82520_(double dx, double dy, double dz) {
        return new Vec3(x + dx, y + dy, z + dz);
    }

    public Vec3 add(double dx, double dy, double dz) { return m_82520_(dx, dy, dz); }

    // distanceTo
    public double m_82554_(Vec3 o) {
        return Math.sqrt(m_82557_(o));
    }

    // distanceToSqr
    public double m_82557_(Vec3 o) {
        double dx = o.x - x, dy = o.y - y, dz = o.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    // scale
    public Vec3 m_82490_(double f) {
        return m_82542_(f, f, f);
    }

    public Vec3 scale(double f) { return m_82490_(f); }

    // multiply
    public Vec3 m_82542_(double fx, double fy, double fz) {
        return new Vec3(x * fx, y * fy, z * fz);
    }

    // length
    public double m_82553_() {
        return Math.sqrt(m_82556_());
    }

    // lengthSqr
    public double m_82556_() {
        return x * x + y * y + z * z;
    }

    @Override
    public double m_7096_() { return x; }

    @Override
    public double m_7098_() { return y; }

    @Override
    public double m_7094_() { return z; }

    public double x() { return m_7096_(); }

    public double z() { return m_7094_(); }

    @Override
    public boolean equals(Object o) {
        return o instanceof Vec3 v && Double.compare(v.x, x) == 0 && Double.compare(v.y, y) == 0 && Double.compare(v.z, z) == 0;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(x) * 961 + Double.hashCode(y) * 31 + Double.hashCode(z);
    }

    @Override
    public String toString() {
        return "(" + x + ", " + y + ", " + z + ")";
    }
}
