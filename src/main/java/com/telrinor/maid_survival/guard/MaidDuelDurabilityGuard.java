/*
 * Undoes durability loss on the owner's armor and held items when the owner is hit by a maid they
 * are dueling. Three HIGHEST-priority listeners record each protected slot's damage value before
 * other handlers process the hit. They also receive events that were already cancelled. The
 * owner's END-phase player tick then takes that snapshot out of the shared SNAPSHOTS map. It
 * resets any slot whose damage value went up. A snapshot lives for at most one player tick, from
 * the first duel hit until the end of that tick.
 */
package com.telrinor.maid_survival.guard;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.telrinor.maid_survival.config.WorkModeConfig;
import com.telrinor.maid_survival.task.MaidDuelController;
import com.telrinor.maid_survival.task.MaidSpectatorHardDuelController;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * 女仆对决不消耗主人装备耐久。
 */
public final class MaidDuelDurabilityGuard {

    /**
     * Keyed by player UUID, with at most one pending snapshot per player. The player tick removes
     * each entry, so the map does not grow over time.
     */
    private static final Map<UUID, Snapshot> SNAPSHOTS = new HashMap<>();

    private MaidDuelDurabilityGuard() {
    }

    /**
     * HIGHEST priority with receiveCanceled ensures the snapshot is taken before other listeners
     * can change durability, and even if an earlier listener already cancelled the attack.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST, receiveCanceled = true)
    public static void onOwnerAttacked(LivingAttackEvent event) {
        capture(event.getEntity(), event.getSource());
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST, receiveCanceled = true)
    public static void onOwnerHurt(LivingHurtEvent event) {
        capture(event.getEntity(), event.getSource());
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST, receiveCanceled = true)
    public static void onOwnerDamaged(LivingDamageEvent event) {
        capture(event.getEntity(), event.getSource());
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase restores, after the whole tick's damage is done. Players that are not
        // ServerPlayer instances never have snapshots, since capture stores only ServerPlayer
        // targets.
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer owner)) {
            return;
        }

        // Removing rather than reading means each snapshot is restored once, and the next duel hit
        // starts a fresh one.
        Snapshot snapshot = SNAPSHOTS.remove(owner.m_20148_());
        if (snapshot != null) {
            snapshot.restore(owner);
        }
    }

    private static void capture(Entity target, DamageSource source) {
        // If the config switch is off, no snapshots are created. Any snapshot already stored is
        // still restored at the next tick.
        if (!WorkModeConfig.ENABLE_MAID_DUEL_OWNER_EQUIPMENT_DURABILITY_PROTECTION.get()
                || !(target instanceof ServerPlayer owner)) {
            return;
        }

        EntityMaid maid = sourceDuelMaidAttackingOwner(owner, source);
        if (maid == null) {
            return;
        }

        // One hit fires the attack, hurt and damage events, and all three call capture.
        // computeIfAbsent keeps the first snapshot, taken before any wear. Later events in the
        // same tick cannot replace it with values that are already worn.
        SNAPSHOTS.computeIfAbsent(owner.m_20148_(), ignored -> Snapshot.capture(owner));
    }

    private static EntityMaid sourceDuelMaidAttackingOwner(ServerPlayer owner, DamageSource source) {
        // The maid is looked for in source.m_7639_, then source.m_7640_, then the m_19749_ of a
        // Projectile in m_7640_. The first EntityMaid found is used.
        EntityMaid maid = asMaid(source.m_7639_());
        if (maid == null) {
            maid = asMaid(source.m_7640_());
        }
        if (maid == null && source.m_7640_() instanceof Projectile projectile) {
            maid = asMaid(projectile.m_19749_());
        }

        if (maid == null) {
            return null;
        }
        // Either a normal duel or a spectator hard duel with this owner counts. A maid found in
        // any other situation yields null, and no snapshot is taken.
        return MaidDuelController.isDuelPair(maid, owner)
                || MaidSpectatorHardDuelController.isDuelPair(maid, owner)
                ? maid
                : null;
    }

    private static EntityMaid asMaid(Entity entity) {
        return entity instanceof EntityMaid maid ? maid : null;
    }

    /**
     * Maps each slot to the damage value recorded at capture time. Slots whose stack failed the
     * m_41619_ and m_41763_ checks are absent, and restore never touches them.
     */
    private record Snapshot(EnumMap<EquipmentSlot, Integer> damageValues) {

        private static final EquipmentSlot[] PROTECTED_SLOTS = {
            EquipmentSlot.HEAD,
            EquipmentSlot.CHEST,
            EquipmentSlot.LEGS,
            EquipmentSlot.FEET,
            EquipmentSlot.MAINHAND,
            EquipmentSlot.OFFHAND
        };

        private static Snapshot capture(ServerPlayer owner) {
            EnumMap<EquipmentSlot, Integer> damageValues = new EnumMap<>(EquipmentSlot.class);
            for (EquipmentSlot slot : PROTECTED_SLOTS) {
                ItemStack stack = owner.m_6844_(slot);
                if (!stack.m_41619_() && stack.m_41763_()) {
                    damageValues.put(slot, stack.m_41773_());
                }
            }
            return new Snapshot(damageValues);
        }

        /**
         * Values are matched by slot, not by stack, so an item swapped into a slot is compared
         * with the old item's value. Only increases are undone: with 10 recorded, a current 13
         * becomes 10, while a current 8 stays 8.
         */
        private void restore(ServerPlayer owner) {
            for (Map.Entry<EquipmentSlot, Integer> entry : damageValues.entrySet()) {
                ItemStack stack = owner.m_6844_(entry.getKey());
                if (!stack.m_41619_()
                        && stack.m_41763_()
                        && stack.m_41773_() > entry.getValue()) {
                    stack.m_41721_(entry.getValue());
                }
            }
        }
    }
}
