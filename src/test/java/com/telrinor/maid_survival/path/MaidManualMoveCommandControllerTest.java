/*
 * Exercises the manual move controller through the maid_survival commands, the command item and
 * the controller's static starters, each test on a freshly booted host. Moves are driven by
 * ticking the host. They are checked through the owner's last chat message, the maid's block
 * position, and the controller's flags for an active move, a command hold and a caught entity.
 * Targets are block coordinates with a mode (wait, touch, lead) or mobs found by selector or by
 * name (touch, catch, follow). A move ends on arrival, cancel, timeout, sitting, repeated path
 * failure, an empty smart slab click or abortManualMove.
 */
package com.telrinor.maid_survival.path;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.tartaricacid.touhoulittlemaid.entity.task.TaskManager;
import com.github.tartaricacid.touhoulittlemaid.init.InitItems;
import com.telrinor.maid_survival.config.PathAssistConfig;
import com.telrinor.maid_survival.registry.ModItems;
import com.telrinor.maid_survival.task.TaskSpectatorMode;
import java.nio.file.Path;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.Tiers;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.ExampleHost;

class MaidManualMoveCommandControllerTest {
    @TempDir
    static Path gameDir;

    /**
     * Each call builds a new host under the same temp config directory, so a test can call it
     * again to get a fresh world.
     */
    static ExampleHost boot() {
        return ExampleHost.boot(gameDir.resolve("config"));
    }

    /**
     * Returns the owner's latest message; it throws if no message has been received yet.
     */
    static String lastMessage(ExampleHost host) {
        List<Component> messages = host.owner.receivedMessages;
        return messages.get(messages.size() - 1).getString();
    }

    /**
     * Spawns a cow at x, height 64, z 0.5, and returns it.
     */
    static Cow cow(ExampleHost host, double x) {
        Cow mob = EntityType.f_20557_.m_20615_(host.level);
        mob.m_6034_(x, 64.0D, 0.5D);
        host.level.m_7967_(mob);
        return mob;
    }

    @Test
    void moveToCommandWalksTheMaidThereAndWaitModeSitsHer() {
        ExampleHost host = boot();
        // The command returns 1 on success and echoes the target with its mode; a command move
        // does not count as a command-item hold.
        assertEquals(1, host.run("/maid_survival maid_move_to 10 64 3 wait"));
        assertEquals("[MaidMove] entity.touhou_little_maid.maid -> 10, 64, 3 mode=wait", lastMessage(host));
        assertTrue(MaidManualMoveCommandController.isManualMoveActive(host.maid));
        assertFalse(MaidManualMoveCommandController.isCommandHoldActive(host.maid));
        host.tick(100);
        assertEquals("[MaidMove] entity.touhou_little_maid.maid 已到达指定坐标：10, 64, 3", lastMessage(host));
        assertEquals(new BlockPos(10, 64, 3), host.maid.m_20183_());
        // Wait mode leaves her sitting on arrival, and the move target is cleared.
        assertTrue(host.maid.isMaidInSittingPose());
        assertFalse(MaidManualMoveCommandController.hasActiveMoveTarget(host.maid));

        // Relative coordinates resolve around the maid; a bad mode is refused.
        host.maid.m_21837_(false);
        host.run("/maid_survival maid_move_to ~2 ~ ~");
        // With the maid at 10, 64, 3, the input ~2 ~ ~ resolves to 12, 64, 3, and the mode falls
        // back to touch when it is left out.
        assertEquals("[MaidMove] entity.touhou_little_maid.maid -> 12, 64, 3 mode=touch", lastMessage(host));
        // An unknown mode returns 0 and is answered with a message naming the allowed modes.
        assertEquals(0, host.run("/maid_survival maid_move_to 5 64 0 fly"));
        assertEquals("[MaidMove] 坐标模式只能是 wait 或 touch/接触。", lastMessage(host));
    }

    @Test
    void statusAndCancelCommandsReportAndEndTheMove() {
        ExampleHost host = boot();
        host.run("/maid_survival maid_move_to 12 64 0");
        host.tick(5);
        assertEquals(1, host.run("/maid_survival maid_path_status"));
        String status = lastMessage(host);
        // The status line is checked by substring: native mode, assist idle, and move target 12,
        // 64, 0 with the default touch mode.
        assertTrue(status.contains(" mode=native active=false busy=false mode=none target=none moveTarget=12, 64, 0/touch"), status);
        assertTrue(status.contains(" placeBlock=false pickaxe=false navDone=false sitting=false"), status);

        assertEquals(1, host.run("/maid_survival maid_move_cancel"));
        assertEquals("[MaidMove] 已取消 entity.touhou_little_maid.maid 的移动目标。", lastMessage(host));
        assertFalse(MaidManualMoveCommandController.isManualMoveActive(host.maid));
        // Cancel also stops the navigation, so over the next 40 ticks the maid drifts less than
        // one block and never reaches x 12.
        assertTrue(host.maid.m_21573_().m_26571_());
        double x = host.maid.m_20185_();
        host.tick(40);
        assertTrue(host.maid.m_20185_() < 12.0D && Math.abs(host.maid.m_20185_() - x) < 1.0D);
    }

    @Test
    void commandItemClickOnABlockSendsTheMaidAndHoldsHerWhileHeld() {
        ExampleHost host = boot();
        ItemStack command = new ItemStack(ModItems.MAID_COMMAND.get());
        host.owner.m_21008_(InteractionHand.MAIN_HAND, command);
        BlockPos clicked = new BlockPos(8, 63, -2);
        // Clicking the top of the block at y 63 gives a target one block above it, 8, 64, -2.
        InteractionResult result = host.owner.f_8941_.m_7179_(host.owner, host.level, command, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.m_82512_(clicked), Direction.UP, clicked, false));
        assertEquals(InteractionResult.SUCCESS, result);
        assertTrue(MaidManualMoveCommandController.isCommandHoldActive(host.maid));
        host.tick(80);
        assertEquals(new BlockPos(8, 64, -2), host.maid.m_20183_());
        assertEquals("[MaidMove] entity.touhou_little_maid.maid 已到达指定坐标：8, 64, -2", lastMessage(host));
        // The hold stays active after arrival while the item is still held; it ends one tick after
        // the hand is emptied.
        assertTrue(MaidManualMoveCommandController.isCommandHoldActive(host.maid));

        host.owner.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        host.tick(1);
        assertFalse(MaidManualMoveCommandController.isCommandHoldActive(host.maid));
    }

    @Test
    void leadModeWaitsForAFarOwnerAndGoesOnWhenHeComes() {
        ExampleHost host = boot();
        // The owner is placed at x -14.5, far behind the maid's route to x 14.
        host.owner.m_6034_(-14.5D, 64.0D, 0.5D);
        host.run("/maid_survival maid_move_to 14 64 0 lead");
        host.tick(60);
        double waitingX = host.maid.m_20185_();
        // With the owner near -14.5, stopping about 20 blocks from him puts the maid between x 5
        // and 7.
        assertTrue(waitingX > 5.0D && waitingX < 7.0D, "waits about 20 blocks from the owner: " + waitingX);
        host.tick(40);
        // Forty more ticks move her less than 0.05, so she has really stopped and is not just
        // slowing down.
        assertEquals(waitingX, host.maid.m_20185_(), 0.05D);
        host.run("/maid_survival maid_path_status");
        assertTrue(lastMessage(host).contains(" leadWait=true "), lastMessage(host));

        // Bringing the owner to 2 blocks behind her ends the wait, and she goes on to the target.
        host.owner.m_6034_(waitingX - 2.0D, 64.0D, 0.5D);
        host.tick(100);
        assertEquals("[MaidMove] entity.touhou_little_maid.maid 已到达指定坐标：14, 64, 0", lastMessage(host));
    }

    @Test
    void aStuckMoveTimesOutAndSittingCancelsIt() {
        ExampleHost host = boot();
        // A stone wall at x 6, y 64 to 67 and z -5 to 5 blocks the direct route.
        for (int y = 64; y <= 67; y++) {
            for (int z = -5; z <= 5; z++) {
                host.level.m_7731_(new BlockPos(6, y, z), Blocks.f_50069_.m_49966_(), 3);
            }
        }
        // The trailing 1 is an extra command argument; with it the move is still active at 590
        // ticks and has timed out by 605.
        host.run("/maid_survival maid_move_to 10 64 0 touch 1");
        host.tick(590);
        assertTrue(MaidManualMoveCommandController.isManualMoveActive(host.maid));
        assertTrue(MaidPathAssistMode.isActive(host.maid));
        host.tick(15);
        assertEquals("[MaidMove] entity.touhou_little_maid.maid 移动超时，已取消：10, 64, 0", lastMessage(host));
        assertFalse(MaidManualMoveCommandController.isManualMoveActive(host.maid));

        host.run("/maid_survival maid_move_to 0 64 5");
        host.tick(5);
        // Sitting the maid in the middle of a move cancels it within one tick and posts the
        // cannot-continue message.
        host.maid.m_21837_(true);
        host.tick(1);
        assertEquals("[MaidMove] entity.touhou_little_maid.maid 无法继续移动，已取消：0, 64, 5", lastMessage(host));

        // With assist off, a target no path reaches is given up after twelve failed path starts.
        PathAssistConfig.ENABLE_PATH_ASSIST.set(false);
        try {
            // A fresh host picks up the disabled assist; the finally block turns it back on so
            // later tests see assist enabled.
            host = boot();
            for (int x = 4; x <= 7; x++) {
                for (int z = -16; z <= 16; z++) {
                    // Air at x 4 to 7, height 63 and z -16 to 16 cuts a trench across the route.
                    host.level.m_7731_(new BlockPos(x, 63, z), Blocks.f_50016_.m_49966_(), 3);
                }
            }
            host.run("/maid_survival maid_move_to 10 64 0");
            host.tick(55);
            assertTrue(MaidManualMoveCommandController.isManualMoveActive(host.maid));
            host.tick(10);
            assertEquals("[MaidMove] entity.touhou_little_maid.maid 找不到通往指定坐标的路径，已取消：10, 64, 0", lastMessage(host));
            // The maid stays at x 2.5, short of the trench, and the move is given up between 55
            // and 65 ticks after it starts.
            assertEquals(2.5D, host.maid.m_20185_(), 0.01D);
        } finally {
            PathAssistConfig.ENABLE_PATH_ASSIST.set(true);
        }
    }

    @Test
    void catchModeCarriesTheMobToTheOwnerWhoPutsItDown() {
        ExampleHost host = boot();
        Cow mob = cow(host, 12.5D);
        // The selector matches the single cow, and catch mode returns 1.
        assertEquals(1, host.run("/maid_survival maid_to_mob @e[type=cow] catch"));
        host.tick(80);
        assertSame(host.maid, mob.m_20202_());
        assertTrue(mob.m_21525_());
        // After 80 ticks the cow rides the maid and the controller reports it as caught.
        assertTrue(MaidManualMoveCommandController.isCaughtEntity(host.maid, mob));
        assertTrue(host.owner.receivedMessages.stream().anyMatch(m -> m.getString().contains("已抓住")));
        host.tick(100);
        // She then carries the cow back to within 2.5 of the owner, and the move ends while she
        // still holds it.
        assertTrue(host.maid.m_20270_(host.owner) < 2.5D, "back at the owner");
        assertFalse(MaidManualMoveCommandController.isManualMoveActive(host.maid));

        // The owner's main-hand interaction puts the cow down, sits the maid and clears the caught
        // state.
        assertEquals(InteractionResult.SUCCESS, host.owner.m_36157_(host.maid, InteractionHand.MAIN_HAND));
        assertNull(mob.m_20202_());
        assertFalse(mob.m_21525_());
        assertTrue(host.maid.isMaidInSittingPose());
        assertEquals("[MaidMove] entity.touhou_little_maid.maid 已放下抓取的生物。", lastMessage(host));
        assertFalse(MaidManualMoveCommandController.isCaughtEntity(host.maid, mob));

        // An owner's click with an empty smart slab aborts a move and lets a caught mob go.
        host.maid.m_21837_(false);
        mob.m_6034_(10.5D, 64.0D, 0.5D);
        host.run("/maid_survival maid_to_mob @e[type=cow] catch");
        host.tick(60);
        assertSame(host.maid, mob.m_20202_());
        host.owner.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(InitItems.SMART_SLAB_EMPTY.get()));
        host.owner.m_36157_(host.maid, InteractionHand.MAIN_HAND);
        assertNull(mob.m_20202_());
        assertFalse(mob.m_21525_());
        assertFalse(MaidManualMoveCommandController.isManualMoveActive(host.maid));
    }

    @Test
    void aMobAcrossAGapIsReachedThroughPathAssist() {
        ExampleHost host = boot();
        // A stone pickaxe in the off hand and 64 placeable blocks give the assist what it needs to
        // bridge.
        host.maid.m_8061_(EquipmentSlot.OFFHAND, new ItemStack(new PickaxeItem(Tiers.STONE, 1, -2.8F, new Item.Properties())));
        host.maid.getMaidInv().setStackInSlot(0, new ItemStack(Items.f_42329_, 64));
        for (int x = 4; x <= 7; x++) {
            for (int z = -16; z <= 16; z++) {
                host.level.m_7731_(new BlockPos(x, 63, z), Blocks.f_50016_.m_49966_(), 3);
            }
        }
        cow(host, 10.5D);
        host.run("/maid_survival maid_to_mob @e[type=cow] touch");
        host.tick(40);
        // After 40 ticks the plain route has failed and assist has taken over.
        assertTrue(MaidPathAssistMode.isActive(host.maid));
        host.tick(300);
        assertEquals("[MaidMove] entity.touhou_little_maid.maid 已靠近目标实体：10, 64, 0", lastMessage(host));
        for (int x = 4; x <= 7; x++) {
            // The bridge is checked only along z 0, across the four trench columns x 4 to 7.
            assertEquals(Blocks.f_50493_, host.level.m_8055_(new BlockPos(x, 63, 0)).m_60734_(), "bridge at x=" + x);
        }
    }

    @Test
    void aSpectatorMaidFliesStraightThroughWalls() {
        ExampleHost host = boot();
        // Favorability 1000, the chest item and the spectator task are set together before the
        // move.
        host.maid.getFavorabilityManager().setFavorability(1000);
        host.maid.m_8061_(EquipmentSlot.CHEST, new ItemStack(Items.f_42741_));
        host.maid.setTask(TaskManager.findTask(TaskSpectatorMode.UID).orElseThrow());
        // A stone wall from y 64 to 70 stands across the route at x 6.
        for (int y = 64; y <= 70; y++) {
            for (int z = -5; z <= 5; z++) {
                host.level.m_7731_(new BlockPos(6, y, z), Blocks.f_50069_.m_49966_(), 3);
            }
        }
        host.run("/maid_survival maid_move_to 10 67 0");
        host.tick(60);
        assertEquals("[MaidMove] entity.touhou_little_maid.maid 已到达指定坐标：10, 67, 0", lastMessage(host));
        // The wall block at her target height is still in place and assist never ran, so she went
        // through the wall rather than digging it.
        assertEquals(Blocks.f_50069_, host.level.m_8055_(new BlockPos(6, 67, 0)).m_60734_());
        assertFalse(MaidPathAssistMode.isActive(host.maid));
    }

    @Test
    void programmaticStartersFollowTheirRules() {
        ExampleHost host = boot();
        Cow mob = cow(host, 10.5D);
        // With no creeper within 96 blocks, the starter returns an error string instead of
        // starting a move.
        assertEquals("[MaidMove] 附近 96 格内没找到可用目标：creeper",
                MaidManualMoveCommandController.startMoveToEntityName(host.maid, "creeper", "touch", 0, null));
        // A successful start returns the command feedback text with result=1.
        assertEquals("Command executed. result=1. feedback=[MaidMove] entity.touhou_little_maid.maid -> entity.minecraft.cow mode=touch",
                MaidManualMoveCommandController.startMoveToEntityName(host.maid, "cow", "touch", 0, null));
        // It returns false here while the cow move is still running.
        assertFalse(MaidManualMoveCommandController.startReturnToOwner(host.maid, host.owner, 0));
        host.tick(60);
        assertEquals("[MaidMove] entity.touhou_little_maid.maid 已靠近目标实体：10, 64, 0", lastMessage(host));
        assertTrue(host.maid.m_20270_(mob) < 2.0D);

        int messages = host.owner.receivedMessages.size();
        assertTrue(MaidManualMoveCommandController.startReturnToOwner(host.maid, host.owner, 0));
        host.tick(80);
        assertTrue(host.maid.m_20270_(host.owner) < 2.0D);
        assertFalse(MaidManualMoveCommandController.isManualMoveActive(host.maid));
        // Returning to the owner sends no chat message: the message count is the same before and
        // after.
        assertEquals(messages, host.owner.receivedMessages.size());

        MaidManualMoveCommandController.startMoveToEntityName(host.maid, "cow", "follow", 0, null);
        host.tick(60);
        // In follow mode the move stays active beside the target instead of ending on arrival.
        assertTrue(MaidManualMoveCommandController.isManualMoveActive(host.maid), "follow stays on beside the target");
        assertTrue(host.maid.m_20270_(mob) < 2.0D);
        MaidManualMoveCommandController.abortManualMove(host.maid);
        assertFalse(MaidManualMoveCommandController.isManualMoveActive(host.maid));
        // abortManualMove ends the move and also stops the navigation.
        assertTrue(host.maid.m_21573_().m_26571_());
    }

    @Test
    void aChineseMobNameFallsThroughToTheAliases() {
        ExampleHost host = boot();
        cow(host, 10.5D);
        // The Chinese name for cow reaches the cow through an alias and gives the same feedback as
        // the name cow.
        assertEquals("Command executed. result=1. feedback=[MaidMove] entity.touhou_little_maid.maid -> entity.minecraft.cow mode=touch",
                MaidManualMoveCommandController.startMoveToEntityName(host.maid, "牛", "touch", 0, null));
    }
}
