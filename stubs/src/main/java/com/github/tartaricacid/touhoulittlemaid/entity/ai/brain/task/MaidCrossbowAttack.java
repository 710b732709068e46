// Stand-in for TLM: crossbow attack: each cooldown the crossbow is loaded, then fired.
package com.github.tartaricacid.touhoulittlemaid.entity.ai.brain.task;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.CrossbowItem;

public class MaidCrossbowAttack extends MaidShootTargetTask {
    @Override
    protected boolean checkExtraStartConditions(ServerLevel level, EntityMaid maid) {
        return maid.m_21205_().m_41720_() instanceof CrossbowItem && super.checkExtraStartConditions(level, maid);
    }
}
