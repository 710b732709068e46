// Stand-in for TLM: a maid holding a trident keeps facing her attack target.
package com.github.tartaricacid.touhoulittlemaid.entity.ai.brain.task;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.google.common.collect.ImmutableMap;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.behavior.Behavior;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;
import net.minecraft.world.item.TridentItem;

/**
 * With a trident in hand and a remembered attack target, each start turns her head toward it.
 */
public class MaidTridentTargetTask extends Behavior<EntityMaid> {
    public MaidTridentTargetTask() {
        super(ImmutableMap.of(MemoryModuleType.f_26372_, MemoryStatus.VALUE_PRESENT), 1);
    }

    @Override
    protected boolean checkExtraStartConditions(ServerLevel level, EntityMaid maid) {
        return maid.m_21205_().m_41720_() instanceof TridentItem;
    }

    @Override
    protected void m_6735_(ServerLevel level, EntityMaid maid, long gameTime) {
        maid.m_6274_().m_21952_(MemoryModuleType.f_26372_).ifPresent(target -> maid.m_21563_().m_24960_(target, 30.0F, 30.0F));
    }
}
