/*
 * Lets the maid's shoot-target behavior start only while her main hand holds a bow, checking that
 * before deferring to the inherited start conditions.
 */
package com.telrinor.maid_survival.task;

import com.github.tartaricacid.touhoulittlemaid.entity.ai.brain.task.MaidShootTargetTask;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.BowItem;

public final class SurvivalBowShootTargetTask extends MaidShootTargetTask {
    @Override
    protected boolean checkExtraStartConditions(ServerLevel level, EntityMaid maid) {
        return maid.m_21205_().m_41720_() instanceof BowItem
                && super.checkExtraStartConditions(level, maid);
    }
}
