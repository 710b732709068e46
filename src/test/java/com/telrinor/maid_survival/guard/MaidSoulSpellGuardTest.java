/*
 * Checks the guard that returns a hurt maid into an empty soul spell item in her owner's
 * inventory. bootWithSlab optionally gives the owner an empty slab, hurt applies a given amount,
 * and count and filledSlab inspect the owner's inventory after a return. The tests cover a return
 * below the health threshold, a lethal hit turned into a return, release with restored health plus
 * a cooldown, and the cases where nothing is stored.
 */
package com.telrinor.maid_survival.guard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.entity.task.TaskManager;
import com.github.tartaricacid.touhoulittlemaid.init.InitItems;
import com.telrinor.maid_survival.advancement.MaidSurvivalAdvancements;
import com.telrinor.maid_survival.config.GuardConfig;
import com.telrinor.maid_survival.task.TaskCreativeMode;

import java.nio.file.Path;
import java.util.stream.IntStream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.ExampleHost;

class MaidSoulSpellGuardTest {
    @TempDir
    static Path gameDir;

    /**
     * Each call boots a new host, and the slab goes into the owner's inventory before any hit.
     */
    private static ExampleHost bootWithSlab(boolean slab) {
        ExampleHost host = ExampleHost.boot(gameDir.resolve("config"));
        if (slab) {
            host.owner.m_150109_().m_36054_(new ItemStack(InitItems.SMART_SLAB_EMPTY.get()));
        }
        return host;
    }

    private static void hurt(EntityMaid maid, float amount) {
        maid.m_6469_(maid.m_269291_().m_269425_(), amount);
    }

    /**
     * Counts slots rather than items, so a stack of 3 counts as 1 and two separate stacks count as
     * 2.
     */
    private static long count(ExampleHost host, Item item) {
        return IntStream.range(0, host.owner.m_150109_().m_6643_())
                .filter(slot -> host.owner.m_150109_().m_8020_(slot).m_150930_(item)).count();
    }

    /**
     * Searches only f_35974_ of the owner's inventory and throws if no filled slab is there.
     */
    private static ItemStack filledSlab(ExampleHost host) {
        return host.owner.m_150109_().f_35974_.stream()
                .filter(stack -> stack.m_150930_(InitItems.SMART_SLAB_HAS_MAID.get())).findFirst().orElseThrow();
    }

    @Test
    void maidBelowThresholdReturnsIntoOwnersEmptySoulSpell() {
        ExampleHost host = bootWithSlab(true);
        // Debug is on only for this tick, so the owner receives the debug line checked below.
        GuardConfig.ENABLE_SOUL_SPELL_GUARD_DEBUG.set(true);
        hurt(host.maid, 15.0F);
        host.tick(1);
        GuardConfig.ENABLE_SOUL_SPELL_GUARD_DEBUG.set(false);

        assertTrue(host.maid.m_213877_());
        assertEquals(0, count(host, InitItems.SMART_SLAB_EMPTY.get()));
        // The filled slab's MaidInfo tag holds the maid's UUID, which ties the stored slab to this
        // maid.
        assertEquals(host.maid.m_20148_(), filledSlab(host).m_41783_().m_128469_("MaidInfo").m_128342_("UUID"));
        assertTrue(host.owner.m_8960_().m_135996_(host.server.m_129889_()
                .m_136041_(MaidSurvivalAdvancements.SOUL_SPELL_GUARD)).m_8193_());
        // A 15-point hit from 20 leaves the 5.00 health shown in the message, along with a 180s
        // cooldown.
        assertTrue(host.owner.receivedMessages.stream()
                .anyMatch(m -> m.getString().equals("[SoulSpellDebug] auto return health=5.00 cooldown=180s")));
    }

    @Test
    void lethalHitIsCancelledAndGoesIntoTheSlabWhenSheCanReturn() {
        ExampleHost bare = bootWithSlab(false);
        // Without a slab the 100-point hit is dropped: she is neither dead nor removed and keeps
        // 20 health.
        hurt(bare.maid, 100.0F);
        assertFalse(bare.maid.m_21224_());
        assertFalse(bare.maid.m_213877_());
        assertEquals(20.0F, bare.maid.m_21223_());

        ExampleHost host = bootWithSlab(true);
        // With a slab, the same hit puts her into it instead of killing her.
        hurt(host.maid, 100.0F);
        assertTrue(host.maid.m_213877_());
        assertFalse(host.maid.m_21224_());
        assertEquals(1, count(host, InitItems.SMART_SLAB_HAS_MAID.get()));
    }

    @Test
    void releaseRestoresConfiguredHealthAndCooldownBlocksTheNextReturn() {
        ExampleHost host = bootWithSlab(true);
        // An 18-point hit leaves 2 of 20 health, so she is stored on the next tick.
        hurt(host.maid, 18.0F);
        host.tick(1);
        host.owner.m_21008_(InteractionHand.MAIN_HAND, filledSlab(host));
        BlockPos ground = new BlockPos(3, ExampleHost.GROUND_Y, 0);
        // Using the filled slab on the top face of the ground block at x 3 releases her, and she
        // is then found again by UUID.
        host.owner.m_21205_().m_41720_().m_6225_(new UseOnContext(host.owner, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.m_82512_(ground), Direction.UP, ground, false)));
        EntityMaid back = (EntityMaid) host.level.m_8791_(host.maid.m_20148_());
        host.tick(1);

        assertTrue(host.owner.m_21205_().m_150930_(InitItems.SMART_SLAB_EMPTY.get()));
        // Health must equal max health times RELEASE_HEALTH_RATIO, within 1e-4.
        assertEquals(back.m_21233_() * GuardConfig.RELEASE_HEALTH_RATIO.get(), back.m_21223_(), 1.0E-4);
        // The released maid is hit for 5 straight away; the cooldown started by the first return
        // keeps her out of the slab.
        hurt(back, 5.0F);
        host.tick(1);
        assertFalse(back.m_213877_());
    }

    @Test
    void nothingIsStoredWithoutSlabOutOfRangeOrForCreativeMaid() {
        ExampleHost host = bootWithSlab(false);
        hurt(host.maid, 18.0F);
        host.tick(1);
        assertFalse(host.maid.m_213877_());

        host.owner.m_150109_().m_36054_(new ItemStack(InitItems.SMART_SLAB_EMPTY.get()));
        // A radius of 1.0 puts the owner out of reach for one tick, after which 24.0 is set again.
        GuardConfig.OWNER_SEARCH_RADIUS.set(1.0D);
        host.tick(1);
        GuardConfig.OWNER_SEARCH_RADIUS.set(24.0D);
        assertFalse(host.maid.m_213877_());

        // On the creative task she stays out and her health stays at 2.
        host.maid.setTask(TaskManager.findTask(TaskCreativeMode.UID).orElseThrow());
        host.tick(1);
        assertFalse(host.maid.m_213877_());
        assertEquals(2.0F, host.maid.m_21223_());

        // Back on the idle task with a slab in reach, she is stored on the next tick.
        host.maid.setTask(TaskManager.getIdleTask());
        host.tick(1);
        assertTrue(host.maid.m_213877_());
    }
}
