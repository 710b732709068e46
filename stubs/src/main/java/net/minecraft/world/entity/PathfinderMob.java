// Stand-in for Minecraft: a mob that walks by pathfinding; a lead pulls it towards the holder.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public class PathfinderMob extends Mob {
    public PathfinderMob(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }

    // tickLeash: beyond 6 blocks the lead pulls the mob towards the holder
    @Override
    protected void m_6119_() {
        super.m_6119_();
        Entity holder = m_21524_();
        if (holder != null && holder.m_9236_() == m_9236_()) {
            float dist = m_20270_(holder);
            if (dist > 6.0F) {
                double dx = (holder.m_20185_() - m_20185_()) / dist;
                double dy = (holder.m_20186_() - m_20186_()) / dist;
                double dz = (holder.m_20189_() - m_20189_()) / dist;
                m_20256_(m_20184_().m_82520_(Math.copySign(dx * dx * 0.4D, dx), Math.copySign(dy * dy * 0.4D, dy), Math.copySign(dz * dz * 0.4D, dz)));
            }
        }
    }
}
