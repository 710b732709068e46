// Stand-in for TLM: pickup events fired on the Forge bus before a maid picks something up.
package com.github.tartaricacid.touhoulittlemaid.api.event;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

public class MaidPickupEvent extends Event {
    private final EntityMaid maid;
    private final boolean simulate;
    private boolean canPickup = true;

    public MaidPickupEvent(EntityMaid maid, boolean simulate) {
        this.maid = maid;
        this.simulate = simulate;
    }

    // the maid picking up
    public EntityMaid getMaid() {
        return maid;
    }

    // true when the pickup is only being tested
    public boolean isSimulate() {
        return simulate;
    }

    // whether the pickup may go ahead
    public boolean canPickup() {
        return canPickup;
    }

    // allows or refuses the pickup
    public void setCanPickup(boolean canPickup) {
        this.canPickup = canPickup;
    }

    // before an item entity is picked up
    @Cancelable
    public static class ItemResultPre extends MaidPickupEvent {
        private final ItemEntity entityItem;

        public ItemResultPre(EntityMaid maid, ItemEntity entityItem, boolean simulate) {
            super(maid, simulate);
            this.entityItem = entityItem;
        }

        // the item entity
        public ItemEntity getEntityItem() {
            return entityItem;
        }
    }
}
