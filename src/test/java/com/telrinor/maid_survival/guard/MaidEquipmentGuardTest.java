/*
 * Checks equipment effects on the maid. The first test puts a head item and a feet item on her,
 * and after one tick each has given its effect. The second test starts her below y -64: she moves
 * the item from slot 0 into her chest slot, and she is rescued only once favorability is 192. The
 * rescue switches her to the spectator task, lifts her above y 60 and grants the owner an
 * advancement.
 */
package com.telrinor.maid_survival.guard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telrinor.maid_survival.advancement.MaidSurvivalAdvancements;
import com.telrinor.maid_survival.task.TaskSpectatorMode;

import java.nio.file.Path;

import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.ExampleHost;

class MaidEquipmentGuardTest {
    @TempDir
    static Path gameDir;

    @Test
    void turtleHelmetAndNetheriteGiveTheirEffects() {
        ExampleHost host = ExampleHost.boot(gameDir.resolve("config"));
        host.maid.m_8061_(EquipmentSlot.HEAD, new ItemStack(Items.f_42354_));
        host.maid.m_8061_(EquipmentSlot.FEET, new ItemStack(Items.f_42483_));
        host.tick(1);
        assertTrue(host.maid.m_21023_(MobEffects.f_19608_));
        assertTrue(host.maid.m_21023_(MobEffects.f_19607_));
    }

    @Test
    void maidBelowTheVoidLinePutsOnHerElytraAndIsRescuedOnlyWithEnoughFavorability() {
        ExampleHost host = ExampleHost.boot(gameDir.resolve("config"));
        host.maid.getMaidInv().setStackInSlot(0, new ItemStack(Items.f_42741_));
        host.maid.m_6021_(2.5D, -70.0D, 0.5D);
        host.tick(1);
        assertTrue(host.maid.m_6844_(EquipmentSlot.CHEST).m_150930_(Items.f_42741_));
        // With the starting favorability she stays below -64 after putting the item on.
        assertTrue(host.maid.m_20186_() < -64.0D);

        // With favorability raised to 192, the next single tick both moves her and changes her
        // task.
        host.maid.getFavorabilityManager().setFavorability(192);
        host.tick(1);
        assertEquals(TaskSpectatorMode.UID, host.maid.getTask().getUid());
        assertTrue(host.maid.m_20186_() > 60.0D);
        assertTrue(host.owner.m_8960_().m_135996_(host.server.m_129889_()
                .m_136041_(MaidSurvivalAdvancements.ELYTRA_VOID_RESCUE)).m_8193_());
    }
}
