// Stand-in for TLM: trident attack: the trident is thrown at the target each cooldown.
package com.github.tartaricacid.touhoulittlemaid.entity.ai.brain.task;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.TridentItem;

public class MaidAttackTridentTask extends MaidShootTargetTask {
    public MaidAttackTridentTask() {
        super(40);
    }

    @Override
    protected boolean checkExtraStartConditions(ServerLevel level, EntityMaid maid) {
        return maid.m_21205_().m_41720_() instanceof TridentItem && super.checkExtraStartConditions(level, maid);
    }
}
