/*
 * Keeps damage and targeting in maid duels and clock-focus attacks from being cancelled or zeroed
 * by other Forge event handlers. Each Forge damage phase (hurt and damage) gets two listeners: one
 * at HIGHEST priority records a positive amount, and one at LOWEST priority, which also receives
 * cancelled events, uncancels the event and puts back a zeroed amount. duelRelatedMaid decides
 * whether an event involves a duel pair or a clock-focus target, and isBlockedByOwnerShield lets
 * an owner's block stand. The static maps are keyed by entity UUID and shared by all listeners;
 * markDuelLethalProtected turns the restore listeners off for one entity for a short window.
 */
package com.telrinor.maid_survival.task;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.telrinor.maid_survival.config.WorkModeConfig;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/** Keeps duel and clock-focus damage from being cancelled or reduced to zero by other handlers. */
public final class MaidSpellDuelDamageCompatController {
    /**
     * Positive hurt amounts captured before other handlers run, one entry per target UUID; a new
     * capture overwrites the old one, and an entry is removed only when it is read after it has
     * gone stale.
     */
    private static final Map<UUID, DamageRecord> RECENT_HURT_AMOUNTS = new HashMap<>();
    private static final Map<UUID, DamageRecord> RECENT_DAMAGE_AMOUNTS = new HashMap<>();
    /**
     * Level counter value up to which the restore listeners leave an entity's events alone; the
     * value is checked and removed lazily in isDuelLethalProtected.
     */
    private static final Map<UUID, Long> DUEL_LETHAL_PROTECTED_UNTIL = new HashMap<>();

    private MaidSpellDuelDamageCompatController() {
    }
    /**
     * Runs last and sees cancelled events, so it undoes another handler's cancel when a maid
     * retargets onto its clock-focus target; a null new target is left untouched.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST, receiveCanceled = true)
    public static void onClockFocusTargetChange(LivingChangeTargetEvent event) {
        if (!(event.getEntity() instanceof EntityMaid maid)) {
            return;
        }

        LivingEntity target = event.getNewTarget();
        if (target == null) {
            return;
        }
        if (MaidClockCommandController.isClockFocusTarget(maid, target)) {
            event.setCanceled(false);
        }
    }

    /**
     * Uncancels attacks in any duel or clock-focus pairing unless the owner's block applies;
     * events with no related maid are not touched.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST, receiveCanceled = true)
    public static void onDuelAttack(LivingAttackEvent event) {
        EntityMaid maid = duelRelatedMaid(event.getEntity(), event.getSource());
        if (maid == null || isBlockedByOwnerShield(event.getEntity(), event.getSource())) {
            return;
        }
        event.setCanceled(false);
    }

    /**
     * HIGHEST priority sees the amount before other handlers lower it, and only positive amounts
     * are stored, so a zero never overwrites a good record.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST, receiveCanceled = true)
    public static void captureDuelHurtAmount(LivingHurtEvent event) {
        if (duelRelatedMaid(event.getEntity(), event.getSource()) != null && event.getAmount() > 0.0F) {
            RECENT_HURT_AMOUNTS.put(
                    event.getEntity().m_20148_(),
                    new DamageRecord(event.getAmount(), event.getEntity().m_9236_().m_46467_()));
        }
    }

    /**
     * If another handler cut the amount to zero or below, the amount captured within the last tick
     * is put back, e.g. 6.0 captured, set to 0 elsewhere, restored to 6.0. A partly reduced
     * positive amount such as 3.0 is kept as it is.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST, receiveCanceled = true)
    public static void restoreDuelHurtAmount(LivingHurtEvent event) {
        EntityMaid maid = duelRelatedMaid(event.getEntity(), event.getSource());
        if (maid == null) {
            return;
        }

        if (isBlockedByOwnerShield(event.getEntity(), event.getSource())) {
            return;
        }

        if (isDuelLethalProtected(event.getEntity())) {
            return;
        }

        event.setCanceled(false);
        if (event.getAmount() <= 0.0F) {
            Float reducedAmount = recentRecordedAmount(RECENT_HURT_AMOUNTS, event.getEntity());
            if (reducedAmount != null) {
                event.setAmount(reducedAmount);
            }
        }
    }

    /**
     * Uses its own map so the damage-phase amount is recorded apart from the hurt-phase amount.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST, receiveCanceled = true)
    public static void captureDuelDamageAmount(LivingDamageEvent event) {
        if (duelRelatedMaid(event.getEntity(), event.getSource()) != null && event.getAmount() > 0.0F) {
            RECENT_DAMAGE_AMOUNTS.put(
                    event.getEntity().m_20148_(),
                    new DamageRecord(event.getAmount(), event.getEntity().m_9236_().m_46467_()));
        }
    }

    /**
     * Same checks and restore rule as restoreDuelHurtAmount, applied to the damage phase with
     * RECENT_DAMAGE_AMOUNTS.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST, receiveCanceled = true)
    public static void restoreDuelDamageAmount(LivingDamageEvent event) {
        EntityMaid maid = duelRelatedMaid(event.getEntity(), event.getSource());
        if (maid == null) {
            return;
        }

        if (isBlockedByOwnerShield(event.getEntity(), event.getSource())) {
            return;
        }

        if (isDuelLethalProtected(event.getEntity())) {
            return;
        }

        event.setCanceled(false);
        if (event.getAmount() <= 0.0F) {
            Float reducedAmount = recentRecordedAmount(RECENT_DAMAGE_AMOUNTS, event.getEntity());
            if (reducedAmount != null) {
                event.setAmount(reducedAmount);
            }
        }
    }

    /**
     * Sets the window to the current counter plus 2, e.g. marked at 100 means protected through
     * 102 inclusive, and released at 103.
     */
    public static void markDuelLethalProtected(Entity entity) {
        DUEL_LETHAL_PROTECTED_UNTIL.put(entity.m_20148_(), entity.m_9236_().m_46467_() + 2L);
    }

    /**
     * Returns true for every event while the compat config flag is off; otherwise only for duel or
     * clock-focus pairings.
     */
    public static boolean shouldBypassSpellFriendlyDamage(Entity target, DamageSource source) {
        return !WorkModeConfig.ENABLE_TRUE_POWER_OF_MAID_COMPAT.get() || duelRelatedMaid(target, source) != null;
    }

    /**
     * Only player targets qualify. The maid is looked up through the causing entity, the direct
     * entity, a projectile's owner and then a reflective getShooter, and is returned only if one
     * of the four duel controllers pairs it with that player.
     */
    private static EntityMaid sourceDuelMaidAttackingOwner(Entity target, DamageSource source) {
        if (!(target instanceof ServerPlayer owner)) {
            return null;
        }

        EntityMaid maid = asMaid(source.m_7639_());
        if (maid == null) {
            maid = asMaid(source.m_7640_());
        }
        if (maid == null && source.m_7640_() instanceof Projectile projectile) {
            maid = asMaid(projectile.m_19749_());
        }
        if (maid == null) {
            maid = asMaid(reflectedShooter(source.m_7640_()));
        }

        return maid != null
                && (MaidDuelController.isDuelPair(maid, owner)
                || MaidSpectatorHardDuelController.isDuelPair(maid, owner)
                || MaidSlashBladePvpController.isDuelPair(maid, owner)
                || MaidTaczPvpController.isDuelPair(maid, owner))
                ? maid : null;
    }

    /**
     * Checks in order and the first match wins; the last case covers the reverse direction, where
     * a maid is hit by the player it duels.
     */
    private static EntityMaid duelRelatedMaid(Entity target, DamageSource source) {
        EntityMaid maid = sourceDuelMaidAttackingOwner(target, source);
        if (maid != null) {
            return maid;
        }

        maid = sourceClockFocusMaid(target, source);
        if (maid != null) {
            return maid;
        }

        if (target instanceof ServerPlayer owner) {
            Entity causing = source.m_7639_();
            if (causing instanceof EntityMaid attacker
                    && (MaidDuelController.isDuelPair(attacker, owner)
                    || MaidSpectatorHardDuelController.isDuelPair(attacker, owner)
                    || MaidSlashBladePvpController.isDuelPair(attacker, owner)
                    || MaidTaczPvpController.isDuelPair(attacker, owner))) {
                return attacker;
            }
        }

        if (target instanceof EntityMaid targetMaid
                && source.m_7639_() instanceof ServerPlayer owner
                && (MaidDuelController.isDuelPair(targetMaid, owner)
                || MaidSpectatorHardDuelController.isDuelPair(targetMaid, owner)
                || MaidSlashBladePvpController.isDuelPair(targetMaid, owner)
                || MaidTaczPvpController.isDuelPair(targetMaid, owner))) {
            return targetMaid;
        }

        return null;
    }

    /**
     * Any living target qualifies, but there is no reflective shooter fallback here, unlike the
     * duel lookup.
     */
    private static EntityMaid sourceClockFocusMaid(Entity target, DamageSource source) {
        if (!(target instanceof LivingEntity livingTarget)) {
            return null;
        }

        EntityMaid maid = asMaid(source.m_7639_());
        if (maid == null) {
            maid = asMaid(source.m_7640_());
        }
        if (maid == null && source.m_7640_() instanceof Projectile projectile) {
            maid = asMaid(projectile.m_19749_());
        }

        return maid != null && MaidClockCommandController.isClockFocusTarget(maid, livingTarget)
                ? maid : null;
    }

    private static EntityMaid asMaid(Entity entity) {
        return entity instanceof EntityMaid maid ? maid : null;
    }

    /**
     * Looks up a public no-argument getShooter on the entity's class; any reflective, runtime or
     * linkage failure, or a non-Entity result, yields null.
     */
    private static Entity reflectedShooter(Entity entity) {
        if (entity == null) {
            return null;
        }
        try {
            Method method = entity.getClass().getMethod("getShooter");
            Object shooter = method.invoke(entity);
            return shooter instanceof Entity resolved ? resolved : null;
        } catch (ReflectiveOperationException | RuntimeException | LinkageError ignored) {
            return null;
        }
    }

    /**
     * Applies only to a ServerPlayer target for whom m_21254_ is true and whose source is not in
     * the f_276146_ tag. The direct entity is used as the source position, falling back to the
     * causing entity.
     */
    private static boolean isBlockedByOwnerShield(Entity target, DamageSource source) {
        if (!(target instanceof ServerPlayer owner) || !owner.m_21254_() || source.m_269533_(DamageTypeTags.f_276146_)) {
            return false;
        }

        Entity direct = source.m_7640_();
        Entity sourceEntity = direct != null ? direct : source.m_7639_();
        if (sourceEntity == null) {
            return false;
        }

        Vec3 horizontalDelta = new Vec3(
                sourceEntity.m_20185_() - owner.m_20185_(),
                0.0,
                sourceEntity.m_20189_() - owner.m_20189_());
        // A source whose horizontal offset gives an m_82556_ value of 0.25 or less sits on top of
        // the owner and counts as blocked.
        if (horizontalDelta.m_82556_() <= 0.25) {
            return true;
        }

        Vec3 sourceDirection = owner.m_20182_().m_82505_(sourceEntity.m_20182_()).m_82541_();
        Vec3 ownerLook = owner.m_20252_(1.0F);
        // The vertical part is dropped so that pitch and height difference do not affect the
        // facing test; a zero horizontal direction counts as not blocked.
        sourceDirection = new Vec3(sourceDirection.f_82479_, 0.0, sourceDirection.f_82481_).m_82541_();
        if (sourceDirection.m_82556_() <= 0.0) {
            return false;
        }
        Vec3 ownerFacing = new Vec3(ownerLook.f_82479_, 0.0, ownerLook.f_82481_).m_82541_();
        return sourceDirection.m_82526_(ownerFacing) > 0.0;
    }

    /**
     * The bound is inclusive (now equal to until is still protected); an expired entry is removed
     * the first time it is read.
     */
    private static boolean isDuelLethalProtected(Entity entity) {
        Long until = DUEL_LETHAL_PROTECTED_UNTIL.get(entity.m_20148_());
        if (until == null) {
            return false;
        }
        long now = entity.m_9236_().m_46467_();
        if (now > until) {
            DUEL_LETHAL_PROTECTED_UNTIL.remove(entity.m_20148_());
            return false;
        }
        return true;
    }

    /**
     * A record is used only if it is at most one counter step old, e.g. recorded at 500, read at
     * 501 returns it, and read at 502 removes it and returns null.
     */
    private static Float recentRecordedAmount(Map<UUID, DamageRecord> records, Entity entity) {
        DamageRecord record = records.get(entity.m_20148_());
        if (record == null) {
            return null;
        }
        if (entity.m_9236_().m_46467_() - record.tick() > 1L) {
            records.remove(entity.m_20148_());
            return null;
        }
        return record.amount();
    }

    /**
     * Amount captured at HIGHEST priority, paired with the level counter value when it was
     * captured.
     */
    private record DamageRecord(float amount, long tick) {
    }
}
