// Stand-in for TLM: milking: with a bucket in the main hand next to a grown cow, one bucket becomes a milk bucket.
package com.github.tartaricacid.touhoulittlemaid.entity.ai.brain.task;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.google.common.collect.ImmutableMap;
import net.minecraft.world.entity.ai.behavior.Behavior;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.items.ItemHandlerHelper;

public class MaidMilkCowTask extends Behavior<EntityMaid> {
    // reach to the cow, squared (3 blocks)
    private static final double REACH_SQR = 9.0D;

    public MaidMilkCowTask() {
        super(ImmutableMap.of(), 1);
    }

    @Override
    protected boolean checkExtraStartConditions(ServerLevel level, EntityMaid maid) {
        return maid.m_21205_().m_150930_(Items.f_42446_) && !level.m_6443_(Cow.class, maid.m_20191_().m_82400_(3.0D),
                cow -> cow.m_6084_() && !cow.m_6162_() && cow.m_20280_(maid) <= REACH_SQR).isEmpty();
    }

    // one bucket is used; the milk goes to the hand when it was the last bucket, else to the backpack
    @Override
    protected void m_6735_(ServerLevel level, EntityMaid maid, long gameTime) {
        ItemStack buckets = maid.m_21205_();
        ItemStack milk = new ItemStack(Items.f_42455_);
        if (buckets.m_41613_() == 1) {
            maid.m_21008_(InteractionHand.MAIN_HAND, milk);
        } else {
            buckets.m_41774_(1);
            ItemStack left = ItemHandlerHelper.insertItemStacked(maid.getAvailableBackpackInv(), milk, false);
            if (!left.m_41619_()) {
                maid.m_19983_(left);
            }
        }
        maid.m_6674_(InteractionHand.MAIN_HAND);
    }
}
