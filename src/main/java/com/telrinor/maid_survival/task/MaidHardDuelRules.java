/*
 * Holds the static rules for the maid's hard duel against her owner. These cover tuning values
 * derived from config, a gate for rushing an owner who is drawing a ranged weapon, homing-arrow
 * steering, and effects applied when her ranged hits land or are shield-blocked. Every tuning
 * getter reads WorkModeConfig at call time, and most of them clamp the configured value against
 * fixed bounds. The private RangedHitWeapon enum classifies the stack from maid.m_21205_(). Its
 * NONE case makes the hit and shield methods do nothing for any item that is not a bow, crossbow
 * or trident.
 */
package com.telrinor.maid_survival.task;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.telrinor.maid_survival.config.WorkModeConfig;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TridentItem;
import net.minecraft.world.phys.Vec3;

final class MaidHardDuelRules {
    private MaidHardDuelRules() {
    }

    /**
     * True only when all five checks pass. The caller must report a movement-blocking melee,
     * healthRatio must be at least 0.7, the owner must be using a bow, crossbow or trident,
     * m_20270_ to the owner must be at most 14, and the m_20186_ gap must be within the configured
     * vertical threshold. The checks short-circuit left to right, so the owner lookups are skipped
     * once an earlier check fails.
     */
    static boolean shouldPressureRangedOwner(EntityMaid maid, ServerPlayer owner, boolean hasMovementBlockingMelee) {
        // Flooring the divisor at 1.0 keeps it positive. For example, 14 over 20 gives 0.7, which
        // passes the >= 0.7 check.
        double healthRatio = maid.m_21223_() / Math.max(1.0F, maid.m_21233_());
        return hasMovementBlockingMelee
                && healthRatio >= 0.7D
                && ownerIsUsingRangedWeapon(owner)
                && maid.m_20270_(owner) <= 14.0D
                && Math.abs(maid.m_20186_() - owner.m_20186_()) <= WorkModeConfig.MAID_DUEL_RANGED_VERTICAL_THRESHOLD.get();
    }

    /**
     * Half the configured interval, but never below 20. A config of 30 gives 15, which is raised
     * to 20, while a config of 100 gives 50.
     */
    static int rangedRushCheckInterval() {
        return Math.max(20, WorkModeConfig.MAID_DUEL_RANGED_RUSH_CHECK_INTERVAL_TICKS.get() / 2);
    }

    /**
     * The configured chance is raised to at least 0.85 and capped at 1.0, so a config of 0.5
     * yields 0.85.
     */
    static double rangedRushChance() {
        return Math.min(1.0D, Math.max(WorkModeConfig.MAID_DUEL_RANGED_RUSH_CHANCE.get(), 0.85D));
    }

    /**
     * Clamped to [0, 0.35], so a config of 0.5 yields 0.35 and a negative config yields 0.
     */
    static double rangedRushHealthRatio() {
        return Math.max(0.0D, Math.min(WorkModeConfig.MAID_DUEL_RANGED_RUSH_HEALTH_RATIO.get(), 0.35D));
    }

    /**
     * Has no upper bound, and any config below 500 ticks is raised to 500.
     */
    static int rangedRushDuration() {
        return Math.max(WorkModeConfig.MAID_DUEL_RANGED_RUSH_DURATION_TICKS.get(), 500);
    }

    /**
     * Halved, then floored at 40. A config of 60 gives 40, and a config of 200 gives 100.
     */
    static int enderPearlCooldown() {
        return Math.max(40, WorkModeConfig.MAID_DUEL_ENDER_PEARL_COOLDOWN_TICKS.get() / 2);
    }

    static double enderPearlChaseHealthRatio() {
        return Math.max(0.0D, Math.min(WorkModeConfig.MAID_DUEL_ENDER_PEARL_CHASE_HEALTH_RATIO.get(), 0.45D));
    }

    /**
     * Always lands in [6, 12], whatever the config holds.
     */
    static double enderPearlChaseDistance() {
        return Math.max(6.0D, Math.min(WorkModeConfig.MAID_DUEL_ENDER_PEARL_CHASE_DISTANCE.get(), 12.0D));
    }

    static double enderPearlChaseChance() {
        return Math.min(1.0D, Math.max(WorkModeConfig.MAID_DUEL_ENDER_PEARL_CHASE_CHANCE.get(), 0.9D));
    }

    /**
     * Floored at 0.35 and capped at 1.0. This is the opposite direction to the chase ratio, which
     * is capped at 0.45.
     */
    static double enderPearlRetreatHealthRatio() {
        return Math.min(1.0D, Math.max(WorkModeConfig.MAID_DUEL_ENDER_PEARL_RETREAT_HEALTH_RATIO.get(), 0.35D));
    }

    /**
     * Always lands in [14, 64].
     */
    static double enderPearlRetreatDistance() {
        return Math.min(64.0D, Math.max(WorkModeConfig.MAID_DUEL_ENDER_PEARL_RETREAT_DISTANCE.get(), 14.0D));
    }

    static double enderPearlRetreatChance() {
        return Math.min(1.0D, Math.max(WorkModeConfig.MAID_DUEL_ENDER_PEARL_RETREAT_CHANCE.get(), 0.8D));
    }

    static int enderPearlRetreatCheckInterval() {
        return Math.max(20, WorkModeConfig.MAID_DUEL_ENDER_PEARL_RETREAT_CHECK_INTERVAL_TICKS.get() / 2);
    }

    static double rangedCloseRetreatSpeed() {
        return WorkModeConfig.MAID_HARD_DUEL_RANGED_CLOSE_RETREAT_SPEED.get();
    }

    /**
     * Nothing is drawn when the feature flag is off, because the && short-circuits. Otherwise the
     * result is a draw from m_217043_ compared strictly below the configured chance.
     */
    static boolean shouldCreateHomingArrow(EntityMaid maid) {
        return WorkModeConfig.ENABLE_MAID_HARD_DUEL_HOMING_ARROWS.get()
                && maid.m_217043_().m_188500_() < WorkModeConfig.MAID_HARD_DUEL_HOMING_ARROW_CHANCE.get();
    }

    /**
     * Meant for an arrow already in flight: each call turns its velocity part way toward the owner
     * without changing its magnitude. It returns early for a non-positive strength, for speed
     * under 0.05, or for a near-zero desired vector, since normalizing a near-zero vector is
     * unstable. Strength is not clamped.
     */
    static void steerHomingArrow(AbstractArrow arrow, ServerPlayer owner) {
        double strength = WorkModeConfig.MAID_HARD_DUEL_HOMING_ARROW_STRENGTH.get();
        if (strength <= 0.0D) {
            return;
        }
        Vec3 velocity = arrow.m_20184_();
        double speed = velocity.m_82553_();
        if (speed < 0.05D) {
            return;
        }
        Vec3 desired = owner.m_146892_().m_82546_(arrow.m_20182_());
        if (desired.m_82556_() < 0.01D) {
            return;
        }
        // Blend the current heading toward the owner's eyes while keeping the arrow's speed.
        Vec3 steered = velocity.m_82541_().m_82490_(1.0D - strength)
                .m_82549_(desired.m_82541_().m_82490_(strength))
                .m_82541_()
                .m_82490_(speed);
        arrow.m_20256_(steered);
        arrow.f_19864_ = true;
    }

    /**
     * Only the weapon class matters here, so a bow, crossbow or trident all get the same slowness
     * roll and any other item skips it. A non-positive duration disables the effect. The effect is
     * applied at amplifier 0.
     */
    static void applyRangedHitEffects(EntityMaid maid, ServerPlayer owner) {
        RangedHitWeapon weapon = RangedHitWeapon.from(maid.m_21205_());
        if (weapon == RangedHitWeapon.NONE) {
            return;
        }
        int slownessDuration = WorkModeConfig.MAID_HARD_DUEL_SLOWNESS_DURATION_TICKS.get();
        if (slownessDuration > 0
                && maid.m_217043_().m_188500_() < WorkModeConfig.MAID_HARD_DUEL_SLOWNESS_CHANCE.get()) {
            owner.m_7292_(new MobEffectInstance(MobEffects.f_19597_, slownessDuration, 0, false, true));
        }
    }

    /**
     * Returns true only when the roll succeeds and the cooldown has been applied. The reject
     * conditions short-circuit, so no random draw is spent for a non-ranged item or a disabled
     * cooldown. The chance is per weapon: for example, a bow chance of 0.3 succeeds on draws below
     * 0.3.
     */
    static boolean tryBreakShieldBlockedRangedHit(EntityMaid maid, ServerPlayer owner) {
        RangedHitWeapon weapon = RangedHitWeapon.from(maid.m_21205_());
        if (weapon == RangedHitWeapon.NONE
                || WorkModeConfig.MAID_HARD_DUEL_SHIELD_COOLDOWN_TICKS.get() <= 0
                || maid.m_217043_().m_188500_() >= weapon.shieldBreakChance()) {
            return false;
        }

        owner.m_36335_().m_41524_(Items.f_42740_, WorkModeConfig.MAID_HARD_DUEL_SHIELD_COOLDOWN_TICKS.get());
        owner.m_5810_();
        return true;
    }

    /**
     * Tridents count as arrows by type but are excluded, so only ordinary arrows are settled.
     */
    static boolean isSettleableBlockedArrow(Entity directEntity) {
        return directEntity instanceof AbstractArrow && !(directEntity instanceof ThrownTrident);
    }

    /**
     * Sets the vertical velocity to -0.35 unless it is already below that, and keeps both
     * horizontal components. For example, (0.8, 0.1, -0.2) becomes (0.8, -0.35, -0.2), while (0.8,
     * -0.5, -0.2) is left alone.
     */
    static void settleBlockedArrow(Entity directEntity) {
        if (!isSettleableBlockedArrow(directEntity)) {
            return;
        }
        AbstractArrow arrow = (AbstractArrow) directEntity;
        Vec3 velocity = arrow.m_20184_();
        // Make a blocked arrow drop downward unless it is already falling fast enough.
        if (velocity.f_82480_ < -0.35D) {
            return;
        }
        arrow.m_20334_(velocity.f_82479_, -0.35D, velocity.f_82481_);
        arrow.f_19864_ = true;
    }

    /**
     * The m_6117_ check comes first, so the m_21211_ stack is inspected only while it passes.
     * Subclasses of the three item types also count.
     */
    private static boolean ownerIsUsingRangedWeapon(ServerPlayer owner) {
        if (!owner.m_6117_()) {
            return false;
        }
        ItemStack using = owner.m_21211_();
        return using.m_41720_() instanceof BowItem
                || using.m_41720_() instanceof CrossbowItem
                || using.m_41720_() instanceof TridentItem;
    }

    private enum RangedHitWeapon {
        NONE,
        BOW,
        CROSSBOW,
        TRIDENT;

        private double shieldBreakChance() {
            return switch (this) {
                case BOW -> WorkModeConfig.MAID_HARD_DUEL_BOW_SHIELD_BREAK_CHANCE.get();
                case CROSSBOW -> WorkModeConfig.MAID_HARD_DUEL_CROSSBOW_SHIELD_BREAK_CHANCE.get();
                case TRIDENT -> WorkModeConfig.MAID_HARD_DUEL_TRIDENT_SHIELD_BREAK_CHANCE.get();
                // NONE yields 0, but the shield check never reaches it because that check rejects
                // NONE first.
                case NONE -> 0.0D;
            };
        }

        private static RangedHitWeapon from(ItemStack stack) {
            if (stack.m_41720_() instanceof BowItem) {
                return BOW;
            }
            if (stack.m_41720_() instanceof CrossbowItem) {
                return CROSSBOW;
            }
            if (stack.m_41720_() instanceof TridentItem) {
                return TRIDENT;
            }
            return NONE;
        }
    }
}
