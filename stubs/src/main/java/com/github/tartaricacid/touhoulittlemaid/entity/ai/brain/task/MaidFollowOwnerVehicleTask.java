// Stand-in for TLM: a rideable maid near her owner boards the vehicle her owner rides.
package com.github.tartaricacid.touhoulittlemaid.entity.ai.brain.task;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.google.common.collect.ImmutableMap;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.behavior.Behavior;

public class MaidFollowOwnerVehicleTask extends Behavior<EntityMaid> {
    private static final double BOARD_DISTANCE_SQR = 64.0D;

    public MaidFollowOwnerVehicleTask() {
        super(ImmutableMap.of(), 1);
    }

    @Override
    protected boolean checkExtraStartConditions(ServerLevel level, EntityMaid maid) {
        LivingEntity owner = maid.m_269323_();
        if (owner == null || maid.m_20159_() || maid.isMaidInSittingPose() || !maid.isRideable()) {
            return false;
        }
        Entity vehicle = owner.m_20202_();
        return vehicle != null && maid.m_20280_(vehicle) <= BOARD_DISTANCE_SQR;
    }

    @Override
    protected void m_6735_(ServerLevel level, EntityMaid maid, long gameTime) {
        Entity vehicle = maid.m_269323_() == null ? null : maid.m_269323_().m_20202_();
        if (vehicle != null) {
            maid.m_7998_(vehicle, false);
        }
    }
}
