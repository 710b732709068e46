/*
 * Runs server and client in one host to check the clock command from both sides. The owner's right
 * click with a clock turns the command on at the server. The synced state then gives the client
 * player extra reach while a clock is in either hand. Last, an attack with nothing under the
 * crosshair reaches an evoker, which the server then returns as the maid's focus target.
 */
package com.telrinor.maid_survival.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telrinor.maid_survival.task.MaidClockCommandController;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Evoker;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.ForgeMod;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.ExampleHost;

class ClockCommandClientControllerTest {
    @TempDir
    static Path gameDir;

    @Test
    void serverToggleGivesClientClockReachAndAttackFocusesTargetBeyondVanillaReach() {
        ExampleHost host = ExampleHost.boot(gameDir.resolve("config"));
        Minecraft minecraft = Minecraft.getInstance();
        LocalPlayer local = minecraft.player;
        ItemStack clock = new ItemStack(Items.f_42524_);
        host.owner.m_21008_(InteractionHand.MAIN_HAND, clock);
        local.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42524_));

        // The owner's right click turns the command on; the state packet reaches the client.
        assertEquals(InteractionResult.SUCCESS, host.owner.f_8941_.m_6261_(host.owner, host.level, clock, InteractionHand.MAIN_HAND));
        assertTrue(ClockCommandClientController.isClientClockCommandEnabled());
        // With a clock in hand, entity reach is 8.0 and block reach is 9.5. Emptying the main hand
        // drops entity reach back to 3.0 after one tick, and a clock in the off hand brings back
        // 8.0. So either hand counts, and the check runs each tick.
        assertEquals(8.0D, local.m_21133_(ForgeMod.ENTITY_REACH.get()));
        assertEquals(9.5D, local.m_21133_(ForgeMod.BLOCK_REACH.get()));
        local.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        host.tick(1);
        assertEquals(3.0D, local.m_21133_(ForgeMod.ENTITY_REACH.get()));
        local.m_21008_(InteractionHand.OFF_HAND, new ItemStack(Items.f_42524_));
        host.tick(1);
        assertEquals(8.0D, local.m_21133_(ForgeMod.ENTITY_REACH.get()));

        // An evoker 6 blocks ahead, seen by the client as the same entity id; nothing under the crosshair.
        Evoker evoker = EntityType.f_20568_.m_20615_(host.level);
        evoker.m_6034_(0.5D, 64.0D, 6.5D);
        host.level.m_7967_(evoker);
        Evoker seen = EntityType.f_20568_.m_20615_(minecraft.level);
        // The client copy gets the server evoker's entity id, so a client hit can be matched to
        // the server entity.
        seen.m_20234_(evoker.m_19879_());
        seen.m_6034_(0.5D, 64.0D, 6.5D);
        minecraft.level.m_7967_(seen);
        // Clearing the hit result means the client's own pick found nothing, so any hit has to
        // come from the clock's longer reach.
        minecraft.hitResult = null;
        assertTrue(minecraft.m_91277_());
        assertSame(evoker, MaidClockCommandController.getFocusTarget(host.level, host.maid, host.owner));
        host.stop();
    }
}
