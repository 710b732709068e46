// Stand-in for Minecraft: the spawn category of an entity type.
package net.minecraft.world.entity;

public enum MobCategory {
    MONSTER, CREATURE, AMBIENT, AXOLOTLS, WATER_CREATURE, WATER_AMBIENT, MISC
}
