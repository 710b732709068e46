// Stand-in for Minecraft: an arrow-like projectile (arrows, tridents): flies under gravity until it hits a block or hurts the first living entity it meets.
package net.minecraft.world.entity.projectile;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.ForgeEventFactory;

public abstract class AbstractArrow extends Projectile {
    private double baseDamage = 2.0D;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
        super(type, level);
    }

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity shooter, Level level) {
        this(type, level);
        m_6034_(shooter.m_20185_(), shooter.m_20188_() - 0.1D, shooter.m_20189_());
        m_5602_(shooter);
    }

    // setBaseDamage
    public void setBaseDamage(double baseDamage) {
        this.baseDamage = baseDamage;
    }

    // shoots at the target as a mob aims: a third of the way up its body, raised by a fifth of the distance for the drop
    public void shootAt(LivingEntity target, float velocity, float inaccuracy) {
        double dx = target.m_20185_() - m_20185_();
        double dz = target.m_20189_() - m_20189_();
        double dy = target.m_20186_() + target.m_20206_() / 3.0D - m_20186_();
        m_6686_(dx, dy + Math.sqrt(dx * dx + dz * dz) * 0.2D, dz, velocity, inaccuracy);
    }

    // tick: a hit on the way (unless the Forge impact event cancels it) ends the flight, a living entity hit takes
    // ceil(speed x base damage) as arrow damage; otherwise moves, slowed by drag and pulled down by gravity
    @Override
    public void m_8119_() {
        super.m_8119_();
        HitResult hit = ProjectileUtil.m_278158_(this, e -> e != m_19749_() && e instanceof LivingEntity && e.m_6087_() && !e.m_5833_());
        if (hit.m_6662_() != HitResult.Type.MISS && !ForgeEventFactory.onProjectileImpact(this, hit)) {
            if (hit instanceof EntityHitResult entityHit) {
                entityHit.m_82443_().m_6469_(m_269291_().arrow(this, m_19749_()), Mth.m_14165_(m_20184_().m_82553_() * baseDamage));
            }
            m_146870_();
            return;
        }
        Vec3 motion = m_20184_();
        m_6034_(m_20185_() + motion.f_82479_, m_20186_() + motion.f_82480_, m_20189_() + motion.f_82481_);
        m_20256_(motion.m_82490_(0.99D).m_82520_(0.0D, -0.05D, 0.0D));
    }
}
