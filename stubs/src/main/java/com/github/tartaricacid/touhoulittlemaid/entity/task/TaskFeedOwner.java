// Stand-in for TLM: feed-owner task; food fills the owner's hunger by its nutrition.
package com.github.tartaricacid.touhoulittlemaid.entity.task;

import com.github.tartaricacid.touhoulittlemaid.api.task.IFeedTask;
import com.github.tartaricacid.touhoulittlemaid.entity.ai.brain.task.MaidFeedOwnerTask;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.mojang.datafixers.util.Pair;
import java.util.List;
import net.minecraft.world.entity.ai.behavior.BehaviorControl;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;

public class TaskFeedOwner implements IFeedTask {
    public static final ResourceLocation UID = new ResourceLocation("touhou_little_maid", "feed");

    @Override
    public ResourceLocation getUid() {
        return UID;
    }

    // feeds the hungry owner from the main hand
    @Override
    public List<Pair<Integer, BehaviorControl<? super EntityMaid>>> createBrainTasks(EntityMaid maid) {
        return List.of(Pair.of(5, new MaidFeedOwnerTask(this)));
    }

    @Override
    public boolean isFood(ItemStack stack, Player player) {
        return !stack.m_41619_() && stack.getFoodProperties(player) != null;
    }

    // food that fits the owner's hunger is preferred
    @Override
    public Priority getPriority(ItemStack stack, Player player) {
        if (!isFood(stack, player)) {
            return Priority.NONE;
        }
        int hunger = 20 - player.m_36324_().m_38702_();
        return stack.getFoodProperties(player).m_38744_() <= hunger ? Priority.HIGH : Priority.LOW;
    }

    // one item is eaten by the owner; returns the rest of the stack
    @Override
    public ItemStack feed(ItemStack stack, Player player) {
        FoodProperties food = stack.getFoodProperties(player);
        if (stack.m_41619_() || food == null) {
            return stack;
        }
        FoodData foodData = player.m_36324_();
        foodData.m_38705_(Math.min(20, foodData.m_38702_() + food.m_38744_()));
        stack.m_41774_(1);
        return stack;
    }
}
