// Stand-in for Minecraft: walks a mob to its walk-target memory through its navigation, then forgets the target.
package net.minecraft.world.entity.ai.behavior;

import com.google.common.collect.ImmutableMap;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;
import net.minecraft.world.entity.ai.memory.WalkTarget;

/**
 * Needs only the walk-target memory and keeps no path memory or cooldown. Minecraft's version also
 * requires the path memory to be absent, stores its computed path there and waits a random
 * cooldown after getting stuck.
 */
public class MoveToTargetSink extends Behavior<Mob> {
    private BlockPos lastTarget;

    public MoveToTargetSink() {
        this(150, 250);
    }

    public MoveToTargetSink(int minDuration, int maxDuration) {
        super(ImmutableMap.of(MemoryModuleType.f_26370_, MemoryStatus.VALUE_PRESENT), minDuration, maxDuration);
    }

    @Override
    protected boolean checkExtraStartConditions(ServerLevel level, Mob mob) {
        if (reached(mob)) {
            mob.m_6274_().m_21936_(MemoryModuleType.f_26370_);
            return false;
        }
        return true;
    }

    // start
    @Override
    protected void m_6735_(ServerLevel level, Mob mob, long gameTime) {
        lastTarget = null;
        m_6725_(level, mob, gameTime);
    }

    // canStillUse
    @Override
    protected boolean m_6737_(ServerLevel level, Mob mob, long gameTime) {
        return mob.m_6274_().m_21874_(MemoryModuleType.f_26370_) && !reached(mob);
    }

    // tick: a new path whenever the target block changes
    @Override
    protected void m_6725_(ServerLevel level, Mob mob, long gameTime) {
        WalkTarget walkTarget = mob.m_6274_().m_21952_(MemoryModuleType.f_26370_).orElse(null);
        if (walkTarget == null) {
            return;
        }
        BlockPos target = walkTarget.m_26420_().m_6675_();
        if (!target.equals(lastTarget) || mob.m_21573_().m_26571_()) {
            lastTarget = target;
            mob.m_21573_().m_26519_(target.m_123341_() + 0.5D, target.m_123342_(), target.m_123343_() + 0.5D, walkTarget.m_26421_());
        }
    }

    // stop
    @Override
    protected void m_6732_(ServerLevel level, Mob mob, long gameTime) {
        if (reached(mob)) {
            mob.m_6274_().m_21936_(MemoryModuleType.f_26370_);
        }
        mob.m_21573_().m_26573_();
    }

    private static boolean reached(Mob mob) {
        WalkTarget walkTarget = mob.m_6274_().m_21952_(MemoryModuleType.f_26370_).orElse(null);
        if (walkTarget == null) {
            return true;
        }
        BlockPos target = walkTarget.m_26420_().m_6675_();
        BlockPos at = mob.m_20183_();
        int manhattan = Math.abs(target.m_123341_() - at.m_123341_()) + Math.abs(target.m_123342_() - at.m_123342_())
                + Math.abs(target.m_123343_() - at.m_123343_());
        return manhattan <= walkTarget.m_26422_();
    }
}
