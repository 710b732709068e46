// Stand-in for Minecraft: a structure type (identified by its registry key).
package net.minecraft.world.level.levelgen.structure;

public class Structure {
}
