/*
 * Checks the spectator-mode task. It is enabled at favorability level 2 or above when an elytra is
 * either carried in bauble slot 5 or worn in the chest slot. canAttack accepts a monster but
 * refuses the owner. Turning off the config switch disables both the task and its attacks.
 */
package com.telrinor.maid_survival.task;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.entity.task.TaskManager;
import com.telrinor.maid_survival.config.WorkModeConfig;

import java.nio.file.Path;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.Silverfish;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.ExampleHost;

class TaskSpectatorModeTest {
    @TempDir
    static Path gameDir;

    private ExampleHost host;

    @AfterEach
    void stop() {
        host.stop();
    }

    @Test
    void enabledFromFavorabilityLevelTwoWithElytraWornOrAsBaubleAndAttacksOnlyMonsters() {
        host = ExampleHost.boot(gameDir.resolve("config"));
        EntityMaid maid = host.maid;
        TaskSpectatorMode task = (TaskSpectatorMode) TaskManager.findTask(TaskSpectatorMode.UID).orElseThrow();
        maid.getFavorabilityManager().setFavorability(192); // level 2
        assertFalse(task.isEnable(maid)); // no elytra
        // Bauble slot 5 on its own is enough to satisfy the elytra requirement.
        maid.getMaidBauble().setStackInSlot(5, new ItemStack(Items.f_42741_));
        assertTrue(task.isEnable(maid));
        maid.getMaidBauble().setStackInSlot(5, ItemStack.f_41583_);
        // With the bauble slot emptied, an elytra worn in the chest slot also counts.
        maid.m_8061_(EquipmentSlot.CHEST, new ItemStack(Items.f_42741_));
        assertTrue(task.isEnable(maid));
        maid.getFavorabilityManager().setFavorability(191); // level 1
        assertFalse(task.isEnable(maid));

        Silverfish mob = EntityType.f_20523_.m_20615_(host.level);
        assertTrue(task.canAttack(maid, mob));
        // The owner is refused as a target even while a monster of the same check passes.
        assertFalse(task.canAttack(maid, host.owner));
        WorkModeConfig.ENABLE_SPECTATOR_MODE_TASK.set(false);
        try {
            assertFalse(task.canAttack(maid, mob));
            maid.getFavorabilityManager().setFavorability(192);
            // The chest elytra is still worn and favorability is back at level 2, so the config
            // switch alone is what disables the task here.
            assertFalse(task.isEnable(maid));
        } finally {
            // The switch is restored in finally, because the static config is shared by every test
            // in the run.
            WorkModeConfig.ENABLE_SPECTATOR_MODE_TASK.set(true);
        }
    }
}
