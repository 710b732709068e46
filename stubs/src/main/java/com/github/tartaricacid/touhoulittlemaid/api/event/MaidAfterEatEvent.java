// Stand-in for TLM: fired on the Forge bus after a maid has eaten.
package com.github.tartaricacid.touhoulittlemaid.api.event;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.Event;

public class MaidAfterEatEvent extends Event {
    private final EntityMaid maid;
    private final ItemStack foodAfterEat;

    public MaidAfterEatEvent(EntityMaid maid, ItemStack foodAfterEat) {
        this.maid = maid;
        this.foodAfterEat = foodAfterEat;
    }

    // the maid that ate
    public EntityMaid getMaid() {
        return maid;
    }

    // what is left of the food stack
    public ItemStack getFoodAfterEat() {
        return foodAfterEat;
    }
}
