/*
 * Checks which animation is chosen for a spectator-task maid. The animation helper asks the
 * animation manager for a state at a given limb swing and maps an empty result to "none". The test
 * moves the maid, then hurts her, then switches her task, and reads the choice after each step.
 */
package com.telrinor.maid_survival.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.github.tartaricacid.touhoulittlemaid.client.animation.gecko.AnimationManager;
import com.github.tartaricacid.touhoulittlemaid.client.animation.gecko.AnimationState;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.entity.task.TaskManager;
import com.github.tartaricacid.touhoulittlemaid.geckolib3.core.event.predicate.AnimationEvent;
import com.telrinor.maid_survival.task.TaskSpectatorMode;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.ExampleHost;

class MaidSpectatorAnimationControllerTest {
    @TempDir
    static Path gameDir;

    @Test
    void spectatorMaidWalksOrIdlesUnlessHurtOrOnAnotherTask() {
        ExampleHost host = ExampleHost.boot(gameDir.resolve("config"));
        EntityMaid maid = host.maid;
        maid.setTask(TaskManager.findTask(TaskSpectatorMode.UID).orElseThrow());
        maid.m_7678_(2.5D, 64.0D, 0.5D, 0.0F, 0.0F);
        // At rest with zero limb swing the choice is idle.
        assertEquals("idle", animation(maid, 0.0F));
        assertEquals("walk", animation(maid, 0.1F));
        maid.m_6034_(2.52D, 64.0D, 0.5D); // 0.02 blocks from the last tick's place
        // Limb swing is back to 0 here, so only the small change of position since the last tick
        // selects walk.
        assertEquals("walk", animation(maid, 0.0F));

        maid.m_6469_(maid.m_269291_().m_269425_(), 1.0F);
        // After the 1.0 hit no animation is selected at all.
        assertEquals("none", animation(maid, 0.0F));
        // Setting f_20916_ back to 0 before the task switch keeps the two cases in the test name
        // apart, so the last "none" comes from the idle task alone.
        maid.f_20916_ = 0;
        maid.setTask(TaskManager.getIdleTask());
        assertEquals("none", animation(maid, 0.0F));
        host.stop();
    }

    private static String animation(EntityMaid maid, float limbSwing) {
        return AnimationManager.getInstance().select(maid, new AnimationEvent<>(maid, limbSwing))
                .map(AnimationState::getAnimationName).orElse("none");
    }
}
