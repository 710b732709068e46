// Stand-in for TLM: a hurt maid takes food from her inventory into the offhand, eats it, then puts her hand back.
package com.github.tartaricacid.touhoulittlemaid.entity.ai.brain.task;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.google.common.collect.ImmutableMap;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.behavior.Behavior;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.wrapper.CombinedInvWrapper;

public class MaidWorkMealTask extends Behavior<EntityMaid> {
    // ticks a meal takes
    private static final int MEAL_TICKS = 32;

    public MaidWorkMealTask() {
        super(ImmutableMap.of(), MEAL_TICKS);
    }

    // hurt, not eating, and food in the inventory
    @Override
    protected boolean checkExtraStartConditions(ServerLevel level, EntityMaid maid) {
        return maid.m_21223_() < maid.m_21233_() && !maid.m_6117_() && findFood(maid) >= 0;
    }

    // the eaten stack is taken out of the inventory and held in the offhand
    public void start(ServerLevel level, EntityMaid maid, long gameTime) {
        CombinedInvWrapper inventory = maid.getAvailableInv(false);
        int slot = findFood(maid);
        if (slot < 0) {
            return;
        }
        ItemStack food = inventory.extractItem(slot, inventory.getStackInSlot(slot).m_41613_(), false);
        maid.getHideInv().setStackInSlot(0, maid.m_21206_().m_41777_());
        maid.m_21008_(InteractionHand.OFF_HAND, food);
        maid.m_6672_(InteractionHand.OFF_HAND);
    }

    @Override
    protected void m_6735_(ServerLevel level, EntityMaid maid, long gameTime) {
        start(level, maid, gameTime);
    }

    // keeps eating until the meal time is over
    @Override
    protected boolean m_6737_(ServerLevel level, EntityMaid maid, long gameTime) {
        return true;
    }

    // eats once the meal time is over
    @Override
    protected void m_6732_(ServerLevel level, EntityMaid maid, long gameTime) {
        ItemStack food = maid.m_21206_();
        if (!food.m_41619_() && food.getFoodProperties(maid) != null) {
            maid.m_5584_(level, food);
        }
        if (maid.m_6117_()) {
            maid.m_5810_();
        }
        maid.backCurrentHandItemStack();
    }

    // first food slot of the available inventory, or -1
    private static int findFood(EntityMaid maid) {
        CombinedInvWrapper inventory = maid.getAvailableInv(false);
        for (int i = 0; i < inventory.getSlots(); i++) {
            ItemStack stack = inventory.getStackInSlot(i);
            if (!stack.m_41619_() && stack.getFoodProperties((LivingEntity) maid) != null) {
                return i;
            }
        }
        return -1;
    }
}
