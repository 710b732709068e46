// Stand-in for Minecraft: the kind of movement a path check is for.
package net.minecraft.world.level.pathfinder;

public enum PathComputationType {
    LAND, WATER, AIR
}
