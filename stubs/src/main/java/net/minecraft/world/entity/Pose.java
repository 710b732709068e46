// Stand-in for Minecraft: an entity's body pose.
package net.minecraft.world.entity;

public enum Pose {
    STANDING, FALL_FLYING, SLEEPING, SWIMMING, CROUCHING, SITTING, DYING
}
