/*
 * Drives the survival-mode task through whole ticks of a booted ExampleHost and checks three
 * behaviours. The first is a swap between the main hand and inventory slot 3 when a cow is near.
 * The second is harvesting a mature berry bush and then regrowing it with bone meal. The third is
 * the once-a-day favorability reward. Each test gets a fresh host and maid from boot, with the
 * survival task already set, and stop shuts the host down after it. The config values read here
 * set how many ticks each step must advance.
 */
package com.telrinor.maid_survival.task;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.entity.task.TaskManager;
import com.telrinor.maid_survival.config.WorkModeConfig;

import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SweetBerryBushBlock;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.ExampleHost;

class MaidSurvivalModeControllerTest {
    @TempDir
    static Path gameDir;

    private ExampleHost host;
    private EntityMaid maid;

    @BeforeEach
    void boot() {
        host = ExampleHost.boot(gameDir.resolve("config"));
        maid = host.maid;
        // orElseThrow fails the setup at once if the survival task's UID is not registered with
        // TaskManager.
        maid.setTask(TaskManager.findTask(TaskSurvivalMode.UID).orElseThrow());
    }

    @AfterEach
    void stop() {
        host.stop();
    }

    @Test
    void cowNearbySwapsBucketIntoMainHandForTlmMilkingUnlessSitting() {
        Cow cow = EntityType.f_20557_.m_20615_(host.level);
        cow.m_6034_(4.5D, ExampleHost.GROUND_Y + 1, 0.5D);
        host.level.m_7967_(cow);
        maid.m_21008_(net.minecraft.world.InteractionHand.MAIN_HAND, new ItemStack(Items.f_42522_));
        // Slot 3 holds the item the check is expected to swap into the main hand; the held item
        // must come back into the same slot.
        maid.getMaidInv().setStackInSlot(3, new ItemStack(Items.f_42446_));

        maid.m_21837_(true);
        // One tick past the check interval guarantees that at least one check has run while
        // m_21837_ is true, and the main hand must be left unchanged.
        host.tick(WorkModeConfig.CHECK_INTERVAL_TICKS.get() + 1);
        assertTrue(maid.m_21205_().m_150930_(Items.f_42522_));

        maid.m_21837_(false);
        // After m_21837_ is set false, exactly one more interval has to be enough for the swap and
        // for the item to be filled.
        host.tick(WorkModeConfig.CHECK_INTERVAL_TICKS.get());
        assertTrue(maid.m_21205_().m_150930_(Items.f_42455_)); // swapped in, then filled by the survival brain
        // The previous main-hand item now sits in slot 3, which shows the two stacks were
        // exchanged rather than one being copied.
        assertTrue(maid.getMaidInv().getStackInSlot(3).m_150930_(Items.f_42522_));
    }

    @Test
    void matureBerryBushIsHarvestedWithShearsThenBoneMealRegrowsIt() {
        BlockPos bush = new BlockPos(4, ExampleHost.GROUND_Y + 1, 2);
        // The bush is placed at age 3, the stage the harvest check waits for; flag 3 is passed as
        // the block-update flags.
        host.level.m_7731_(bush, Blocks.f_50685_.m_49966_().m_61124_(SweetBerryBushBlock.f_57244_, 3), 3);
        maid.getMaidInv().setStackInSlot(0, new ItemStack(Items.f_42574_));
        // Five items in slot 1 let the later step prove that exactly one was used, since 5 becomes
        // 4.
        maid.getMaidInv().setStackInSlot(1, new ItemStack(Items.f_42499_, 5));

        host.tick(WorkModeConfig.CHECK_INTERVAL_TICKS.get() + 1);
        assertTrue(maid.m_21205_().m_150930_(Items.f_42574_));
        // A harvest drops the bush back to age 1, not to 0.
        assertEquals(1, age(bush));
        // Berries are counted both as dropped item entities within 8 blocks of the maid and as
        // stacks already picked up into her inventory, so the total does not depend on whether she
        // has collected them yet.
        int berries = host.level.m_45976_(ItemEntity.class, maid.m_20191_().m_82400_(8.0D)).stream()
                .filter(item -> item.m_32055_().m_150930_(Items.f_42780_)).mapToInt(item -> item.m_32055_().m_41613_()).sum();
        for (int i = 0; i < maid.getMaidInv().getSlots(); i++) {
            berries += maid.getMaidInv().getStackInSlot(i).m_150930_(Items.f_42780_) ? maid.getMaidInv().getStackInSlot(i).m_41613_() : 0;
        }
        // Either 2 or 3 is accepted because the harvest yield varies from run to run.
        assertTrue(berries == 2 || berries == 3, "berries " + berries);

        // The next bone meal tick: bone meal goes to the off hand and one is used on the young bush.
        host.tick(WorkModeConfig.SURVIVAL_MODE_BONEMEAL_INTERVAL_TICKS.get());
        assertTrue(maid.m_21206_().m_150930_(Items.f_42499_));
        assertEquals(4, maid.m_21206_().m_41613_());
        // A single use of bone meal moves the age from 1 to 2, which matches the off-hand stack
        // going from 5 to 4.
        assertEquals(2, age(bush));
        // Moving the bone meal into the off hand must leave the harvesting tool in the main hand.
        assertTrue(maid.m_21205_().m_150930_(Items.f_42574_));
    }

    @Test
    void dailyFavorabilityIsGrantedOncePerDayInsideTheWindow() {
        int points = WorkModeConfig.SURVIVAL_MODE_DAILY_FAVORABILITY_POINTS.get();
        int rewardTime = WorkModeConfig.SURVIVAL_MODE_DAILY_FAVORABILITY_TIME.get();
        int check = WorkModeConfig.CHECK_INTERVAL_TICKS.get();
        int before = maid.getFavorabilityManager().getFavorability();

        // Starting two intervals before the reward time means the first check, one interval later,
        // still falls before the window and grants nothing.
        host.level.m_8615_(rewardTime - 2L * check); // before the window
        host.tick(check);
        assertEquals(before, maid.getFavorabilityManager().getFavorability());
        // Three more intervals move the time from rewardTime - check to about rewardTime +
        // 2*check, so several checks land inside the window and the points are still granted only
        // once.
        host.tick(3 * check); // enters the window, stays there and leaves it
        assertEquals(before + points, maid.getFavorabilityManager().getFavorability());

        // Adding 24000 ticks, one game day, puts the time straight back inside the window on the
        // following day, and a single check earns a second grant.
        host.level.m_8615_(24000L + rewardTime); // the next day
        host.tick(check);
        assertEquals(before + 2 * points, maid.getFavorabilityManager().getFavorability());
    }

    /**
     * Reads the bush's current age property straight from the level's block state.
     */
    private int age(BlockPos pos) {
        return host.level.m_8055_(pos).m_61143_(SweetBerryBushBlock.f_57244_);
    }
}
