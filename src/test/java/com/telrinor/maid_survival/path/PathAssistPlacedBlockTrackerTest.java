/*
 * Checks what happens to blocks a maid places while path-finding up to a raised spot. The pillar
 * helper boots a fresh host, equips the maid, and sends her to a point above the ground so she
 * stacks three dirt blocks. The tests then move her away and tick the server. They check that
 * tracked blocks are removed and their dirt returned after a delay. They also check that tracking
 * needs the material bauble, and that a player break or a server stop ends it.
 */
package com.telrinor.maid_survival.path;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telrinor.maid_survival.registry.ModItems;
import java.nio.file.Path;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.ExampleHost;

class PathAssistPlacedBlockTrackerTest {
    @TempDir
    static Path gameDir;

    // A maid wearing the material bauble, with a pickaxe and 64 dirt, who pillars three dirt blocks at (2, 64..66, 0).
    static ExampleHost pillar(boolean bauble) {
        // Each call boots its own host under the shared temp config directory, so both tests start
        // from the same config files.
        ExampleHost host = ExampleHost.boot(gameDir.resolve("config"));
        host.maid.m_8061_(EquipmentSlot.OFFHAND, new ItemStack(new PickaxeItem(Tiers.STONE, 1, -2.8F, new Item.Properties())));
        host.maid.getMaidInv().setStackInSlot(0, new ItemStack(Items.f_42329_, 64));
        if (bauble) {
            host.maid.getMaidBauble().setStackInSlot(0, new ItemStack(ModItems.PATH_ASSIST_MATERIAL_BAUBLE.get()));
        }
        // The target is y 68 with the ground at 64, so reaching it takes the three blocks at y 64,
        // 65 and 66.
        host.run("/maid_survival maid_move_to 2 68 0");
        host.tick(60);
        // 64 dirt minus the three placed blocks leaves 61, which also proves exactly three were
        // placed.
        assertEquals(61, dirt(host));
        return host;
    }

    static Block block(ExampleHost host, int y) {
        return host.level.m_8055_(new BlockPos(2, y, 0)).m_60734_();
    }

    static int dirt(ExampleHost host) {
        int n = 0;
        for (int i = 0; i < host.maid.getMaidInv().getSlots(); i++) {
            ItemStack stack = host.maid.getMaidInv().getStackInSlot(i);
            n += stack.m_150930_(Items.f_42329_) ? stack.m_41613_() : 0;
        }
        return n;
    }

    @Test
    void placedBlocksGoBackToTheMaidOnceSheHasLeftThemForTheirLifetime() {
        ExampleHost host = pillar(true);
        // 300 ticks pass while she still stands on the top block, and it must not be reclaimed
        // meanwhile.
        host.tick(300);
        assertEquals(Blocks.f_50493_, block(host, 66), "kept while she stands on it");

        // Teleporting her away is what starts the countdown for the blocks she has left.
        host.maid.m_6021_(14.5D, 64.0D, 14.5D);
        // After 190 ticks the bottom block is still present, but after 205 it is gone, so the
        // lifetime ends between those two marks.
        host.tick(190);
        assertEquals(Blocks.f_50493_, block(host, 64));
        host.tick(15);
        for (int y = 64; y <= 66; y++) {
            assertEquals(Blocks.f_50016_, block(host, y), "reclaimed at y=" + y);
        }
        // 61 plus the three reclaimed blocks gives back the original 64.
        assertEquals(64, dirt(host));
    }

    @Test
    void onlyBaubleBlocksAreTrackedAndAPlayerBreakOrServerStopEndsTracking() {
        ExampleHost host = pillar(false);
        host.maid.m_6021_(14.5D, 64.0D, 14.5D);
        // Without the bauble, 250 ticks after she leaves, longer than the reclaim time seen above,
        // the block is still present because nothing was tracked.
        host.tick(250);
        assertEquals(Blocks.f_50493_, block(host, 64));

        host = pillar(true);
        // The owner's game-mode handler breaks the top block, and the call must report success.
        assertTrue(host.owner.f_8941_.m_9280_(new BlockPos(2, 66, 0)));
        // A different block is set where the broken one was, and it must survive the reclaim.
        host.level.m_7731_(new BlockPos(2, 66, 0), Blocks.f_50069_.m_49966_(), 3);
        host.maid.m_6021_(14.5D, 64.0D, 14.5D);
        // Stopping the server ends tracking and reclaims at that moment the two blocks still
        // tracked.
        host.stop();
        assertEquals(Blocks.f_50016_, block(host, 64));
        assertEquals(Blocks.f_50016_, block(host, 65));
        assertEquals(Blocks.f_50069_, block(host, 66), "a block placed where a broken one was stays");
        // 61 plus the two reclaimed blocks is 63, because the broken top block's dirt is not
        // returned to her.
        assertEquals(63, dirt(host));
    }
}
