/*
 * Checks the combat gate during path assist. While the mode runs, a maid on the creative task
 * attacks only a silverfish close to her owner and leaves one slightly farther out alive. Once the
 * mode stops, the far one is attacked too.
 */
package com.telrinor.maid_survival.task;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.tartaricacid.touhoulittlemaid.entity.task.TaskManager;
import com.telrinor.maid_survival.path.MaidPathAssistMode;

import java.nio.file.Path;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Silverfish;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.ExampleHost;

class MaidPathAssistCombatGateTest {
    @TempDir
    static Path gameDir;

    @Test
    void duringPathAssistTheCreativeMaidOnlyStrikesTargetsNextToHerOwner() {
        ExampleHost host = ExampleHost.boot(gameDir.resolve("config"));
        host.maid.setTask(TaskManager.findTask(TaskCreativeMode.UID).orElseThrow());
        MaidPathAssistMode.start(host.maid, MaidPathAssistMode.ModeState.position(host.maid.f_19797_, 100000,
                host.maid.m_20183_()));
        // x=3.7 and x=3.0 lie 0.7 apart along the same line, so the gate's cut-off from the owner
        // falls between these two spots.
        Silverfish far = spawn(host, 3.7D);
        host.tick(20);
        assertTrue(far.m_6084_());

        Silverfish nearOwner = spawn(host, 3.0D);
        host.tick(20);
        assertFalse(nearOwner.m_6084_());
        // The far silverfish is still alive after the near one died, so reaching the near one did
        // not make her attack the other.
        assertTrue(far.m_6084_());

        MaidPathAssistMode.stop(host.maid);
        host.tick(20);
        // With the mode stopped, her usual creative combat applies and the far silverfish dies as
        // well.
        assertFalse(far.m_6084_());
    }

    private static Silverfish spawn(ExampleHost host, double x) {
        Silverfish silverfish = EntityType.f_20523_.m_20615_(host.level);
        silverfish.m_6034_(x, 64.0D, 0.5D);
        host.level.m_7967_(silverfish);
        return silverfish;
    }
}
