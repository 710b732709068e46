/*
 * Drops the maid twice. With the chest item she falls from y 84 and lands at full health; without
 * it, a drop from y 72 costs her health.
 */
package com.telrinor.maid_survival.guard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.ExampleHost;

class MaidElytraFallGuardTest {
    @TempDir
    static Path gameDir;

    @Test
    void maidWearingAnElytraTakesNoFallDamage() {
        ExampleHost host = ExampleHost.boot(gameDir.resolve("config"));
        host.maid.m_8061_(EquipmentSlot.CHEST, new ItemStack(Items.f_42741_));
        host.maid.m_6021_(2.5D, 84.0D, 0.5D);
        host.tick(60);
        // Being on the ground after 60 ticks shows the fall has ended before health is read.
        assertTrue(host.maid.m_20096_());
        assertEquals(20.0F, host.maid.m_21223_());

        host.maid.m_8061_(EquipmentSlot.CHEST, ItemStack.f_41583_);
        host.maid.m_6021_(2.5D, 72.0D, 0.5D);
        host.tick(60);
        assertTrue(host.maid.m_21223_() < 20.0F);
    }
}
