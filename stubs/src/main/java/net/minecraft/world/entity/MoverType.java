// Stand-in for Minecraft: what is moving an entity (own motion, a player, a piston...).
package net.minecraft.world.entity;

public enum MoverType {
    SELF, PLAYER, PISTON
}
