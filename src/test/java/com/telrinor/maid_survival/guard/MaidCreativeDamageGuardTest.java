/*
 * Checks that a maid on the creative task ignores hits while
 * WorkModeConfig.ENABLE_CREATIVE_MODE_TASK is on and takes them once it is off.
 */
package com.telrinor.maid_survival.guard;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.github.tartaricacid.touhoulittlemaid.entity.task.TaskManager;
import com.telrinor.maid_survival.config.WorkModeConfig;
import com.telrinor.maid_survival.task.TaskCreativeMode;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.ExampleHost;

class MaidCreativeDamageGuardTest {
    @TempDir
    static Path gameDir;

    @Test
    void creativeMaidTakesNoDamageUnlessTheCreativeTaskIsSwitchedOff() {
        ExampleHost host = ExampleHost.boot(gameDir.resolve("config"));
        host.maid.setTask(TaskManager.findTask(TaskCreativeMode.UID).orElseThrow());
        host.maid.m_6469_(host.owner.m_269291_().m_269075_(host.owner), 100.0F);
        host.maid.m_6469_(host.maid.m_269291_().m_269341_(), 100.0F);
        // Two 100-point hits, one from the owner and one from the maid's own damage sources, leave
        // her health at 20.
        assertEquals(20.0F, host.maid.m_21223_());

        WorkModeConfig.ENABLE_CREATIVE_MODE_TASK.set(false);
        // The flag is restored in finally because config values are static and shared by every
        // test in the same run.
        try {
            host.maid.m_6469_(host.owner.m_269291_().m_269075_(host.owner), 5.0F);
        } finally {
            WorkModeConfig.ENABLE_CREATIVE_MODE_TASK.set(true);
        }
        // A 5-point hit with the flag off takes health from 20 to 15, so the guard depends on the
        // flag and not only on the task.
        assertEquals(15.0F, host.maid.m_21223_());
    }
}
