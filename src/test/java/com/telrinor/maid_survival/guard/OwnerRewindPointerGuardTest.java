/*
 * Checks the owner-rescue guard end to end on a booted host. The maid stands on a placed block far
 * from the owner, holding one item in her first backpack slot, and the owner takes two lethal
 * hits. On the first hit, the off-hand item is used up while the maid's slot keeps its count of
 * one. On the second hit, 20 ticks later, the maid's item is spent instead: the owner is left at 8
 * health at the level spawn with an advancement granted. After 21 more ticks, a titled item
 * reaches the owner's inventory.
 */
package com.telrinor.maid_survival.guard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telrinor.maid_survival.advancement.MaidSurvivalAdvancements;

import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.ExampleHost;

class OwnerRewindPointerGuardTest {
    @TempDir
    static Path gameDir;

    @Test
    void maidsRecoveryCompassSavesTheOwnerFromALethalHitWhenNoTotemDoes() {
        ExampleHost host = ExampleHost.boot(gameDir.resolve("config"));
        host.level.m_46597_(new BlockPos(100, 63, 0), Blocks.f_50440_.m_49966_());
        host.maid.m_6021_(100.5D, 64.0D, 0.5D);
        host.maid.getMaidInv().setStackInSlot(0, new ItemStack(Items.f_220211_));
        host.owner.m_6021_(10.5D, 64.0D, 10.5D);

        // A totem in hand goes first; the compass stays.
        host.owner.m_21008_(InteractionHand.OFF_HAND, new ItemStack(Items.f_42747_));
        host.owner.m_21153_(5.0F);
        host.owner.m_6469_(host.owner.m_269291_().m_269425_(), 10.0F);
        assertTrue(host.owner.m_21206_().m_41619_());
        assertEquals(1, host.maid.getMaidInv().getStackInSlot(0).m_41613_());

        // The 20-tick gap separates the two hits; the second one finds the off hand already empty,
        // so only the maid's item can answer it.
        host.tick(20);
        host.owner.m_21153_(5.0F);
        host.owner.m_6469_(host.owner.m_269291_().m_269425_(), 10.0F);
        // The owner ends at 8 health, not at the 5 set before the hit, so the rescue sets health
        // itself rather than only blocking the damage.
        assertEquals(8.0F, host.owner.m_21223_());
        BlockPos spawn = host.level.m_220360_();
        // The owner lands at the centre of the spawn block in x and z (block coordinate plus 0.5);
        // height is not checked.
        assertEquals(spawn.m_123341_() + 0.5D, host.owner.m_20185_());
        assertEquals(spawn.m_123343_() + 0.5D, host.owner.m_20189_());
        // The maid's slot is emptied by the second rescue, and the advancement below is looked up
        // by its id on the server.
        assertTrue(host.maid.getMaidInv().getStackInSlot(0).m_41619_());
        assertTrue(host.owner.m_8960_().m_135996_(host.server.m_129889_()
                .m_136041_(MaidSurvivalAdvancements.REWIND_POINTER)).m_8193_());

        // The titled item is checked only after 21 more ticks, so it is not expected in the same
        // tick as the rescue.
        host.tick(21);
        assertTrue(host.owner.m_150109_().f_35974_.stream().anyMatch(stack -> stack.m_150930_(Items.f_42615_)
                && stack.m_41783_().m_128461_("title").equals("女仆的留言")));
    }
}
