// Stand-in for Minecraft: an entity shot or thrown by an owner.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Projectile extends Entity {
    private Entity owner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    // setOwner
    public void m_5602_(Entity owner) {
        this.owner = owner;
    }

    // getOwner
    public Entity m_19749_() {
        return owner;
    }

    // shoot: motion toward (x, y, z) at the velocity, spread by the inaccuracy (seeded random)
    public void m_6686_(double x, double y, double z, float velocity, float inaccuracy) {
        double spread = 0.0172275D * inaccuracy;
        Vec3 dir = new Vec3(x, y, z).m_82541_();
        m_20256_(dir.m_82520_(spread * (f_19796_.m_188500_() - f_19796_.m_188500_()),
                spread * (f_19796_.m_188500_() - f_19796_.m_188500_()),
                spread * (f_19796_.m_188500_() - f_19796_.m_188500_())).m_82490_(velocity));
    }
}
