// Stand-in for TLM: raises an offhand shield while the attack target is within 6 blocks.
package com.github.tartaricacid.touhoulittlemaid.entity.ai.brain.task;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.google.common.collect.ImmutableMap;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.behavior.Behavior;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;
import net.minecraft.world.item.Items;

/**
 * Raises the offhand shield while a living attack target stays within 6 blocks, for at most 1200
 * ticks, and lowers it when stopped.
 */
public class MaidUseShieldTask extends Behavior<EntityMaid> {
    public MaidUseShieldTask() {
        super(ImmutableMap.of(MemoryModuleType.f_26372_, MemoryStatus.VALUE_PRESENT), 1200);
    }

    @Override
    protected boolean checkExtraStartConditions(ServerLevel level, EntityMaid maid) {
        LivingEntity target = maid.m_6274_().m_21952_(MemoryModuleType.f_26372_).orElse(null);
        return target != null && target.m_6084_() && maid.m_21206_().m_150930_(Items.f_42740_) && maid.m_20270_(target) <= 6.0F;
    }

    @Override
    protected boolean m_6737_(ServerLevel level, EntityMaid maid, long gameTime) {
        return checkExtraStartConditions(level, maid);
    }

    @Override
    protected void m_6735_(ServerLevel level, EntityMaid maid, long gameTime) {
        maid.m_6672_(InteractionHand.OFF_HAND);
    }

    @Override
    protected void m_6732_(ServerLevel level, EntityMaid maid, long gameTime) {
        if (maid.m_6117_()) {
            maid.m_5810_();
        }
    }
}
