// Stand-in for TLM: shoots the attack target with the maid task's ranged attack, once per cooldown.
package com.github.tartaricacid.touhoulittlemaid.entity.ai.brain.task;

import com.github.tartaricacid.touhoulittlemaid.api.task.IRangedAttackTask;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.google.common.collect.ImmutableMap;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.behavior.Behavior;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;

public class MaidShootTargetTask extends Behavior<EntityMaid> {
    private final int cooldown;
    private int attackTime;

    public MaidShootTargetTask() {
        this(20);
    }

    public MaidShootTargetTask(int cooldown) {
        super(ImmutableMap.of(MemoryModuleType.f_26372_, MemoryStatus.VALUE_PRESENT), 1200);
        this.cooldown = cooldown;
    }

    // the task shoots and sees the living target
    @Override
    protected boolean checkExtraStartConditions(ServerLevel level, EntityMaid maid) {
        LivingEntity target = maid.m_6274_().m_21952_(MemoryModuleType.f_26372_).orElse(null);
        return target != null && target.m_6084_() && maid.getTask() instanceof IRangedAttackTask task
                && task.isWeapon(maid, maid.m_21205_()) && task.canSee(maid, target);
    }

    @Override
    protected boolean m_6737_(ServerLevel level, EntityMaid maid, long gameTime) {
        return checkExtraStartConditions(level, maid);
    }

    @Override
    protected void m_6735_(ServerLevel level, EntityMaid maid, long gameTime) {
        maid.setSwingingArms(true);
    }

    // looks at the target and shoots when the cooldown is over
    @Override
    protected void m_6725_(ServerLevel level, EntityMaid maid, long gameTime) {
        LivingEntity target = maid.m_6274_().m_21952_(MemoryModuleType.f_26372_).orElse(null);
        if (target == null || !(maid.getTask() instanceof IRangedAttackTask task)) {
            return;
        }
        maid.m_21563_().m_24960_(target, 30.0F, 30.0F);
        if (--attackTime <= 0) {
            task.performRangedAttack(maid, target, 1.0F);
            attackTime = cooldown;
        }
    }

    @Override
    protected void m_6732_(ServerLevel level, EntityMaid maid, long gameTime) {
        maid.setSwingingArms(false);
        attackTime = 0;
    }
}
