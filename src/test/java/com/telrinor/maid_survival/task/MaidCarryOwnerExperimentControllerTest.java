/*
 * Checks the experimental carry feature, in which the maid picks up a nearby owner as her
 * passenger. With the feature enabled and the chance forced to 1.0, two ticks start the carry. The
 * test then checks the controller's queries, the princess-hug advancement, that the owner's attack
 * is ignored, and the release once the configured duration has passed. The finally block restores
 * both config values before the final checks.
 */
package com.telrinor.maid_survival.task;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.telrinor.maid_survival.config.WorkModeConfig;

import java.nio.file.Path;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.ExampleHost;

class MaidCarryOwnerExperimentControllerTest {
    @TempDir
    static Path gameDir;

    @Test
    void maidCarriesNearbyOwnerForTheDurationAndIgnoresTheirAttack() {
        ExampleHost host = ExampleHost.boot(gameDir.resolve("config"));
        EntityMaid maid = host.maid;
        ServerPlayer owner = host.owner;
        // The feature is off unless enabled, and a chance of 1.0 makes the first roll start the
        // carry.
        WorkModeConfig.ENABLE_MAID_CARRY_OWNER_EXPERIMENT.set(true);
        WorkModeConfig.MAID_CARRY_OWNER_CHANCE.set(1.0D);
        try {
            host.tick(2);
            // The owner's vehicle is the maid, meaning the carry is a real ride and not only a
            // flag in the controller.
            assertSame(maid, owner.m_20202_());
            assertTrue(MaidCarryOwnerExperimentController.isCarriedOwner(maid, owner));
            assertTrue(MaidCarryOwnerExperimentController.isOwnerBeingCarried(owner));
            var advancement = host.server.m_129889_().m_136041_(new ResourceLocation("maid_survival", "maid_base/princess_hug"));
            assertTrue(owner.m_8960_().m_135996_(advancement).m_8193_());

            // The carried owner's swing at the maid is cancelled.
            float health = maid.m_21223_();
            // A melee swing from the carried owner must leave her health unchanged, compared with
            // the value saved just before the swing.
            owner.m_5706_(maid);
            assertTrue(maid.m_21223_() == health);

            // Ticking the configured duration ends the carry, so the test follows any change to
            // that config value.
            host.tick(WorkModeConfig.MAID_CARRY_OWNER_DURATION_TICKS.get());
        } finally {
            WorkModeConfig.ENABLE_MAID_CARRY_OWNER_EXPERIMENT.set(false);
            // These are the values put back for tests run later: the feature off and a chance of
            // 0.9.
            WorkModeConfig.MAID_CARRY_OWNER_CHANCE.set(0.9D);
        }
        // After the carry the owner has no vehicle, and the controller no longer reports the maid
        // as carrying.
        assertNull(owner.m_20202_());
        assertFalse(MaidCarryOwnerExperimentController.isCarryingOwner(maid));
        host.stop();
    }
}
