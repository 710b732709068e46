/*
 * Checks that holding the maid command item in the off hand raises the owner's Forge block reach
 * by exactly 30, and that emptying the hand brings back the base value. The reach is read only
 * after ticking, so the bonus is expected to be applied and removed during ticks.
 */
package com.telrinor.maid_survival.item;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.telrinor.maid_survival.registry.ModItems;

import java.nio.file.Path;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.ForgeMod;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.ExampleHost;

class MaidCommandReachControllerTest {
    @TempDir
    static Path gameDir;

    @Test
    void holdingCommandItemAddsThirtyBlockReachOnlyWhileHeld() {
        ExampleHost host = ExampleHost.boot(gameDir.resolve("config"));
        // The base is read before the item is held, so the check works whatever the default reach
        // is.
        double base = host.owner.m_21133_(ForgeMod.BLOCK_REACH.get());
        host.owner.m_21008_(InteractionHand.OFF_HAND, new ItemStack(ModItems.MAID_COMMAND.get()));
        host.tick(2);
        assertEquals(base + 30.0D, host.owner.m_21133_(ForgeMod.BLOCK_REACH.get()));
        host.owner.m_21008_(InteractionHand.OFF_HAND, ItemStack.f_41583_);
        host.tick(1);
        assertEquals(base, host.owner.m_21133_(ForgeMod.BLOCK_REACH.get()));
        host.stop();
    }
}
