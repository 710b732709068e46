// Stand-in for Minecraft: a ghast fireball: explodes with its power where it hits.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

public class LargeFireball extends AbstractHurtingProjectile {
    private final int explosionPower;

    public LargeFireball(Level level, LivingEntity shooter, double x, double y, double z, int explosionPower) {
        super(EntityType.f_20463_, shooter, x, y, z, level);
        this.explosionPower = explosionPower;
    }

    // onHit: a mob explosion, then gone
    @Override
    protected void m_6532_(HitResult hit) {
        if (!m_9236_().f_46443_) {
            m_9236_().m_254849_(this, m_20185_(), m_20186_(), m_20189_(), explosionPower, Level.ExplosionInteraction.MOB);
        }
        super.m_6532_(hit);
    }
}
