/*
 * Builds a maid work task that turns a set of configuration switches into brain behaviours and
 * hands each action to a shared stock task chosen by the main-hand item. createBrainTasks and
 * createRideBrainTasks put together shared combat behaviours plus feeding, fishing and mining.
 * canStartCombat, findCombatTarget and shouldStopCombat are the predicates those combat behaviours
 * call. performRangedAttack, canSee, searchDimension and searchRadius test bow, crossbow, trident,
 * danmaku and then gun in that order, so one held item maps to the same delegate in each. Static
 * duel helpers fire a weapon directly, and the crossbow helper exposes its target through a
 * thread-local only while the shot runs.
 */
package com.telrinor.maid_survival.task;

import com.github.tartaricacid.touhoulittlemaid.api.task.IAttackTask;
import com.github.tartaricacid.touhoulittlemaid.api.task.IFeedTask;
import com.github.tartaricacid.touhoulittlemaid.api.task.IRangedAttackTask;
import com.github.tartaricacid.touhoulittlemaid.compat.gun.common.GunCommonUtil;
import com.github.tartaricacid.touhoulittlemaid.compat.gun.common.ai.GunAttackStrafingTask;
import com.github.tartaricacid.touhoulittlemaid.compat.gun.common.ai.GunShootTargetTask;
import com.github.tartaricacid.touhoulittlemaid.config.subconfig.MaidConfig;
import com.github.tartaricacid.touhoulittlemaid.entity.ai.brain.ride.MaidRideFindWaterTask;
import com.github.tartaricacid.touhoulittlemaid.entity.ai.brain.task.MaidAttackStrafingTask;
import com.github.tartaricacid.touhoulittlemaid.entity.ai.brain.task.MaidAttackTridentTask;
import com.github.tartaricacid.touhoulittlemaid.entity.ai.brain.task.MaidCrossbowAttack;
import com.github.tartaricacid.touhoulittlemaid.entity.ai.brain.task.MaidMeleeAttack;
import com.github.tartaricacid.touhoulittlemaid.entity.ai.brain.task.MaidRangedWalkToTarget;
import com.github.tartaricacid.touhoulittlemaid.entity.ai.brain.task.MaidTridentTargetTask;
import com.github.tartaricacid.touhoulittlemaid.entity.ai.brain.task.MaidUseShieldTask;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.entity.task.TaskAttack;
import com.github.tartaricacid.touhoulittlemaid.entity.task.TaskBowAttack;
import com.github.tartaricacid.touhoulittlemaid.entity.task.TaskCrossBowAttack;
import com.github.tartaricacid.touhoulittlemaid.entity.task.TaskDanmakuAttack;
import com.github.tartaricacid.touhoulittlemaid.entity.task.TaskFeedOwner;
import com.github.tartaricacid.touhoulittlemaid.entity.task.TaskFishing;
import com.github.tartaricacid.touhoulittlemaid.entity.task.TaskTridentAttack;
import com.github.tartaricacid.touhoulittlemaid.init.InitSounds;
import com.mojang.datafixers.util.Pair;
import com.telrinor.maid_survival.config.WorkModeConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.behavior.BehaviorControl;
import net.minecraft.world.entity.ai.behavior.EntityTracker;
import net.minecraft.world.entity.ai.behavior.SetWalkTargetFromAttackTargetIfTargetOutOfReach;
import net.minecraft.world.entity.ai.behavior.StartAttacking;
import net.minecraft.world.entity.ai.behavior.StopAttackingIfTargetInvalid;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.ProjectileWeaponItem;
import net.minecraft.world.item.TridentItem;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.items.IItemHandler;

/**
 * 冒险模式任务：按主手物品分派战斗、喂食、钓鱼与挖矿辅助行为。
 */
public final class TaskSurvivalAssist extends TaskFishing implements IRangedAttackTask, IFeedTask {
    /**
     * Second id for this task. The no-argument constructor uses ADVENTURE_UID instead, so this id
     * only applies when it is passed to the two-argument constructor.
     */
    public static final ResourceLocation UID = new ResourceLocation("maid_survival", "survival_assist");

    /**
     * Id used by the no-argument constructor. It is also the only task id for which
     * miningActionsEnabled allows the mining behaviour.
     */
    public static final ResourceLocation ADVENTURE_UID = new ResourceLocation("maid_survival", "adventure_mode");

    /** 战斗与喂食动作都委托原版实现，只通过本任务的开关限制可用范围。 */
    private static final TaskAttack ATTACK_TASK = new TaskAttack();
    /**
     * Each delegate is a single static instance shared by every maid and every instance of this
     * task.
     */
    private static final TaskBowAttack BOW_TASK = new TaskBowAttack();
    private static final TaskCrossBowAttack CROSSBOW_TASK = new TaskCrossBowAttack();
    private static final TaskTridentAttack TRIDENT_TASK = new TaskTridentAttack();
    private static final TaskDanmakuAttack DANMAKU_TASK = new TaskDanmakuAttack();
    private static final TaskFeedOwner FEED_OWNER_TASK = new TaskFeedOwner();
    /**
     * A separate TaskFishing instance, even though this class extends TaskFishing. Fishing brain
     * behaviours and work-point checks go through this instance, gated by the fishing switch.
     */
    private static final TaskFishing FISHING_TASK = new TaskFishing();
    /**
     * Set only between set and remove in performDuelCrossbowAttack. Code running inside that shot
     * on the same thread reads it through getActiveDuelCrossbowTarget; at any other time it reads
     * null.
     */
    private static final ThreadLocal<LivingEntity> DUEL_CROSSBOW_TARGET = new ThreadLocal<>();

    /**
     * Returned by getUid, so the same class can be registered under more than one id.
     */
    private final ResourceLocation uid;

    /**
     * When true, isHidden reports the task as hidden regardless of the assist switch.
     */
    private final boolean hiddenCompatibilityTask;

    public TaskSurvivalAssist() {
        // Default form: the visible adventure-mode task under ADVENTURE_UID.
        this(ADVENTURE_UID, false);
    }

    public TaskSurvivalAssist(ResourceLocation uid, boolean hiddenCompatibilityTask) {
        this.uid = uid;
        this.hiddenCompatibilityTask = hiddenCompatibilityTask;
    }

    @Override
    public ResourceLocation getUid() {
        return uid;
    }

    public ItemStack getIcon() {
        return Items.f_42383_.m_7968_();
    }

    public SoundEvent getAmbientSound(EntityMaid maid) {
        return InitSounds.MAID_IDLE.get();
    }

    /**
     * 地面大脑按各自开关启用攻击、喂食、钓鱼与挖矿行为。
     */
    @Override
    public List<Pair<Integer, BehaviorControl<? super EntityMaid>>> createBrainTasks(EntityMaid maid) {
        // Master switch. When it is off no behaviour is built, and List.of() is immutable, so
        // callers must not add to the returned list.
        if (!WorkModeConfig.ENABLE_SURVIVAL_ACTIONS.get()) {
            return List.of();
        }
        List<Pair<Integer, BehaviorControl<? super EntityMaid>>> tasks = new ArrayList<>();
        // Combat is added only if at least one melee or ranged switch is on; riding=false keeps
        // the walking and strafing behaviours.
        if (combatActionsEnabled(maid)) {
            tasks.addAll(createSharedCombatTasks(maid, false));
        }
        // otherActionsEnabled returns true, so feeding here depends only on the feed switch.
        if (otherActionsEnabled(maid) && WorkModeConfig.ENABLE_SURVIVAL_FEED_ACTIONS.get()) {
            tasks.addAll(FEED_OWNER_TASK.createBrainTasks(maid));
        }
        if (otherActionsEnabled(maid) && WorkModeConfig.ENABLE_SURVIVAL_FISHING_ACTIONS.get()) {
            tasks.addAll(FISHING_TASK.createBrainTasks(maid));
        }
        // Added only when the maid's current task id equals ADVENTURE_UID, so a maid running an
        // instance registered under UID never gets mining.
        if (miningActionsEnabled(maid)) {
            tasks.add(Pair.of(5, new MaidMiningAssistTask()));
        }
        return tasks;
    }

    /**
     * Brain used while riding. It checks the same switches as the ground brain, but combat is
     * built with riding=true, feeding is left out, and fishing is replaced by
     * MaidRideFindWaterTask(6, 3).
     */
    public List<Pair<Integer, BehaviorControl<? super EntityMaid>>> createRideBrainTasks(EntityMaid maid) {
        if (!WorkModeConfig.ENABLE_SURVIVAL_ACTIONS.get()) {
            return List.of();
        }
        List<Pair<Integer, BehaviorControl<? super EntityMaid>>> tasks = new ArrayList<>();
        if (combatActionsEnabled(maid)) {
            tasks.addAll(createSharedCombatTasks(maid, true));
        }
        if (otherActionsEnabled(maid) && WorkModeConfig.ENABLE_SURVIVAL_FISHING_ACTIONS.get()) {
            tasks.add(Pair.of(5, new MaidRideFindWaterTask(6, 3)));
        }
        if (miningActionsEnabled(maid)) {
            tasks.add(Pair.of(5, new MaidMiningAssistTask()));
        }
        return tasks;
    }

    public boolean isEnable(EntityMaid maid) {
        // Enabling needs both the assist switch and favorability level 1 or higher.
        return WorkModeConfig.ENABLE_SURVIVAL_ASSIST_TASK.get() && hasRequiredFavorability(maid);
    }

    public boolean isHidden(EntityMaid maid) {
        // A hidden compatibility instance stays hidden even when the assist switch is on.
        return hiddenCompatibilityTask || !WorkModeConfig.ENABLE_SURVIVAL_ASSIST_TASK.get();
    }

    public List<Pair<String, Predicate<EntityMaid>>> getEnableConditionDesc(EntityMaid maid) {
        // Pairs the label with the same predicate isEnable uses, so the condition shown always
        // matches the real gate.
        return List.of(Pair.of("favorability", TaskSurvivalAssist::hasRequiredFavorability));
    }

    public List<Pair<String, Predicate<EntityMaid>>> getConditionDescription(EntityMaid maid) {
        // The predicate returns true for every maid, so the items condition always shows as met.
        return List.of(Pair.of("items", item -> true));
    }

    /** 好感度等级至少为 1 才能开启本任务。 */
    private static boolean hasRequiredFavorability(EntityMaid maid) {
        // Level 0 is refused; any level of 1 or more passes.
        return maid.getFavorabilityManager().getLevel() >= 1;
    }

    /**
     * 地面与骑乘大脑共享同一套目标与攻击行为；骑乘时不加入步行追击、走位和三叉戟近身行为。
     */
    private static List<Pair<Integer, BehaviorControl<? super EntityMaid>>> createSharedCombatTasks(EntityMaid maid,
            boolean riding) {
        List<Pair<Integer, BehaviorControl<? super EntityMaid>>> tasks = new ArrayList<>();
        // canStartCombat is the start condition and findCombatTarget supplies the target, so a
        // maid with no enabled weapon, or with a bow lacking ammo, never acquires a target this
        // way.
        tasks.add(Pair.of(5, StartAttacking.m_257741_(TaskSurvivalAssist::canStartCombat, TaskSurvivalAssist::findCombatTarget)));
        // The lambda captures the maid passed to createSharedCombatTasks, not the entity the
        // behaviour runs on, so this list must only be given to that maid's brain.
        tasks.add(Pair.of(5, StopAttackingIfTargetInvalid.m_257990_(target -> shouldStopCombat(maid, target))));
        if (!riding && meleeActionsEnabled(maid)) {
            // Walking toward an out-of-reach target is added only on the ground and only with
            // melee on, at speed 0.6.
            tasks.add(Pair.of(5, SetWalkTargetFromAttackTargetIfTargetOutOfReach.m_257469_(0.6F)));
        }
        if (!riding && rangedActionsEnabled(maid) && (WorkModeConfig.ENABLE_SURVIVAL_BOW_ACTIONS.get()
                || WorkModeConfig.ENABLE_SURVIVAL_CROSSBOW_ACTIONS.get()
                || WorkModeConfig.ENABLE_SURVIVAL_TRIDENT_ACTIONS.get()
                || WorkModeConfig.ENABLE_SURVIVAL_DANMAKU_ACTIONS.get()
                || WorkModeConfig.ENABLE_SURVIVAL_TACZ_ACTIONS.get())) {
            // Ranged approach and generic strafing are ground-only; a mounted maid keeps the
            // shooting behaviours below without them.
            tasks.add(Pair.of(5, MaidRangedWalkToTarget.create(0.6F)));
            tasks.add(Pair.of(5, new MaidAttackStrafingTask()));
        }
        if (!riding && rangedActionsEnabled(maid) && WorkModeConfig.ENABLE_SURVIVAL_TACZ_ACTIONS.get()) {
            // Gun strafing is added on top of the generic strafing when the gun switch is on.
            tasks.add(Pair.of(5, new GunAttackStrafingTask()));
        }
        if (meleeActionsEnabled(maid)) {
            // Melee swings and shield use stay in the riding brain too, unlike the walk-to-target
            // behaviour above.
            tasks.add(Pair.of(5, MaidMeleeAttack.create(20)));
            tasks.add(Pair.of(5, new MaidUseShieldTask()));
        }
        if (meleeActionsEnabled(maid) && WorkModeConfig.ENABLE_SURVIVAL_SLASHBLADE_ACTIONS.get()) {
            // The blade attack behaviour also requires melee to be on, matching the slashblade
            // checks in canStartCombat and shouldStopCombat.
            tasks.add(Pair.of(5, SurvivalSlashBladeAttackTask.create()));
        }
        if (rangedActionsEnabled(maid) && WorkModeConfig.ENABLE_SURVIVAL_BOW_ACTIONS.get()) {
            tasks.add(Pair.of(5, new SurvivalBowShootTargetTask()));
        }
        if (rangedActionsEnabled(maid) && WorkModeConfig.ENABLE_SURVIVAL_CROSSBOW_ACTIONS.get()) {
            tasks.add(Pair.of(5, new MaidCrossbowAttack()));
        }
        if (rangedActionsEnabled(maid) && WorkModeConfig.ENABLE_SURVIVAL_TRIDENT_ACTIONS.get()) {
            // While riding, the close-range trident behaviour is skipped, but trident targeting
            // below is still added.
            if (!riding) {
                tasks.add(Pair.of(5, new MaidAttackTridentTask()));
            }
            tasks.add(Pair.of(5, new MaidTridentTargetTask()));
        }
        if (rangedActionsEnabled(maid) && WorkModeConfig.ENABLE_SURVIVAL_DANMAKU_ACTIONS.get()) {
            tasks.add(Pair.of(5, new SurvivalDanmakuShootTargetTask()));
        }
        if (rangedActionsEnabled(maid) && WorkModeConfig.ENABLE_SURVIVAL_TACZ_ACTIONS.get()) {
            tasks.add(Pair.of(5, new GunShootTargetTask()));
        }
        return tasks;
    }

    public static boolean meleeActionsEnabled(EntityMaid maid) {
        // Ignores the maid argument; the result depends only on the attack switch.
        return WorkModeConfig.ENABLE_SURVIVAL_ATTACK_ACTIONS.get();
    }

    public static boolean rangedActionsEnabled(EntityMaid maid) {
        // True when any one of the five ranged switches is on, so each ranged branch elsewhere
        // still tests its own switch as well.
        return WorkModeConfig.ENABLE_SURVIVAL_BOW_ACTIONS.get()
                || WorkModeConfig.ENABLE_SURVIVAL_CROSSBOW_ACTIONS.get()
                || WorkModeConfig.ENABLE_SURVIVAL_TRIDENT_ACTIONS.get()
                || WorkModeConfig.ENABLE_SURVIVAL_DANMAKU_ACTIONS.get()
                || WorkModeConfig.ENABLE_SURVIVAL_TACZ_ACTIONS.get();
    }

    public static boolean otherActionsEnabled(EntityMaid maid) {
        // Returns true for every maid, so wherever it is called, feeding and fishing are gated
        // only by their own switches.
        return true;
    }

    /** 仅当女仆当前任务为 ADVENTURE_UID 且挖矿开关开启时启用挖矿辅助。 */
    public static boolean miningActionsEnabled(EntityMaid maid) {
        // The null check comes first so that a maid with no task does not throw on getUid.
        return maid.getTask() != null
                && ADVENTURE_UID.equals(maid.getTask().getUid())
                && WorkModeConfig.ENABLE_SURVIVAL_MINING_ACTIONS.get();
    }

    private static boolean combatActionsEnabled(EntityMaid maid) {
        return meleeActionsEnabled(maid) || rangedActionsEnabled(maid);
    }

    /**
     * 主手持有已开启的可用武器时才开始战斗；弓和弩还需要背包中有可用弹药（弩已装填时除外）。
     */
    private static boolean canStartCombat(EntityMaid maid) {
        // Branches run in order, and the first matching weapon type decides. Melee checks come
        // first, so an item accepted by ATTACK_TASK starts combat even if it is also a bow with no
        // arrows.
        ItemStack mainHand = maid.m_21205_();
        if (meleeActionsEnabled(maid) && WorkModeConfig.ENABLE_SURVIVAL_SLASHBLADE_ACTIONS.get() && isSlashBladeWeapon(mainHand)) {
            return true;
        }
        if (meleeActionsEnabled(maid) && ATTACK_TASK.isWeapon(maid, mainHand)) {
            return true;
        }
        if (rangedActionsEnabled(maid) && WorkModeConfig.ENABLE_SURVIVAL_BOW_ACTIONS.get() && mainHand.m_41720_() instanceof BowItem) {
            // A bow with no matching ammo returns false here instead of falling through to the
            // later checks.
            return hasSupportedProjectile(maid, mainHand);
        }
        if (rangedActionsEnabled(maid) && WorkModeConfig.ENABLE_SURVIVAL_CROSSBOW_ACTIONS.get() && mainHand.m_41720_() instanceof CrossbowItem) {
            // A loaded crossbow may start combat with an empty inventory; an unloaded one needs
            // ammo in the inventory.
            return CrossbowItem.m_40932_(mainHand) || hasSupportedProjectile(maid, mainHand);
        }
        if (rangedActionsEnabled(maid) && WorkModeConfig.ENABLE_SURVIVAL_TRIDENT_ACTIONS.get() && mainHand.m_41720_() instanceof TridentItem) {
            return true;
        }
        if (rangedActionsEnabled(maid) && WorkModeConfig.ENABLE_SURVIVAL_DANMAKU_ACTIONS.get() && DANMAKU_TASK.isWeapon(maid, mainHand)) {
            return true;
        }
        // Last check; any item that matched nothing above returns false.
        return rangedActionsEnabled(maid) && WorkModeConfig.ENABLE_SURVIVAL_TACZ_ACTIONS.get() && GunCommonUtil.isGun(mainHand);
    }

    private static Optional<? extends LivingEntity> findCombatTarget(EntityMaid maid) {
        // On the server, precedence is: a live duel opponent, then a live gun-duel opponent, then
        // the owner's clock focus target, then a clock ceasefire that yields no target. Only when
        // none of these applies does the item-based search below run.
        if (maid.m_9236_() instanceof ServerLevel level) {
            ServerPlayer duelTarget = MaidDuelController.getDuelOwner(maid, level);
            if (duelTarget != null && duelTarget.m_6084_()) {
                // The duel controller is told about every lookup that resolves to the duel
                // opponent.
                MaidDuelController.reportCombatTargetLookup(maid, duelTarget);
                return Optional.of(duelTarget);
            }
            ServerPlayer gunDuelTarget = MaidTaczPvpController.getDuelOwner(maid, level);
            if (gunDuelTarget != null && gunDuelTarget.m_6084_()) {
                // For a gun duel, the opponent and an EntityTracker of them are written straight
                // into brain memories before returning, instead of being left to the attacking
                // behaviour.
                maid.m_6274_().m_21879_(MemoryModuleType.f_26372_, gunDuelTarget);
                maid.m_6274_().m_21879_(MemoryModuleType.f_26371_, new EntityTracker(gunDuelTarget, true));
                return Optional.of(gunDuelTarget);
            }
            if (maid.m_269323_() instanceof ServerPlayer owner) {
                LivingEntity clockFocusTarget = MaidClockCommandController.getFocusTarget(level, maid, owner);
                if (clockFocusTarget != null) {
                    return Optional.of(clockFocusTarget);
                }
                // Ceasefire returns empty and skips the generic search. A focus target still wins
                // over ceasefire because it is checked first.
                if (MaidClockCommandController.isCeasefireActiveFor(maid, owner)) {
                    return Optional.empty();
                }
            }
        }
        // Off the server, or with no override, the held item picks the search. Projectile weapons,
        // tridents, danmaku, guns and blades use the ranged search; anything else uses the melee
        // search. The switches are not consulted here because canStartCombat has already gated on
        // them.
        ItemStack mainHand = maid.m_21205_();
        Optional<? extends LivingEntity> target = mainHand.m_41720_() instanceof ProjectileWeaponItem
                || mainHand.m_41720_() instanceof TridentItem
                || DANMAKU_TASK.isWeapon(maid, mainHand)
                || GunCommonUtil.isGun(mainHand)
                || isSlashBladeWeapon(mainHand)
                        ? IRangedAttackTask.findFirstValidAttackTarget(maid)
                        : IAttackTask.findFirstValidAttackTarget(maid);
        return target;
    }

    /**
     * 主手武器不可用、缺少弹药或目标超出范围时停止攻击，并把判定结果上报给决斗控制器。
     */
    private static boolean shouldStopCombat(EntityMaid maid, LivingEntity target) {
        // A clock focus target is never dropped, and nothing is reported to the duel controller
        // for it.
        if (MaidClockCommandController.isClockFocusTarget(maid, target)) {
            return false;
        }
        // Ceasefire stops the attack and is reported with localValid false and the reason
        // clock_ceasefire.
        if (MaidClockCommandController.shouldSuppressAutoAttack(maid, target)) {
            reportDuelCombatValidity(maid, target, true, false, "clock_ceasefire");
            return true;
        }
        ItemStack mainHand = maid.m_21205_();
        boolean stop;
        String reason;
        // Only the first matching branch runs, and each sets stop and a reason string for the duel
        // report. Example: with arrows in the inventory, a target at distance 20 and a bow radius
        // of 16, farAway is true, so stop is true and the reason reads bow hasProjectile=true,
        // farAway=true.
        if (rangedActionsEnabled(maid) && WorkModeConfig.ENABLE_SURVIVAL_BOW_ACTIONS.get() && mainHand.m_41720_() instanceof BowItem) {
            boolean hasProjectile = hasSupportedProjectile(maid, mainHand);
            boolean farAway = maid.m_20270_(target) > BOW_TASK.searchRadius(maid);
            stop = !hasProjectile || farAway;
            reason = "bow hasProjectile=" + hasProjectile + ", farAway=" + farAway;
        } else if (rangedActionsEnabled(maid) && WorkModeConfig.ENABLE_SURVIVAL_CROSSBOW_ACTIONS.get()
                && mainHand.m_41720_() instanceof CrossbowItem) {
            // As in canStartCombat, a loaded crossbow counts as having a projectile even with an
            // empty inventory.
            boolean hasProjectile = CrossbowItem.m_40932_(mainHand) || hasSupportedProjectile(maid, mainHand);
            boolean farAway = maid.m_20270_(target) > CROSSBOW_TASK.searchRadius(maid);
            stop = !hasProjectile || farAway;
            reason = "crossbow hasProjectile=" + hasProjectile + ", farAway=" + farAway;
        } else if (rangedActionsEnabled(maid) && WorkModeConfig.ENABLE_SURVIVAL_TRIDENT_ACTIONS.get() && mainHand.m_41720_() instanceof TridentItem) {
            boolean farAway = maid.m_20270_(target) > TRIDENT_TASK.searchRadius(maid);
            stop = farAway;
            reason = "trident farAway=" + farAway;
        } else if (rangedActionsEnabled(maid) && WorkModeConfig.ENABLE_SURVIVAL_DANMAKU_ACTIONS.get()
                && DANMAKU_TASK.isWeapon(maid, mainHand)) {
            boolean farAway = maid.m_20270_(target) > DANMAKU_TASK.searchRadius(maid);
            stop = farAway;
            reason = "danmaku farAway=" + farAway;
        } else if (meleeActionsEnabled(maid) && WorkModeConfig.ENABLE_SURVIVAL_SLASHBLADE_ACTIONS.get() && isSlashBladeWeapon(mainHand)) {
            // Blade reach is resolved by slashbladeFarAway, not by a delegate's searchRadius.
            boolean farAway = slashbladeFarAway(maid, target);
            stop = farAway;
            reason = "slashblade farAway=" + farAway;
        } else if (rangedActionsEnabled(maid) && WorkModeConfig.ENABLE_SURVIVAL_TACZ_ACTIONS.get() && GunCommonUtil.isGun(mainHand)) {
            // Gun range comes from MaidConfig.MAID_GUN_LONG_DISTANCE, the same value searchRadius
            // returns for guns.
            boolean farAway = maid.m_20270_(target) > MaidConfig.MAID_GUN_LONG_DISTANCE.get();
            stop = farAway;
            reason = "gun farAway=" + farAway;
        } else if (meleeActionsEnabled(maid) && ATTACK_TASK.isWeapon(maid, mainHand)) {
            // Melee never stops on distance here.
            stop = false;
            reason = "melee";
        } else {
            // Any other held item drops the target.
            stop = true;
            reason = "weapon_not_supported";
        }
        // localValid is the inverse of stop, and pathAllowed is always true from this method.
        reportDuelCombatValidity(maid, target, true, !stop, reason);
        return stop;
    }

    private static void reportDuelCombatValidity(EntityMaid maid, LivingEntity target, boolean pathAllowed,
            boolean localValid, String reason) {
        // Returns silently unless the target is a player and the maid is on a server level.
        if (!(target instanceof ServerPlayer player) || !(maid.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        if (MaidDuelController.isDuelPair(maid, player)) {
            // Only a maid and player forming a duel pair are reported. The fifth argument,
            // !localValid, equals the stop decision, and ATTACK_TASK.canAttack is computed fresh
            // for the player.
            MaidDuelController.reportCombatValidity(maid, player, pathAllowed, ATTACK_TASK.canAttack(maid, player), !localValid, reason);
        }
    }

    /** 供其他动作任务复用近战武器判定。 */
    static boolean isMeleeWeapon(EntityMaid maid, ItemStack stack) {
        return meleeActionsEnabled(maid) && ATTACK_TASK.isWeapon(maid, stack);
    }

    /** TACZ 开关开启且物品为枪械时返回 true。 */
    public static boolean isGunWeapon(ItemStack stack) {
        return WorkModeConfig.ENABLE_SURVIVAL_TACZ_ACTIONS.get() && GunCommonUtil.isGun(stack);
    }

    /** 不消耗弹药，只判断背包中是否有该远程武器可用的弹药。 */
    private static boolean hasSupportedProjectile(EntityMaid maid, ItemStack weapon) {
        // Non-projectile weapons such as tridents return false. The scan stops at the first
        // non-empty slot that the weapon's ammo predicate accepts.
        if (weapon.m_41720_() instanceof ProjectileWeaponItem projectileWeapon) {
            IItemHandler inventory = maid.getAvailableInv(true);
            for (int i = 0; i < inventory.getSlots(); i++) {
                ItemStack stack = inventory.getStackInSlot(i);
                if (!stack.m_41619_() && projectileWeapon.m_6437_().test(stack)) {
                    return true;
                }
            }
        }
        return false;
    }

    // 钟表指令优先；TACZ 对决中只允许攻击对决玩家；其余情况仅在近战开启时交给 TaskAttack 判定。
    public boolean canAttack(EntityMaid maid, LivingEntity target) {
        if (MaidClockCommandController.isClockFocusTarget(maid, target)) {
            return true;
        }
        if (MaidClockCommandController.shouldSuppressAutoAttack(maid, target)) {
            return false;
        }
        if (MaidTaczPvpController.isDueling(maid)) {
            // During a gun duel, only the duel opponent is a valid target. When the level is not a
            // ServerLevel, null is passed to getDuelOwner.
            return target instanceof ServerPlayer player
                    && MaidTaczPvpController.getDuelOwner(maid, maid.m_9236_() instanceof ServerLevel level ? level : null) == player;
        }
        // Outside duels and clock overrides, target validity needs the master switch and melee on,
        // even for a maid holding a ranged weapon.
        return WorkModeConfig.ENABLE_SURVIVAL_ACTIONS.get() && meleeActionsEnabled(maid) && ATTACK_TASK.canAttack(maid, target);
    }

    /**
     * A living target under ceasefire passes only if it is also the clock focus target. Non-living
     * targets skip the clock checks and go straight to ATTACK_TASK.
     */
    public boolean hasExtraAttack(EntityMaid maid, Entity target) {
        return WorkModeConfig.ENABLE_SURVIVAL_ACTIONS.get()
                && meleeActionsEnabled(maid)
                && (!(target instanceof LivingEntity livingTarget)
                || (!MaidClockCommandController.shouldSuppressAutoAttack(maid, livingTarget)
                        || MaidClockCommandController.isClockFocusTarget(maid, livingTarget)))
                && ATTACK_TASK.hasExtraAttack(maid, target);
    }

    /**
     * Same gate as hasExtraAttack. Short-circuit && means ATTACK_TASK.doExtraAttack is never
     * called when the gate fails, so no extra attack happens.
     */
    public boolean doExtraAttack(EntityMaid maid, Entity target) {
        return WorkModeConfig.ENABLE_SURVIVAL_ACTIONS.get()
                && meleeActionsEnabled(maid)
                && (!(target instanceof LivingEntity livingTarget)
                || (!MaidClockCommandController.shouldSuppressAutoAttack(maid, livingTarget)
                        || MaidClockCommandController.isClockFocusTarget(maid, livingTarget)))
                && ATTACK_TASK.doExtraAttack(maid, target);
    }

    /**
     * Unlike canStartCombat, this ignores ammo and has no separate slashblade check. Every flag is
     * evaluated and ORed, so branch order does not matter.
     */
    public boolean isWeapon(EntityMaid maid, ItemStack stack) {
        if (!WorkModeConfig.ENABLE_SURVIVAL_ACTIONS.get()) {
            return false;
        }
        boolean melee = meleeActionsEnabled(maid) && ATTACK_TASK.isWeapon(maid, stack);
        boolean bow = rangedActionsEnabled(maid) && WorkModeConfig.ENABLE_SURVIVAL_BOW_ACTIONS.get()
                && BOW_TASK.isWeapon(maid, stack);
        boolean crossbow = rangedActionsEnabled(maid) && WorkModeConfig.ENABLE_SURVIVAL_CROSSBOW_ACTIONS.get()
                && CROSSBOW_TASK.isWeapon(maid, stack);
        boolean trident = rangedActionsEnabled(maid) && WorkModeConfig.ENABLE_SURVIVAL_TRIDENT_ACTIONS.get()
                && TRIDENT_TASK.isWeapon(maid, stack);
        boolean danmaku = rangedActionsEnabled(maid) && WorkModeConfig.ENABLE_SURVIVAL_DANMAKU_ACTIONS.get()
                && DANMAKU_TASK.isWeapon(maid, stack);
        boolean gun = rangedActionsEnabled(maid) && WorkModeConfig.ENABLE_SURVIVAL_TACZ_ACTIONS.get()
                && GunCommonUtil.isGun(stack);
        return melee || bow || crossbow || trident || danmaku || gun;
    }

    // 按主手武器类型转发给对应的远程攻击实现，只转发开关已开启的远程能力。
    public void performRangedAttack(EntityMaid maid, LivingEntity target, float power) {
        // Suppressed targets are skipped unless they are the clock focus target, the same
        // exception canAttack makes.
        if (MaidClockCommandController.shouldSuppressAutoAttack(maid, target)
                && !MaidClockCommandController.isClockFocusTarget(maid, target)) {
            return;
        }
        ItemStack mainHand = maid.m_21205_();
        if (WorkModeConfig.ENABLE_SURVIVAL_ACTIONS.get() && rangedActionsEnabled(maid)
                && WorkModeConfig.ENABLE_SURVIVAL_BOW_ACTIONS.get() && mainHand.m_41720_() instanceof BowItem) {
            BOW_TASK.performRangedAttack(maid, target, power);
            // Only the bow branch registers the shot's arrows with MaidSurvivalAssistController,
            // and it does so after BOW_TASK fires.
            MaidSurvivalAssistController.registerRecentAdventureHomingArrows(maid, target);
        } else if (WorkModeConfig.ENABLE_SURVIVAL_ACTIONS.get() && rangedActionsEnabled(maid)
                && WorkModeConfig.ENABLE_SURVIVAL_CROSSBOW_ACTIONS.get() && mainHand.m_41720_() instanceof CrossbowItem) {
            CROSSBOW_TASK.performRangedAttack(maid, target, power);
        } else if (WorkModeConfig.ENABLE_SURVIVAL_ACTIONS.get() && rangedActionsEnabled(maid)
                && WorkModeConfig.ENABLE_SURVIVAL_TRIDENT_ACTIONS.get() && mainHand.m_41720_() instanceof TridentItem) {
            TRIDENT_TASK.performRangedAttack(maid, target, power);
        } else if (WorkModeConfig.ENABLE_SURVIVAL_ACTIONS.get() && rangedActionsEnabled(maid)
                && WorkModeConfig.ENABLE_SURVIVAL_DANMAKU_ACTIONS.get() && DANMAKU_TASK.isWeapon(maid, mainHand)) {
            DANMAKU_TASK.performRangedAttack(maid, target, power);
        } else if (WorkModeConfig.ENABLE_SURVIVAL_ACTIONS.get() && rangedActionsEnabled(maid)
                && WorkModeConfig.ENABLE_SURVIVAL_TACZ_ACTIONS.get() && GunCommonUtil.isGun(mainHand)) {
            try {
                GunCommonUtil.performGunAttack(maid, target, mainHand);
            } catch (Exception ignored) {
                // Errors from the gun compatibility layer are swallowed so the maid AI keeps running.
            }
        }
    }

    /**
     * 对决用弓攻击：固定 1.0 蓄力，背包中需要有可用弹药。
     */
    public static boolean performDuelBowAttack(EntityMaid maid, LivingEntity target) {
        // Duel helpers check only the held item, and for the bow its ammo, but not the survival
        // switches.
        ItemStack mainHand = maid.m_21205_();
        if (!(mainHand.m_41720_() instanceof BowItem) || !hasSupportedProjectile(maid, mainHand)) {
            return false;
        }
        BOW_TASK.performRangedAttack(maid, target, 1.0F);
        return true;
    }

    /** 对决用弩攻击：射击期间通过 ThreadLocal 暴露目标，射击后清除装填状态。 */
    public static boolean performDuelCrossbowAttack(EntityMaid maid, LivingEntity target) {
        if (!(maid.m_21205_().m_41720_() instanceof CrossbowItem)) {
            return false;
        }
        // The target is set before the shot and removed in finally, so code running inside the
        // shot can read it and an exception cannot leave it set on this thread.
        DUEL_CROSSBOW_TARGET.set(target);
        try {
            CrossbowItem.m_40887_(maid.m_9236_(), maid, InteractionHand.MAIN_HAND, maid.m_21205_(), 3.15F, 1.0F);
            CrossbowItem.m_40884_(maid.m_21205_(), false);
        } finally {
            DUEL_CROSSBOW_TARGET.remove();
        }
        return true;
    }

    /**
     * Returns null on any thread not currently inside performDuelCrossbowAttack.
     */
    public static LivingEntity getActiveDuelCrossbowTarget() {
        return DUEL_CROSSBOW_TARGET.get();
    }

    /** 对决用三叉戟：用一份单个数量的主手副本投掷，结束后恢复原主手物品。 */
    public static boolean performDuelTridentAttack(EntityMaid maid, LivingEntity target) {
        ItemStack original = maid.m_21205_();
        if (!(original.m_41720_() instanceof TridentItem)) {
            return false;
        }
        // The throw uses the one-item copy. Restoring in finally puts the original stack object
        // back even if the throw throws.
        maid.m_21008_(InteractionHand.MAIN_HAND, original.m_255036_(1));
        try {
            TRIDENT_TASK.performRangedAttack(maid, target, 1.0F);
        } finally {
            maid.m_21008_(InteractionHand.MAIN_HAND, original);
        }
        return true;
    }

    public static boolean performDuelDanmakuAttack(EntityMaid maid, LivingEntity target) {
        // The only gate is the danmaku weapon test. Power is fixed at 1.0, as in the other duel
        // helpers.
        if (!DANMAKU_TASK.isWeapon(maid, maid.m_21205_())) {
            return false;
        }
        DANMAKU_TASK.performRangedAttack(maid, target, 1.0F);
        return true;
    }

    /**
     * 对决用枪械攻击：返回 performGunAttack 的结果，主手不是枪或出错时返回 0。
     */
    public static int performDuelTaczGunAttack(EntityMaid maid, LivingEntity target) {
        ItemStack mainHand = maid.m_21205_();
        if (!GunCommonUtil.isGun(mainHand)) {
            return 0;
        }
        try {
            // The int from performGunAttack is passed through unchanged; only exceptions turn into
            // 0.
            return GunCommonUtil.performGunAttack(maid, target, mainHand);
        } catch (Exception ignored) {
            return 0;
        }
    }

    /**
     * Thin item-type gate; performSlashBladeComboAttack repeats the blade check and adds the
     * target checks.
     */
    public static boolean performDuelSlashBladeAttack(EntityMaid maid, LivingEntity target) {
        ItemStack mainHand = maid.m_21205_();
        if (!isSlashBladeWeapon(mainHand)) {
            return false;
        }
        return performSlashBladeComboAttack(maid, target);
    }

    /**
     * 通过反射调用 SlashBlade 的攻击入口；刀状态不可用或相关类缺失时返回 false。
     */
    public static boolean performSlashBladeComboAttack(EntityMaid maid, LivingEntity target) {
        ItemStack mainHand = maid.m_21205_();
        // Null or dead targets return false before the duel context is entered, so no leave call
        // is needed on this path.
        if (!isSlashBladeWeapon(mainHand) || target == null || !target.m_6084_()) {
            return false;
        }
        // Any missing class or method triggers the reflection catch and returns false. If it fails
        // after the state lookup, the target memory, target and swing have already been applied.
        // The maid is held as the attacker for SlashBlade's target selector while the attack runs.
        SlashBladeTargetSelectorDuelContext.enter(maid);
        try {
            Object state = getSlashBladeState(mainHand);
            // A stack without blade state returns false before any memory, target or swing is
            // applied. leave still runs in finally.
            if (state == null) {
                return false;
            }
            maid.m_6274_().m_21879_(MemoryModuleType.f_26372_, target);
            maid.m_6710_(target);
            maid.m_6674_(InteractionHand.MAIN_HAND);

            Class<?> stateType = Class.forName("mods.flammpfeil.slashblade.capability.slashblade.ISlashBladeState");
            stateType.getMethod("setTargetEntityId", int.class).invoke(state, target.m_19879_());
            Class<?> attackUtils = Class.forName("net.mrqx.sbr_core.utils.SlashBladeAttackUtils");
            // All four flags are false, so only a plain slash is requested.
            boolean canRapidSlash = false;
            boolean preferAirAttack = false;
            boolean canVoidSlash = false;
            boolean powerful = false;
            // 每 4 tick 才真正发起一次攻击。
            if (maid.m_9236_().m_46467_() % 4L != 0L) {
                // Off-beat ticks return true after the target and swing are set. Example: at game
                // time 102, 102 % 4 = 2, so no slash; at 104 the slash runs. Callers therefore see
                // success on three of every four ticks without any slash.
                return true;
            }
            attackUtils.getMethod("normalSlashBladeAttack", LivingEntity.class, stateType, LivingEntity.class,
                    boolean.class, boolean.class, boolean.class, boolean.class)
                    .invoke(null, maid, state, target, canRapidSlash, preferAirAttack, canVoidSlash, powerful);
            return true;
        } catch (ReflectiveOperationException | LinkageError ignored) {
            return false;
        } finally {
            SlashBladeTargetSelectorDuelContext.leave();
        }
    }

    /**
     * Reads the static BLADESTATE capability, calls getCapability on the stack, then calls
     * orElse(null) on the result, so a stack without the capability yields null.
     */
    private static Object getSlashBladeState(ItemStack stack) throws ReflectiveOperationException {
        Class<?> itemSlashBlade = Class.forName("mods.flammpfeil.slashblade.item.ItemSlashBlade");
        Class<?> capabilityClass = Class.forName("net.minecraftforge.common.capabilities.Capability");
        Object bladeStateCapability = itemSlashBlade.getField("BLADESTATE").get(null);
        Object lazyOptional = ItemStack.class.getMethod("getCapability", capabilityClass)
                .invoke(stack, bladeStateCapability);
        // new Object[] { null } passes one null argument; a bare null would be taken as the whole
        // argument array.
        return lazyOptional.getClass().getMethod("orElse", Object.class).invoke(lazyOptional, new Object[] { null });
    }

    private static boolean slashbladeFarAway(EntityMaid maid, LivingEntity target) {
        // A dead target counts as far away, so the attack stops.
        if (!target.m_6084_()) {
            return true;
        }
        // The m_21535_ value is used as the default. When TargetSelector resolves a reach, that
        // reach is doubled: a reach of 4 becomes 8. If the reflection fails, the radius is raised
        // to at least 16. The result is compared against maid.m_20270_(target).
        double radius = maid.m_21535_();
        try {
            Class<?> targetSelector = Class.forName("mods.flammpfeil.slashblade.util.TargetSelector");
            Object resolved = targetSelector.getMethod("getResolvedReach", LivingEntity.class).invoke(null, maid);
            if (resolved instanceof Number number) {
                radius = number.doubleValue() * 2.0D;
            }
        } catch (ReflectiveOperationException | LinkageError ignored) {
            // Only a reflection failure applies the 16 floor. A resolved value that is not a
            // Number keeps the default radius unchanged.
            radius = Math.max(radius, 16.0D);
        }
        return maid.m_20270_(target) > radius;
    }

    /**
     * Matches by class name along the superclass chain, so subclasses count and no SlashBlade
     * class has to be loadable. Empty stacks are rejected first.
     */
    public static boolean isSlashBladeWeapon(ItemStack stack) {
        if (stack.m_41619_()) {
            return false;
        }
        Class<?> itemClass = stack.m_41720_().getClass();
        while (itemClass != null) {
            if ("mods.flammpfeil.slashblade.item.ItemSlashBlade".equals(itemClass.getName())) {
                return true;
            }
            // The loop ends when getSuperclass returns null after Object.
            itemClass = itemClass.getSuperclass();
        }
        return false;
    }

    @Override
    public boolean canSee(EntityMaid maid, LivingEntity target) {
        // Same ranged order as performRangedAttack. With no matching branch, melee weapons
        // included, the interface default decides.
        ItemStack mainHand = maid.m_21205_();
        if (WorkModeConfig.ENABLE_SURVIVAL_ACTIONS.get() && rangedActionsEnabled(maid)
                && WorkModeConfig.ENABLE_SURVIVAL_BOW_ACTIONS.get() && mainHand.m_41720_() instanceof BowItem) {
            return BOW_TASK.canSee(maid, target);
        }
        if (WorkModeConfig.ENABLE_SURVIVAL_ACTIONS.get() && rangedActionsEnabled(maid)
                && WorkModeConfig.ENABLE_SURVIVAL_CROSSBOW_ACTIONS.get() && mainHand.m_41720_() instanceof CrossbowItem) {
            return CROSSBOW_TASK.canSee(maid, target);
        }
        if (WorkModeConfig.ENABLE_SURVIVAL_ACTIONS.get() && rangedActionsEnabled(maid)
                && WorkModeConfig.ENABLE_SURVIVAL_TRIDENT_ACTIONS.get() && mainHand.m_41720_() instanceof TridentItem) {
            return TRIDENT_TASK.canSee(maid, target);
        }
        if (WorkModeConfig.ENABLE_SURVIVAL_ACTIONS.get() && rangedActionsEnabled(maid)
                && WorkModeConfig.ENABLE_SURVIVAL_DANMAKU_ACTIONS.get() && DANMAKU_TASK.isWeapon(maid, mainHand)) {
            return DANMAKU_TASK.canSee(maid, target);
        }
        if (WorkModeConfig.ENABLE_SURVIVAL_ACTIONS.get() && rangedActionsEnabled(maid)
                && WorkModeConfig.ENABLE_SURVIVAL_TACZ_ACTIONS.get() && GunCommonUtil.isGun(mainHand)) {
            // When the gun layer returns an empty Optional, the interface default visibility check
            // applies.
            return GunCommonUtil.canSee(maid, target).orElseGet(() -> IRangedAttackTask.super.canSee(maid, target));
        }
        return IRangedAttackTask.super.canSee(maid, target);
    }

    public AABB searchDimension(EntityMaid maid) {
        ItemStack mainHand = maid.m_21205_();
        // Each ranged branch takes its box from the same delegate that searchRadius would use for
        // that item.
        if (WorkModeConfig.ENABLE_SURVIVAL_ACTIONS.get() && rangedActionsEnabled(maid)
                && WorkModeConfig.ENABLE_SURVIVAL_BOW_ACTIONS.get() && mainHand.m_41720_() instanceof BowItem) {
            return BOW_TASK.searchDimension(maid);
        }
        if (WorkModeConfig.ENABLE_SURVIVAL_ACTIONS.get() && rangedActionsEnabled(maid)
                && WorkModeConfig.ENABLE_SURVIVAL_CROSSBOW_ACTIONS.get() && mainHand.m_41720_() instanceof CrossbowItem) {
            return CROSSBOW_TASK.searchDimension(maid);
        }
        if (WorkModeConfig.ENABLE_SURVIVAL_ACTIONS.get() && rangedActionsEnabled(maid)
                && WorkModeConfig.ENABLE_SURVIVAL_TRIDENT_ACTIONS.get() && mainHand.m_41720_() instanceof TridentItem) {
            return TRIDENT_TASK.searchDimension(maid);
        }
        if (WorkModeConfig.ENABLE_SURVIVAL_ACTIONS.get() && rangedActionsEnabled(maid)
                && WorkModeConfig.ENABLE_SURVIVAL_DANMAKU_ACTIONS.get() && DANMAKU_TASK.isWeapon(maid, mainHand)) {
            return DANMAKU_TASK.searchDimension(maid);
        }
        if (WorkModeConfig.ENABLE_SURVIVAL_ACTIONS.get() && rangedActionsEnabled(maid)
                && WorkModeConfig.ENABLE_SURVIVAL_TACZ_ACTIONS.get() && GunCommonUtil.isGun(mainHand)) {
            // Guns pass the gun range as a single argument. The box is centred on block
            // maid.m_21534_() when maid.m_21536_() is true, and on the maid's own box otherwise.
            float searchRadius = MaidConfig.MAID_GUN_LONG_DISTANCE.get();
            if (maid.m_21536_()) {
                return new AABB(maid.m_21534_()).m_82400_(searchRadius);
            }
            return maid.m_20191_().m_82400_(searchRadius);
        }
        // The fallback passes searchRadius as the first and third arguments and a fixed 4 as the
        // second. For non-ranged items that radius is maid.m_21535_().
        float searchRadius = searchRadius(maid);
        if (maid.m_21536_()) {
            return new AABB(maid.m_21534_()).m_82377_(searchRadius, 4, searchRadius);
        }
        return maid.m_20191_().m_82377_(searchRadius, 4, searchRadius);
    }

    /**
     * Mirrors the branch order of searchDimension, so the radius and the box always come from the
     * same delegate; anything else falls back to maid.m_21535_().
     */
    public float searchRadius(EntityMaid maid) {
        ItemStack mainHand = maid.m_21205_();
        if (WorkModeConfig.ENABLE_SURVIVAL_ACTIONS.get() && rangedActionsEnabled(maid)
                && WorkModeConfig.ENABLE_SURVIVAL_BOW_ACTIONS.get() && mainHand.m_41720_() instanceof BowItem) {
            return BOW_TASK.searchRadius(maid);
        }
        if (WorkModeConfig.ENABLE_SURVIVAL_ACTIONS.get() && rangedActionsEnabled(maid)
                && WorkModeConfig.ENABLE_SURVIVAL_CROSSBOW_ACTIONS.get() && mainHand.m_41720_() instanceof CrossbowItem) {
            return CROSSBOW_TASK.searchRadius(maid);
        }
        if (WorkModeConfig.ENABLE_SURVIVAL_ACTIONS.get() && rangedActionsEnabled(maid)
                && WorkModeConfig.ENABLE_SURVIVAL_TRIDENT_ACTIONS.get() && mainHand.m_41720_() instanceof TridentItem) {
            return TRIDENT_TASK.searchRadius(maid);
        }
        if (WorkModeConfig.ENABLE_SURVIVAL_ACTIONS.get() && rangedActionsEnabled(maid)
                && WorkModeConfig.ENABLE_SURVIVAL_DANMAKU_ACTIONS.get() && DANMAKU_TASK.isWeapon(maid, mainHand)) {
            return DANMAKU_TASK.searchRadius(maid);
        }
        if (WorkModeConfig.ENABLE_SURVIVAL_ACTIONS.get() && rangedActionsEnabled(maid)
                && WorkModeConfig.ENABLE_SURVIVAL_TACZ_ACTIONS.get() && GunCommonUtil.isGun(mainHand)) {
            return MaidConfig.MAID_GUN_LONG_DISTANCE.get();
        }
        return maid.m_21535_();
    }

    public boolean isFood(ItemStack stack, Player player) {
        // Both the master switch and the feed switch must be on before FEED_OWNER_TASK is asked.
        return WorkModeConfig.ENABLE_SURVIVAL_ACTIONS.get()
                && WorkModeConfig.ENABLE_SURVIVAL_FEED_ACTIONS.get()
                && FEED_OWNER_TASK.isFood(stack, player);
    }

    public IFeedTask.Priority getPriority(ItemStack stack, Player player) {
        // Unlike isFood and feed, the priority ignores the switches.
        return FEED_OWNER_TASK.getPriority(stack, player);
    }

    public ItemStack feed(ItemStack stack, Player player) {
        // With either switch off, the same stack is returned untouched, so nothing is consumed.
        if (WorkModeConfig.ENABLE_SURVIVAL_ACTIONS.get()
                && WorkModeConfig.ENABLE_SURVIVAL_FEED_ACTIONS.get()) {
            return FEED_OWNER_TASK.feed(stack, player);
        }
        return stack;
    }

    /**
     * 仅在钓鱼开关开启时委托钓鱼任务的工作点判定。
     */
    @Override
    public boolean workPointTask(EntityMaid maid) {
        return WorkModeConfig.ENABLE_SURVIVAL_ACTIONS.get()
                && WorkModeConfig.ENABLE_SURVIVAL_FISHING_ACTIONS.get()
                && FISHING_TASK.workPointTask(maid);
    }

    public MutableComponent getName() {
        // Translation key for the display name; getDescription uses the same key with .desc
        // appended.
        return Component.m_237115_("task.maid_survival.adventure_mode");
    }

    public List<String> getDescription(EntityMaid maid) {
        return List.of("task.maid_survival.adventure_mode.desc");
    }

    public String getMaidActionSummary() {
        return "根据主人的生存环境切换主手物品";
    }

    private static String itemName(ItemStack stack) {
        // Empty stacks map to a fixed label instead of a display name.
        return stack.m_41619_() ? "空手" : stack.m_41786_().getString();
    }
}
