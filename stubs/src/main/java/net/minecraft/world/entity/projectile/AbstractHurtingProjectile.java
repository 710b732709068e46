// Stand-in for Minecraft: a powered projectile (fireballs): flies without gravity, pushed along its power, until it hits something.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.ForgeEventFactory;

public abstract class AbstractHurtingProjectile extends Projectile {
    public double f_36813_, f_36814_, f_36815_; // xPower, yPower, zPower

    // at the shooter, powered along (x, y, z) with 0.1 per tick
    protected AbstractHurtingProjectile(EntityType<? extends AbstractHurtingProjectile> type, LivingEntity shooter, double x, double y, double z, Level level) {
        super(type, level);
        m_7678_(shooter.m_20185_(), shooter.m_20186_(), shooter.m_20189_(), shooter.m_146908_(), shooter.m_146909_());
        m_5602_(shooter);
        double length = Math.sqrt(x * x + y * y + z * z);
        if (length != 0.0D) {
            f_36813_ = x / length * 0.1D;
            f_36814_ = y / length * 0.1D;
            f_36815_ = z / length * 0.1D;
        }
    }

    // tick: a hit on the way (unless the Forge impact event cancels it) acts; otherwise moves, then power is added and 5% lost
    @Override
    public void m_8119_() {
        super.m_8119_();
        HitResult hit = ProjectileUtil.m_278158_(this, e -> e != m_19749_() && e.m_6087_() && !e.m_5833_());
        if (hit.m_6662_() != HitResult.Type.MISS && !ForgeEventFactory.onProjectileImpact(this, hit)) {
            m_6532_(hit);
        }
        if (m_213877_()) {
            return;
        }
        Vec3 motion = m_20184_();
        m_6034_(m_20185_() + motion.f_82479_, m_20186_() + motion.f_82480_, m_20189_() + motion.f_82481_);
        m_20256_(motion.m_82520_(f_36813_, f_36814_, f_36815_).m_82490_(0.95D));
    }

    // onHit: gone
    protected void m_6532_(HitResult hit) {
        m_146870_();
    }
}
