/*
 * Cancels a maid's item pickup while the clock command controller reports that auto attack should
 * be suppressed for her owner, or while a ceasefire is active for that owner.
 */
package com.telrinor.maid_survival.guard;

import com.github.tartaricacid.touhoulittlemaid.api.event.MaidPickupEvent;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.telrinor.maid_survival.task.MaidClockCommandController;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class MaidClockCeasefirePickupGuard {

    private MaidClockCeasefirePickupGuard() {
    }

    @SubscribeEvent
    public static void onMaidPickupItemPre(MaidPickupEvent.ItemResultPre event) {
        EntityMaid maid = event.getMaid();
        // Pickups pass untouched when f_46443_ is set on the maid's level, or when m_269323_ is
        // null, because both controller checks need that entity.
        if (maid.m_9236_().f_46443_ || maid.m_269323_() == null) {
            return;
        }

        // Pickup is blocked if either condition holds, and allowed only when both are false.
        if (!MaidClockCommandController.shouldSuppressAutoAttack(maid, maid.m_269323_()) && !isCeasefireActive(maid)) {
            return;
        }

        event.setCanPickup(false);
        event.setCanceled(true);
    }

    private static boolean isCeasefireActive(EntityMaid maid) {
        // The ceasefire check runs only when m_269323_ is a ServerPlayer; any other entity type
        // yields false here.
        return maid.m_269323_() instanceof ServerPlayer owner
            && MaidClockCommandController.isCeasefireActiveFor(maid, owner);
    }
}
