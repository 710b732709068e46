// Stand-in for Minecraft: coloured dust particle options.
package net.minecraft.core.particles;

import org.joml.Vector3f;

public class DustParticleOptions implements ParticleOptions {
    private final Vector3f color;
    private final float scale;

    public DustParticleOptions(Vector3f color, float scale) {
        this.color = color;
        this.scale = scale;
    }

    @Override
    public String toString() {
        // Floats print in full here, unlike Minecraft's writeToString, which prints two decimals.
        return "dust " + color.x + " " + color.y + " " + color.z + " " + scale;
    }
}
