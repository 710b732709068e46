/*
 * Checks the clock ceasefire command. Using a clock switches the maid to a ceasefire, and the
 * owner can then choose one target to focus on. The owner picks a target either by left-clicking
 * it or by sending a focus packet for a far target. Each test boots a host and puts a clock in the
 * owner's main hand. The ceasefire ends when the clock leaves the hand or is used again, and both
 * ways restore the maid's pickup flag and the value saved in radius. Results are read from the
 * controller's queries and from the chat messages the owner receives.
 */
package com.telrinor.maid_survival.task;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.telrinor.maid_survival.network.ClockCommandFocusPacket;
import com.telrinor.maid_survival.network.MaidSurvivalNetwork;

import java.nio.file.Path;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Silverfish;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.ExampleHost;

class MaidClockCommandControllerTest {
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
        owner.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42524_));
    }

    @AfterEach
    void stop() {
        host.stop();
    }

    @Test
    void clockCeasefireFocusesClickedOrPickedTargetUntilClockLeavesHandOrIsUsedAgain() {
        useClock();
        assertTrue(said("时钟停战已开启。左键目标可临时集火。"));
        // While the ceasefire is on, the maid's pickup flag is off.
        assertFalse(maid.isPickup());
        // The value is saved before focusing so it can be compared once the ceasefire ends.
        float radius = maid.m_21535_();

        Silverfish target = spawn(6.5D);
        Silverfish other = spawn(-4.5D);
        // The owner's attack marks the target without hurting it, as the next assertion checks.
        owner.m_5706_(target);
        assertEquals(target.m_21233_(), target.m_21223_());
        // The focus takes effect on the next tick.
        host.tick(1);
        assertTrue(MaidClockCommandController.isClockFocusTarget(maid, target));
        // Any monster other than the focus target is kept from her automatic attacks.
        assertTrue(MaidClockCommandController.shouldSuppressAutoAttack(maid, other));
        // While she has a focus target, this value is set to 24.
        assertEquals(24.0F, maid.m_21535_());

        // The owner may not focus her own maid.
        owner.m_5706_(maid);
        // Trying to focus her own maid is refused with a message.
        assertTrue(said("这个目标不能作为时钟集火目标。"));

        // Emptying the owner's hand ends the ceasefire on the next tick.
        owner.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        host.tick(1);
        assertTrue(said("时钟离手，女仆恢复战斗。"));
        assertTrue(maid.isPickup());
        assertEquals(radius, maid.m_21535_());
        assertFalse(MaidClockCommandController.shouldSuppressAutoAttack(maid, other));

        // The client's long-reach pick: a focus packet, accepted within reach (3) plus the extra 5 blocks.
        owner.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42524_));
        // The clock is put back and 40 ticks pass before it is used again.
        host.tick(40);
        useClock();
        // x values of 15.5 and 7.5 sit on either side of the 8-block limit, which is a reach of 3
        // plus 5 extra blocks.
        Silverfish far = spawn(15.5D);
        Silverfish near = spawn(7.5D);
        // The packet names its target by entity id, and the server checks the distance before
        // accepting it.
        MaidSurvivalNetwork.CHANNEL.sendToServer(new ClockCommandFocusPacket(far.m_19879_()));
        host.tick(1);
        assertFalse(MaidClockCommandController.isClockFocusTarget(maid, far));
        MaidSurvivalNetwork.CHANNEL.sendToServer(new ClockCommandFocusPacket(near.m_19879_()));
        host.tick(1);
        assertTrue(MaidClockCommandController.isClockFocusTarget(maid, near));

        host.tick(40);
        // Using the clock a second time ends the ceasefire.
        useClock();
        assertTrue(said("时钟停战已解除。"));
        assertFalse(MaidClockCommandController.isCeasefireActiveFor(maid, owner));
        assertTrue(maid.isPickup());
    }

    private void useClock() {
        // Uses the clock through the owner's game-mode handler, the same path a right-click takes
        // on the server.
        owner.f_8941_.m_6261_(owner, host.level, owner.m_21205_(), InteractionHand.MAIN_HAND);
    }

    /**
     * Each silverfish is placed at y 64 and z 0.5, so its distance comes only from x.
     */
    private Silverfish spawn(double x) {
        Silverfish silverfish = EntityType.f_20523_.m_20615_(host.level);
        silverfish.m_6034_(x, 64.0D, 0.5D);
        host.level.m_7967_(silverfish);
        return silverfish;
    }

    private boolean said(String text) {
        // Matches whole message text against every message the owner has received in this test.
        return owner.receivedMessages.stream().anyMatch(message -> message.getString().equals(text));
    }
}
