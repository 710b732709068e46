// Stand-in for TLM: fired on the Forge bus when a player right-clicks a maid; cancelling consumes the click.
package com.github.tartaricacid.touhoulittlemaid.api.event;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

@Cancelable
public class InteractMaidEvent extends Event {
    private final Player player;
    private final EntityMaid maid;
    private final ItemStack stack;

    public InteractMaidEvent(Player player, EntityMaid maid, ItemStack stack) {
        this.player = player;
        this.maid = maid;
        this.stack = stack;
    }

    // the clicking player
    public Player getPlayer() {
        return player;
    }

    // the clicked maid
    public EntityMaid getMaid() {
        return maid;
    }

    // the stack in the clicking hand
    public ItemStack getStack() {
        return stack;
    }
}
