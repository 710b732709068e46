// Stand-in for Minecraft: math helpers.
package net.minecraft.util;

public class Mth {
    // sin
    public static float m_14031_(float a) {
        // Exact sine via Math.sin, whereas Minecraft's Mth.sin reads a lookup table, so results
        // can differ slightly.
        return (float) Math.sin(a);
    }

    // cos
    public static float m_14089_(float a) {
        // Exact cosine, likewise, unlike Minecraft's table lookup.
        return (float) Math.cos(a);
    }

    // atan2
    public static double m_14136_(double y, double x) {
        // Plain Math.atan2, whereas Minecraft's Mth.atan2 computes its own approximation.
        return Math.atan2(y, x);
    }

    // ceil(float)
    public static int m_14167_(float v) {
        return (int) Math.ceil(v);
    }

    // ceil(double)
    public static int m_14165_(double v) {
        return (int) Math.ceil(v);
    }

    // clamp(float)
    public static float m_14036_(float v, float min, float max) {
        return v < min ? min : Math.min(v, max);
    }

    public static float clamp(float v, float min, float max) {
        return m_14036_(v, min, max);
    }

    // clamp(double)
    public static double m_14008_(double v, double min, double max) {
        return v < min ? min : Math.min(v, max);
    }

    // wrapDegrees(float): into [-180, 180)
    public static float m_14177_(float deg) {
        float f = deg % 360.0F;
        if (f >= 180.0F) {
            f -= 360.0F;
        }
        if (f < -180.0F) {
            f += 360.0F;
        }
        return f;
    }

    public static float wrapDegrees(float deg) {
        return m_14177_(deg);
    }

    // degreesDifference
    public static float m_14118_(float a, float b) {
        return m_14177_(b - a);
    }

    // approachDegrees: turn from current toward target by at most step
    public static float m_14148_(float current, float target, float step) {
        float d = m_14118_(current, target);
        return current + m_14036_(d, -step, step);
    }

    // positiveModulo(float)
    public static float m_14091_(float a, float b) {
        return (a % b + b) % b;
    }

    public static float positiveModulo(float a, float b) {
        return m_14091_(a, b);
    }

    // positiveModulo(double)
    public static double m_14109_(double a, double b) {
        return (a % b + b) % b;
    }

    public static double positiveModulo(double a, double b) {
        return m_14109_(a, b);
    }

    // nextInt(random, min, max): inclusive, min when max < min
    public static int m_216271_(RandomSource random, int min, int max) {
        return min >= max ? min : random.m_188503_(max - min + 1) + min;
    }
}
