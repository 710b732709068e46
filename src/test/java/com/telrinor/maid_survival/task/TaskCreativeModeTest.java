/*
 * Checks the creative-mode task's enable rule: favorability level 3 plus at least 6000 experience.
 * It also checks that its first listed condition, owner_op, is shown but has no effect on whether
 * the task is enabled.
 */
package com.telrinor.maid_survival.task;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.tartaricacid.touhoulittlemaid.api.task.IMaidTask;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.entity.task.TaskManager;

import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.ExampleHost;

class TaskCreativeModeTest {
    @TempDir
    static Path gameDir;

    private ExampleHost host;

    @AfterEach
    void stop() {
        host.stop();
    }

    @Test
    void enabledAtFavorabilityLevelThreeWithEnoughExperienceWhateverTheOwnerOp() {
        host = ExampleHost.boot(gameDir.resolve("config"));
        EntityMaid maid = host.maid;
        IMaidTask task = TaskManager.findTask(TaskCreativeMode.UID).orElseThrow();
        maid.getFavorabilityManager().setFavorability(384); // level 3
        // Experience of 5999 against 6000 marks the exact boundary of the experience requirement.
        maid.setExperience(5999);
        assertFalse(task.isEnable(maid));
        maid.setExperience(6000);
        assertTrue(task.isEnable(maid));
        // At 383 the maid falls below level 3, and that alone disables the task even with enough
        // experience.
        maid.getFavorabilityManager().setFavorability(383);
        assertFalse(task.isEnable(maid));

        // owner_op is shown as a condition only: the op owner passes it, a de-opped one fails it.
        maid.getFavorabilityManager().setFavorability(384);
        assertTrue(task.getConditionDescription(maid).get(0).getSecond().test(maid));
        // This removes the owner's operator status through the server's player list, using the
        // owner's game profile.
        host.server.m_6846_().m_5750_(host.owner.m_36316_());
        assertEquals("owner_op", task.getConditionDescription(maid).get(0).getFirst());
        assertFalse(task.getConditionDescription(maid).get(0).getSecond().test(maid));
        // The owner_op condition now fails, yet the task stays enabled, so the condition is only
        // listed for display.
        assertTrue(task.isEnable(maid));
    }
}
