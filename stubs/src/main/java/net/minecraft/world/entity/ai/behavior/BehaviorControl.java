// Stand-in for Minecraft: what a brain runs: start, tick or stop, status.
package net.minecraft.world.entity.ai.behavior;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;

public interface BehaviorControl<E extends LivingEntity> {
    // getStatus
    Behavior.Status m_22536_();

    // tryStart
    boolean m_22554_(ServerLevel level, E entity, long gameTime);

    // tickOrStop
    void m_22558_(ServerLevel level, E entity, long gameTime);

    // doStop
    void m_22562_(ServerLevel level, E entity, long gameTime);
}
