/*
 * Sorts an item stack into ranged readiness for a given maid, using the item's type plus, for bows
 * and crossbows, a scan of the maid's hands and inventory for projectile items. canUseRangedWeapon
 * reduces the four states to yes or no.
 */
package com.telrinor.maid_survival.task;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;

import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TridentItem;
import net.minecraftforge.items.ItemStackHandler;

public final class MaidCombatWeaponClassifier {
    private MaidCombatWeaponClassifier() {
    }

    /**
     * Tridents are always READY. A crossbow is READY when CrossbowItem.m_40932_ passes; otherwise
     * it is NEEDS_PROJECTILE if ammunition exists and UNAVAILABLE if not. A bow is READY only with
     * ammunition, and every other item is NOT_RANGED.
     */
    public static RangedReadiness rangedReadiness(EntityMaid maid, ItemStack stack) {
        if (stack.m_41720_() instanceof TridentItem) {
            return RangedReadiness.READY;
        }
        if (stack.m_41720_() instanceof CrossbowItem) {
            if (CrossbowItem.m_40932_(stack)) {
                return RangedReadiness.READY;
            }
            return hasProjectile(maid) ? RangedReadiness.NEEDS_PROJECTILE : RangedReadiness.UNAVAILABLE;
        }
        if (stack.m_41720_() instanceof BowItem) {
            return hasProjectile(maid) ? RangedReadiness.READY : RangedReadiness.UNAVAILABLE;
        }
        return RangedReadiness.NOT_RANGED;
    }

    /**
     * NEEDS_PROJECTILE counts as usable, since ammunition is present to load.
     */
    public static boolean canUseRangedWeapon(EntityMaid maid, ItemStack stack) {
        RangedReadiness readiness = rangedReadiness(maid, stack);
        return readiness == RangedReadiness.READY || readiness == RangedReadiness.NEEDS_PROJECTILE;
    }

    /**
     * Checks both hands before the inventory slots and returns on the first projectile found.
     */
    public static boolean hasProjectile(EntityMaid maid) {
        if (isProjectile(maid.m_21205_()) || isProjectile(maid.m_21206_())) {
            return true;
        }

        ItemStackHandler inventory = maid.getMaidInv();
        for (int i = 0; i < inventory.getSlots(); i++) {
            if (isProjectile(inventory.getStackInSlot(i))) {
                return true;
            }
        }
        return false;
    }

    public static boolean isProjectile(ItemStack stack) {
        // Matches any of three fixed item types.
        return stack.m_150930_(Items.f_42412_) || stack.m_150930_(Items.f_42737_) || stack.m_150930_(Items.f_42738_);
    }

    public enum RangedReadiness {
        NOT_RANGED,
        READY,
        NEEDS_PROJECTILE,
        UNAVAILABLE
    }
}
