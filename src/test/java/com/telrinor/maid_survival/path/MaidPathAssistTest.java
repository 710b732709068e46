/*
 * Tests the path assist that lets a moving maid place and break blocks when walking alone cannot
 * reach a target. It covers bridging, pillaring, digging down, breaking walls, catching a fall and
 * mining out of suffocation. Most tests boot with boot(), build terrain with fill, send a
 * maid_move_to command and tick the host. They then check blocks, the maid's backpack counts, her
 * height and the owner's last message. Config switches turned off in a test are turned back on by
 * resetConfig after each test.
 */
package com.telrinor.maid_survival.path;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telrinor.maid_survival.config.PathAssistConfig;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.ForgeConfigSpec;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.ExampleHost;

class MaidPathAssistTest {
    @TempDir
    static Path gameDir;

    // A maid with a stone pickaxe in the off hand and 64 dirt in her first backpack slot.
    static ExampleHost boot() {
        ExampleHost host = ExampleHost.boot(gameDir.resolve("config"));
        host.maid.m_8061_(EquipmentSlot.OFFHAND, new ItemStack(new PickaxeItem(Tiers.STONE, 1, -2.8F, new Item.Properties())));
        host.maid.getMaidInv().setStackInSlot(0, new ItemStack(Items.f_42329_, 64));
        return host;
    }

    /**
     * Fills an inclusive box, so x 4 to 7 covers four columns.
     */
    static void fill(ExampleHost host, int x0, int y0, int z0, int x1, int y1, int z1, Block block) {
        for (int x = x0; x <= x1; x++) {
            for (int y = y0; y <= y1; y++) {
                for (int z = z0; z <= z1; z++) {
                    host.level.m_7731_(new BlockPos(x, y, z), block.m_49966_(), 3);
                }
            }
        }
    }

    static Block block(ExampleHost host, int x, int y, int z) {
        return host.level.m_8055_(new BlockPos(x, y, z)).m_60734_();
    }

    /**
     * Sums the count of the item over every slot of the maid's backpack.
     */
    static int count(ExampleHost host, Item item) {
        int n = 0;
        for (int i = 0; i < host.maid.getMaidInv().getSlots(); i++) {
            ItemStack stack = host.maid.getMaidInv().getStackInSlot(i);
            n += stack.m_150930_(item) ? stack.m_41613_() : 0;
        }
        return n;
    }

    static String lastMessage(ExampleHost host) {
        List<Component> messages = host.owner.receivedMessages;
        return messages.get(messages.size() - 1).getString();
    }

    @AfterEach
    void resetConfig() {
        // Only these three switches are reset here, so a test that changes any other switch has to
        // restore it itself.
        for (ForgeConfigSpec.BooleanValue value : List.of(PathAssistConfig.ENABLE_BLOCK_BREAKING,
                PathAssistConfig.ENABLE_SUFFOCATION_ESCAPE_MINING, PathAssistConfig.ENABLE_NATIVE_FALL_SUPPORT)) {
            value.set(true);
        }
    }

    @Test
    void bridgesAGapTheNavigationCannotCross() {
        ExampleHost host = boot();
        // Clears x 4 to 7, y 50 to 63 and z -3 to 3, a gap too deep and wide to walk across.
        fill(host, 4, 50, -3, 7, 63, 3, Blocks.f_50016_);
        host.run("/maid_survival maid_move_to 10 64 0");
        boolean busySeen = false;
        for (int i = 0; i < 20; i++) {
            host.tick(5);
            // Busy is sampled every 5 ticks across 100 ticks, since the flag is only set while
            // assist is acting.
            busySeen |= MaidPathAssist.isPathAssistBusy(host.maid);
        }
        assertTrue(busySeen);
        for (int x = 4; x <= 7; x++) {
            assertEquals(Blocks.f_50493_, block(host, x, 63, 0), "bridge block at x=" + x);
        }
        // Four bridge blocks along z 0 take the 64 blocks down to 60.
        assertEquals(60, count(host, Items.f_42329_));
        // She ends at height 64, walking on the bridge level rather than having fallen.
        assertEquals(64.0D, host.maid.m_20186_(), 0.01D);
        assertTrue(lastMessage(host).endsWith("已到达指定坐标：10, 64, 0"), lastMessage(host));
    }

    @Test
    void pillarsUpToATargetAboveAndDigsDownToOneBelow() {
        ExampleHost host = boot();
        host.run("/maid_survival maid_move_to 2 68 0");
        host.tick(100);
        for (int y = 64; y <= 66; y++) {
            assertEquals(Blocks.f_50493_, block(host, 2, y, 0), "pillar block at y=" + y);
        }
        // Three pillar blocks at y 64 to 66 leave 61 blocks, and she stands at 67, one below the
        // target of 68.
        assertEquals(61, count(host, Items.f_42329_));
        assertEquals(67.0D, host.maid.m_20186_(), 0.01D);
        assertTrue(lastMessage(host).endsWith("已到达指定坐标：2, 68, 0"), lastMessage(host));

        host = boot();
        // Stone from y 55 to 62 lies under the ground layer, and the target at y 59 lies inside
        // it.
        fill(host, -16, 55, -16, 16, 62, 16, Blocks.f_50069_);
        host.run("/maid_survival maid_move_to 2 59 0");
        host.tick(100);
        for (int y = 60; y <= 63; y++) {
            assertEquals(Blocks.f_50016_, block(host, 2, y, 0), "dug at y=" + y);
        }
        assertEquals(60.0D, host.maid.m_20186_(), 0.01D);
        // Four blocks were dug, at y 60 to 63: three give 3 of this item, and the fourth adds one
        // to the 64 placing blocks, making 65.
        assertEquals(3, count(host, Items.f_42594_));
        assertEquals(65, count(host, Items.f_42329_));
        assertTrue(lastMessage(host).endsWith("已到达指定坐标：2, 59, 0"), lastMessage(host));
    }

    @Test
    void breaksAWallInTheWayUnlessBreakingIsOff() {
        ExampleHost host = boot();
        fill(host, 6, 64, -3, 6, 66, 3, Blocks.f_50069_);
        host.run("/maid_survival maid_move_to 10 64 0");
        host.tick(150);
        assertEquals(Blocks.f_50016_, block(host, 6, 64, 0));
        assertEquals(Blocks.f_50016_, block(host, 6, 65, 0));
        assertEquals(2, count(host, Items.f_42594_));
        // Two stones at x 6, z 0 and heights 64 and 65 are broken to open a two-high gap, giving 2
        // drops, and the off-hand value reads 2.
        assertEquals(2, host.maid.m_21206_().m_41773_());
        assertTrue(lastMessage(host).endsWith("已到达指定坐标：10, 64, 0"), lastMessage(host));

        PathAssistConfig.ENABLE_BLOCK_BREAKING.set(false);
        host = boot();
        fill(host, 6, 64, -3, 6, 66, 3, Blocks.f_50069_);
        host.run("/maid_survival maid_move_to 10 64 0");
        host.tick(150);
        assertEquals(Blocks.f_50069_, block(host, 6, 64, 0));
        assertEquals(Blocks.f_50069_, block(host, 6, 65, 0));
        // With breaking off, the wall stays whole and she never gets past x 6.
        assertTrue(host.maid.m_20185_() < 6.0D);
    }

    @Test
    void saysWhatIsMissingWhenItHasNoPickaxeOrBlocks() throws ReflectiveOperationException {
        // Booted without a pickaxe or blocks, so assist can do nothing about the gap and says why
        // in a chat bubble.
        ExampleHost host = ExampleHost.boot(gameDir.resolve("config"));
        fill(host, 4, 50, -3, 7, 63, 3, Blocks.f_50016_);
        host.run("/maid_survival maid_move_to 10 64 0");
        host.tick(60);
        assertEquals(Blocks.f_50016_, block(host, 4, 63, 0));
        Object bubble = host.maid.getChatBubbleManager().getChatBubbleDataCollection().getLast();
        // The bubble's text is read by reflection from a field named text.
        Field text = bubble.getClass().getDeclaredField("text");
        text.setAccessible(true);
        assertEquals(Component.m_237115_("chat_bubble.maid_survival.path_assist.no_pickaxe_or_blocks").getString(),
                ((Component) text.get(bubble)).getString());
    }

    @Test
    void catchesAFallingMaidOnlyWhileSheHasAMove() {
        ExampleHost host = boot();
        fill(host, 3, 40, -3, 9, 63, 3, Blocks.f_50016_);
        host.run("/maid_survival maid_move_to 12 64 0");
        // She is dropped falling over the pit from height 80 while a move is active; a block is
        // placed under her at 79 within one tick, using one placing block.
        host.maid.m_6034_(6.5D, 80.0D, 0.5D);
        host.maid.m_20334_(0.0D, -0.6D, 0.0D);
        host.tick(1);
        assertEquals(Blocks.f_50493_, block(host, 6, 79, 0));
        assertEquals(63, count(host, Items.f_42329_));

        host = boot();
        fill(host, 3, 40, -3, 9, 63, 3, Blocks.f_50016_);
        host.maid.m_6034_(6.5D, 80.0D, 0.5D);
        host.maid.m_20334_(0.0D, -0.6D, 0.0D);
        // Without a move, nothing is placed, and after 10 ticks she has fallen below 75.
        host.tick(10);
        assertEquals(64, count(host, Items.f_42329_));
        assertTrue(host.maid.m_20186_() < 75.0D);
    }

    @Test
    void minesItsWayOutWhenSuffocatingDuringAssist() {
        ExampleHost host = boot();
        // A single stone block at 2, 65, 0 is the block she suffocates in during the move.
        fill(host, 2, 65, 0, 2, 65, 0, Blocks.f_50069_);
        host.run("/maid_survival maid_move_to 10 64 0");
        host.tick(80);
        assertEquals(Blocks.f_50016_, block(host, 2, 65, 0));
        assertEquals(1, count(host, Items.f_42594_));
        // Escaping costs one drop, and the off-hand value stays at 0.
        assertEquals(0, host.maid.m_21206_().m_41773_());

        PathAssistConfig.ENABLE_SUFFOCATION_ESCAPE_MINING.set(false);
        host = boot();
        fill(host, 2, 65, 0, 2, 65, 0, Blocks.f_50069_);
        host.run("/maid_survival maid_move_to 10 64 0");
        host.tick(80);
        assertEquals(Blocks.f_50069_, block(host, 2, 65, 0));
        // With escape mining off, the block stays and the maid ends below her maximum health.
        assertTrue(host.maid.m_21223_() < host.maid.m_21233_());
    }
}
