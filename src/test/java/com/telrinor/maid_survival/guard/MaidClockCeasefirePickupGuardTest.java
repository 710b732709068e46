/*
 * Checks that the maid leaves an item entity on the ground while her owner holds the item with an
 * active ceasefire, and picks it up once that item leaves the owner's hand. The owner uses the
 * held item to start the ceasefire, the item entity is spawned at the maid's position, and ticks
 * let the pickup logic run.
 */
package com.telrinor.maid_survival.guard;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.ExampleHost;

class MaidClockCeasefirePickupGuardTest {
    @TempDir
    static Path gameDir;

    @Test
    void maidPicksNothingUpWhileHerOwnerHoldsAnActiveClockCeasefire() {
        ExampleHost host = ExampleHost.boot(gameDir.resolve("config"));
        host.owner.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42524_));
        // The use call on the stack held in the main hand starts the ceasefire before anything is
        // spawned.
        host.owner.f_8941_.m_6261_(host.owner, host.level, host.owner.m_21205_(), InteractionHand.MAIN_HAND);
        ItemEntity arrow = new ItemEntity(host.level, host.maid.m_20185_(), host.maid.m_20186_(), host.maid.m_20189_(),
                new ItemStack(Items.f_42412_));
        host.level.m_7967_(arrow);
        // Five ticks give the pickup logic a chance to run while the ceasefire holds.
        host.tick(5);
        // The ceasefire also turns her pickup mode off; TLM's own pickup entry still asks the event.
        assertFalse(host.maid.pickupItem(arrow, false));
        assertTrue(arrow.m_6084_());

        // With the clock put away the ceasefire no longer counts.
        host.owner.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        host.tick(5);
        assertFalse(arrow.m_6084_());
        assertTrue(host.maid.getMaidInv().getStackInSlot(0).m_150930_(Items.f_42412_));
    }
}
