/*
 * Checks that a maid holding the star forces her chunk, and that the chunk stays forced while any
 * holder is left. Slot 5 of the first maid's inventory and the main hand of the second maid both
 * count as holding it.
 */
package com.telrinor.maid_survival.guard;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.init.InitEntities;

import java.nio.file.Path;
import java.util.Set;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.ExampleHost;

class MaidNetherStarChunkLoaderTest {
    @TempDir
    static Path gameDir;

    @Test
    void netherStarKeepsTheMaidsChunkForcedUntilTheLastHolderLetsGo() {
        ExampleHost host = ExampleHost.boot(gameDir.resolve("config"));
        host.maid.getMaidInv().setStackInSlot(5, new ItemStack(Items.f_42686_));
        host.tick(1);
        // The maid at x 2.5, z 0.5 is in chunk 0,0, whose packed key is 0.
        assertEquals(Set.of(0L), host.level.m_8902_());

        // A second maid holding a star in the same chunk; the first one leaves the world.
        EntityMaid second = InitEntities.MAID.get().m_20615_(host.level);
        second.m_6034_(4.5D, 64.0D, 4.5D);
        second.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42686_));
        host.level.m_7967_(second);
        host.tick(20);
        // The second maid at 4.5, 4.5 is in the same chunk, so removing the first maid leaves the
        // chunk forced.
        host.maid.m_146870_();
        host.tick(1);
        assertEquals(Set.of(0L), host.level.m_8902_());

        second.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        // With no holder left, nothing is forced 20 ticks later.
        host.tick(20);
        assertEquals(Set.of(), host.level.m_8902_());
    }
}
