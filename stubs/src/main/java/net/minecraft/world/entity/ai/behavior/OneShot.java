// Stand-in for Minecraft: a behaviour that acts once per start: its trigger runs, then it is done.
package net.minecraft.world.entity.ai.behavior;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.behavior.declarative.Trigger;

public abstract class OneShot<E extends LivingEntity> implements BehaviorControl<E>, Trigger<E> {
    private Behavior.Status status = Behavior.Status.STOPPED;

    // getStatus
    @Override
    public final Behavior.Status m_22536_() {
        return status;
    }

    // tryStart: runs the trigger; a success leaves it running until the next tick stops it
    @Override
    public final boolean m_22554_(ServerLevel level, E entity, long gameTime) {
        if (trigger(level, entity, gameTime)) {
            status = Behavior.Status.RUNNING;
            return true;
        }
        return false;
    }

    // tickOrStop
    @Override
    public final void m_22558_(ServerLevel level, E entity, long gameTime) {
        m_22562_(level, entity, gameTime);
    }

    // doStop
    @Override
    public final void m_22562_(ServerLevel level, E entity, long gameTime) {
        status = Behavior.Status.STOPPED;
    }
}
