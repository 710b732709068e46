// Stand-in for Minecraft: a thrown snowball.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

/**
 * A hit only removes it; the game's snowball also hurts blazes.
 */
public class Snowball extends ThrowableProjectile {
    public Snowball(Level level, LivingEntity shooter) {
        super(EntityType.f_20477_, shooter, level);
    }
}
