/*
 * Runs the maid under the adventure assist task and checks her ore mining. She breaks a two-block
 * vein inside her home area, stores the drops in her backpack and wears her pickaxe. When her bag
 * is full the drop goes to the owner's one free slot, and when both are full the ore stays. When
 * she follows her owner instead, her range is widened by 5 while she mines and then set back. Each
 * test boots a fresh host and stops it afterwards.
 */
package com.telrinor.maid_survival.task;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.tartaricacid.touhoulittlemaid.config.subconfig.MaidConfig;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.entity.task.TaskManager;
import com.telrinor.maid_survival.config.WorkModeConfig;

import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.ExampleHost;

class MaidMiningAssistTaskTest {
    @TempDir
    static Path gameDir;

    private ExampleHost host;
    private EntityMaid maid;

    @BeforeEach
    void boot() {
        host = ExampleHost.boot(gameDir.resolve("config"));
        maid = host.maid;
        // The task is looked up by its uid, and orElseThrow fails setup at once if it is not
        // registered.
        maid.setTask(TaskManager.findTask(TaskSurvivalAssist.ADVENTURE_UID).orElseThrow());
    }

    @AfterEach
    void stop() {
        host.stop();
    }

    @Test
    void maidWalksToOreVeinMinesItIntoHerBackpackAndWearsThePickaxe() {
        BlockPos first = new BlockPos(6, ExampleHost.GROUND_Y + 1, 3);
        // second is built from first, so the two blocks touch and form one vein.
        BlockPos second = first.m_7494_();
        host.level.m_7731_(first, Blocks.f_49996_.m_49966_(), 3);
        host.level.m_7731_(second, Blocks.f_49996_.m_49966_(), 3);
        // The pickaxe starts in backpack slot 4, not in her hand; the main-hand check at the end
        // shows she took it up to mine.
        maid.getMaidInv().setStackInSlot(4, new ItemStack(Items.f_42385_));
        maid.setHomeModeEnable(true);
        maid.m_21446_(maid.m_20183_(), 8); // home area of radius 8

        host.tick(200);
        assertTrue(host.level.m_8055_(first).m_60795_());
        assertTrue(host.level.m_8055_(second).m_60795_());
        // count adds up every backpack slot holding the block's item, so 2 means one drop per
        // broken block.
        assertEquals(2, count(Blocks.f_49996_.m_5456_()));
        // Two units of wear on the held pickaxe, one per block broken.
        assertEquals(2, maid.m_21205_().m_41773_());
    }

    @Test
    void dropsGoToTheOwnerWhenHerBagIsFullAndTheOreStaysWhenBothAre() {
        BlockPos ore = new BlockPos(5, ExampleHost.GROUND_Y + 1, 3);
        host.level.m_7731_(ore, Blocks.f_49996_.m_49966_(), 3);
        maid.setHomeModeEnable(true);
        maid.m_21446_(maid.m_20183_(), 8);
        maid.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42385_));
        // The off hand and every backpack slot get full 64-stacks, so no drop fits with her.
        maid.m_21008_(InteractionHand.OFF_HAND, new ItemStack(Items.f_42329_, 64));
        for (int i = 0; i < maid.getMaidInv().getSlots(); i++) {
            maid.getMaidInv().setStackInSlot(i, new ItemStack(Items.f_42329_, 64));
        }
        Inventory ownerInv = host.owner.m_150109_();
        // The loop starts at 1, leaving slot 0 of the owner's main inventory as the only free
        // place for the drop.
        for (int i = 1; i < ownerInv.f_35974_.size(); i++) {
            ownerInv.f_35974_.set(i, new ItemStack(Items.f_42329_, 64));
        }

        host.tick(200);
        assertTrue(host.level.m_8055_(ore).m_60795_());
        // The broken ore landed in that one free owner slot.
        assertTrue(ownerInv.f_35974_.get(0).m_150930_(Blocks.f_49996_.m_5456_()));

        // Filling slot 0 as well leaves neither inventory any room before the ore is placed again.
        ownerInv.f_35974_.set(0, new ItemStack(Items.f_42329_, 64));
        host.level.m_7731_(ore, Blocks.f_49996_.m_49966_(), 3);
        host.tick(200);
        // With nowhere for the drop she leaves the ore in place, and the pickaxe keeps only the
        // single unit of wear from the first block.
        assertTrue(host.level.m_8055_(ore).m_60713_(Blocks.f_49996_));
        assertEquals(1, maid.m_21205_().m_41773_());
    }

    @Test
    void maidFollowingHerOwnerMinesOreWithinHerWidenedRadiusAndGetsTheNonHomeRangeBack() {
        BlockPos ore = new BlockPos(6, ExampleHost.GROUND_Y + 1, 0); // 4 blocks from her, 6 from her owner
        host.level.m_7731_(ore, Blocks.f_49997_.m_49966_(), 3);
        maid.getMaidInv().setStackInSlot(4, new ItemStack(Items.f_42385_));
        float nonHomeRange = MaidConfig.MAID_NON_HOME_RANGE.get();

        // One tick past the configured check interval, so at least one range check has run before
        // the range is read.
        host.tick(WorkModeConfig.CHECK_INTERVAL_TICKS.get() + 1);
        assertEquals(nonHomeRange + 5, maid.m_21535_()); // widened around her owner while mining
        host.tick(200);
        assertTrue(host.level.m_8055_(ore).m_60795_());
        // Once the ore is gone, the range is back to the configured non-home value, not the
        // widened one.
        assertEquals(nonHomeRange, maid.m_21535_());
    }

    /**
     * Adds up the stack sizes of every backpack slot holding item; her hands are not counted.
     */
    private int count(Item item) {
        int total = 0;
        for (int i = 0; i < maid.getMaidInv().getSlots(); i++) {
            ItemStack stack = maid.getMaidInv().getStackInSlot(i);
            total += stack.m_150930_(item) ? stack.m_41613_() : 0;
        }
        return total;
    }
}
