// Stand-in for Minecraft: the options of a particle to show.
package net.minecraft.core.particles;

public interface ParticleOptions {
}
