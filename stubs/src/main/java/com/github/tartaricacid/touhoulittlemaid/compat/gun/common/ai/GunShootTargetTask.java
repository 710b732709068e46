// Stand-in for TLM: shoots the attack target with a held gun.
package com.github.tartaricacid.touhoulittlemaid.compat.gun.common.ai;

import com.github.tartaricacid.touhoulittlemaid.compat.gun.common.GunCommonUtil;
import com.github.tartaricacid.touhoulittlemaid.entity.ai.brain.task.MaidShootTargetTask;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import net.minecraft.server.level.ServerLevel;

public class GunShootTargetTask extends MaidShootTargetTask {
    public GunShootTargetTask() {
        super(1);
    }

    @Override
    protected boolean checkExtraStartConditions(ServerLevel level, EntityMaid maid) {
        return GunCommonUtil.isGun(maid.m_21205_()) && super.checkExtraStartConditions(level, maid);
    }
}
