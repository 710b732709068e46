// Stand-in for TLM: feeding the owner: with food for him in the main hand, next to a hungry owner, he is fed one item.
package com.github.tartaricacid.touhoulittlemaid.entity.ai.brain.task;

import com.github.tartaricacid.touhoulittlemaid.api.task.IFeedTask;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.google.common.collect.ImmutableMap;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.behavior.Behavior;
import net.minecraft.world.entity.player.Player;

public class MaidFeedOwnerTask extends Behavior<EntityMaid> {
    // reach to the owner, squared (3 blocks)
    private static final double REACH_SQR = 9.0D;
    // ticks between two feedings
    private static final int COOLDOWN = 20;
    private final IFeedTask task;
    private long nextFeed;

    public MaidFeedOwnerTask(IFeedTask task) {
        super(ImmutableMap.of(), 1);
        this.task = task;
    }

    @Override
    protected boolean checkExtraStartConditions(ServerLevel level, EntityMaid maid) {
        return level.m_46467_() >= nextFeed && maid.m_269323_() instanceof Player owner && owner.m_36324_().m_38721_()
                && owner.m_20280_(maid) <= REACH_SQR && task.isFood(maid.m_21205_(), owner);
    }

    @Override
    protected void m_6735_(ServerLevel level, EntityMaid maid, long gameTime) {
        Player owner = (Player) maid.m_269323_();
        maid.m_21008_(InteractionHand.MAIN_HAND, task.feed(maid.m_21205_(), owner));
        maid.m_6674_(InteractionHand.MAIN_HAND);
        nextFeed = gameTime + COOLDOWN;
    }
}
