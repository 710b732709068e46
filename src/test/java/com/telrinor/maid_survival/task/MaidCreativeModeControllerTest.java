/*
 * Checks the creative-mode task, in which the maid strikes a monster within about 2 blocks of her
 * at a fixed interval. Silverfish are spawned next to her and far from her. The test ticks until
 * the first hit, then checks the damage, the attack-target memory, and that the far mob and the
 * owner are untouched. A lethal hit then shows the memory being cleared.
 */
package com.telrinor.maid_survival.task;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.github.tartaricacid.touhoulittlemaid.entity.task.TaskManager;
import com.telrinor.maid_survival.config.WorkModeConfig;

import java.nio.file.Path;
import java.util.Optional;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.monster.Silverfish;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.ExampleHost;

class MaidCreativeModeControllerTest {
    @TempDir
    static Path gameDir;

    private ExampleHost host;

    @AfterEach
    void stop() {
        host.stop();
    }

    private Silverfish spawn(double x, double z) {
        Silverfish mob = EntityType.f_20523_.m_20615_(host.level);
        // Mobs stand one block above the host's ground level.
        mob.m_6034_(x, ExampleHost.GROUND_Y + 1, z);
        host.level.m_7967_(mob);
        return mob;
    }

    @Test
    void creativeMaidStrikesMonsterNextToHerOnInterval() {
        host = ExampleHost.boot(gameDir.resolve("config"));
        host.maid.setTask(TaskManager.findTask(TaskCreativeMode.UID).orElseThrow());
        // Setting a known damage of 3 lets the health loss be checked exactly.
        WorkModeConfig.CREATIVE_MODE_ATTACK_DAMAGE.set(3.0D);
        Silverfish near = spawn(3.5D, 0.5D);
        Silverfish far = spawn(10.5D, 0.5D);
        float full = near.m_21223_();

        int interval = WorkModeConfig.CREATIVE_MODE_ATTACK_INTERVAL_TICKS.get();
        // The loop runs at most one interval and stops at the first tick that hurts the near mob.
        for (int i = 0; i < interval && near.m_21223_() == full; i++) {
            host.tick(1);
        }
        assertEquals(full - 3.0F, near.m_21223_(), 0.001F);
        // The struck mob is stored in her brain's attack-target memory.
        assertEquals(near, host.maid.m_6274_().m_21952_(MemoryModuleType.f_26372_).orElseThrow());
        assertEquals(full, far.m_21223_()); // beyond 2 blocks of the maid
        // The owner stays at full health, so the strikes hit only monsters.
        assertEquals(host.owner.m_21233_(), host.owner.m_21223_());

        // A dead target clears the memory.
        WorkModeConfig.CREATIVE_MODE_ATTACK_DAMAGE.set(1000.0D);
        // The knockback pushed the mob out of reach, so it is moved back and its motion is zeroed.
        near.m_6021_(3.5D, ExampleHost.GROUND_Y + 1, 0.5D); // back from the knockback
        near.m_20256_(Vec3.f_82478_);
        // interval + 1 ticks ensure another strike, and 1000 damage makes it lethal.
        host.tick(interval + 1);
        assertFalse(near.m_6084_());
        assertEquals(Optional.empty(), host.maid.m_6274_().m_21952_(MemoryModuleType.f_26372_));
    }
}
