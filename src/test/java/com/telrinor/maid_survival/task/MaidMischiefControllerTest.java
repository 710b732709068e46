/*
 * Tests three kinds of playful behaviour by the maid toward her owner, each on a fresh host. She
 * takes the owner's main-hand stack when stealing is forced to a chance of 1.0. She hands food
 * from her own hand to an owner who is hungry or hurt. She plays a crouching or animation routine
 * near the owner. Config chances changed in a test are set back in finally blocks, so later tests
 * start from fixed values.
 */
package com.telrinor.maid_survival.task;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.telrinor.maid_survival.config.WorkModeConfig;

import java.nio.file.Path;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.ForgeConfigSpec;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.ExampleHost;

class MaidMischiefControllerTest {
    @TempDir
    static Path gameDir;

    private ExampleHost host;
    private EntityMaid maid;
    private ServerPlayer owner;

    @BeforeEach
    void boot() {
        host = ExampleHost.boot(gameDir.resolve("config"));
        maid = host.maid;
        owner = host.owner;
    }

    @AfterEach
    void stop() {
        host.stop();
    }

    @Test
    void maidStealsOwnersStackableMainHandAndSaysSo() {
        WorkModeConfig.MAID_MISCHIEF_STEALING_CHANCE.set(1.0D);
        try {
            // Unstackable items are never taken; the failed check still waits the interval.
            owner.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42383_));
            host.tick(2);
            assertTrue(owner.m_21205_().m_150930_(Items.f_42383_));
            owner.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42594_, 16));
            // After 302 ticks in all, the cobblestone is still in hand, so the next check has not
            // come yet; the further 301 ticks pass it.
            host.tick(300);
            assertEquals(16, owner.m_21205_().m_41613_());
            host.tick(301);
        } finally {
            // This sits in finally, so the forced chance of 1.0 cannot stay set for other tests
            // even if a tick throws.
            WorkModeConfig.MAID_MISCHIEF_STEALING_CHANCE.set(0.5D);
        }
        assertTrue(owner.m_21205_().m_41619_());
        assertTrue(maid.getMaidInv().getStackInSlot(0).m_150930_(Items.f_42594_));
        assertEquals(16, maid.getMaidInv().getStackInSlot(0).m_41613_());
        // The summary starts with the item id, the count taken and the owner's UUID, in that
        // order.
        assertTrue(MaidMischiefController.lastStolenSummary(maid).startsWith("item=minecraft:cobblestone, count=16, owner=" + owner.m_20148_()));
        // The chat message to the owner must include the number taken.
        assertTrue(owner.receivedMessages.stream().anyMatch(m -> m.getString().contains("16")));
    }

    @Test
    void maidHandsFoodToHungryOwnerByNeed() {
        owner.m_36324_().m_38705_(10);
        owner.m_21153_(6.0F);
        maid.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42780_, 5));
        host.tick(2);
        // Food 10 asks for two, health 6 for three: the larger need wins.
        assertEquals(2, maid.m_21205_().m_41613_());
        // Summed over every owner main-inventory slot, so it does not matter where the food lands;
        // 5 in her hand minus these 3 leaves the 2 checked above.
        assertEquals(3, owner.m_150109_().f_35974_.stream().filter(s -> s.m_150930_(Items.f_42780_)).mapToInt(ItemStack::m_41613_).sum());
    }

    @Test
    void maidCrouchesThreeRoundsNearOwnerOrPlaysYsmAnimation() {
        ForgeConfigSpec.DoubleValue chance = WorkModeConfig.MAID_PLAYFUL_ANIMATION_CHANCE;
        chance.set(1.0D);
        try {
            // With a chance of 1.0 the first check starts the crouch sequence, which is visible
            // three ticks in.
            host.tick(3);
            assertTrue(maid.m_6144_());
            host.tick(20);
            assertFalse(maid.m_6144_());
            // Once the rounds finish, the sequence start tick is removed from persistent data, so
            // no unfinished sequence is left behind.
            assertFalse(maid.getPersistentData().m_128441_("MaidSurvivalPlayfulSequenceStartTick"));

            // A YSM model plays the roulette animation instead, at the next check 1200 ticks on.
            maid.setYsmModel(true);
            long next = maid.getPersistentData().m_128454_("MaidSurvivalLastPlayfulAnimationCheckTick") + 1200L;
            // The wait runs the level clock two ticks past the next check, which is 1200 ticks
            // after the stored last-check tick.
            host.tick((int) (next - host.level.m_46467_()) + 2);
        } finally {
            chance.set(0.8D);
        }
        // With a YSM model she plays the sneaking roulette animation and does not crouch herself.
        assertEquals("sneaking", maid.getRouletteAnim());
        assertFalse(maid.m_6144_());
    }
}
