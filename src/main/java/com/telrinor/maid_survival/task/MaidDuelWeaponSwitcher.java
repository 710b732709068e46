/*
 * Picks and equips a maid's duel weapon by swapping items between her main hand and her backpack.
 * Melee choice ranks items by the summed damage modifiers from meleeDamage; ranged choice tries
 * bow, then crossbow, then trident, checking the hand before the backpack. Each swap goes through
 * swapMainHand, which puts the old hand item into the slot the new weapon came from.
 */
package com.telrinor.maid_survival.task;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.entity.task.TaskAttack;
import com.github.tartaricacid.touhoulittlemaid.entity.task.TaskDanmakuAttack;
import com.google.common.collect.Multimap;

import java.util.function.Predicate;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TridentItem;
import net.minecraftforge.items.ItemStackHandler;

final class MaidDuelWeaponSwitcher {
    enum RangedWeapon {
        NONE,
        BOW,
        CROSSBOW,
        TRIDENT
    }

    private static final TaskAttack ATTACK_TASK = new TaskAttack();
    private static final TaskDanmakuAttack DANMAKU_TASK = new TaskDanmakuAttack();

    private MaidDuelWeaponSwitcher() {
    }

    static boolean equipMeleeWeapon(EntityMaid maid) {
        ItemStack mainHand = maid.m_21205_();
        double mainDamage = meleeDamage(maid, mainHand);
        Slot best = findBestMeleeWeapon(maid, mainDamage);
        // Only a backpack item with strictly more damage than the hand is chosen; a hand summing 6
        // and a backpack item summing 7 swap, equal sums do not. With no better item, success
        // depends on the hand itself doing damage.
        if (best == null) {
            return mainDamage > 0.0D;
        }
        swapMainHand(maid, best);
        return true;
    }

    static boolean equipShieldBreaker(EntityMaid maid) {
        // An axe already in hand is kept; otherwise the first backpack axe is taken, not the
        // strongest.
        if (maid.m_21205_().m_41720_() instanceof AxeItem) {
            return true;
        }
        Slot axe = findInBackpack(maid, stack -> stack.m_41720_() instanceof AxeItem);
        if (axe == null) {
            return false;
        }
        swapMainHand(maid, axe);
        return true;
    }

    static boolean hasMeleeWeapon(EntityMaid maid) {
        return meleeDamage(maid, maid.m_21205_()) > 0.0D || findBestMeleeWeapon(maid, 0.0D) != null;
    }

    static boolean hasCombatWeaponInHand(EntityMaid maid) {
        ItemStack mainHand = maid.m_21205_();
        return meleeDamage(maid, mainHand) > 0.0D
                || MaidCombatWeaponClassifier.canUseRangedWeapon(maid, mainHand)
                || DANMAKU_TASK.isWeapon(maid, mainHand);
    }

    static RangedWeapon equipRangedWeapon(EntityMaid maid) {
        boolean spectatorDuel = maid.getTask() != null && TaskSpectatorMode.UID.equals(maid.getTask().getUid());
        // A bow may be swapped into the hand before the classifier rejects it; the crossbow step
        // then swaps again, putting that bow where the crossbow was.
        if (equipWeapon(maid, stack -> stack.m_41720_() instanceof BowItem)
                && MaidCombatWeaponClassifier.canUseRangedWeapon(maid, maid.m_21205_())) {
            return RangedWeapon.BOW;
        }
        if (equipWeapon(maid, stack -> stack.m_41720_() instanceof CrossbowItem)
                && MaidCombatWeaponClassifier.canUseRangedWeapon(maid, maid.m_21205_())) {
            return RangedWeapon.CROSSBOW;
        }
        // The trident is skipped in spectator mode and, unlike bow and crossbow, is not passed to
        // the classifier.
        if (!spectatorDuel && equipWeapon(maid, stack -> stack.m_41720_() instanceof TridentItem)) {
            return RangedWeapon.TRIDENT;
        }
        return RangedWeapon.NONE;
    }

    private static boolean equipWeapon(EntityMaid maid, Predicate<ItemStack> predicate) {
        if (predicate.test(maid.m_21205_())) {
            return true;
        }
        Slot slot = findInBackpack(maid, predicate);
        if (slot == null) {
            return false;
        }
        swapMainHand(maid, slot);
        return true;
    }

    private static Slot findInBackpack(EntityMaid maid, Predicate<ItemStack> predicate) {
        // Returns the first matching backpack slot together with a copy of its stack.
        ItemStackHandler inventory = maid.getMaidInv();
        for (int i = 0; i < inventory.getSlots(); i++) {
            ItemStack stack = inventory.getStackInSlot(i);
            if (!stack.m_41619_() && predicate.test(stack)) {
                return new Slot(inventory, i, stack.m_41777_());
            }
        }
        return null;
    }

    private static Slot findBestMeleeWeapon(EntityMaid maid, double currentBestDamage) {
        ItemStackHandler inventory = maid.getMaidInv();
        Slot best = null;
        double bestDamage = currentBestDamage;
        for (int i = 0; i < inventory.getSlots(); i++) {
            ItemStack stack = inventory.getStackInSlot(i);
            double damage = meleeDamage(maid, stack);
            if (damage > bestDamage) {
                bestDamage = damage;
                best = new Slot(inventory, i, stack.m_41777_());
            }
        }
        return best;
    }

    private static void swapMainHand(EntityMaid maid, Slot slot) {
        ItemStack previous = maid.m_21205_().m_41777_();
        // The slot's saved copy is used rather than a fresh read, so the slot must not change
        // between the search and this swap.
        maid.m_8061_(EquipmentSlot.MAINHAND, slot.stack().m_41777_());
        slot.inventory().setStackInSlot(slot.index(), previous);
    }

    private static double meleeDamage(EntityMaid maid, ItemStack stack) {
        // A SwordItem always has its modifiers summed; any other item counts only when non-empty
        // and accepted by the attack task.
        if (!(stack.m_41720_() instanceof SwordItem) && (stack.m_41619_() || !ATTACK_TASK.isWeapon(maid, stack))) {
            return 0.0D;
        }
        double damage = 0.0D;
        Multimap<Attribute, AttributeModifier> modifiers = stack.m_41638_(EquipmentSlot.MAINHAND);
        // Every modifier amount for Attributes.f_22281_ is added whatever its operation, so one
        // modifier of 5.0 scores 5.0.
        for (AttributeModifier modifier : modifiers.get(Attributes.f_22281_)) {
            damage += modifier.m_22218_();
        }
        return damage;
    }

    /**
     * A found backpack position with the stack copied from it at search time.
     */
    private record Slot(ItemStackHandler inventory, int index, ItemStack stack) {
    }
}
