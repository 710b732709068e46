// Stand-in for Minecraft: a biome (identified by its registry key).
package net.minecraft.world.level.biome;

public class Biome {
}
