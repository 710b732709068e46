/*
 * Tests the spectator work-mode controller for a maid with favorability 1000 and a worn elytra:
 * flying to a monster near the owner, hitting it and coming back to hover by the owner, plus the
 * flags, effect and attack-bonus modifier the mode applies and removes when she leaves it. The
 * second test covers swapping a pickaxe for a sword, teleporting to an owner past the configured
 * distance, and going idle once the chest slot is emptied.
 */
package com.telrinor.maid_survival.task;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.entity.task.TaskManager;
import com.telrinor.maid_survival.config.WorkModeConfig;

import java.nio.file.Path;
import java.util.UUID;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Silverfish;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.ExampleHost;

class MaidSpectatorModeControllerTest {
    /**
     * Must match the UUID the controller gives its attack-damage modifier, since the test finds
     * the modifier by this id.
     */
    private static final UUID BONUS = UUID.fromString("9e9d860c-a711-4cf5-a277-6c8c5eb9c29f");

    @TempDir
    static Path gameDir;

    private ExampleHost host;
    private EntityMaid maid;

    @BeforeEach
    void boot() {
        host = ExampleHost.boot(gameDir.resolve("config"));
        maid = host.maid;
        maid.getFavorabilityManager().setFavorability(1000);
        maid.m_8061_(EquipmentSlot.CHEST, new ItemStack(Items.f_42741_));
        maid.setTask(TaskManager.findTask(TaskSpectatorMode.UID).orElseThrow());
    }

    @AfterEach
    void stop() {
        host.stop();
    }

    @Test
    void spectatorMaidFliesToMonsterNearOwnerHitsItAndIsRestoredOnLeaving() {
        Silverfish mob = EntityType.f_20523_.m_20615_(host.level);
        // Six blocks from the owner along z, which counts as near the owner.
        mob.m_6034_(0.5D, ExampleHost.GROUND_Y + 1, 6.5D);
        host.level.m_7967_(mob);
        float full = mob.m_21223_();

        host.tick(12);
        assertTrue(maid.m_20270_(mob) < 2.5F, "distance " + maid.m_20270_(mob));
        assertTrue(mob.m_21223_() < full);
        host.tick(28);
        assertTrue(maid.f_19794_);
        assertTrue(maid.m_20068_());
        assertTrue(maid.m_21023_(MobEffects.f_19619_));
        assertEquals(WorkModeConfig.SPECTATOR_ATTACK_DAMAGE_BONUS.get(),
                maid.m_21051_(Attributes.f_22281_).m_22111_(BONUS).m_22218_(), 1.0E-6D);
        assertFalse(mob.m_6084_());
        // After the kill she goes back to the owner, within 4 blocks.
        assertTrue(maid.m_20270_(host.owner) < 4.0F); // back to hover near the owner

        maid.setTask(TaskManager.getIdleTask());
        // One tick after the task changes is enough for the flags and the modifier to be removed.
        host.tick(1);
        assertFalse(maid.f_19794_);
        assertFalse(maid.m_20068_());
        assertEquals(null, maid.m_21051_(Attributes.f_22281_).m_22111_(BONUS));
    }

    @Test
    void sheSwapsPickaxeForSwordCatchesUpWithAFarOwnerAndLosingTheElytraSendsHerIdle() {
        maid.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42385_));
        maid.getMaidInv().setStackInSlot(0, new ItemStack(Items.f_42383_));
        // One more than the check interval, so at least one weapon check runs.
        host.tick(WorkModeConfig.CHECK_INTERVAL_TICKS.get() + 1);
        assertTrue(maid.m_21205_().m_150930_(Items.f_42383_));
        assertTrue(maid.getMaidInv().getStackInSlot(0).m_150930_(Items.f_42385_));

        // With the owner near (0.5, 0.5), the spot (14.5, 10.5) is about 17.2 blocks away, past
        // the lowered 8-block limit.
        WorkModeConfig.SPECTATOR_OWNER_TELEPORT_DISTANCE.set(8.0D);
        try {
            maid.m_6021_(14.5D, ExampleHost.GROUND_Y + 1, 10.5D);
            host.tick(1);
            assertTrue(maid.m_20270_(host.owner) < 1.0F);
            assertEquals(TaskSpectatorMode.UID, maid.getTask().getUid());
        } finally {
            // The config is static and outlives this test, so the finally puts back 70 even if an
            // assertion fails.
            WorkModeConfig.SPECTATOR_OWNER_TELEPORT_DISTANCE.set(70.0D);
        }

        maid.m_8061_(EquipmentSlot.CHEST, ItemStack.f_41583_);
        // About 11.3 blocks away, under the restored 70-block limit, yet once she is idle she ends
        // within 1 block of the owner.
        maid.m_6021_(8.5D, ExampleHost.GROUND_Y + 1, 8.5D);
        host.tick(1);
        assertEquals(TaskManager.getIdleTask(), maid.getTask());
        assertFalse(maid.f_19794_);
        assertTrue(maid.m_20270_(host.owner) < 1.0F);
    }
}
