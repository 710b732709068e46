// Stand-in for Minecraft: a damage type (death message id, hunger cost), an entry of the damage type registry.
package net.minecraft.world.damagesource;

public record DamageType(String msgId, float exhaustion) {
}
