/*
 * Drives maids whose task is the spectator mode task, once per server tick, from onMaidTick. Each
 * tick the handler checks that the maid may stay in the mode and keeps her flight flags set. It
 * also handles motion, animations, the attack bonus and weapon choice, and on each move interval
 * either chases the nearest valid target around the owner or hovers in a ring slot beside the
 * owner. ACTIVE_MAIDS records whose flags were changed so restoreIfNeeded undoes them once after
 * she leaves the task. STABILIZE_MOTION_UNTIL_TICK holds per-maid deadlines set by
 * stabilizeExternalTeleport. The public methods let the duel controllers reuse the flight,
 * approach and damage-bonus logic.
 */
package com.telrinor.maid_survival.task;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.entity.task.TaskAttack;
import com.github.tartaricacid.touhoulittlemaid.entity.task.TaskManager;
import com.github.tartaricacid.touhoulittlemaid.init.InitDamage;
import com.google.common.collect.Multimap;
import com.telrinor.maid_survival.config.WorkModeConfig;
import com.telrinor.maid_survival.path.MaidManualMoveCommandController;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.ItemTags;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TridentItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.items.ItemStackHandler;

/**
 * Holds only static state and static handlers, shared by all maids and keyed by UUID; the private
 * constructor keeps it from being instantiated.
 */
public final class MaidSpectatorModeController {
    /**
     * UUIDs of maids whose flags this class has set; restoreIfNeeded acts only when removal from
     * this set succeeds, so the restore runs once per stay in the mode.
     */
    private static final Set<UUID> ACTIVE_MAIDS = new HashSet<>();
    /**
     * Maps a maid's UUID to the value of her f_19797_ counter up to which her motion is zeroed
     * every tick.
     */
    private static final Map<UUID, Integer> STABILIZE_MOTION_UNTIL_TICK = new HashMap<>();
    /**
     * One shared instance, used here only for its canAttack and isWeapon checks.
     */
    private static final TaskAttack ATTACK_TASK = new TaskAttack();
    /**
     * Fixed UUID so the bonus modifier can be removed by UUID and added again every tick without
     * stacking.
     */
    private static final UUID SPECTATOR_ATTACK_DAMAGE_UUID = UUID.fromString("9e9d860c-a711-4cf5-a277-6c8c5eb9c29f");
    /**
     * The glow is reapplied every SPECTATOR_GLOW_REFRESH_TICKS ticks, so it stays continuous while
     * that interval is at most this duration.
     */
    private static final int SPECTATOR_GLOW_DURATION_TICKS = 300;

    private MaidSpectatorModeController() {
    }

    /**
     * Drops the motion deadline when a maid leaves a server level.
     */
    @SubscribeEvent
    public static void onMaidLeaveLevel(EntityLeaveLevelEvent event) {
        // Her ticks restart from zero when she is loaded again, so the old deadline is dropped.
        if (event.getEntity() instanceof EntityMaid maid && maid.m_9236_() instanceof ServerLevel) {
            STABILIZE_MOTION_UNTIL_TICK.remove(maid.m_20148_());
        }
    }

    /**
     * Runs for every living entity each tick; only maids on a server level go past the first two
     * checks.
     */
    @SubscribeEvent
    public static void onMaidTick(LivingEvent.LivingTickEvent event) {
        if (!(event.getEntity() instanceof EntityMaid maid)) {
            return;
        }

        Level level = maid.m_9236_();
        if (level.f_46443_ || !(level instanceof ServerLevel serverLevel)) {
            return;
        }

        // A maid outside the task has her flags given back only if ACTIVE_MAIDS still lists her;
        // for all other maids this is just a set lookup.
        boolean inMode = isSpectatorTask(maid);
        if (!inMode) {
            restoreIfNeeded(maid);
            return;
        }

        // The hard duel controller moves the maid itself, so this handler returns before any
        // eligibility check or flag change could interfere.
        if (MaidSpectatorHardDuelController.isDueling(maid)) {
            return;
        }

        // Failing any condition in canStayInSpectatorMode (config, alive, not removed,
        // favorability, elytra) forces her out of the task on this tick.
        if (!canStayInSpectatorMode(maid)) {
            failSafeExit(serverLevel, maid);
            return;
        }

        // She is registered before the flags are set, so a later restoreIfNeeded is sure to undo
        // them.
        ACTIVE_MAIDS.add(maid.m_20148_());
        maid.f_19794_ = true;
        maid.m_20242_(true);

        // While a manual move command runs, only pathing memory is cleared; stabilizing,
        // animations, weapons and targeting all wait until it ends.
        if (MaidManualMoveCommandController.isManualMoveActive(maid)) {
            clearPathingMemory(maid);
            return;
        }

        stabilizeMotionIfNeeded(maid);
        clearPathingMemory(maid);
        syncFallFlyingAnimation(maid);
        syncYsmRouletteAnimation(maid);
        // Removed and re-added every tick, so a changed bonus value takes effect on the next tick.
        applyAttackDamageBonus(maid);
        // Ranged weapons are swapped out while the maid is inside blocks
        if (maid.m_5830_()) {
            disarmRangedWeaponWhilePhasing(maid);
        }
        // During a normal duel the remaining steps are skipped after m_21219_(); the damage bonus
        // call above has already removed the bonus for duels.
        if (MaidDuelController.isDueling(maid) || MaidSpectatorHardDuelController.isDueling(maid)) {
            maid.m_21219_();
            return;
        }
        // Example: with a refresh interval of 100 the effect is renewed on ticks 0, 100, 200 and
        // so on, each time for 300 ticks.
        if (WorkModeConfig.ENABLE_SPECTATOR_GLOWING.get() && maid.f_19797_ % WorkModeConfig.SPECTATOR_GLOW_REFRESH_TICKS.get() == 0) {
            maid.m_7292_(new MobEffectInstance(MobEffects.f_19619_, SPECTATOR_GLOW_DURATION_TICKS, 0, false, false));
        }
        if (maid.f_19797_ % WorkModeConfig.CHECK_INTERVAL_TICKS.get() == 0) {
            sanitizePickaxesAndEquipBestMelee(maid);
        }
        // Targeting and movement run only on move-interval ticks; between them the maid keeps the
        // velocity last set.
        if (maid.f_19797_ % WorkModeConfig.SPECTATOR_MOVE_INTERVAL_TICKS.get() != 0) {
            return;
        }

        LivingEntity owner = maid.m_269323_();
        if (owner == null) {
            return;
        }

        // A teleport uses up this tick's movement step.
        if (tryTeleportToOwnerWhenTooFar(maid, owner)) {
            return;
        }

        LivingEntity areaTarget;
        // While the clock ceasefire is active for a player owner, only its focus target may be
        // chased; with no focus, combat memory is cleared and she hovers.
        if (owner instanceof ServerPlayer serverOwner && MaidClockCommandController.isCeasefireActiveFor(maid, serverOwner)) {
            areaTarget = MaidClockCommandController.getFocusTarget(serverLevel, maid, serverOwner);
            if (areaTarget == null) {
                MaidClockCommandController.clearCombatMemory(maid);
                MaidClockCommandController.debugSuppressed(maid, serverOwner, "spectator");
                hoverNearOwner(maid, owner);
                return;
            }
        } else {
            // Outside a ceasefire, the target is the nearest valid entity around the owner, or
            // null.
            areaTarget = findOwnerAreaTarget(serverLevel, maid, owner);
        }

        if (areaTarget != null) {
            // Stores the target in brain memory f_26372_; the else branch erases it, so the memory
            // always matches this tick's choice.
            maid.m_6274_().m_21879_(MemoryModuleType.f_26372_, areaTarget);
            // Aims at mid-height: a target 1.8 tall is aimed at 0.9 above its feet.
            Vec3 targetCenter = areaTarget.m_20182_().m_82520_(0.0D, areaTarget.m_20206_() * 0.5D, 0.0D);
            faceToward(maid, targetCenter);
            flyToward(maid, areaTarget, targetCenter, WorkModeConfig.SPECTATOR_TARGET_FLY_SPEED.get());
            tryDirectMeleeAttack(maid, areaTarget);
        } else {
            maid.m_6274_().m_21936_(MemoryModuleType.f_26372_);
            hoverNearOwner(maid, owner);
        }
    }

    private static boolean isSpectatorTask(EntityMaid maid) {
        // A maid with no task counts as not in the mode.
        return maid.getTask() != null && TaskSpectatorMode.UID.equals(maid.getTask().getUid());
    }

    private static boolean canStayInSpectatorMode(EntityMaid maid) {
        return WorkModeConfig.ENABLE_SPECTATOR_MODE_TASK.get()
                && maid.m_6084_()
                && !maid.m_213877_()
                && TaskSpectatorMode.hasRequiredFavorability(maid)
                && TaskSpectatorMode.hasElytra(maid);
    }

    /**
     * Order matters: flags are restored and she is moved to the owner before the task change and
     * brain refresh.
     */
    private static void failSafeExit(ServerLevel level, EntityMaid maid) {
        // The maid is in the spectator task here, so her flags are restored even when the set
        // lost her entry, for example after a restart.
        ACTIVE_MAIDS.add(maid.m_20148_());
        restoreIfNeeded(maid);
        LivingEntity owner = maid.m_269323_();
        // When teleportToOwner returns false she is placed directly on the owner's coordinates.
        if (owner != null && !maid.teleportToOwner(owner)) {
            maid.m_6021_(owner.m_20185_(), owner.m_20186_(), owner.m_20189_());
        }
        maid.setTask(TaskManager.getIdleTask());
        maid.refreshBrain(level);
    }

    /**
     * Removal returning false means the flags were never changed here, so nothing is reset; this
     * keeps the per-tick call from zeroing other maids' velocity.
     */
    private static void restoreIfNeeded(EntityMaid maid) {
        if (!ACTIVE_MAIDS.remove(maid.m_20148_())) {
            return;
        }
        maid.f_19794_ = false;
        maid.m_20242_(false);
        stopFallFlyingAnimation(maid);
        stopYsmRouletteAnimation(maid);
        maid.m_20124_(net.minecraft.world.entity.Pose.STANDING);
        // Velocity is zeroed so she does not keep her flight speed once the flags are cleared.
        maid.m_20256_(net.minecraft.world.phys.Vec3.f_82478_);
        removeAttackDamageBonus(maid);
    }

    /**
     * The fall-flying flag and pose are cleared every tick, so she flies in the standing pose.
     */
    private static void syncFallFlyingAnimation(EntityMaid maid) {
        stopFallFlyingAnimation(maid);
        if (maid.m_20089_() == net.minecraft.world.entity.Pose.FALL_FLYING) {
            maid.m_20124_(net.minecraft.world.entity.Pose.STANDING);
        }
    }

    private static void stopFallFlyingAnimation(EntityMaid maid) {
        // Shared flag 7 is the fall-flying flag
        if (maid.m_21255_()) {
            maid.m_20115_(7, false);
        }
    }

    /**
     * Plays the configured roulette animation on YSM models every refreshTicks ticks, when either
     * related config switch is on.
     */
    private static void syncYsmRouletteAnimation(EntityMaid maid) {
        if (!maid.isYsmModel()) {
            return;
        }
        if (!WorkModeConfig.ENABLE_SPECTATOR_YSM_ROULETTE_ANIMATION.get()
                && !WorkModeConfig.ENABLE_SPECTATOR_FALL_FLYING_ANIMATION.get()) {
            return;
        }

        int refreshTicks = WorkModeConfig.SPECTATOR_YSM_ROULETTE_REFRESH_TICKS.get();
        // Example: with refreshTicks 20 the animation is restarted on ticks 0, 20, 40 and so on.
        if (maid.f_19797_ % refreshTicks != 0) {
            return;
        }

        String animationName = WorkModeConfig.SPECTATOR_YSM_ROULETTE_ANIMATION_NAME.get();
        // A null or blank name plays nothing; otherwise the trimmed name is used.
        if (animationName == null || animationName.isBlank()) {
            return;
        }
        maid.playRouletteAnim(animationName.trim());
    }

    private static void stopYsmRouletteAnimation(EntityMaid maid) {
        if (!maid.isYsmModel()) {
            return;
        }
        maid.stopRouletteAnim();
    }

    private static boolean tryTeleportToOwnerWhenTooFar(EntityMaid maid, LivingEntity owner) {
        double distance = WorkModeConfig.SPECTATOR_OWNER_TELEPORT_DISTANCE.get();
        // Compared squared: a distance setting of 32 allows up to 1024 before teleporting.
        if (maid.m_20280_(owner) <= distance * distance) {
            return false;
        }

        if (!maid.teleportToOwner(owner)) {
            maid.m_6021_(owner.m_20185_(), owner.m_20186_(), owner.m_20189_());
        }
        resetMotionAfterTeleport(maid);
        return true;
    }

    /**
     * For other code that has just moved the maid: zeroes her motion now and on every tick up to
     * the deadline. Example: at tick 500 with ticks 0 the deadline is 501, since at least one tick
     * is kept.
     */
    public static void stabilizeExternalTeleport(EntityMaid maid, int ticks) {
        STABILIZE_MOTION_UNTIL_TICK.put(maid.m_20148_(), maid.f_19797_ + Math.max(1, ticks));
        maid.f_19794_ = true;
        maid.m_20242_(true);
        resetMotionAfterTeleport(maid);
    }

    /**
     * Example with deadline 501: ticks 500 and 501 are reset fully; at tick 502 the entry is
     * removed and only downward motion is clamped from then on.
     */
    private static void stabilizeMotionIfNeeded(EntityMaid maid) {
        Integer untilTick = STABILIZE_MOTION_UNTIL_TICK.get(maid.m_20148_());
        if (untilTick == null) {
            clampUnexpectedDownwardMotion(maid);
            return;
        }
        if (maid.f_19797_ > untilTick) {
            STABILIZE_MOTION_UNTIL_TICK.remove(maid.m_20148_());
            clampUnexpectedDownwardMotion(maid);
            return;
        }

        resetMotionAfterTeleport(maid);
    }

    /**
     * Used both right after a teleport and on each tick of a stabilizing window, so it sets the
     * flight flags again as well as clearing motion and the fall-flying state.
     */
    private static void resetMotionAfterTeleport(EntityMaid maid) {
        maid.f_19789_ = 0.0F;
        maid.m_20256_(net.minecraft.world.phys.Vec3.f_82478_);
        maid.m_20242_(true);
        maid.f_19794_ = true;
        if (maid.m_21255_()) {
            maid.m_20115_(7, false);
        }
        if (maid.m_20089_() == net.minecraft.world.entity.Pose.FALL_FLYING) {
            maid.m_20124_(net.minecraft.world.entity.Pose.STANDING);
        }
        maid.f_19864_ = true;
    }

    /**
     * Only a downward vertical speed is removed; horizontal speed and any upward speed are kept.
     */
    private static void clampUnexpectedDownwardMotion(EntityMaid maid) {
        net.minecraft.world.phys.Vec3 motion = maid.m_20184_();
        if (motion.f_82480_ >= 0.0D) {
            return;
        }

        maid.f_19789_ = 0.0F;
        maid.m_20334_(motion.f_82479_, 0.0D, motion.f_82481_);
        maid.f_19864_ = true;
    }

    private static LivingEntity findOwnerAreaTarget(ServerLevel level, EntityMaid maid, LivingEntity owner) {
        double leash = WorkModeConfig.SPECTATOR_ATTACK_OWNER_LEASH.get();
        if (owner instanceof ServerPlayer serverOwner && MaidClockCommandController.isCeasefireActiveFor(maid, serverOwner)) {
            leash = Math.max(leash, WorkModeConfig.CLOCK_COMMAND_OWNER_LEASH.get());
        }
        // The search radius is the smaller of the owner radius and the leash. Example: radius 24
        // and leash 16 search 16 blocks beyond the owner's box.
        double radius = Math.min(WorkModeConfig.SPECTATOR_OWNER_RADIUS.get(), leash);
        AABB box = owner.m_20191_().m_82400_(radius);
        List<LivingEntity> entities = level.m_6443_(LivingEntity.class, box, candidate -> isValidTarget(maid, owner, candidate));
        LivingEntity closest = null;
        double closestDistance = Double.MAX_VALUE;
        // Distance is measured to the maid, not the owner; on equal distances the first entity
        // found stays, and an empty list gives null.
        for (LivingEntity entity : entities) {
            double distance = entity.m_20280_(maid);
            if (distance < closestDistance) {
                closest = entity;
                closestDistance = distance;
            }
        }
        return closest;
    }

    /**
     * Rejects the maid herself, her owner and every maid; the rest must be alive and pass
     * TaskAttack.canAttack.
     */
    private static boolean isValidTarget(EntityMaid maid, LivingEntity owner, LivingEntity target) {
        if (target == maid || target == owner || target instanceof EntityMaid) {
            return false;
        }
        return target.m_6084_() && ATTACK_TASK.canAttack(maid, target);
    }

    /**
     * Stops the navigation and erases three movement memories so ground pathing cannot steer her
     * while she flies.
     */
    private static void clearPathingMemory(EntityMaid maid) {
        maid.m_21573_().m_26573_();
        maid.m_6274_().m_21936_(MemoryModuleType.f_26370_);
        maid.m_6274_().m_21936_(MemoryModuleType.f_26371_);
        maid.m_6274_().m_21936_(MemoryModuleType.f_26377_);
    }

    private static void flyToward(EntityMaid maid, LivingEntity verticalAnchor, Vec3 target, double speed) {
        // When her height is within the dead zone of the anchor's, the target's y is replaced by
        // hers, so she moves only horizontally.
        if (Math.abs(maid.m_20186_() - verticalAnchor.m_20186_()) <= WorkModeConfig.SPECTATOR_VERTICAL_DEAD_ZONE.get()) {
            target = new Vec3(target.f_82479_, maid.m_20186_(), target.f_82481_);
        }

        Vec3 delta = target.m_82546_(maid.m_20182_());
        double distance = delta.m_82553_();
        // Closer than 0.75 blocks she slows to 40% of her velocity each call and never moves
        // downward, instead of overshooting.
        if (distance < 0.75D) {
            Vec3 slowed = maid.m_20184_().m_82490_(0.4D);
            maid.m_20334_(slowed.f_82479_, Math.max(0.0D, slowed.f_82480_), slowed.f_82481_);
            maid.f_19864_ = true;
            return;
        }

        // Example: delta (3, 0, 4) has length 5; at speed 0.5 the new velocity is (0.3, 0, 0.4).
        Vec3 motion = delta.m_82541_().m_82490_(speed);
        maid.m_20256_(motion);
        maid.f_19864_ = true;
    }

    private static void faceToward(EntityMaid maid, Vec3 target) {
        Vec3 delta = target.m_82546_(maid.m_20182_());
        // Almost no offset to the target leaves the current facing unchanged.
        if (delta.m_82556_() < 1.0E-4D) {
            return;
        }

        // Yaw and pitch are converted from radians to degrees; yaw is shifted by 90 and pitch
        // negated.
        float yaw = (float) (Mth.m_14136_(delta.f_82481_, delta.f_82479_) * (180.0F / (float) Math.PI)) - 90.0F;
        float pitch = (float) (-(Mth.m_14136_(delta.f_82480_, Math.sqrt(delta.f_82479_ * delta.f_82479_ + delta.f_82481_ * delta.f_82481_)) * (180.0F / (float) Math.PI)));
        maid.m_146922_(yaw);
        maid.m_146926_(pitch);
        // The same yaw goes into f_20885_ and f_20883_ as well as the look control, so every
        // facing value agrees.
        maid.f_20885_ = yaw;
        maid.f_20883_ = yaw;
        maid.m_21563_().m_24950_(target.f_82479_, target.f_82480_, target.f_82481_, 30.0F, 30.0F);
    }

    /**
     * Hits without any attack animation or brain behaviour: she needs an elytra, boxes within both
     * reach limits, and a zero m_21324_(0.0F) value.
     */
    private static void tryDirectMeleeAttack(EntityMaid maid, LivingEntity target) {
        if (!TaskSpectatorMode.hasElytra(maid)) {
            return;
        }

        if (!isWithinDirectAttackReach(
                maid,
                target,
                WorkModeConfig.SPECTATOR_ATTACK_HORIZONTAL_REACH.get(),
                WorkModeConfig.SPECTATOR_ATTACK_VERTICAL_REACH.get())) {
            return;
        }
        if (maid.m_21324_(0.0F) > 0.0F) {
            return;
        }

        // This attribute value includes the spectator bonus unless she is dueling.
        double damage = maid.m_21133_(Attributes.f_22281_);
        // The ender dragon takes a damage source built from InitDamage.DANMAKU_ENDER_KILLER; every
        // other target takes the maid's usual mob-attack source.
        DamageSource source = target instanceof EnderDragon
                ? enderDragonDamage(maid)
                : maid.m_269291_().m_269333_(maid);
        // The swing is shown only when m_6469_ reports that damage was dealt.
        if (target.m_6469_(source, (float) damage)) {
            maid.m_6674_(InteractionHand.MAIN_HAND);
        }
    }

    /**
     * Looks the damage type up in the level's damage type registry, with the maid as the attacker.
     */
    private static DamageSource enderDragonDamage(EntityMaid maid) {
        return new DamageSource(maid.m_9236_().m_9598_()
                .m_175515_(Registries.f_268580_)
                .m_246971_(InitDamage.DANMAKU_ENDER_KILLER), maid);
    }

    /**
     * Lets duel code chase and hit the owner with the same flight and melee rules used against
     * normal targets.
     */
    public static void chaseDuelOwner(EntityMaid maid, LivingEntity owner) {
        prepareDuelFlight(maid);
        Vec3 targetCenter = owner.m_20182_().m_82520_(0.0D, owner.m_20206_() * 0.5D, 0.0D);
        faceToward(maid, targetCenter);
        flyToward(maid, owner, targetCenter, WorkModeConfig.SPECTATOR_TARGET_FLY_SPEED.get());
        tryDirectMeleeAttack(maid, owner);
    }

    /**
     * Sets the flight flags without adding her to ACTIVE_MAIDS, so restoreIfNeeded will not undo
     * them.
     */
    public static void prepareDuelFlight(EntityMaid maid) {
        maid.f_19794_ = true;
        maid.m_20242_(true);
        clampUnexpectedDownwardMotion(maid);
        clearPathingMemory(maid);
    }

    /**
     * A maid still in the spectator task keeps flying; any other maid has her flags and velocity
     * reset here directly, without ACTIVE_MAIDS.
     */
    public static void restoreExternalDuelFlight(EntityMaid maid) {
        if (isSpectatorTask(maid)) {
            prepareDuelFlight(maid);
            return;
        }

        maid.f_19794_ = false;
        maid.m_20242_(false);
        maid.m_20256_(net.minecraft.world.phys.Vec3.f_82478_);
        maid.f_19864_ = true;
    }

    public static void moveDuelToward(EntityMaid maid, LivingEntity target, double stopDistance) {
        Vec3 targetCenter = target.m_20182_().m_82520_(0.0D, target.m_20206_() * 0.5D, 0.0D);
        faceToward(maid, targetCenter);
        // Compared squared: a stop distance of 2 halts her within 4 squared blocks.
        if (maid.m_20280_(target) <= stopDistance * stopDistance) {
            maid.m_20256_(net.minecraft.world.phys.Vec3.f_82478_);
            maid.f_19864_ = true;
            return;
        }
        flyToward(maid, target, targetCenter, WorkModeConfig.SPECTATOR_TARGET_FLY_SPEED.get());
    }

    private static boolean isWithinDirectAttackReach(EntityMaid maid, LivingEntity target,
                                                     double horizontalReach, double verticalReach) {
        AABB maidBox = maid.m_20191_();
        AABB targetBox = target.m_20191_();
        // Per-axis gap between the boxes, zero where they overlap. Example: maid x from 0 to 0.6
        // and target x from 2 to 2.6 give dx = 1.4.
        double dx = Math.max(0.0D, Math.max(targetBox.f_82288_ - maidBox.f_82291_, maidBox.f_82288_ - targetBox.f_82291_));
        double dz = Math.max(0.0D, Math.max(targetBox.f_82290_ - maidBox.f_82293_, maidBox.f_82290_ - targetBox.f_82293_));
        double dy = Math.max(0.0D, Math.max(targetBox.f_82289_ - maidBox.f_82292_, maidBox.f_82289_ - targetBox.f_82292_));
        // Horizontal reach limits the combined x and z gap; vertical reach limits the y gap alone.
        return dx * dx + dz * dz <= horizontalReach * horizontalReach && dy <= verticalReach;
    }

    private static void hoverNearOwner(EntityMaid maid, LivingEntity owner) {
        Vec3 preferred = preferredHoverPosition(maid, owner);
        double radius = WorkModeConfig.SPECTATOR_OWNER_RADIUS.get();
        double hoverSpeed = WorkModeConfig.SPECTATOR_HOVER_FLY_SPEED.get();
        // Example: an owner radius of 20 gives a far distance of 10; below 12 the floor of 6
        // applies.
        double farDistance = Math.max(6.0D, radius * 0.5D);

        faceToward(maid, owner.m_20182_().m_82520_(0.0D, owner.m_20192_(), 0.0D));
        // Too close to the owner horizontally: she moves to her slot at full hover speed.
        if (horizontalDistanceSqr(maid.m_20182_(), owner.m_20182_()) < personalSpaceSqr()) {
            flyToward(maid, owner, preferred, hoverSpeed);
            return;
        }

        // Far from the owner: full hover speed toward the slot.
        if (maid.m_20280_(owner) > farDistance * farDistance) {
            flyToward(maid, owner, preferred, hoverSpeed);
            return;
        }

        Vec3 gentle = preferred.m_82546_(maid.m_20182_());
        // More than 3 blocks (9 squared) from her slot: she moves there at 65% speed.
        if (gentle.m_82556_() > 9.0D) {
            flyToward(maid, owner, preferred, hoverSpeed * 0.65D);
            return;
        }

        // Near her slot she slows to 35% of her velocity each call, without descending.
        Vec3 slowed = maid.m_20184_().m_82490_(0.35D);
        maid.m_20334_(slowed.f_82479_, Math.max(0.0D, slowed.f_82480_), slowed.f_82481_);
        maid.f_19864_ = true;
    }

    private static Vec3 preferredHoverPosition(EntityMaid maid, LivingEntity owner) {
        SpectatorSlot slot = spectatorSlot(maid, owner);
        // Integer division widens the ring every two slots. Example: index 5 with personal space 3
        // gives 3 + 2 * 0.9 = 4.8.
        double distance = WorkModeConfig.SPECTATOR_OWNER_PERSONAL_SPACE.get() + Math.max(0, slot.index() / 2) * 0.9D;
        double angle = slot.angleRadians();
        Vec3 offset = new Vec3(Mth.m_14089_((float) angle), 0.0D, Mth.m_14031_((float) angle)).m_82490_(distance);
        return owner.m_20182_().m_82520_(offset.f_82479_, 1.6D, offset.f_82481_);
    }

    private static SpectatorSlot spectatorSlot(EntityMaid maid, LivingEntity owner) {
        // Without a server level or a player owner she gets slot 0 of 1, which puts her at angle
        // zero plus her wobble.
        if (!(maid.m_9236_() instanceof ServerLevel level) || !(owner instanceof ServerPlayer serverOwner)) {
            return new SpectatorSlot(0, 1, maid.m_20148_().hashCode());
        }

        // Collects maids of the same owner in the spectator task within max(16, owner radius) of
        // the owner; she is normally one of them.
        List<EntityMaid> maids = new ArrayList<>(level.m_6443_(
                EntityMaid.class,
                owner.m_20191_().m_82400_(Math.max(16.0D, WorkModeConfig.SPECTATOR_OWNER_RADIUS.get())),
                candidate -> candidate.m_21805_() != null
                        && candidate.m_21805_().equals(serverOwner.m_20148_())
                        && isSpectatorTask(candidate)
        ));
        // Sorting by UUID gives every maid the same order on every tick, whatever order the query
        // returns.
        maids.sort(Comparator.comparing(Entity::m_20148_));

        // At least one slot, so the angle calculation never divides by zero; if she is absent from
        // the list her index stays 0.
        int slotCount = Math.max(1, maids.size());
        int index = 0;
        for (int i = 0; i < maids.size(); i++) {
            if (maids.get(i).m_20148_().equals(maid.m_20148_())) {
                index = i;
                break;
            }
        }
        int hash = maid.m_20148_().hashCode();

        return new SpectatorSlot(index, slotCount, hash);
    }

    private static double horizontalDistanceSqr(Vec3 first, Vec3 second) {
        double dx = first.f_82479_ - second.f_82479_;
        double dz = first.f_82481_ - second.f_82481_;
        return dx * dx + dz * dz;
    }

    /**
     * Squared so it can be compared with horizontalDistanceSqr without a square root.
     */
    private static double personalSpaceSqr() {
        double distance = WorkModeConfig.SPECTATOR_OWNER_PERSONAL_SPACE.get();
        return distance * distance;
    }

    private static void applyAttackDamageBonus(EntityMaid maid) {
        AttributeInstance attribute = maid.m_21051_(Attributes.f_22281_);
        if (attribute == null) {
            return;
        }
        // The old modifier is removed before anything else, so duels and a zero bonus both leave
        // no bonus behind.
        attribute.m_22120_(SPECTATOR_ATTACK_DAMAGE_UUID);

        if (MaidDuelController.isDueling(maid) || MaidSpectatorHardDuelController.isDueling(maid)) {
            return;
        }

        double bonus = WorkModeConfig.SPECTATOR_ATTACK_DAMAGE_BONUS.get();
        if (bonus <= 0.0D) {
            return;
        }

        attribute.m_22118_(new AttributeModifier(SPECTATOR_ATTACK_DAMAGE_UUID, "Maid Survival spectator attack damage", bonus, AttributeModifier.Operation.ADDITION));
    }

    /**
     * Public so duel code can strip the bonus while it runs the fight.
     */
    public static void removeSpectatorAttackDamageBonus(EntityMaid maid) {
        AttributeInstance attribute = maid.m_21051_(Attributes.f_22281_);
        if (attribute != null) {
            attribute.m_22120_(SPECTATOR_ATTACK_DAMAGE_UUID);
        }
    }

    private static void removeAttackDamageBonus(EntityMaid maid) {
        removeSpectatorAttackDamageBonus(maid);
    }

    /**
     * First swaps in the strongest inventory weapon that beats the main hand; then replaces any
     * remaining pickaxe in either hand with the first non-empty non-pickaxe item.
     */
    private static void sanitizePickaxesAndEquipBestMelee(EntityMaid maid) {
        ItemStack mainHand = maid.m_21205_();
        double mainDamage = meleeDamage(maid, mainHand);
        InventorySlot bestSlot = findBestMeleeWeapon(maid, mainDamage);
        if (bestSlot != null) {
            swapHandWithInventory(maid, EquipmentSlot.MAINHAND, bestSlot);
            // Reread because the swap changed the main hand; the pickaxe check must test the new
            // item.
            mainHand = maid.m_21205_();
        }

        if (isPickaxe(mainHand)) {
            InventorySlot replacement = findFirstNonPickaxeItem(maid);
            if (replacement != null) {
                swapHandWithInventory(maid, EquipmentSlot.MAINHAND, replacement);
            }
        }

        // The offhand is searched again after the main-hand swaps, so it takes the first
        // non-pickaxe item still in the inventory.
        if (isPickaxe(maid.m_21206_())) {
            InventorySlot replacement = findFirstNonPickaxeItem(maid);
            if (replacement != null) {
                swapHandWithInventory(maid, EquipmentSlot.OFFHAND, replacement);
            }
        }
    }

    /**
     * Replaces a ranged main-hand weapon with the best melee weapon, or else with the first
     * non-empty non-ranged item; with neither, the ranged weapon stays.
     */
    private static void disarmRangedWeaponWhilePhasing(EntityMaid maid) {
        ItemStack mainHand = maid.m_21205_();
        if (!isRangedWeapon(mainHand)) {
            return;
        }

        InventorySlot melee = findBestMeleeWeapon(maid, 0.0D);
        if (melee != null) {
            swapHandWithInventory(maid, EquipmentSlot.MAINHAND, melee);
            return;
        }

        InventorySlot replacement = findFirstNonRangedItem(maid);
        if (replacement != null) {
            swapHandWithInventory(maid, EquipmentSlot.MAINHAND, replacement);
        }
    }

    /**
     * Strict comparison, so a tie keeps the current item; returns null when nothing beats
     * currentBestDamage.
     */
    private static InventorySlot findBestMeleeWeapon(EntityMaid maid, double currentBestDamage) {
        ItemStackHandler inventory = maid.getMaidInv();
        InventorySlot bestSlot = null;
        double bestDamage = currentBestDamage;
        for (int i = 0; i < inventory.getSlots(); i++) {
            ItemStack stack = inventory.getStackInSlot(i);
            double damage = meleeDamage(maid, stack);
            if (damage > bestDamage) {
                bestDamage = damage;
                bestSlot = new InventorySlot(inventory, i, stack.m_41777_());
            }
        }
        return bestSlot;
    }

    /**
     * Sums every main-hand attack damage modifier amount on the stack. Example: a stack whose only
     * such modifier is +6 scores 6; empty stacks, pickaxes and non-weapons score 0.
     */
    private static double meleeDamage(EntityMaid maid, ItemStack stack) {
        if (stack.m_41619_() || isPickaxe(stack)) {
            return 0.0D;
        }

        if (!(stack.m_41720_() instanceof SwordItem) && !ATTACK_TASK.isWeapon(maid, stack)) {
            return 0.0D;
        }

        double damage = 0.0D;
        Multimap<Attribute, AttributeModifier> modifiers = stack.m_41638_(EquipmentSlot.MAINHAND);
        for (AttributeModifier modifier : modifiers.get(Attributes.f_22281_)) {
            damage += modifier.m_22218_();
        }
        return damage;
    }

    /**
     * The result may be any item, ranged weapons included.
     */
    private static InventorySlot findFirstNonPickaxeItem(EntityMaid maid) {
        ItemStackHandler inventory = maid.getMaidInv();
        for (int i = 0; i < inventory.getSlots(); i++) {
            ItemStack stack = inventory.getStackInSlot(i);
            if (!stack.m_41619_() && !isPickaxe(stack)) {
                return new InventorySlot(inventory, i, stack.m_41777_());
            }
        }
        return null;
    }

    private static InventorySlot findFirstNonRangedItem(EntityMaid maid) {
        ItemStackHandler inventory = maid.getMaidInv();
        for (int i = 0; i < inventory.getSlots(); i++) {
            ItemStack stack = inventory.getStackInSlot(i);
            if (!stack.m_41619_() && !isRangedWeapon(stack)) {
                return new InventorySlot(inventory, i, stack.m_41777_());
            }
        }
        return null;
    }

    /**
     * Matches PickaxeItem or the item tag f_271360_; an empty stack is never a pickaxe.
     */
    private static boolean isPickaxe(ItemStack stack) {
        return !stack.m_41619_() && (stack.m_41720_() instanceof PickaxeItem || stack.m_204117_(ItemTags.f_271360_));
    }

    /**
     * Only bows, crossbows and tridents count; an empty stack matches none of them.
     */
    private static boolean isRangedWeapon(ItemStack stack) {
        return stack.m_41720_() instanceof BowItem
                || stack.m_41720_() instanceof CrossbowItem
                || stack.m_41720_() instanceof TridentItem;
    }

    /**
     * Copies the hand, puts a copy of the found stack in the hand, then writes the old hand into
     * that inventory slot, so nothing is lost.
     */
    private static void swapHandWithInventory(EntityMaid maid, EquipmentSlot handSlot, InventorySlot slot) {
        ItemStack previousHand = maid.m_6844_(handSlot).m_41777_();
        maid.m_8061_(handSlot, slot.stack().m_41777_());
        slot.inventory().setStackInSlot(slot.index(), previousHand);
    }

    /**
     * A maid's position in the hover ring around the owner.
     */
    private record SpectatorSlot(int index, int slotCount, int hash) {
        // Evenly spaced around the owner, plus a small per-maid offset derived from the UUID hash
        private double angleRadians() {
            // Example: index 1 of 4 slots gives a base angle of π/2.
            double base = slotCount <= 1 ? 0.0D : (Math.PI * 2.0D * index / slotCount);
            // Three bits of the shifted hash give a step of 0 to 7, so the wobble is between 0 and
            // 7π/32.
            double wobble = ((hash >>> 1) & 7) * (Math.PI / 32.0D);
            return base + wobble;
        }
    }

    /**
     * An inventory slot found by a search, with a copy of its stack taken at search time.
     */
    private record InventorySlot(ItemStackHandler inventory, int index, ItemStack stack) {
    }
}
