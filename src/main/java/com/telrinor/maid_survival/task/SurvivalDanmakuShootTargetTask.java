/*
 * Lets the maid's shoot-target behavior start only when the danmaku attack task accepts her
 * main-hand item as a weapon. The inherited start conditions must also pass.
 */
package com.telrinor.maid_survival.task;

import com.github.tartaricacid.touhoulittlemaid.entity.ai.brain.task.MaidShootTargetTask;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.entity.task.TaskDanmakuAttack;

import net.minecraft.server.level.ServerLevel;

public final class SurvivalDanmakuShootTargetTask extends MaidShootTargetTask {
    /**
     * Held only to reuse its isWeapon check, never run as a task itself.
     */
    private static final TaskDanmakuAttack DANMAKU_TASK = new TaskDanmakuAttack();

    @Override
    protected boolean checkExtraStartConditions(ServerLevel level, EntityMaid maid) {
        return DANMAKU_TASK.isWeapon(maid, maid.m_21205_())
                && super.checkExtraStartConditions(level, maid);
    }
}
