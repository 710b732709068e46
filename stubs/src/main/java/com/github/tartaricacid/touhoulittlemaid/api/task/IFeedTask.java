// Stand-in for TLM: a task that feeds a player from the maid's inventory.
package com.github.tartaricacid.touhoulittlemaid.api.task;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public interface IFeedTask extends IMaidTask {
    // whether the stack can feed the player
    boolean isFood(ItemStack stack, Player player);

    // how much the stack is preferred
    Priority getPriority(ItemStack stack, Player player);

    // feeds the player, returns the rest of the stack
    ItemStack feed(ItemStack stack, Player player);

    // preference order of foods
    enum Priority {
        NONE, LOWEST, LOW, HIGH, HIGHEST
    }
}
