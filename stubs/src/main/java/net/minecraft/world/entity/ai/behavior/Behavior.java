// Stand-in for Minecraft: a brain behaviour with memory entry conditions, a run time and start/tick/stop hooks.
package net.minecraft.world.entity.ai.behavior;

import java.util.Map;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;

public abstract class Behavior<E extends LivingEntity> implements BehaviorControl<E> {
    private final Map<MemoryModuleType<?>, MemoryStatus> entryCondition;
    private Status status = Status.STOPPED;
    private long endTimestamp;
    private final int minDuration;
    private final int maxDuration;

    public Behavior(Map<MemoryModuleType<?>, MemoryStatus> entryCondition) {
        this(entryCondition, 60);
    }

    public Behavior(Map<MemoryModuleType<?>, MemoryStatus> entryCondition, int duration) {
        this(entryCondition, duration, duration);
    }

    public Behavior(Map<MemoryModuleType<?>, MemoryStatus> entryCondition, int minDuration, int maxDuration) {
        this.entryCondition = entryCondition;
        this.minDuration = minDuration;
        this.maxDuration = maxDuration;
    }

    // getStatus
    @Override
    public Status m_22536_() {
        return status;
    }

    // tryStart: entry memories and extra conditions hold, so it runs until its end time
    @Override
    public final boolean m_22554_(ServerLevel level, E entity, long gameTime) {
        if (!hasRequiredMemories(entity) || !m_6114_(level, entity)) {
            return false;
        }
        status = Status.RUNNING;
        // When maxDuration does not exceed minDuration, this stub draws no random number and the
        // span is 0. Minecraft always calls nextInt(maxDuration + 1 - minDuration), which throws
        // when maxDuration is below minDuration.
        int span = maxDuration > minDuration ? level.m_213780_().m_188503_(maxDuration + 1 - minDuration) : 0;
        endTimestamp = gameTime + minDuration + span;
        m_6735_(level, entity, gameTime);
        return true;
    }

    // tickOrStop
    @Override
    public final void m_22558_(ServerLevel level, E entity, long gameTime) {
        if (!m_7773_(gameTime) && m_6737_(level, entity, gameTime)) {
            m_6725_(level, entity, gameTime);
        } else {
            m_22562_(level, entity, gameTime);
        }
    }

    // doStop
    @Override
    public final void m_22562_(ServerLevel level, E entity, long gameTime) {
        status = Status.STOPPED;
        m_6732_(level, entity, gameTime);
    }

    // start
    protected void m_6735_(ServerLevel level, E entity, long gameTime) {
    }

    // tick
    protected void m_6725_(ServerLevel level, E entity, long gameTime) {
    }

    // stop
    protected void m_6732_(ServerLevel level, E entity, long gameTime) {
    }

    // canStillUse
    protected boolean m_6737_(ServerLevel level, E entity, long gameTime) {
        return false;
    }

    // timedOut
    protected boolean m_7773_(long gameTime) {
        return gameTime > endTimestamp;
    }

    // checkExtraStartConditions, declared with the erased type; calls the mapped-name hook below
    @SuppressWarnings("unchecked")
    protected boolean m_6114_(ServerLevel level, LivingEntity entity) {
        return checkExtraStartConditions(level, (E) entity);
    }

    // checkExtraStartConditions under its mapped name, as subclasses override it
    protected boolean checkExtraStartConditions(ServerLevel level, E entity) {
        return true;
    }

    private boolean hasRequiredMemories(E entity) {
        for (Map.Entry<MemoryModuleType<?>, MemoryStatus> entry : entryCondition.entrySet()) {
            if (!entity.m_6274_().m_21876_(entry.getKey(), entry.getValue())) {
                return false;
            }
        }
        return true;
    }

    public enum Status {
        STOPPED,
        RUNNING
    }
}
