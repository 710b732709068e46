// Stand-in for Minecraft: a blaze fireball: sets the entity it hits on fire.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

public class SmallFireball extends AbstractHurtingProjectile {
    public SmallFireball(Level level, LivingEntity shooter, double x, double y, double z) {
        super(EntityType.f_20527_, shooter, x, y, z, level);
    }

    // onHit: an entity hit burns for 5 seconds, then gone
    @Override
    protected void m_6532_(HitResult hit) {
        if (hit instanceof EntityHitResult entityHit && !m_9236_().f_46443_) {
            entityHit.m_82443_().m_20254_(5);
        }
        super.m_6532_(hit);
    }
}
