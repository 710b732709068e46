// Stand-in for TLM: while a maid holding a gun sees her target she stops walking and faces it.
package com.github.tartaricacid.touhoulittlemaid.compat.gun.common.ai;

import com.github.tartaricacid.touhoulittlemaid.compat.gun.common.GunCommonUtil;
import com.github.tartaricacid.touhoulittlemaid.entity.ai.brain.task.MaidAttackStrafingTask;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import net.minecraft.server.level.ServerLevel;

public class GunAttackStrafingTask extends MaidAttackStrafingTask {
    @Override
    protected boolean checkExtraStartConditions(ServerLevel level, EntityMaid maid) {
        return GunCommonUtil.isGun(maid.m_21205_()) && super.checkExtraStartConditions(level, maid);
    }
}
