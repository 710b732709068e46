// Stand-in for TLM: walks toward the attack target while it is out of the ranged task's sight.
package com.github.tartaricacid.touhoulittlemaid.entity.ai.brain.task;

import com.github.tartaricacid.touhoulittlemaid.api.task.IRangedAttackTask;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.google.common.collect.ImmutableMap;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.behavior.Behavior;
import net.minecraft.world.entity.ai.behavior.BehaviorControl;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;

public final class MaidRangedWalkToTarget {
    private MaidRangedWalkToTarget() {
    }

    // behaviour walking at the given speed
    public static BehaviorControl<EntityMaid> create(float speed) {
        return new Walk(speed);
    }

    private static final class Walk extends Behavior<EntityMaid> {
        private final float speed;

        Walk(float speed) {
            super(ImmutableMap.of(MemoryModuleType.f_26372_, MemoryStatus.VALUE_PRESENT), 1);
            this.speed = speed;
        }

        @Override
        protected boolean checkExtraStartConditions(ServerLevel level, EntityMaid maid) {
            LivingEntity target = maid.m_6274_().m_21952_(MemoryModuleType.f_26372_).orElse(null);
            return target != null && maid.getTask() instanceof IRangedAttackTask task
                    && task.isWeapon(maid, maid.m_21205_()) && !task.canSee(maid, target);
        }

        @Override
        protected void m_6735_(ServerLevel level, EntityMaid maid, long gameTime) {
            maid.m_6274_().m_21952_(MemoryModuleType.f_26372_).ifPresent(target -> maid.m_21573_().m_5624_(target, speed));
        }
    }
}
