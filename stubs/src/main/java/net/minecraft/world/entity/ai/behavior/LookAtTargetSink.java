// Stand-in for Minecraft: keeps a mob looking at its look-target memory.
package net.minecraft.world.entity.ai.behavior;

import com.google.common.collect.ImmutableMap;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;
import net.minecraft.world.phys.Vec3;

public class LookAtTargetSink extends Behavior<Mob> {
    public LookAtTargetSink(int minDuration, int maxDuration) {
        super(ImmutableMap.of(MemoryModuleType.f_26371_, MemoryStatus.VALUE_PRESENT), minDuration, maxDuration);
    }

    // canStillUse
    @Override
    protected boolean m_6737_(ServerLevel level, Mob mob, long gameTime) {
        // Only checks that the memory is present, while Minecraft also requires the tracked
        // position to be visible to the mob.
        return mob.m_6274_().m_21874_(MemoryModuleType.f_26371_);
    }

    // tick
    @Override
    protected void m_6725_(ServerLevel level, Mob mob, long gameTime) {
        mob.m_6274_().m_21952_(MemoryModuleType.f_26371_).ifPresent(tracker -> {
            Vec3 at = tracker.m_7024_();
            mob.m_21563_().m_24946_(at.f_82479_, at.f_82480_, at.f_82481_);
        });
    }

    // stop
    @Override
    protected void m_6732_(ServerLevel level, Mob mob, long gameTime) {
        mob.m_6274_().m_21936_(MemoryModuleType.f_26371_);
    }
}
