/*
 * Starts a duel by giving the maid the adventure task, an item in her main hand and a bauble in
 * slot 0, then lets her hit the owner while he wears a helmet. With the durability-protection flag
 * on, the helmet's damage value stays at 0. The second phase turns the flag off and expects wear.
 */
package com.telrinor.maid_survival.guard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.tartaricacid.touhoulittlemaid.entity.task.TaskManager;
import com.telrinor.maid_survival.config.WorkModeConfig;
import com.telrinor.maid_survival.task.MaidDuelController;
import com.telrinor.maid_survival.task.TaskSurvivalAssist;

import java.nio.file.Path;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.ExampleHost;

class MaidDuelDurabilityGuardTest {
    @TempDir
    static Path gameDir;

    @Test
    void duelHitsLeaveTheOwnersArmourUnwornOnlyWhileProtectionIsOn() {
        ExampleHost host = ExampleHost.boot(gameDir.resolve("config"));
        host.maid.setTask(TaskManager.findTask(TaskSurvivalAssist.ADVENTURE_UID).orElseThrow());
        // The brain is rebuilt after the task change, so the ticks below run with the adventure
        // task.
        host.maid.refreshBrain(host.level);
        host.maid.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42383_));
        host.maid.getMaidBauble().setStackInSlot(0, new ItemStack(Items.f_42729_));
        // After 101 ticks the duel has started, which isDueling confirms.
        host.tick(101);
        assertTrue(MaidDuelController.isDueling(host.maid));
        ItemStack helmet = new ItemStack(Items.f_42480_);
        host.owner.m_8061_(EquipmentSlot.HEAD, helmet);

        host.tick(40);
        // Owner health below its maximum shows that hits landed during the 40 ticks.
        assertTrue(host.owner.m_21223_() < host.owner.m_21233_());
        assertEquals(0, helmet.m_41773_());

        WorkModeConfig.ENABLE_MAID_DUEL_OWNER_EQUIPMENT_DURABILITY_PROTECTION.set(false);
        try {
            // The owner's health is refilled before the unprotected phase. The flag is restored in
            // finally because config is static.
            host.owner.m_21153_(host.owner.m_21233_());
            host.tick(40);
        } finally {
            WorkModeConfig.ENABLE_MAID_DUEL_OWNER_EQUIPMENT_DURABILITY_PROTECTION.set(true);
        }
        assertTrue(helmet.m_41773_() > 0);
    }
}
