/*
 * Checks that a spectator-task maid, given favorability 192 and a chest item first, ignores a hit
 * with no living attacker but takes a hit dealt by the owner.
 */
package com.telrinor.maid_survival.guard;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.github.tartaricacid.touhoulittlemaid.entity.task.TaskManager;
import com.telrinor.maid_survival.task.TaskSpectatorMode;

import java.nio.file.Path;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.ExampleHost;

class MaidSpectatorDamageGuardTest {
    @TempDir
    static Path gameDir;

    @Test
    void spectatorMaidIgnoresDamageWithoutALivingAttacker() {
        ExampleHost host = ExampleHost.boot(gameDir.resolve("config"));
        host.maid.getFavorabilityManager().setFavorability(192);
        host.maid.m_8061_(EquipmentSlot.CHEST, new ItemStack(Items.f_42741_));
        host.maid.setTask(TaskManager.findTask(TaskSpectatorMode.UID).orElseThrow());
        host.maid.m_6469_(host.maid.m_269291_().m_269425_(), 5.0F);
        // The 5-point hit from a source without an attacker leaves her at 20 health.
        assertEquals(20.0F, host.maid.m_21223_());

        host.maid.m_6469_(host.owner.m_269291_().m_269075_(host.owner), 5.0F);
        // The owner's 5-point hit goes through, taking her from 20 to 15.
        assertEquals(15.0F, host.maid.m_21223_());
    }
}
