/*
 * Checks how the ranged-weapon classifier rates a bow, a crossbow and a non-ranged item as the
 * maid's projectile supply changes. Each step edits her backpack or offhand and then compares
 * rangedReadiness or canUseRangedWeapon with the state it should produce.
 */
package com.telrinor.maid_survival.task;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telrinor.maid_survival.task.MaidCombatWeaponClassifier.RangedReadiness;

import java.nio.file.Path;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.ExampleHost;

class MaidCombatWeaponClassifierTest {
    @TempDir
    static Path gameDir;

    @Test
    void bowAndCrossbowNeedAProjectileUnlessTheCrossbowIsCharged() {
        ExampleHost host = ExampleHost.boot(gameDir.resolve("config"));
        ItemStack bow = new ItemStack(Items.f_42411_);
        ItemStack crossbow = new ItemStack(new CrossbowItem(new Item.Properties()));
        // With no projectile anywhere, the bow is unavailable and the crossbow cannot be used.
        assertEquals(RangedReadiness.UNAVAILABLE, MaidCombatWeaponClassifier.rangedReadiness(host.maid, bow));
        assertFalse(MaidCombatWeaponClassifier.canUseRangedWeapon(host.maid, crossbow));
        // An item that is not a ranged weapon is reported as NOT_RANGED.
        assertEquals(RangedReadiness.NOT_RANGED, MaidCombatWeaponClassifier.rangedReadiness(host.maid, new ItemStack(Items.f_42383_)));

        // Putting a projectile item in backpack slot 7 is enough for both weapons to find it.
        host.maid.getMaidInv().setStackInSlot(7, new ItemStack(Items.f_42737_));
        assertEquals(RangedReadiness.READY, MaidCombatWeaponClassifier.rangedReadiness(host.maid, bow));
        // The uncharged crossbow still needs loading, yet canUseRangedWeapon accepts it, so
        // NEEDS_PROJECTILE counts as usable.
        assertEquals(RangedReadiness.NEEDS_PROJECTILE, MaidCombatWeaponClassifier.rangedReadiness(host.maid, crossbow));
        assertTrue(MaidCombatWeaponClassifier.canUseRangedWeapon(host.maid, crossbow));

        host.maid.getMaidInv().setStackInSlot(7, ItemStack.f_41583_);
        // The crossbow is marked charged after the backpack projectile is removed.
        CrossbowItem.m_40884_(crossbow, true);
        host.maid.m_21008_(InteractionHand.OFF_HAND, new ItemStack(Items.f_42412_));
        // The charged crossbow is READY, with only the offhand item left as a supply.
        assertEquals(RangedReadiness.READY, MaidCombatWeaponClassifier.rangedReadiness(host.maid, crossbow));
    }
}
