package com.telrinor.maid_survival.task;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.telrinor.maid_survival.MaidSurvival;
import com.telrinor.maid_survival.advancement.MaidSurvivalAdvancements;
import com.telrinor.maid_survival.config.WorkModeConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.ShieldBlockEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.items.ItemHandlerHelper;

/**
 * The owner duel: an end crystal (or, with the hard duel on, a nether star) in the maid's first
 * bauble slot starts a non-lethal duel with her owner after a 5 second preparation. This class
 * runs it and holds the duel records that the other controllers ask about.
 */
public final class MaidDuelController {
    private static final int PREPARE_TICKS = 100;
    private static final String SAVED_DUEL_KEY = "MaidSurvivalDuel";
    /**
     * Ticks between the maid's own hits and shots, as the adventure brain's melee attack uses.
     */
    private static final int ATTACK_COOLDOWN_TICKS = 20;
    /**
     * Keyed by maid UUID: each maid holds at most one duel.
     */
    private static final Map<UUID, Duel> ACTIVE = new HashMap<>();
    /**
     * Keyed by maid UUID: true when the maid won the last duel, false when she lost or it ended.
     */
    private static final Map<UUID, Boolean> RECENT = new HashMap<>();
    private static final Map<UUID, Long> PREPARING = new HashMap<>();

    private MaidDuelController() {
    }

    @SubscribeEvent
    public static void onMaidTick(LivingEvent.LivingTickEvent event) {
        if (!(event.getEntity() instanceof EntityMaid maid) || !(maid.m_9236_() instanceof ServerLevel level)) return;
        Duel duel = ACTIVE.get(maid.m_20148_());
        CompoundTag saved = maid.getPersistentData().m_128469_(SAVED_DUEL_KEY);
        if (duel != null) {
            tickDuel(level, maid, duel);
        } else if (saved.m_128403_("Owner")) {
            // A duel still saved on her was running when the server stopped with her unloaded.
            restore(maid, new Duel(saved.m_128342_("Owner"), false, false, saved.m_128471_("WasTame"),
                    saved.m_128459_("PreviousAttackBase"), ItemStack.m_41712_(saved.m_128469_("Trigger")), 0L, new Timers()));
        } else {
            tickPreparation(level, maid);
        }
    }

    /**
     * A lethal hit on either side is cancelled and ends the duel; the owner losing ends every duel
     * she holds.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onLethalDamage(LivingDamageEvent event) {
        if (event.getAmount() >= event.getEntity().m_21223_() && endByLethalHit(event, event.getEntity())) {
            event.setAmount(0.0F);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onDeath(LivingDeathEvent event) {
        endByLethalHit(event, event.getEntity());
    }

    /**
     * Hard duels only: a ranged hit may slow the owner, a melee hit may steal her food.
     */
    @SubscribeEvent
    public static void onOwnerHurt(LivingHurtEvent event) {
        EntityMaid maid = hardDuelMaid(event.getEntity(), event.getSource());
        if (maid == null) return;
        ServerPlayer owner = (ServerPlayer) event.getEntity();
        if (MaidCombatWeaponClassifier.rangedReadiness(maid, maid.m_21205_()) != MaidCombatWeaponClassifier.RangedReadiness.NOT_RANGED) {
            MaidHardDuelRules.applyRangedHitEffects(maid, owner);
        } else if (maid.m_217043_().m_188500_() < WorkModeConfig.MAID_HARD_DUEL_STEAL_FOOD_CHANCE.get()) {
            stealFood(maid, owner);
        }
    }

    /**
     * Hard duels only: a ranged hit on the owner's raised shield may put the shield on cooldown,
     * and a blocked arrow drops.
     */
    @SubscribeEvent
    public static void onShieldBlock(ShieldBlockEvent event) {
        EntityMaid maid = hardDuelMaid(event.getEntity(), event.getDamageSource());
        if (maid != null) {
            MaidHardDuelRules.tryBreakShieldBlockedRangedHit(maid, (ServerPlayer) event.getEntity());
            MaidHardDuelRules.settleBlockedArrow(event.getDamageSource().m_7640_());
        }
    }

    @SubscribeEvent
    public static void onMaidLeaveLevel(EntityLeaveLevelEvent event) {
        // A maid that is unloaded mid-preparation must restart the 5 second count when she returns.
        if (event.getEntity() instanceof EntityMaid maid && maid.m_9236_() instanceof ServerLevel) {
            PREPARING.remove(maid.m_20148_());
        }
    }

    /**
     * Running duels end here and give back what they changed, so nothing carries into the next
     * server run; a maid that is unloaded gets hers back once she is loaded again.
     */
    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        for (Map.Entry<UUID, Duel> entry : List.copyOf(ACTIVE.entrySet())) {
            for (ServerLevel level : event.getServer().m_129785_()) {
                if (level.m_8791_(entry.getKey()) instanceof EntityMaid maid) restore(maid, entry.getValue());
            }
        }
        // A maid still unloaded is given back once she is loaded again; her owner gets her game
        // mode back now.
        for (Duel duel : ACTIVE.values()) {
            MaidDuelOwnerSessionController.releaseOnline(event.getServer(), duel.ownerId(), "单挑结束");
        }
        ACTIVE.clear();
        PREPARING.clear();
        RECENT.clear();
        MaidDuelOwnerSessionController.clear();
    }

    public static boolean isDueling(EntityMaid maid) {
        return ACTIVE.containsKey(maid.m_20148_());
    }

    /**
     * True while the player is the owner side of any active duel.
     */
    public static boolean isDueling(ServerPlayer player) {
        return ACTIVE.values().stream().anyMatch(duel -> duel.ownerId().equals(player.m_20148_()));
    }

    public static boolean isDuelPair(EntityMaid maid, Entity other) {
        Duel duel = ACTIVE.get(maid.m_20148_());
        return duel != null && duel.ownerId().equals(other.m_20148_());
    }

    /**
     * The online owner the maid duels, or null.
     */
    public static ServerPlayer getDuelOwner(EntityMaid maid, ServerLevel level) {
        Duel duel = ACTIVE.get(maid.m_20148_());
        return duel == null ? null : level.m_7654_().m_6846_().m_11259_(duel.ownerId());
    }

    public static void reportCombatTargetLookup(EntityMaid maid, ServerPlayer owner) {
        if (WorkModeConfig.ENABLE_MAID_DUEL_DEBUG.get()) {
            MaidSurvival.LOGGER.info("[Maid Survival] duel target lookup maid={} owner={}", maid.m_20148_(), owner.m_20148_());
        }
    }

    public static void reportCombatValidity(EntityMaid maid, ServerPlayer owner, boolean pathAllowed, boolean canAttack,
            boolean stop, String reason) {
        if (WorkModeConfig.ENABLE_MAID_DUEL_DEBUG.get()) {
            MaidSurvival.LOGGER.info("[Maid Survival] duel combat maid={} owner={} path={} canAttack={} stop={} reason={}",
                    maid.m_20148_(), owner.m_20148_(), pathAllowed, canAttack, stop, reason);
        }
    }

    /**
     * Holds recent_duel=true while a recent duel is recorded for the maid.
     */
    public static String recentDuelSummary(EntityMaid maid) {
        Boolean maidWon = RECENT.get(maid.m_20148_());
        return maidWon == null ? "recent_duel=false" : "recent_duel=true winner=" + (maidWon ? "maid" : "owner");
    }

    public static void consumeRecentDuel(EntityMaid maid) {
        RECENT.remove(maid.m_20148_());
    }

    /**
     * Records a duel that another controller ran. maidWon is true when the owner lost.
     */
    public static void recordExternalRecentDuel(EntityMaid maid, boolean maidWon) {
        RECENT.put(maid.m_20148_(), maidWon);
    }

    /**
     * A spectator maid holding a nether star is left to the spectator hard duel. Any failed check
     * drops the countdown, so the 5 seconds start again.
     */
    private static void tickPreparation(ServerLevel level, EntityMaid maid) {
        ItemStack trigger = MaidDuelStartRules.firstBauble(maid);
        boolean hard = MaidDuelStartRules.isHardTrigger(trigger);
        if (!(MaidDuelStartRules.isNormalTrigger(trigger) || hard) || MaidDuelStartRules.isSpectatorHardCandidate(maid, trigger)
                || !(maid.m_269323_() instanceof ServerPlayer owner)) {
            PREPARING.remove(maid.m_20148_());
            return;
        }
        String reason = MaidDuelStartRules.normalDuelIneligibleReason(maid);
        if (reason != null) {
            // As the gun duel does, the owner is told at most once every 40 of the maid's ticks.
            if (maid.f_19797_ % 40 == 0) owner.m_5661_(Component.m_237113_("无法开始单挑：" + reason), false);
            PREPARING.remove(maid.m_20148_());
            return;
        }
        long now = level.m_46467_();
        long started = PREPARING.getOrDefault(maid.m_20148_(), -1L);
        if (started < 0L) {
            PREPARING.put(maid.m_20148_(), now);
            owner.m_5661_(Component.m_237113_((hard ? "下界之星" : "末地水晶") + "在闪烁，单挑将在 5 秒后开始。"), false);
            debug(owner, "prepare maid=%s hard=%s".formatted(maid.m_20148_(), hard));
            return;
        }
        if (now - started >= PREPARE_TICKS) {
            PREPARING.remove(maid.m_20148_());
            begin(level, maid, owner, hard, now);
        }
    }

    private static void begin(ServerLevel level, EntityMaid maid, ServerPlayer owner, boolean hard, long now) {
        boolean spectator = MaidDuelStartRules.isSpectatorMode(maid);
        AttributeInstance attack = maid.m_21051_(Attributes.f_22281_);
        // NaN marks a missing attribute, so restore leaves the base value alone.
        double previous = attack == null ? Double.NaN : attack.m_22115_();
        if (attack != null) {
            attack.m_22100_((spectator ? WorkModeConfig.MAID_DUEL_SPECTATOR_BASE_ATTACK_DAMAGE
                    : WorkModeConfig.MAID_DUEL_ADVENTURE_BASE_ATTACK_DAMAGE).get());
        }
        // The trigger is held in the record during the fight, so preparation cannot start again.
        ItemStack trigger = MaidDuelStartRules.firstBauble(maid).m_41777_();
        maid.getMaidBauble().setStackInSlot(0, ItemStack.f_41583_);
        Timers timers = new Timers();
        // The first rush check comes one interval into the duel.
        timers.nextRushCheck = now + rushCheckInterval(hard);
        ACTIVE.put(maid.m_20148_(), new Duel(owner.m_20148_(), hard, spectator, maid.m_21824_(), previous, trigger, now, timers));
        MaidDuelStartRules.saveDuelState(maid, SAVED_DUEL_KEY, owner.m_20148_(), maid.m_21824_(), previous, trigger);
        MaidDuelOwnerSessionController.begin(owner, "单挑开始");
        owner.m_143403_(GameType.SURVIVAL);
        // Unlinked so that she may fight her owner; restore links her again.
        maid.m_7105_(false);
        maid.m_21816_(null);
        maid.refreshBrain(level);
        owner.m_5661_(Component.m_237113_("单挑开始！"), false);
        debug(owner, "begin unlink maid=%s hard=%s spectator=%s".formatted(maid.m_20148_(), hard, spectator));
    }

    /**
     * The maid keeps the brain out of the fight and chooses her weapon by distance: melee at or
     * below the melee distance unless the height gap forces ranged, ranged beyond it while a ranged
     * weapon exists. A rush (or, in a hard duel, pressure on an owner using a bow) forces melee.
     */
    private static void tickDuel(ServerLevel level, EntityMaid maid, Duel duel) {
        ServerPlayer owner = level.m_7654_().m_6846_().m_11259_(duel.ownerId());
        long now = level.m_46467_();
        if (owner == null || !owner.m_6084_() || !maid.m_6084_() || owner.m_9236_() != level
                || now - duel.startedAt() >= WorkModeConfig.MAID_DUEL_DURATION_TICKS.get()) {
            RECENT.put(maid.m_20148_(), false);
            if (owner != null) {
                finish(maid, owner, duel, "单挑结束。");
            } else {
                restore(maid, duel);
            }
            return;
        }
        if (owner.f_8941_.m_9290_() != GameType.SURVIVAL) owner.m_143403_(GameType.SURVIVAL);
        maid.m_6274_().m_21936_(MemoryModuleType.f_26372_);
        maid.m_6274_().m_21936_(MemoryModuleType.f_26370_);
        maid.m_21563_().m_24960_(owner, 30.0F, 30.0F);
        steerHomingArrows(level, owner, duel.timers(), now);

        double distance = maid.m_20270_(owner);
        double health = maid.m_21223_() / Math.max(1.0F, maid.m_21233_());
        boolean rush = now < duel.timers().rushUntil
                || duel.hard() && MaidHardDuelRules.shouldPressureRangedOwner(maid, owner, MaidDuelWeaponSwitcher.hasMeleeWeapon(maid));
        boolean farOrHigh = distance > WorkModeConfig.MAID_DUEL_MELEE_DISTANCE.get()
                || Math.abs(maid.m_20186_() - owner.m_20186_()) > WorkModeConfig.MAID_DUEL_RANGED_VERTICAL_THRESHOLD.get();
        MaidDuelWeaponSwitcher.RangedWeapon ranged = !rush && farOrHigh
                ? MaidDuelWeaponSwitcher.equipRangedWeapon(maid) : MaidDuelWeaponSwitcher.RangedWeapon.NONE;
        if (ranged == MaidDuelWeaponSwitcher.RangedWeapon.NONE) {
            tickMelee(maid, owner, duel, now);
        } else {
            tickRanged(level, maid, owner, duel, ranged, distance, health, now);
        }
    }

    /**
     * Against a raised shield the maid takes an axe and circles the owner at the shield strafe
     * distance; otherwise she closes in, at the footwork speed in a hard duel.
     */
    private static void tickMelee(EntityMaid maid, ServerPlayer owner, Duel duel, long now) {
        if (owner.m_21254_()) {
            MaidDuelWeaponSwitcher.equipShieldBreaker(maid);
            double angle = Math.atan2(maid.m_20189_() - owner.m_20189_(), maid.m_20185_() - owner.m_20185_()) + 0.5D;
            double radius = WorkModeConfig.MAID_DUEL_SHIELD_STRAFE_DISTANCE.get();
            move(maid, owner, duel, owner.m_20182_().m_82520_(Math.cos(angle) * radius, 0.0D, Math.sin(angle) * radius), false);
        } else {
            MaidDuelWeaponSwitcher.equipMeleeWeapon(maid);
            move(maid, owner, duel, owner.m_20182_(), false);
        }
        if (now >= duel.timers().nextAttackAt && attack(maid, owner, MaidDuelWeaponSwitcher.RangedWeapon.NONE)) {
            duel.timers().nextAttackAt = now + ATTACK_COOLDOWN_TICKS;
        }
    }

    /**
     * A low-health maid backs off to the retreat distance; otherwise she comes in to the strafe
     * distance, moves side to side inside it, and backs straight off when the owner is within
     * the melee distance. Rush and ender-pearl checks run here, as they are the ranged maid's.
     */
    private static void tickRanged(ServerLevel level, EntityMaid maid, ServerPlayer owner, Duel duel,
            MaidDuelWeaponSwitcher.RangedWeapon ranged, double distance, double health, long now) {
        Timers timers = duel.timers();
        boolean hard = duel.hard();
        if (now >= timers.nextRushCheck) {
            timers.nextRushCheck = now + rushCheckInterval(hard);
            if (MaidDuelWeaponSwitcher.hasMeleeWeapon(maid)
                    && health >= (hard ? MaidHardDuelRules.rangedRushHealthRatio() : WorkModeConfig.MAID_DUEL_RANGED_RUSH_HEALTH_RATIO.get())
                    && maid.m_217043_().m_188500_() < (hard ? MaidHardDuelRules.rangedRushChance() : WorkModeConfig.MAID_DUEL_RANGED_RUSH_CHANCE.get())) {
                timers.rushUntil = now + (hard ? MaidHardDuelRules.rangedRushDuration() : WorkModeConfig.MAID_DUEL_RANGED_RUSH_DURATION_TICKS.get());
            }
        }
        tryEnderPearl(maid, owner, duel, distance, health, now);

        Vec3 away = new Vec3(maid.m_20185_() - owner.m_20185_(), 0.0D, maid.m_20189_() - owner.m_20189_()).m_82541_();
        double strafe = WorkModeConfig.MAID_DUEL_RANGED_STRAFE_DISTANCE.get();
        if (health <= WorkModeConfig.MAID_DUEL_RANGED_RETREAT_HEALTH_RATIO.get()
                && distance < WorkModeConfig.MAID_DUEL_RANGED_RETREAT_TRIGGER_DISTANCE.get()) {
            move(maid, owner, duel, owner.m_20182_().m_82549_(away.m_82490_(WorkModeConfig.MAID_DUEL_RANGED_RETREAT_DISTANCE.get())), true);
        } else if (distance > strafe) {
            move(maid, owner, duel, owner.m_20182_().m_82549_(away.m_82490_(strafe)), true);
        } else if (distance > WorkModeConfig.MAID_DUEL_MELEE_DISTANCE.get()) {
            // Side to side: the side switches every 2 seconds.
            double side = now / 40L % 2L == 0L ? 1.0D : -1.0D;
            move(maid, owner, duel, owner.m_20182_().m_82549_(away.m_82490_(distance))
                    .m_82520_(-away.f_82481_ * side * 2.0D, 0.0D, away.f_82479_ * side * 2.0D), true);
        } else if (duel.spectator()) {
            move(maid, owner, duel, owner.m_20182_().m_82549_(away.m_82490_(strafe)), true);
        } else {
            double speed = hard ? MaidHardDuelRules.rangedCloseRetreatSpeed() : WorkModeConfig.MAID_DUEL_RANGED_CLOSE_RETREAT_SPEED.get();
            maid.m_21573_().m_26573_();
            maid.m_20334_(away.f_82479_ * speed, maid.m_20184_().f_82480_, away.f_82481_ * speed);
        }

        if (now >= timers.nextAttackAt && attack(maid, owner, ranged)) {
            timers.nextAttackAt = now + ATTACK_COOLDOWN_TICKS;
            if (hard && ranged != MaidDuelWeaponSwitcher.RangedWeapon.TRIDENT && MaidHardDuelRules.shouldCreateHomingArrow(maid)) {
                for (AbstractArrow arrow : level.m_6443_(AbstractArrow.class, maid.m_20191_().m_82400_(4.0D),
                        arrow -> arrow.m_19749_() == maid && arrow.f_19797_ <= 3)) {
                    timers.homingArrows.put(arrow.m_20148_(), now + WorkModeConfig.MAID_HARD_DUEL_HOMING_ARROW_DURATION_TICKS.get());
                }
            }
        }
    }

    /**
     * Pursuit lands at the strafe distance from a far owner; retreat lands behind the owner at the
     * retreat teleport distance. Each uses one ender pearl from the maid's backpack and they share
     * one cooldown.
     */
    private static void tryEnderPearl(EntityMaid maid, ServerPlayer owner, Duel duel, double distance, double health, long now) {
        Timers timers = duel.timers();
        boolean hard = duel.hard();
        if (now < timers.pearlReadyAt) return;
        Vec3 to = null;
        if (health >= (hard ? MaidHardDuelRules.enderPearlChaseHealthRatio() : WorkModeConfig.MAID_DUEL_ENDER_PEARL_CHASE_HEALTH_RATIO.get())
                && distance >= (hard ? MaidHardDuelRules.enderPearlChaseDistance() : WorkModeConfig.MAID_DUEL_ENDER_PEARL_CHASE_DISTANCE.get())
                && maid.m_217043_().m_188500_() < (hard ? MaidHardDuelRules.enderPearlChaseChance() : WorkModeConfig.MAID_DUEL_ENDER_PEARL_CHASE_CHANCE.get())) {
            Vec3 away = new Vec3(maid.m_20185_() - owner.m_20185_(), 0.0D, maid.m_20189_() - owner.m_20189_()).m_82541_();
            to = owner.m_20182_().m_82549_(away.m_82490_(WorkModeConfig.MAID_DUEL_RANGED_STRAFE_DISTANCE.get()));
        } else if (now >= timers.nextRetreatCheck) {
            timers.nextRetreatCheck = now + (hard ? MaidHardDuelRules.enderPearlRetreatCheckInterval()
                    : WorkModeConfig.MAID_DUEL_ENDER_PEARL_RETREAT_CHECK_INTERVAL_TICKS.get());
            if (health <= (hard ? MaidHardDuelRules.enderPearlRetreatHealthRatio() : WorkModeConfig.MAID_DUEL_ENDER_PEARL_RETREAT_HEALTH_RATIO.get())
                    && distance <= (hard ? MaidHardDuelRules.enderPearlRetreatDistance() : WorkModeConfig.MAID_DUEL_ENDER_PEARL_RETREAT_DISTANCE.get())
                    && maid.m_217043_().m_188500_() < (hard ? MaidHardDuelRules.enderPearlRetreatChance() : WorkModeConfig.MAID_DUEL_ENDER_PEARL_RETREAT_CHANCE.get())) {
                Vec3 look = owner.m_20154_();
                Vec3 behind = new Vec3(-look.f_82479_, 0.0D, -look.f_82481_).m_82541_();
                to = owner.m_20182_().m_82549_(behind.m_82490_(WorkModeConfig.MAID_DUEL_ENDER_PEARL_RETREAT_TELEPORT_DISTANCE.get()));
            }
        }
        if (to == null || !takeEnderPearl(maid)) return;
        maid.m_6021_(to.f_82479_, to.f_82480_, to.f_82481_);
        maid.m_21573_().m_26573_();
        timers.pearlReadyAt = now + (hard ? MaidHardDuelRules.enderPearlCooldown() : WorkModeConfig.MAID_DUEL_ENDER_PEARL_COOLDOWN_TICKS.get());
        MaidSurvivalAdvancements.awardDuelPearlTeleport(owner);
    }

    /**
     * A spectator maid flies: at the duel positioning speed and between the duel heights above the
     * owner when ranged, at the spectator target speed when closing in. Others walk at the duel
     * move speed, scaled in water.
     */
    private static void move(EntityMaid maid, ServerPlayer owner, Duel duel, Vec3 to, boolean ranged) {
        if (duel.spectator()) {
            double height = maid.m_20186_() - owner.m_20186_();
            double y = ranged ? owner.m_20186_() + Math.max(WorkModeConfig.SPECTATOR_DUEL_RANGED_MIN_HEIGHT.get(),
                    Math.min(WorkModeConfig.SPECTATOR_DUEL_RANGED_MAX_HEIGHT.get(), height)) : to.f_82480_;
            double speed = (ranged ? WorkModeConfig.SPECTATOR_DUEL_RANGED_POSITIONING_SPEED : WorkModeConfig.SPECTATOR_TARGET_FLY_SPEED).get();
            maid.m_20256_(new Vec3(to.f_82479_, y, to.f_82481_).m_82546_(maid.m_20182_()).m_82541_().m_82490_(speed));
            return;
        }
        double speed = duel.hard() && !ranged ? WorkModeConfig.MAID_HARD_DUEL_MELEE_FOOTWORK_SPEED.get()
                : WorkModeConfig.MAID_DUEL_ADVENTURE_MOVE_SPEED.get();
        if (maid.m_20072_()) speed *= WorkModeConfig.MAID_DUEL_ADVENTURE_WATER_SPEED_MULTIPLIER.get();
        maid.m_21573_().m_26519_(to.f_82479_, to.f_82480_, to.f_82481_, speed);
    }

    /**
     * Ranged weapons shoot through the duel attacks; otherwise a SlashBlade or danmaku weapon
     * attacks its own way, and anything else hits in melee reach.
     */
    private static boolean attack(EntityMaid maid, ServerPlayer owner, MaidDuelWeaponSwitcher.RangedWeapon ranged) {
        return switch (ranged) {
            case BOW -> TaskSurvivalAssist.performDuelBowAttack(maid, owner);
            case CROSSBOW -> MaidSurvivalAssistController.loadCrossbowFromBackpack(maid, maid.m_21205_())
                    && TaskSurvivalAssist.performDuelCrossbowAttack(maid, owner);
            case TRIDENT -> TaskSurvivalAssist.performDuelTridentAttack(maid, owner);
            case NONE -> maid.m_217066_(owner) && (TaskSurvivalAssist.performDuelSlashBladeAttack(maid, owner)
                    || TaskSurvivalAssist.performDuelDanmakuAttack(maid, owner) || meleeHit(maid, owner));
        };
    }

    private static boolean meleeHit(EntityMaid maid, ServerPlayer owner) {
        maid.m_6674_(InteractionHand.MAIN_HAND);
        return owner.m_6469_(maid.m_269291_().m_269333_(maid), (float) maid.m_21133_(Attributes.f_22281_));
    }

    private static int rushCheckInterval(boolean hard) {
        return hard ? MaidHardDuelRules.rangedRushCheckInterval() : WorkModeConfig.MAID_DUEL_RANGED_RUSH_CHECK_INTERVAL_TICKS.get();
    }

    private static void steerHomingArrows(ServerLevel level, ServerPlayer owner, Timers timers, long now) {
        timers.homingArrows.entrySet().removeIf(entry -> {
            if (now > entry.getValue() || !(level.m_8791_(entry.getKey()) instanceof AbstractArrow arrow)) return true;
            MaidHardDuelRules.steerHomingArrow(arrow, owner);
            return false;
        });
    }

    /**
     * One to three items of the first food the owner holds go to the maid's backpack, or drop.
     */
    private static void stealFood(EntityMaid maid, ServerPlayer owner) {
        for (InteractionHand hand : InteractionHand.values()) {
            ItemStack food = owner.m_21120_(hand);
            if (!food.m_41619_() && food.getFoodProperties(owner) != null) {
                ItemStack stolen = food.m_41620_(1 + maid.m_217043_().m_188503_(3));
                ItemStack left = ItemHandlerHelper.insertItemStacked(maid.getAvailableBackpackInv(), stolen, false);
                if (!left.m_41619_()) maid.m_19983_(left);
                return;
            }
        }
    }

    private static boolean takeEnderPearl(EntityMaid maid) {
        for (int i = 0; i < maid.getMaidInv().getSlots(); i++) {
            if (maid.getMaidInv().getStackInSlot(i).m_150930_(Items.f_42584_)) {
                maid.getMaidInv().getStackInSlot(i).m_41774_(1);
                return true;
            }
        }
        return false;
    }

    /**
     * The owner losing: every duel she holds ends as a maid win and she gets the lost-to-maid
     * award. The maid losing: her duel ends as an owner win, with the award for beating a
     * spectator maid.
     */
    private static boolean endByLethalHit(Event event, LivingEntity entity) {
        List<Map.Entry<UUID, Duel>> lost = new ArrayList<>();
        for (Map.Entry<UUID, Duel> entry : ACTIVE.entrySet()) {
            if (entry.getKey().equals(entity.m_20148_()) || entry.getValue().ownerId().equals(entity.m_20148_())) lost.add(entry);
        }
        // Nothing is cancelled while none of the lost duels' maids is loaded here.
        if (!(entity.m_9236_() instanceof ServerLevel level) || lost.stream().noneMatch(entry -> level.m_8791_(entry.getKey()) instanceof EntityMaid)) return false;
        event.setCanceled(true);
        MaidSpellDuelDamageCompatController.markDuelLethalProtected(entity);
        entity.m_21153_(Math.max(1.0F, entity.m_21223_()));
        ServerPlayer owner = level.m_7654_().m_6846_().m_11259_(lost.get(0).getValue().ownerId());
        debug(owner, "cancel lethal %s".formatted(entity.m_20148_()));
        boolean ownerLost = entity instanceof ServerPlayer;
        if (ownerLost) MaidSurvivalAdvancements.awardDefeatedByMaid((ServerPlayer) entity);
        for (Map.Entry<UUID, Duel> entry : lost) {
            if (!(level.m_8791_(entry.getKey()) instanceof EntityMaid maid)) continue;
            RECENT.put(maid.m_20148_(), ownerLost);
            if (!ownerLost && entry.getValue().spectator() && owner != null) MaidSurvivalAdvancements.awardSpectatorDuelVictory(owner);
            if (owner != null) {
                finish(maid, owner, entry.getValue(), "点到为止，胜负已分！");
            } else {
                restore(maid, entry.getValue());
            }
        }
        return true;
    }

    /**
     * Both sides are healed; the owner only once her last duel lets go of her game mode.
     */
    private static void finish(EntityMaid maid, ServerPlayer owner, Duel duel, String message) {
        GameType restored = restore(maid, duel);
        maid.m_21153_(maid.m_21233_());
        if (restored == null) return;
        owner.m_21153_(owner.m_21233_());
        owner.m_5661_(Component.m_237113_(message), false);
    }

    /**
     * Removed first, so the queries stop matching before her state is put back. Returns the game
     * mode given back to the owner, or null while other duels hold it.
     */
    private static GameType restore(EntityMaid maid, Duel duel) {
        ACTIVE.remove(maid.m_20148_());
        maid.getPersistentData().m_128473_(SAVED_DUEL_KEY);
        AttributeInstance attack = maid.m_21051_(Attributes.f_22281_);
        if (attack != null && !Double.isNaN(duel.previousAttackBase())) attack.m_22100_(duel.previousAttackBase());
        restoreTrigger(maid, duel.trigger().m_41777_());
        maid.m_7105_(duel.wasTame());
        maid.m_21816_(duel.ownerId());
        if (!(maid.m_9236_() instanceof ServerLevel level)) return null;
        ServerPlayer owner = level.m_7654_().m_6846_().m_11259_(duel.ownerId());
        GameType restored = owner == null ? null : MaidDuelOwnerSessionController.release(owner, "单挑结束");
        if (restored != null) owner.m_143403_(restored);
        maid.refreshBrain(level);
        if (owner != null) debug(owner, "restore maid=%s mode=%s".formatted(maid.m_20148_(), restored));
        return restored;
    }

    /**
     * One end crystal is used up and the rest go back to the slot; a nether star goes to the
     * maid's backpack, or drops when it is full.
     */
    private static void restoreTrigger(EntityMaid maid, ItemStack trigger) {
        if (trigger.m_150930_(Items.f_42729_)) {
            trigger.m_41774_(1);
            if (!trigger.m_41619_()) maid.getMaidBauble().setStackInSlot(0, trigger);
        } else if (!trigger.m_41619_()) {
            ItemStack left = ItemHandlerHelper.insertItemStacked(maid.getAvailableBackpackInv(), trigger, false);
            if (!left.m_41619_()) maid.m_19983_(left);
        }
    }

    /**
     * The maid who caused the damage when the hurt player is her owner in a hard duel, or null.
     */
    private static EntityMaid hardDuelMaid(LivingEntity hurt, DamageSource source) {
        if (!(hurt instanceof ServerPlayer) || !(source.m_7639_() instanceof EntityMaid maid)) return null;
        Duel duel = ACTIVE.get(maid.m_20148_());
        return duel != null && duel.hard() && duel.ownerId().equals(hurt.m_20148_()) ? maid : null;
    }

    private static void debug(ServerPlayer owner, String message) {
        if (owner != null && WorkModeConfig.ENABLE_MAID_DUEL_DEBUG.get()) {
            owner.m_5661_(Component.m_237113_("[MaidDuel] " + message), false);
        }
    }

    private record Duel(UUID ownerId, boolean hard, boolean spectator, boolean wasTame, double previousAttackBase,
                        ItemStack trigger, long startedAt, Timers timers) {
    }

    /**
     * Game times of the running duel: rush end and next check, pearl readiness and next retreat
     * check, next attack; homing arrows by UUID with their end time.
     */
    private static final class Timers {
        private long rushUntil;
        private long nextRushCheck;
        private long pearlReadyAt;
        private long nextRetreatCheck;
        private long nextAttackAt;
        private final Map<UUID, Long> homingArrows = new HashMap<>();
    }
}
