/*
 * Checks that the survival-mode task does its work only while its config switch is on. With the
 * switch off, ten ticks leave the maid's held item unchanged; with it back on and the brain
 * rebuilt, ten more ticks must change that item.
 */
package com.telrinor.maid_survival.task;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.entity.task.TaskManager;
import com.telrinor.maid_survival.config.WorkModeConfig;

import java.nio.file.Path;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.ExampleHost;

class TaskSurvivalModeTest {
    /**
     * Static, so JUnit makes one folder that every test in the class shares.
     */
    @TempDir
    static Path gameDir;

    private ExampleHost host;

    @AfterEach
    void stop() {
        host.stop();
    }

    @Test
    void survivalModeBrainRunsTlmFarmAndAnimalWorkOnlyWhileEnabled() {
        host = ExampleHost.boot(gameDir.resolve("config"));
        EntityMaid maid = host.maid;
        Cow cow = EntityType.f_20557_.m_20615_(host.level);
        // Centres the cow on a block column, one block above ExampleHost.GROUND_Y.
        cow.m_6034_(4.5D, ExampleHost.GROUND_Y + 1, 0.5D);
        host.level.m_7967_(cow);
        maid.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42446_));
        maid.setTask(TaskManager.findTask(TaskSurvivalMode.UID).orElseThrow());

        // The switch is global config, so the finally block restores it even when the assertion
        // fails. The second half of this test and any later tests depend on it being on again.
        WorkModeConfig.ENABLE_SURVIVAL_MODE_TASK.set(false);
        try {
            maid.refreshBrain(host.level);
            host.tick(10);
            assertTrue(maid.m_21205_().m_150930_(Items.f_42446_));
        } finally {
            WorkModeConfig.ENABLE_SURVIVAL_MODE_TASK.set(true);
        }

        // The brain is rebuilt after each switch change, so the test never relies on a running
        // brain noticing the change.
        maid.refreshBrain(host.level);
        host.tick(10);
        assertTrue(maid.m_21205_().m_150930_(Items.f_42455_)); // TLM's milking, from the survival brain
    }
}
