// Stand-in for Minecraft: the vanilla attribute kinds.
package net.minecraft.world.entity.ai.attributes;

/**
 * Holds three attributes and registers none, unlike Minecraft's, which registers each.
 */
public class Attributes {
    public static final Attribute f_22276_ = new RangedAttribute("attribute.name.generic.max_health", 20.0D, 1.0D, 1024.0D); // MAX_HEALTH
    public static final Attribute f_22279_ = new RangedAttribute("attribute.name.generic.movement_speed", 0.7D, 0.0D, 1024.0D); // MOVEMENT_SPEED
    public static final Attribute f_22281_ = new RangedAttribute("attribute.name.generic.attack_damage", 2.0D, 0.0D, 2048.0D); // ATTACK_DAMAGE
}
