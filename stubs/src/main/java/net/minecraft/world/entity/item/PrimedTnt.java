// Stand-in for Minecraft: lit TNT that falls and explodes when its fuse runs out.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class PrimedTnt extends Entity {
    private final LivingEntity owner;
    private int fuse = 80;

    public PrimedTnt(Level level, double x, double y, double z, LivingEntity owner) {
        super(EntityType.f_20515_, level);
        m_6034_(x, y, z);
        this.owner = owner;
    }

    // setFuse
    public void m_32085_(int fuse) {
        this.fuse = fuse;
    }

    // getOwner: who lit it
    public LivingEntity m_19749_() {
        return owner;
    }

    // tick: gravity, movement and friction; at fuse 0 it is removed and explodes with power 4
    @Override
    public void m_8119_() {
        super.m_8119_();
        m_20256_(m_20184_().m_82520_(0.0D, -0.04D, 0.0D));
        m_6478_(MoverType.SELF, m_20184_());
        Vec3 motion = m_20184_();
        double friction = m_20096_() ? 0.7D * 0.98D : 0.98D;
        m_20334_(motion.f_82479_ * friction, motion.f_82480_ * (m_20096_() ? -0.5D : 0.98D), motion.f_82481_ * friction);
        if (--fuse <= 0) {
            m_146870_();
            if (!m_9236_().f_46443_) {
                m_9236_().m_254849_(this, m_20185_(), m_20186_() + 0.0625D, m_20189_(), 4.0F, Level.ExplosionInteraction.TNT);
            }
        }
    }
}
