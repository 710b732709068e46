// Stand-in for TLM: melee attack behaviour: hits the attack target in reach with the maid's attack damage.
package com.github.tartaricacid.touhoulittlemaid.entity.ai.brain.task;

import com.github.tartaricacid.touhoulittlemaid.api.task.IAttackTask;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.google.common.collect.ImmutableMap;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.behavior.Behavior;
import net.minecraft.world.entity.ai.behavior.BehaviorControl;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;

public final class MaidMeleeAttack {
    private MaidMeleeAttack() {
    }

    // behaviour hitting at most once per cooldown ticks
    public static BehaviorControl<EntityMaid> create(int cooldownTicks) {
        return new Attack(cooldownTicks);
    }

    private static final class Attack extends Behavior<EntityMaid> {
        private final int cooldownTicks;
        private long nextAttackTime;

        Attack(int cooldownTicks) {
            super(ImmutableMap.of(MemoryModuleType.f_26372_, MemoryStatus.VALUE_PRESENT), 1);
            this.cooldownTicks = cooldownTicks;
        }

        @Override
        protected boolean checkExtraStartConditions(ServerLevel level, EntityMaid maid) {
            LivingEntity target = maid.m_6274_().m_21952_(MemoryModuleType.f_26372_).orElse(null);
            return target != null && target.m_6084_() && level.m_46467_() >= nextAttackTime
                    && maid.m_217066_(target) && maid.m_142582_(target);
        }

        // swings, hits, then an extra attack when the task has one
        @Override
        protected void m_6735_(ServerLevel level, EntityMaid maid, long gameTime) {
            LivingEntity target = maid.m_6274_().m_21952_(MemoryModuleType.f_26372_).orElse(null);
            if (target == null) {
                return;
            }
            maid.m_6674_(InteractionHand.MAIN_HAND);
            target.m_6469_(maid.m_269291_().m_269333_(maid), (float) maid.m_21133_(Attributes.f_22281_));
            if (maid.getTask() instanceof IAttackTask task && task.hasExtraAttack(maid, target)) {
                task.doExtraAttack(maid, target);
            }
            nextAttackTime = gameTime + cooldownTicks;
        }
    }
}
