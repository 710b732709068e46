/*
 * Runs a server-side helper for each maid on the adventure or survival assist task. On each
 * checked tick it picks a state (melee, ranged, feed, mining, fishing or idle), swaps a matching
 * item from her backpack into her main hand, and widens her restriction radius while mining.
 * onMaidTick drives the flow: it finds targets, decideState picks the wanted state, planState
 * applies the state lock and the no-weapon fallback chain, and the equip helpers move stacks
 * between hand and backpack. State for each maid lives in static maps keyed by her UUID. A further
 * map holds arrows that are steered toward targets for a short time. Other classes in the package
 * read and set the active mining target through package-private accessors, and these only act
 * while her stored state is MINING.
 */
package com.telrinor.maid_survival.task;

import com.github.tartaricacid.touhoulittlemaid.compat.gun.common.GunCommonUtil;
import com.github.tartaricacid.touhoulittlemaid.config.subconfig.MaidConfig;
import com.github.tartaricacid.touhoulittlemaid.entity.chatbubble.ChatBubbleManager;
import com.github.tartaricacid.touhoulittlemaid.entity.chatbubble.implement.TextChatBubbleData;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.entity.task.TaskAttack;
import com.github.tartaricacid.touhoulittlemaid.entity.task.TaskDanmakuAttack;
import com.github.tartaricacid.touhoulittlemaid.entity.task.TaskFeedOwner;
import com.google.common.collect.Multimap;
import com.telrinor.maid_survival.MaidSurvival;
import com.telrinor.maid_survival.config.WorkModeConfig;
import com.telrinor.maid_survival.path.MaidManualMoveCommandController;
import com.telrinor.maid_survival.path.MaidPathAssist;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraft.world.entity.vehicle.Boat;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.FishingRodItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TieredItem;
import net.minecraft.world.item.TridentItem;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Holds static state and handlers only. The maps below are plain HashMaps shared by every maid in
 * every level, and only the event handlers and the package accessors read or change them.
 */
public final class MaidSurvivalAssistController {
    /**
     * Decision memory for each maid, created on her first checked tick. Later it is reset rather
     * than removed when she stops qualifying.
     */
    private static final Map<UUID, AssistMemory> MEMORIES = new HashMap<>();
    /**
     * Crossbow charge and shot timing for each maid. An entry is dropped as soon as the maid no
     * longer holds a crossbow on an assist task, or when a ceasefire applies.
     */
    private static final Map<UUID, CrossbowMemory> CROSSBOW_MEMORIES = new HashMap<>();
    /**
     * Maps an arrow's UUID to the target it homes on. Entries are added by
     * registerRecentAdventureHomingArrows and pruned by tickAdventureHomingArrows.
     */
    private static final Map<UUID, AdventureHomingArrow> ADVENTURE_HOMING_ARROWS = new HashMap<>();
    /**
     * Last game time at which homing ran in each dimension, so several maids ticking in the same
     * level during one game tick steer the arrows only once.
     */
    private static final Map<ResourceKey<Level>, Long> ADVENTURE_HOMING_TICKED_AT = new HashMap<>();
    /**
     * These task instances are called here only for their predicates (canAttack, isWeapon,
     * isFood); none of them is run as a task.
     */
    private static final TaskAttack ATTACK_TASK = new TaskAttack();
    private static final TaskDanmakuAttack DANMAKU_TASK = new TaskDanmakuAttack();
    private static final TaskFeedOwner FEED_OWNER_TASK = new TaskFeedOwner();
    private static final ResourceLocation SLASHBLADE_TASK_UID = new ResourceLocation("true_power_of_maid", "slashblade_attack");
    private static final ResourceLocation TACZ_GUN_TASK_UID = new ResourceLocation("touhou_little_maid", "gun_attack");
    /**
     * Homing lasts 48 ticks from registration, which is 2.4 seconds at the standard 20 ticks per
     * second.
     */
    private static final int ADVENTURE_HOMING_ARROW_DURATION_TICKS = 48;
    /**
     * Weight of the direction to the target in the steering blend; the current heading gets 0.65.
     */
    private static final double ADVENTURE_HOMING_ARROW_STRENGTH = 0.35D;
    /**
     * Passed to startReturnToOwner when mining ends; 600 ticks is 30 seconds at 20 ticks per
     * second.
     */
    private static final int MINING_EXIT_RETURN_TIMEOUT_TICKS = 600;

    private MaidSurvivalAssistController() {
    }

    @SubscribeEvent
    public static void onMaidLeaveLevel(EntityLeaveLevelEvent event) {
        // Her ticks restart from zero when she is loaded again, so the tick marks are cleared;
        // reset() keeps the saved mining center and radius.
        if (event.getEntity() instanceof EntityMaid maid && maid.m_9236_() instanceof ServerLevel) {
            // No memory is created here, so a maid that never reached a checked tick has nothing
            // to clear.
            AssistMemory memory = MEMORIES.get(maid.m_20148_());
            if (memory != null) {
                memory.reset();
            }
        }
    }

    /**
     * Order matters here. Homing arrows and the crossbow loop run on every tick before the
     * path-assist and interval gates, while state decisions run only on interval ticks.
     */
    @SubscribeEvent
    public static void onMaidTick(LivingEvent.LivingTickEvent event) {
        if (!WorkModeConfig.ENABLE_SURVIVAL_ASSIST_TASK.get()
                || !(event.getEntity() instanceof EntityMaid maid)) {
            return;
        }
        Level level = maid.m_9236_();
        // Only a server level may run this, because the whole class changes inventories, memories
        // and movement.
        if (level.f_46443_ || !(level instanceof ServerLevel serverLevel)) {
            return;
        }
        // A duel blocks everything, arrow homing included.
        if (MaidDuelController.isDueling(maid)) {
            return;
        }
        tickAdventureHomingArrows(serverLevel);
        runAdventureCrossbowFallback(serverLevel, maid);
        // While path assist is busy, arrows and the crossbow loop still run but no new state is
        // chosen, so equipment is not swapped in the middle of a path.
        if (MaidPathAssist.isPathAssistBusy(maid)) {
            return;
        }
        // Uses the maid's own tick counter. With an interval of 10, decisions run at ticks 0, 10,
        // 20 and so on of her life, so maids loaded at different times are spread out.
        if (maid.f_19797_ % WorkModeConfig.CHECK_INTERVAL_TICKS.get() != 0) {
            return;
        }

        AssistMemory memory = MEMORIES.computeIfAbsent(maid.m_20148_(), ignored -> new AssistMemory());
        // A dead, removed or sitting maid gets her mining radius back and loses her state, so she
        // restarts from IDLE when she can act again.
        if (!canRun(maid)) {
            restoreMiningRestrictRadius(maid, memory);
            memory.reset();
            return;
        }
        // Only the two assist task ids drive this logic; any other task restores the radius and
        // clears the state.
        if (maid.getTask() == null
                || !(TaskSurvivalAssist.ADVENTURE_UID.equals(maid.getTask().getUid())
                || TaskSurvivalAssist.UID.equals(maid.getTask().getUid()))) {
            restoreMiningRestrictRadius(maid, memory);
            memory.reset();
            return;
        }
        // The owner must be an online server player, because feeding, the boat checks and the
        // debug chat all need that player.
        ServerPlayer owner = maid.m_269323_() instanceof ServerPlayer serverOwner ? serverOwner : null;
        if (owner == null) {
            restoreMiningRestrictRadius(maid, memory);
            memory.reset();
            return;
        }

        String inventorySignature = inventorySignature(maid);
        // A change in hand or backpack contents ends an active fallback, so a newly given weapon
        // can bring back normal state selection.
        if (!inventorySignature.equals(memory.inventorySignature)) {
            memory.resetFallback();
            memory.inventorySignature = inventorySignature;
        }
        warnAlmostBrokenPickaxe(maid, memory);

        LivingEntity clockFocusTarget = MaidClockCommandController.getFocusTarget(serverLevel, maid, owner);
        // A ceasefire with no focus target forces IDLE and clears combat memory.
        // lastStateChangeTick is left as it was, so the state lock does not delay leaving IDLE
        // after the ceasefire ends.
        if (MaidClockCommandController.isCeasefireActiveFor(maid, owner) && clockFocusTarget == null) {
            restoreMiningRestrictRadius(maid, memory);
            memory.state = SurvivalState.IDLE;
            memory.resetFallback();
            MaidClockCommandController.clearCombatMemory(maid);
            MaidClockCommandController.debugSuppressed(maid, owner, "adventure");
            return;
        }
        boolean clockModeActive = clockFocusTarget != null;
        // A clock focus target replaces the area search for each enabled action kind. A disabled
        // kind always gets null.
        LivingEntity meleeTarget = TaskSurvivalAssist.meleeActionsEnabled(maid) && clockModeActive
                ? clockFocusTarget
                : TaskSurvivalAssist.meleeActionsEnabled(maid)
                ? findAttackTarget(serverLevel, maid, owner, maid, WorkModeConfig.MELEE_RADIUS.get())
                : null;
        LivingEntity rangedTarget = TaskSurvivalAssist.rangedActionsEnabled(maid) && clockModeActive
                ? clockFocusTarget
                : TaskSurvivalAssist.rangedActionsEnabled(maid)
                ? findRangedAttackTarget(serverLevel, maid, owner, WorkModeConfig.RANGED_RADIUS.get())
                : null;
        // decideState also edits memory.miningTarget, locking a new target or clearing it, before
        // planState reads the memory.
        DesiredState desired = decideState(serverLevel, maid, owner, memory, meleeTarget, rangedTarget);
        // Captured before planState, because planning may swap the main hand; the debug line shows
        // the item before and after.
        String previousMainHand = itemId(maid.m_21205_());
        // planState does the actual equipment swap and may choose a state other than the desired
        // one, for example ranged when no melee weapon exists.
        StatePlan plan = planState(maid, owner, memory, desired);
        SurvivalState nextState = plan.state();
        EquipResult result = plan.result();
        SurvivalState previousState = memory.state;
        boolean stateChanged = nextState != previousState;
        result.changed();
        // The tick of the change feeds the state lock in selectState. Leaving MINING drops the
        // target so a stale block is not resumed later.
        if (stateChanged) {
            memory.state = nextState;
            memory.lastStateChangeTick = maid.f_19797_;
            if (nextState != SurvivalState.MINING) {
                memory.miningTarget = null;
            }
            yieldToSupportBehavior(maid, nextState);
            // Only the step from MINING to any other state triggers a return. It is skipped while
            // a manual move command holds her, or while she is close to the owner, or while ore is
            // still nearby.
            if (previousState == SurvivalState.MINING && nextState != SurvivalState.MINING
                    && !MaidManualMoveCommandController.isCommandHoldActive(maid)
                    && shouldReturnToOwnerAfterMining(serverLevel, maid, owner)) {
                boolean startedReturn = MaidManualMoveCommandController.startReturnToOwner(maid, owner, MINING_EXIT_RETURN_TIMEOUT_TICKS);
                MaidSurvival.LOGGER.info("[MaidMove] maid={} mining_exit_return_to_owner state={} started={}", maid.m_20148_(), nextState, startedReturn);
            }
        }
        // Applied or restored on every checked tick. applyMiningRestrictRadius widens from the
        // saved radius, so repeated calls do not keep growing it.
        if (nextState == SurvivalState.MINING) {
            applyMiningRestrictRadius(maid, memory);
        } else {
            restoreMiningRestrictRadius(maid, memory);
        }
        // Written again on each check while fighting, so the focus target stays the attack target
        // even if another behavior replaced it in between.
        if (clockFocusTarget != null && (nextState == SurvivalState.MELEE || nextState == SurvivalState.RANGED)) {
            maid.m_6274_().m_21879_(MemoryModuleType.f_26372_, clockFocusTarget);
        }
        reportAdventureSwitchDebug(maid, owner, meleeTarget, rangedTarget, desired, nextState, previousMainHand, result);
        // Read again after any swap made this tick, so the swap itself does not count as an
        // inventory change on the next check and end the fallback.
        memory.inventorySignature = inventorySignature(maid);
    }

    /**
     * Alive, not removed and not sitting; any of these failing stops the assist logic.
     */
    private static boolean canRun(EntityMaid maid) {
        return maid.m_6084_() && !maid.m_213877_() && !maid.isMaidInSittingPose();
    }

    /**
     * Reads the stored state only; no world checks are made.
     */
    public static boolean isMiningStateActive(EntityMaid maid) {
        AssistMemory memory = MEMORIES.get(maid.m_20148_());
        return memory != null && memory.state == SurvivalState.MINING;
    }

    /**
     * The stored target is checked against the world on each call. A stale target gives null but
     * stays stored until decideState replaces it.
     */
    static BlockPos getActiveMiningTarget(EntityMaid maid) {
        AssistMemory memory = MEMORIES.get(maid.m_20148_());
        if (memory == null || memory.state != SurvivalState.MINING || !(maid.m_9236_() instanceof ServerLevel level)) {
            return null;
        }
        return validMiningTargetForState(level, maid, memory.miningTarget) ? memory.miningTarget : null;
    }

    /**
     * Accepted only while MINING and only for a block that passes the same checks as found
     * targets. The stored position is immutable, and the lock tick restarts so the 80-tick stuck
     * timeout counts from the new target.
     */
    static boolean setActiveMiningTarget(EntityMaid maid, BlockPos target) {
        AssistMemory memory = MEMORIES.get(maid.m_20148_());
        if (memory == null || memory.state != SurvivalState.MINING || !(maid.m_9236_() instanceof ServerLevel level)) {
            return false;
        }
        if (!validMiningTargetForState(level, maid, target)) {
            return false;
        }
        memory.miningTarget = target.m_7949_();
        memory.miningTargetLockedTick = maid.f_19797_;
        return true;
    }

    /**
     * Resets the lock tick to 0, which means no target is locked, so the next search locks afresh.
     */
    static void clearActiveMiningTarget(EntityMaid maid) {
        AssistMemory memory = MEMORIES.get(maid.m_20148_());
        if (memory == null) {
            return;
        }
        memory.miningTarget = null;
        memory.miningTargetLockedTick = 0;
    }

    /**
     * Picks the maid's own arrows (tridents excluded) inside her box grown by 4 blocks. Each must
     * be at most 3 ticks old, not yet registered, and within range of the target. With a bow range
     * of 16 the range is max(32, 16) = 32, compared as a squared distance of 1024.
     */
    static void registerRecentAdventureHomingArrows(EntityMaid maid, LivingEntity target) {
        if (!(maid.m_9236_() instanceof ServerLevel level)
                || !WorkModeConfig.ENABLE_SURVIVAL_ASSIST_TASK.get()
                || !WorkModeConfig.ENABLE_SURVIVAL_ACTIONS.get()
                || !TaskSurvivalAssist.rangedActionsEnabled(maid)
                || target == null
                || target instanceof EnderMan
                || !target.m_6084_()) {
            return;
        }
        // Expiry uses the level's game time, not the maid's tick counter, so it stays right for
        // arrows that outlive their maid's tick.
        long now = level.m_46467_();
        double maxDistance = Math.max(32, MaidConfig.BOW_RANGE.get());
        List<AbstractArrow> arrows = level.m_6443_(AbstractArrow.class, maid.m_20191_().m_82400_(4), arrow ->
                arrow.m_19749_() == maid
                        && !(arrow instanceof ThrownTrident)
                        && arrow.f_19797_ <= 3
                        && !ADVENTURE_HOMING_ARROWS.containsKey(arrow.m_20148_())
                        && arrow.m_20280_(target) <= maxDistance * maxDistance
        );
        for (AbstractArrow arrow : arrows) {
            // A record holds the target UUID, expiry time and dimension, so the entity can be
            // looked up again on each pass.
            ADVENTURE_HOMING_ARROWS.put(arrow.m_20148_(), new AdventureHomingArrow(target.m_20148_(), now + ADVENTURE_HOMING_ARROW_DURATION_TICKS, level.m_46472_()));
        }
    }

    /**
     * Runs from each maid's tick but steers all registered arrows, so the map is processed once
     * per level per game time.
     */
    private static void tickAdventureHomingArrows(ServerLevel level) {
        if (ADVENTURE_HOMING_ARROWS.isEmpty()) {
            return;
        }
        long now = level.m_46467_();
        // Map.put returns the previous time. If it already equals now, another maid in this
        // dimension has run this game tick. The first call returns null, which never equals now.
        if (Long.valueOf(now).equals(ADVENTURE_HOMING_TICKED_AT.put(level.m_46472_(), now))) {
            return;
        }
        // Expired entries are removed in any dimension. Entries from another dimension are kept
        // for that level's pass.
        ADVENTURE_HOMING_ARROWS.entrySet().removeIf(entry -> {
            AdventureHomingArrow homing = entry.getValue();
            if (now > homing.expiresAt()) {
                return true;
            }
            if (!homing.dimension().equals(level.m_46472_())) {
                return false;
            }
            Entity arrowEntity = level.m_8791_(entry.getKey());
            Entity targetEntity = level.m_8791_(homing.targetId());
            double maxDistance = Math.max(32, MaidConfig.BOW_RANGE.get());
            // An entry is dropped when its arrow or target is gone or dead, or the target is an
            // EnderMan, or homing has no path to it. It is also dropped when the arrow is closer
            // than 1.2 blocks (1.44 squared) or beyond the range limit, so close hits fly on
            // unsteered.
            if (!(arrowEntity instanceof AbstractArrow arrow)
                    || arrow instanceof ThrownTrident
                    || !(targetEntity instanceof LivingEntity target)
                    || target instanceof EnderMan
                    || !target.m_6084_()
                    || arrow.m_20280_(target) < 1.44D
                    || arrow.m_20280_(target) > maxDistance * maxDistance
                    || !hasHomingLineOfSight(level, arrow, target)) {
                return true;
            }
            steerAdventureHomingArrow(arrow, target);
            return false;
        });
    }

    /**
     * Order of checks: ranged against a high target, then melee, ranged, mining with a fresh lock,
     * feeding, the stuck-mining timeout, mining again, fishing in a shared boat, then idle. The
     * mining target is fetched first, so a new ore can be locked even when a combat branch wins.
     */
    private static DesiredState decideState(ServerLevel level, EntityMaid maid, ServerPlayer owner, AssistMemory memory, LivingEntity meleeTarget, LivingEntity rangedTarget) {
        BlockPos miningTarget = getOrFindMiningTarget(level, maid, memory);
        hasMeleeWeapon(maid);
        boolean hasRanged = hasUsableRangedWeapon(maid);
        boolean ownerHungry = owner.m_36324_().m_38702_() < WorkModeConfig.FEED_HUNGER_THRESHOLD.get();
        boolean nearHostile = hasNearbyHostile(level, maid, owner, 8.0D);
        boolean maidFoodAvailable = isOwnerFood(maid.m_21205_(), owner) || findInBackpack(maid, stack -> isOwnerFood(stack, owner)) != null;

        // A target at least 3 blocks above her makes ranged win over melee, since a mob on a ledge
        // may be out of reach for a sword.
        if (TaskSurvivalAssist.rangedActionsEnabled(maid) && rangedTarget != null && hasRanged && isTargetHighAboveMaid(maid, rangedTarget)) {
            memory.miningTarget = null;
            return new DesiredState(SurvivalState.RANGED);
        }
        if (TaskSurvivalAssist.meleeActionsEnabled(maid) && meleeTarget != null) {
            memory.miningTarget = null;
            return new DesiredState(SurvivalState.MELEE);
        }
        if (TaskSurvivalAssist.rangedActionsEnabled(maid) && rangedTarget != null && hasRanged) {
            memory.miningTarget = null;
            return new DesiredState(SurvivalState.RANGED);
        }
        // Mining waits when a hostile is within 8 blocks and a ranged weapon is at hand, or when
        // the owner is hungry, the maid has food and other actions are on. The later mining branch
        // drops the hostile test, so a nearby hostile only lets feeding go first. A target locked
        // 80 or more ticks ago is left to the stuck-mining timeout below.
        if (TaskSurvivalAssist.miningActionsEnabled(maid)
                && miningTarget != null
                && (memory.miningTargetLockedTick <= 0 || maid.f_19797_ - memory.miningTargetLockedTick < 80)
                && (!nearHostile || !hasRanged)
                && (!ownerHungry || !maidFoodAvailable || !TaskSurvivalAssist.otherActionsEnabled(maid))
                && hasUsablePickaxe(maid)) {
            return new DesiredState(SurvivalState.MINING);
        }
        // Compared as squared distances. A feed radius of 4 allows up to 16.
        double feedRadius = WorkModeConfig.FEED_OWNER_RADIUS.get();
        if (TaskSurvivalAssist.otherActionsEnabled(maid)
                && ownerHungry
                && maid.m_20280_(owner) <= feedRadius * feedRadius
                && maidFoodAvailable) {
            memory.miningTarget = null;
            return new DesiredState(SurvivalState.FEED);
        }
        // Fires when a locked target has been held for 80 or more ticks; for example, locked at
        // tick 1000 and checked at 1080. The block is kept as failed for 80 ticks so the next
        // search skips it, and she goes back to the owner.
        if (TaskSurvivalAssist.miningActionsEnabled(maid)
                && miningTarget != null
                && memory.miningTargetLockedTick > 0
                && maid.f_19797_ - memory.miningTargetLockedTick >= 80) {
            BlockPos failedTarget = memory.miningTarget;
            memory.miningTarget = null;
            memory.miningTargetLockedTick = 0;
            if (failedTarget != null) {
                memory.lastFailedMiningTarget = failedTarget.m_7949_();
                memory.lastFailedMiningTargetTick = maid.f_19797_;
            }
            // When teleportToOwner returns false, she is moved straight to the owner's coordinates
            // instead; a manual move hold skips both.
            if (!MaidManualMoveCommandController.isCommandHoldActive(maid) && !maid.teleportToOwner(owner)) {
                maid.m_6021_(owner.m_20185_(), owner.m_20186_(), owner.m_20189_());
            }
            return new DesiredState(SurvivalState.IDLE);
        }
        // With a fresh lock, this branch is reached only when the first mining branch was blocked
        // by a nearby hostile together with a ranged weapon. Unlike that branch, it also refuses
        // while she is riding.
        if (TaskSurvivalAssist.miningActionsEnabled(maid)
                && !maid.m_20159_()
                && miningTarget != null
                && hasUsablePickaxe(maid)
                && (!ownerHungry || !maidFoodAvailable || !TaskSurvivalAssist.otherActionsEnabled(maid))) {
            return new DesiredState(SurvivalState.MINING);
        }

        // Fishing is only chosen when the maid and owner share the same boat.
        if (TaskSurvivalAssist.otherActionsEnabled(maid) && sameBoat(maid, owner)) {
            memory.miningTarget = null;
            return new DesiredState(SurvivalState.FISHING);
        }
        // Falling through to IDLE always clears the target, so no mining resumes from an old
        // position.
        memory.miningTarget = null;
        return new DesiredState(SurvivalState.IDLE);
    }

    /**
     * Runs only when debug chat is on. The same text goes to the log and to the owner's chat,
     * showing targets, the desired and chosen state, and the hand before and after.
     */
    private static void reportAdventureSwitchDebug(EntityMaid maid, ServerPlayer owner, LivingEntity meleeTarget, LivingEntity rangedTarget, DesiredState desired, SurvivalState selected, String previousMainHand, EquipResult result) {
        if (!WorkModeConfig.ENABLE_SURVIVAL_ASSIST_DEBUG_CHAT.get()) {
            return;
        }
        // Re-validated here, so a target that became invalid this tick shows as none.
        BlockPos miningTarget = getActiveMiningTarget(maid);
        String message = "[冒险切换] 任务=%s 近战=%s 远程=%s 挖矿=%s 有镐=%s 路径辅助忙=%s 期望=%s 实际=%s 主手=%s->%s 已切换=%s 缺物品=%s 结果=%s 饱食=%d 同船=%s 移动目标=%s 攻击目标=%s 导航完成=%s"
                .formatted(
                        maid.getTask().getUid(),
                        targetName(maid, meleeTarget),
                        targetName(maid, rangedTarget),
                        miningTarget == null ? "none" : miningTarget.m_123344_(),
                        hasUsablePickaxe(maid),
                        MaidPathAssist.isPathAssistBusy(maid),
                        desired.state().displayName,
                        selected.displayName,
                        previousMainHand,
                        itemId(maid.m_21205_()),
                        result.changed(),
                        result.missing(),
                        debugResultChinese(result),
                        owner.m_36324_().m_38702_(),
                        sameBoat(maid, owner),
                        maid.m_6274_().m_21874_(MemoryModuleType.f_26370_),
                        maid.m_6274_().m_21874_(MemoryModuleType.f_26372_),
                        maid.m_21573_().m_26571_()
                );
        MaidSurvival.LOGGER.info(message);
        owner.m_5661_(Component.m_237113_(message), false);
    }

    /**
     * For feeding, mining and fishing she stops navigating and loses her attack target and three
     * further brain memories, so combat or walking behaviors do not pull her off the support job.
     * Combat states keep them.
     */
    private static void yieldToSupportBehavior(EntityMaid maid, SurvivalState state) {
        if (state != SurvivalState.FEED && state != SurvivalState.MINING && state != SurvivalState.FISHING) {
            return;
        }
        maid.m_21573_().m_26573_();
        maid.m_6274_().m_21936_(MemoryModuleType.f_26372_);
        maid.m_6274_().m_21936_(MemoryModuleType.f_26370_);
        maid.m_6274_().m_21936_(MemoryModuleType.f_26371_);
        maid.m_6274_().m_21936_(MemoryModuleType.f_26377_);
    }

    /**
     * The first call saves the current center and radius, then widens by 5. Later calls measure
     * from the saved radius. Example: radius 8 is saved and set to 13; the next check finds 13,
     * and the target is still 8 + 5 = 13, so nothing changes.
     */
    private static void applyMiningRestrictRadius(EntityMaid maid, AssistMemory memory) {
        int currentRadius = Math.round(maid.m_21535_());
        int targetRadius = currentRadius + 5;
        if (memory.miningRestrictRadius == null) {
            memory.miningRestrictCenter = maid.m_21534_();
            memory.miningRestrictRadius = currentRadius;
        } else {
            targetRadius = memory.miningRestrictRadius + 5;
        }
        if (currentRadius < targetRadius) {
            maid.m_21446_(maid.m_21534_(), targetRadius);
        }
    }

    /**
     * Restores only when a radius was saved, then forgets it, so repeated calls outside MINING do
     * nothing.
     */
    private static void restoreMiningRestrictRadius(EntityMaid maid, AssistMemory memory) {
        if (memory.miningRestrictRadius == null || memory.miningRestrictCenter == null) {
            return;
        }
        maid.m_21446_(memory.miningRestrictCenter, memory.miningRestrictRadius);
        memory.miningRestrictCenter = null;
        memory.miningRestrictRadius = null;
    }

    /**
     * Warns when a damageable pickaxe in hand has 1 or 0 uses left; with a maximum of 250, a
     * damage of 249 triggers it. Warnings come at most once per 100 ticks, and never while the
     * previous bubble is still shown.
     */
    private static void warnAlmostBrokenPickaxe(EntityMaid maid, AssistMemory memory) {
        ItemStack tool = maid.m_21205_();
        if (!(tool.m_41720_() instanceof PickaxeItem) || !tool.m_41763_()) {
            return;
        }
        if (tool.m_41776_() - tool.m_41773_() > 1 || maid.f_19797_ - memory.toolWarningTick < 100) {
            return;
        }
        ChatBubbleManager bubbleManager = maid.getChatBubbleManager();
        if (memory.toolWarningBubbleId >= 0 && bubbleManager.getChatBubble(memory.toolWarningBubbleId) != null) {
            return;
        }
        memory.toolWarningTick = maid.f_19797_;
        memory.toolWarningBubbleId = bubbleManager.addChatBubble(
                TextChatBubbleData.type2(Component.m_237113_("主人，我的镐子好像要坏了。"))
        );
    }

    /**
     * Formats a target with its distance to one decimal for the debug line; null prints as none.
     */
    private static String targetName(EntityMaid maid, LivingEntity target) {
        if (target == null) {
            return "none";
        }
        return "%s@%.1f".formatted(target.m_6095_().m_204041_().m_205785_().m_135782_(), maid.m_20270_(target));
    }

    /**
     * Returns the nearest valid threat in the center's box grown by radius, using squared
     * distance. On a tie the entity found first is kept.
     */
    private static LivingEntity findAttackTarget(ServerLevel level, EntityMaid maid, ServerPlayer owner, LivingEntity center, double radius) {
        AABB box = center.m_20191_().m_82400_(radius);
        List<LivingEntity> entities = level.m_6443_(LivingEntity.class, box, entity -> isValidThreat(maid, owner, entity));
        LivingEntity best = null;
        double bestDistance = Double.MAX_VALUE;
        for (LivingEntity entity : entities) {
            double distance = entity.m_20280_(center);
            if (distance < bestDistance) {
                best = entity;
                bestDistance = distance;
            }
        }
        return best;
    }

    /**
     * The box uses the larger of the config radius and the longest available weapon range, but
     * each candidate must also be in sight and within range of a weapon she has. Example: config
     * 16 and bow range 24 give a 24-block box, and a mob at 20 blocks passes only if she has a
     * bow.
     */
    private static LivingEntity findRangedAttackTarget(ServerLevel level, EntityMaid maid, ServerPlayer owner, double radius) {
        double searchRadius = Math.max(radius, availableRangedSearchRadius(maid));
        AABB box = maid.m_20191_().m_82400_(searchRadius);
        List<LivingEntity> entities = level.m_6443_(LivingEntity.class, box, entity ->
                isValidThreat(maid, owner, entity)
                        && canSeeForAvailableRangedWeapon(maid, entity)
        );
        LivingEntity best = null;
        double bestDistance = Double.MAX_VALUE;
        for (LivingEntity entity : entities) {
            double distance = entity.m_20280_(maid);
            if (distance < bestDistance) {
                best = entity;
                bestDistance = distance;
            }
        }
        return best;
    }

    /**
     * Line of sight is tested first, then each weapon range in turn. The gun check comes last and
     * its answer is final: the gun helper's visibility check if present, otherwise the
     * long-distance gun range.
     */
    private static boolean canSeeForAvailableRangedWeapon(EntityMaid maid, LivingEntity target) {
        if (!maid.m_142582_(target)) {
            return false;
        }
        double distance = maid.m_20270_(target);
        if (hasAvailableBow(maid) && distance <= MaidConfig.BOW_RANGE.get()) {
            return true;
        }
        if (hasAvailableCrossbow(maid) && distance <= MaidConfig.CROSS_BOW_RANGE.get()) {
            return true;
        }
        if (hasAvailableTrident(maid) && distance <= MaidConfig.TRIDENT_RANGE.get()) {
            return true;
        }
        if (hasAvailableDanmaku(maid) && distance <= MaidConfig.DANMAKU_RANGE.get()) {
            return true;
        }
        if (hasAvailableAdventureGun(maid)) {
            return GunCommonUtil.canSee(maid, target).orElse(distance <= MaidConfig.MAID_GUN_LONG_DISTANCE.get());
        }
        return false;
    }

    private static boolean isTargetHighAboveMaid(EntityMaid maid, LivingEntity target) {
        return target.m_20186_() - maid.m_20186_() >= 3.0D;
    }

    /**
     * Gives 0 with no weapon available, so the caller's max with the config radius decides.
     */
    private static double availableRangedSearchRadius(EntityMaid maid) {
        double radius = 0.0D;
        if (hasAvailableBow(maid)) {
            radius = Math.max(radius, MaidConfig.BOW_RANGE.get());
        }
        if (hasAvailableCrossbow(maid)) {
            radius = Math.max(radius, MaidConfig.CROSS_BOW_RANGE.get());
        }
        if (hasAvailableTrident(maid)) {
            radius = Math.max(radius, MaidConfig.TRIDENT_RANGE.get());
        }
        if (hasAvailableDanmaku(maid)) {
            radius = Math.max(radius, MaidConfig.DANMAKU_RANGE.get());
        }
        if (hasAvailableAdventureGun(maid)) {
            radius = Math.max(radius, MaidConfig.MAID_GUN_LONG_DISTANCE.get());
        }
        return radius;
    }

    /**
     * Bows and crossbows also need projectiles in hand or backpack; tridents, danmaku weapons and
     * guns do not.
     */
    private static boolean hasAvailableBow(EntityMaid maid) {
        return TaskSurvivalAssist.rangedActionsEnabled(maid)
                && WorkModeConfig.ENABLE_SURVIVAL_BOW_ACTIONS.get()
                && hasProjectile(maid)
                && (maid.m_21205_().m_41720_() instanceof BowItem
                || findInBackpack(maid, stack -> stack.m_41720_() instanceof BowItem) != null);
    }

    private static boolean hasAvailableCrossbow(EntityMaid maid) {
        return TaskSurvivalAssist.rangedActionsEnabled(maid)
                && WorkModeConfig.ENABLE_SURVIVAL_CROSSBOW_ACTIONS.get()
                && hasProjectile(maid)
                && (maid.m_21205_().m_41720_() instanceof CrossbowItem
                || findInBackpack(maid, stack -> stack.m_41720_() instanceof CrossbowItem) != null);
    }

    private static boolean hasAvailableTrident(EntityMaid maid) {
        return TaskSurvivalAssist.rangedActionsEnabled(maid)
                && WorkModeConfig.ENABLE_SURVIVAL_TRIDENT_ACTIONS.get()
                && (maid.m_21205_().m_41720_() instanceof TridentItem
                || findInBackpack(maid, stack -> stack.m_41720_() instanceof TridentItem) != null);
    }

    private static boolean hasAvailableDanmaku(EntityMaid maid) {
        return TaskSurvivalAssist.rangedActionsEnabled(maid)
                && WorkModeConfig.ENABLE_SURVIVAL_DANMAKU_ACTIONS.get()
                && (DANMAKU_TASK.isWeapon(maid, maid.m_21205_())
                || findInBackpack(maid, stack -> DANMAKU_TASK.isWeapon(maid, stack)) != null);
    }

    private static boolean hasAvailableAdventureGun(EntityMaid maid) {
        return TaskSurvivalAssist.rangedActionsEnabled(maid)
                && WorkModeConfig.ENABLE_SURVIVAL_TACZ_ACTIONS.get()
                && (hasUsableAdventureGun(maid, maid.m_21205_())
                || findInBackpack(maid, stack -> hasUsableAdventureGun(maid, stack)) != null);
    }

    /**
     * Traces block colliders only and ignores fluids, so homing goes on through water but stops
     * behind a wall.
     */
    private static boolean hasHomingLineOfSight(ServerLevel level, Entity arrow, LivingEntity target) {
        HitResult result = level.m_45547_(new ClipContext(arrow.m_20182_(), target.m_146892_(), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, arrow));
        return result.m_6662_() == HitResult.Type.MISS;
    }

    /**
     * Keeps the speed and turns the heading part of the way. Example: a heading of (1,0,0) and a
     * target direction of (0,1,0) blend to (0.65,0.35,0), which normalizes to about
     * (0.880,0.474,0) and is then scaled back to the old speed.
     */
    private static void steerAdventureHomingArrow(AbstractArrow arrow, LivingEntity target) {
        Vec3 motion = arrow.m_20184_();
        double speed = motion.m_82553_();
        // An arrow below 0.05 speed is left alone, since it has stopped or is stuck.
        if (speed < 0.05D) {
            return;
        }
        Vec3 targetVector = target.m_146892_().m_82546_(arrow.m_20182_());
        // A target point closer than 0.1 blocks (0.01 squared) would give an unstable normalized
        // vector, so no steering is done.
        if (targetVector.m_82556_() < 0.01D) {
            return;
        }
        // Blend the current heading with the direction to the target while keeping the speed.
        Vec3 steered = motion.m_82541_()
                .m_82490_(0.65D)
                .m_82549_(targetVector.m_82541_().m_82490_(ADVENTURE_HOMING_ARROW_STRENGTH))
                .m_82541_()
                .m_82490_(speed);
        arrow.m_20256_(steered);
        arrow.f_19864_ = true;
    }

    /**
     * All maids and players are excluded, not just this maid and her owner; the attack task's
     * canAttack decides the rest.
     */
    private static boolean isValidThreat(EntityMaid maid, ServerPlayer owner, LivingEntity entity) {
        if (entity == maid || entity == owner || entity instanceof EntityMaid || entity instanceof Player) {
            return false;
        }
        return entity.m_6084_() && ATTACK_TASK.canAttack(maid, entity);
    }

    /**
     * Both must ride the same Boat entity; riding anything else does not count.
     */
    private static boolean sameBoat(EntityMaid maid, ServerPlayer owner) {
        return maid.m_20159_() && owner.m_20159_()
                && maid.m_20202_() instanceof Boat
                && maid.m_20202_() == owner.m_20202_();
    }

    private static boolean sameBoatWithOwner(EntityMaid maid) {
        return maid.m_269323_() instanceof ServerPlayer owner && sameBoat(maid, owner);
    }

    /**
     * A higher-priority state takes over at once. A lower or equal one waits out the lock.
     * Example: MINING since tick 500 with a 40-tick lock and IDLE desired stays MINING at tick 520
     * and switches at 540, while MELEE would switch at once.
     */
    private static SurvivalState selectState(EntityMaid maid, AssistMemory memory, SurvivalState desired) {
        if (desired.priority > memory.state.priority) {
            return desired;
        }
        if (desired != memory.state && maid.f_19797_ - memory.lastStateChangeTick < WorkModeConfig.STATE_LOCK_TICKS.get()) {
            return memory.state;
        }
        return desired;
    }

    private static StatePlan planState(EntityMaid maid, ServerPlayer owner, AssistMemory memory, DesiredState desired) {
        // An active fallback skips state selection completely until an inventory change or reset
        // clears it.
        if (memory.fallbackActive) {
            return planFallback(maid, memory);
        }
        SurvivalState selected = selectState(maid, memory, desired.state());
        return switch (selected) {
            case MELEE -> planMelee(maid, memory);
            case RANGED -> planRanged(maid, memory);
            case FEED, MINING, FISHING, IDLE -> new StatePlan(selected, equipForState(maid, owner, selected));
        };
    }

    /**
     * Order is melee, then ranged with a notice, then the fallback chain starting at FEED. If
     * melee is off, ranged planning is tried, and when both are off only the fallback is left.
     */
    private static StatePlan planMelee(EntityMaid maid, AssistMemory memory) {
        if (!TaskSurvivalAssist.meleeActionsEnabled(maid)) {
            return TaskSurvivalAssist.rangedActionsEnabled(maid) ? planRanged(maid, memory) : planFallback(maid, memory);
        }
        EquipResult melee = tryEquipMelee(maid);
        if (!melee.missing()) {
            return new StatePlan(SurvivalState.MELEE, melee);
        }
        EquipResult ranged = tryEquipRanged(maid);
        if (!ranged.missing()) {
            return new StatePlan(SurvivalState.RANGED, ranged.withMessage("主人主人我手上没有剑，我只能拿弓了"));
        }
        memory.startFallback(FallbackStep.FEED, maid.f_19797_);
        return planFallback(maid, memory);
    }

    /**
     * Mirror of planMelee: ranged first, then melee with a notice, then the fallback chain. The
     * two never loop, because each only calls the other when its own kind is disabled and the
     * other's is enabled.
     */
    private static StatePlan planRanged(EntityMaid maid, AssistMemory memory) {
        if (!TaskSurvivalAssist.rangedActionsEnabled(maid)) {
            return TaskSurvivalAssist.meleeActionsEnabled(maid) ? planMelee(maid, memory) : planFallback(maid, memory);
        }
        EquipResult ranged = tryEquipRanged(maid);
        if (!ranged.missing()) {
            return new StatePlan(SurvivalState.RANGED, ranged);
        }
        EquipResult melee = tryEquipMelee(maid);
        if (!melee.missing()) {
            return new StatePlan(SurvivalState.MELEE, melee.withMessage("主人我好像没有弓，要小心怪物"));
        }
        memory.startFallback(FallbackStep.FEED, maid.f_19797_);
        return planFallback(maid, memory);
    }

    /**
     * The fallback goes FEED, then FISHING, then IDLE. Each step holds its state for
     * FALLBACK_STEP_TICKS while its item is missing, then moves on. Example: with 100 ticks and no
     * food from tick 1000, FEED is held until 1099, and fishing is tried from the first check at
     * or after 1100.
     */
    private static StatePlan planFallback(EntityMaid maid, AssistMemory memory) {
        if (!TaskSurvivalAssist.otherActionsEnabled(maid)) {
            return new StatePlan(SurvivalState.IDLE, EquipResult.missing("冒险模式其他能力已关闭"));
        }
        if (memory.fallbackStep == FallbackStep.FEED) {
            EquipResult food = equipFallbackFood(maid);
            if (!food.missing()) {
                return new StatePlan(SurvivalState.FEED, food);
            }
            EquipResult missingFood = EquipResult.missing("主人加油，我摸鱼");
            if (maid.f_19797_ - memory.fallbackStepStartTick < WorkModeConfig.FALLBACK_STEP_TICKS.get()) {
                return new StatePlan(SurvivalState.FEED, missingFood);
            }
            memory.enterStep(FallbackStep.FISHING, maid.f_19797_);
        }
        if (memory.fallbackStep == FallbackStep.FISHING) {
            // Fishing is only possible in a boat shared with the owner; otherwise the step fails
            // at once.
            EquipResult fishing = sameBoatWithOwner(maid)
                    ? equipMatching(maid, MaidSurvivalAssistController::isFishingRod, "主人要钓鱼的话，我没有鱼竿呀")
                    : EquipResult.missing("不是主人，不给我武器工具吗？");
            if (!fishing.missing()) {
                return new StatePlan(SurvivalState.FISHING, fishing.withMessage("主人加油，我摸鱼"));
            }
            if (maid.f_19797_ - memory.fallbackStepStartTick < WorkModeConfig.FALLBACK_STEP_TICKS.get()) {
                return new StatePlan(SurvivalState.FISHING, fishing);
            }
            memory.enterStep(FallbackStep.IDLE, maid.f_19797_);
        }
        // IDLE is the end of the chain and remains until resetFallback runs.
        return new StatePlan(SurvivalState.IDLE, EquipResult.missing("不是主人，不给我武器工具吗？"));
    }

    /**
     * Used for the support states and IDLE. IDLE keeps whatever is in hand.
     */
    private static EquipResult equipForState(EntityMaid maid, ServerPlayer owner, SurvivalState state) {
        return switch (state) {
            case MELEE -> equipMelee(maid);
            case RANGED -> equipRanged(maid);
            case FEED -> TaskSurvivalAssist.otherActionsEnabled(maid)
                    ? equipMatching(maid, stack -> isOwnerFood(stack, owner), "缺少: 食物")
                    : EquipResult.missing("冒险模式其他能力已关闭");
            case MINING -> equipMiningPickaxe(maid);
            case FISHING -> TaskSurvivalAssist.otherActionsEnabled(maid)
                    ? equipMatching(maid, MaidSurvivalAssistController::isFishingRod, "缺少: 钓鱼竿")
                    : EquipResult.missing("冒险模式其他能力已关闭");
            case IDLE -> EquipResult.keep("保持当前主手");
        };
    }

    private static EquipResult equipMelee(EntityMaid maid) {
        return tryEquipMelee(maid);
    }

    /**
     * Priority: a slash blade in hand, then a modded melee weapon in hand, then a slash blade from
     * the backpack, then the backpack weapon with the highest score above the hand's score.
     */
    private static EquipResult tryEquipMelee(EntityMaid maid) {
        if (!TaskSurvivalAssist.meleeActionsEnabled(maid)) {
            return EquipResult.missing("冒险模式近战已关闭");
        }
        ItemStack mainHand = maid.m_21205_();
        if (isSlashBladeWeapon(mainHand)) {
            return EquipResult.keep("保持主手拔刀剑: " + itemName(mainHand));
        }
        if (isSpecialHeldMeleeWeapon(maid, mainHand)) {
            return EquipResult.keep("保持主手特殊武器: " + itemName(mainHand));
        }
        InventorySlot slashBlade = findInBackpack(maid, MaidSurvivalAssistController::isSlashBladeWeapon);
        if (slashBlade != null) {
            return swapMainHand(maid, slashBlade).withMessage("优先切换拔刀剑: " + itemName(slashBlade.stack()));
        }
        // A hand item that is no melee weapon scores 0, so any backpack weapon with positive
        // damage beats it.
        double mainScore = meleeWeaponScore(maid, mainHand);

        InventorySlot bestSlot = findBestMeleeWeapon(maid, mainScore);
        if (bestSlot == null) {
            // With no better backpack weapon, a hand weapon with a positive score is kept; an
            // empty or non-weapon hand means missing.
            if (mainScore > 0) {
                return EquipResult.keep("保持主手: " + itemName(mainHand));
            }
            return EquipResult.missing("缺少: 近战武器");
        }
        return swapMainHand(maid, bestSlot);
    }

    private static EquipResult equipRanged(EntityMaid maid) {
        return tryEquipRanged(maid);
    }

    /**
     * Priority: a usable gun, then a trident when conditions favor it, then a bow or crossbow if
     * projectiles exist, then any trident, then a danmaku weapon. Items in hand are checked before
     * the backpack at each level.
     */
    private static EquipResult tryEquipRanged(EntityMaid maid) {
        if (!TaskSurvivalAssist.rangedActionsEnabled(maid)) {
            return EquipResult.missing("冒险模式远程已关闭");
        }
        ItemStack mainHand = maid.m_21205_();
        if (WorkModeConfig.ENABLE_SURVIVAL_TACZ_ACTIONS.get() && hasUsableAdventureGun(maid, mainHand)) {
            return EquipResult.keep("保持主手枪械: " + itemName(mainHand));
        }
        InventorySlot gun = WorkModeConfig.ENABLE_SURVIVAL_TACZ_ACTIONS.get() ? findInBackpack(maid, stack -> hasUsableAdventureGun(maid, stack)) : null;
        if (gun != null) {
            return swapMainHand(maid, gun).withMessage("优先切换枪械: " + itemName(gun.stack()));
        }
        // In water or in rain at her position, a trident is chosen before bows and crossbows.
        boolean tridentFavored = WorkModeConfig.ENABLE_SURVIVAL_TRIDENT_ACTIONS.get() && isTridentFavored(maid);
        if (tridentFavored) {
            if (mainHand.m_41720_() instanceof TridentItem) {
                return EquipResult.keep("保持主手: " + itemName(mainHand));
            }
            InventorySlot trident = findInBackpack(maid, stack -> stack.m_41720_() instanceof TridentItem);
            if (trident != null) {
                return swapMainHand(maid, trident);
            }
        }
        // Bows and crossbows are skipped entirely when she has no projectiles, so she never equips
        // one she cannot shoot.
        if (hasProjectile(maid)) {
            if ((WorkModeConfig.ENABLE_SURVIVAL_BOW_ACTIONS.get() && mainHand.m_41720_() instanceof BowItem)
                    || (WorkModeConfig.ENABLE_SURVIVAL_CROSSBOW_ACTIONS.get() && mainHand.m_41720_() instanceof CrossbowItem)) {
                return EquipResult.keep("保持主手: " + itemName(mainHand));
            }
            InventorySlot bow = WorkModeConfig.ENABLE_SURVIVAL_BOW_ACTIONS.get() ? findInBackpack(maid, stack -> stack.m_41720_() instanceof BowItem) : null;
            if (bow != null) {
                return swapMainHand(maid, bow);
            }
            InventorySlot crossbow = WorkModeConfig.ENABLE_SURVIVAL_CROSSBOW_ACTIONS.get() ? findInBackpack(maid, stack -> stack.m_41720_() instanceof CrossbowItem) : null;
            if (crossbow != null) {
                return swapMainHand(maid, crossbow);
            }
        }
        if (WorkModeConfig.ENABLE_SURVIVAL_TRIDENT_ACTIONS.get() && mainHand.m_41720_() instanceof TridentItem) {
            return EquipResult.keep("保持主手: " + itemName(mainHand));
        }
        if (!tridentFavored && WorkModeConfig.ENABLE_SURVIVAL_TRIDENT_ACTIONS.get()) {
            InventorySlot trident = findInBackpack(maid, stack -> stack.m_41720_() instanceof TridentItem);
            if (trident != null) {
                return swapMainHand(maid, trident);
            }
        }
        if (WorkModeConfig.ENABLE_SURVIVAL_DANMAKU_ACTIONS.get() && DANMAKU_TASK.isWeapon(maid, mainHand)) {
            return EquipResult.keep("保持主手: " + itemName(mainHand));
        }
        InventorySlot danmaku = WorkModeConfig.ENABLE_SURVIVAL_DANMAKU_ACTIONS.get() ? findInBackpack(maid, stack -> DANMAKU_TASK.isWeapon(maid, stack)) : null;
        if (danmaku != null) {
            return swapMainHand(maid, danmaku);
        }
        return EquipResult.missing("缺少: 弓、弩、三叉戟或弹幕武器");
    }

    private static EquipResult equipFallbackFood(EntityMaid maid) {
        if (!TaskSurvivalAssist.otherActionsEnabled(maid)) {
            return EquipResult.missing("冒险模式其他能力已关闭");
        }
        // Needs the owner as a server player, because the food checks are made for that player.
        if (maid.m_269323_() instanceof ServerPlayer owner) {
            ItemStack mainHand = maid.m_21205_();
            if (isFallbackFood(mainHand, owner)) {
                return EquipResult.keep("主人主人我身上没有任何武器，但我还可以喂你");
            }
            InventorySlot slot = findInBackpack(maid, stack -> isFallbackFood(stack, owner));
            if (slot == null) {
                return EquipResult.missing("主人加油，我摸鱼");
            }
            return swapMainHand(maid, slot).withMessage("主人主人我身上没有任何武器，但我还可以喂你");
        }
        return EquipResult.missing("主人加油，我摸鱼");
    }

    /**
     * Keeps a matching hand item; otherwise swaps in the first matching backpack slot.
     */
    private static EquipResult equipMatching(EntityMaid maid, Predicate<ItemStack> predicate, String missingText) {
        ItemStack mainHand = maid.m_21205_();
        if (predicate.test(mainHand)) {
            return EquipResult.keep("保持主手: " + itemName(mainHand));
        }
        InventorySlot slot = findInBackpack(maid, predicate);
        if (slot == null) {
            return EquipResult.missing(missingText);
        }
        return swapMainHand(maid, slot);
    }

    /**
     * A gun of the reflected type counts only with ammo loaded or compatible ammo in the backpack;
     * any other gun weapon counts as usable.
     */
    private static boolean hasUsableAdventureGun(EntityMaid maid, ItemStack gunStack) {
        if (!TaskSurvivalAssist.isGunWeapon(gunStack)) {
            return false;
        }
        if (isTaczGun(gunStack)) {
            return hasUsableTaczGunAmmo(maid, gunStack);
        }
        return true;
    }

    /**
     * Loaded by name through reflection, so nothing is needed at compile time. Any reflection or
     * linkage failure means no.
     */
    private static boolean isTaczGun(ItemStack gunStack) {
        if (gunStack.m_41619_() || !ModList.get().isLoaded("tacz")) {
            return false;
        }
        try {
            Class<?> gunType = Class.forName("com.tacz.guns.api.item.IGun");
            return gunType.getMethod("getIGunOrNull", ItemStack.class).invoke(null, gunStack) != null;
        } catch (ReflectiveOperationException | LinkageError ignored) {
            return false;
        }
    }

    /**
     * Returns the first non-empty match in slot order with a copy of its stack; swapMainHand
     * copies again before writing.
     */
    private static InventorySlot findInBackpack(EntityMaid maid, Predicate<ItemStack> predicate) {
        ItemStackHandler inventory = maid.getMaidInv();
        for (int i = 0; i < inventory.getSlots(); i++) {
            ItemStack stack = inventory.getStackInSlot(i);
            if (!stack.m_41619_() && predicate.test(stack)) {
                return new InventorySlot(inventory, i, stack.m_41777_());
            }
        }
        return null;
    }

    /**
     * Only a strictly higher score replaces the current best, so ties keep the hand item or the
     * earlier slot.
     */
    private static InventorySlot findBestMeleeWeapon(EntityMaid maid, double currentBestScore) {
        ItemStackHandler inventory = maid.getMaidInv();
        InventorySlot bestSlot = null;
        double bestScore = currentBestScore;
        for (int i = 0; i < inventory.getSlots(); i++) {
            ItemStack stack = inventory.getStackInSlot(i);
            double score = meleeWeaponScore(maid, stack);
            if (score > bestScore) {
                bestScore = score;
                bestSlot = new InventorySlot(inventory, i, stack.m_41777_());
            }
        }
        return bestSlot;
    }

    /**
     * A plain exchange: the hand gets a copy of the slot stack and the slot gets the old hand
     * stack, so nothing is lost. Example: a pickaxe in hand and a sword in slot 3 become a sword
     * in hand and the pickaxe in slot 3.
     */
    private static EquipResult swapMainHand(EntityMaid maid, InventorySlot slot) {
        ItemStack previousMainHand = maid.m_21205_().m_41777_();
        ItemStack newMainHand = slot.stack().m_41777_();
        maid.m_8061_(EquipmentSlot.MAINHAND, newMainHand);
        slot.inventory().setStackInSlot(slot.index(), previousMainHand);
        return EquipResult.changed("已切换: " + itemName(newMainHand));
    }

    private static boolean isSword(ItemStack stack) {
        return stack.m_41720_() instanceof SwordItem;
    }

    /**
     * Walks the superclass chain comparing class names, so subclasses of the blade item match
     * without the class being loaded here.
     */
    private static boolean isSlashBladeWeapon(ItemStack stack) {
        if (stack.m_41619_()) {
            return false;
        }
        Class<?> itemClass = stack.m_41720_().getClass();
        while (itemClass != null) {
            if ("mods.flammpfeil.slashblade.item.ItemSlashBlade".equals(itemClass.getName())) {
                return true;
            }
            itemClass = itemClass.getSuperclass();
        }
        return false;
    }

    private static boolean isTlmMeleeWeapon(EntityMaid maid, ItemStack stack) {
        return !stack.m_41619_() && ATTACK_TASK.isWeapon(maid, stack);
    }

    /**
     * A modded melee weapon in hand is kept even when a backpack weapon scores higher.
     */
    private static boolean isSpecialHeldMeleeWeapon(EntityMaid maid, ItemStack stack) {
        return meleeDamage(maid, stack) > 0.0D && isModdedItem(stack);
    }

    private static double meleeWeaponScore(EntityMaid maid, ItemStack stack) {
        double damage = meleeDamage(maid, stack);
        if (damage <= 0.0D) {
            return 0.0D;
        }
        return damage;
    }

    /**
     * An item counts as modded when its registry namespace is not minecraft; an unregistered item
     * does not.
     */
    private static boolean isModdedItem(ItemStack stack) {
        if (stack.m_41619_()) {
            return false;
        }
        ResourceLocation key = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        return key != null && !"minecraft".equals(key.m_135827_());
    }

    private static boolean hasMeleeWeapon(EntityMaid maid) {
        if (meleeWeaponScore(maid, maid.m_21205_()) > 0.0D) {
            return true;
        }
        return findInBackpack(maid, stack -> meleeWeaponScore(maid, stack) > 0.0D) != null;
    }

    /**
     * True if the gun has rounds loaded. Otherwise the backpack is scanned for a compatible ammo
     * item, or a compatible ammo box that is not empty. Reflection errors count as no ammo.
     */
    public static boolean hasUsableTaczGunAmmo(EntityMaid maid, ItemStack gunStack) {
        if (gunStack.m_41619_() || !ModList.get().isLoaded("tacz")) {
            return false;
        }
        try {
            Class<?> gunType = Class.forName("com.tacz.guns.api.item.IGun");
            Object gun = gunType.getMethod("getIGunOrNull", ItemStack.class).invoke(null, gunStack);
            if (gun == null) {
                return false;
            }
            Method currentAmmo = gunType.getMethod("getCurrentAmmoCount", ItemStack.class);
            if ((Integer) currentAmmo.invoke(gun, gunStack) > 0) {
                return true;
            }
            Class<?> ammoType = Class.forName("com.tacz.guns.api.item.IAmmo");
            Class<?> ammoBoxType = Class.forName("com.tacz.guns.api.item.IAmmoBox");
            Method getAmmo = ammoType.getMethod("getIAmmoOrNull", ItemStack.class);
            Method isCompatibleAmmo = ammoType.getMethod("isAmmoOfGun", ItemStack.class, ItemStack.class);
            Method isCompatibleBox = ammoBoxType.getMethod("isAmmoBoxOfGun", ItemStack.class, ItemStack.class);
            Method getBoxAmmoCount = ammoBoxType.getMethod("getAmmoCount", ItemStack.class);
            ItemStackHandler inventory = maid.getMaidInv();
            for (int i = 0; i < inventory.getSlots(); i++) {
                ItemStack candidate = inventory.getStackInSlot(i);
                if (candidate.m_41619_()) {
                    continue;
                }
                Object ammo = getAmmo.invoke(null, candidate);
                if (ammo != null && (Boolean) isCompatibleAmmo.invoke(ammo, gunStack, candidate)) {
                    return true;
                }
                if (ammoBoxType.isInstance(candidate.m_41720_())
                        && (Integer) getBoxAmmoCount.invoke(candidate.m_41720_(), candidate) > 0
                        && (Boolean) isCompatibleBox.invoke(candidate.m_41720_(), gunStack, candidate)) {
                    return true;
                }
            }
        } catch (ReflectiveOperationException | LinkageError ignored) {
            return false;
        }
        return false;
    }

    /**
     * Only swords and weapons accepted by the attack task are scored. The amounts of all main-hand
     * modifiers on the attribute read here are summed, ignoring their operation; modifiers of 3
     * and 2 give 5.
     */
    private static double meleeDamage(EntityMaid maid, ItemStack stack) {
        if (!isSword(stack) && !isTlmMeleeWeapon(maid, stack)) {
            return 0.0D;
        }
        double damage = 0.0D;
        Multimap<Attribute, AttributeModifier> modifiers = stack.m_41638_(EquipmentSlot.MAINHAND);
        for (AttributeModifier modifier : modifiers.get(Attributes.f_22281_)) {
            damage += modifier.m_22218_();
        }
        return damage;
    }

    private static boolean isOwnerFood(ItemStack stack, ServerPlayer owner) {
        return !stack.m_41619_() && FEED_OWNER_TASK.isFood(stack, owner);
    }

    /**
     * Stricter than isOwnerFood: the item must also report food properties for the owner.
     */
    private static boolean isFallbackFood(ItemStack stack, ServerPlayer owner) {
        if (stack.m_41619_() || stack.m_41720_().getFoodProperties(stack, owner) == null) {
            return false;
        }
        return FEED_OWNER_TASK.isFood(stack, owner);
    }

    /**
     * Uses the active target, or finds one nearby. The held pickaxe is kept if it passes the stack
     * check for that block; otherwise the best backpack pickaxe is swapped in.
     */
    private static EquipResult equipMiningPickaxe(EntityMaid maid) {
        ServerLevel level = serverLevel(maid);
        BlockPos target = level == null ? null : getActiveMiningTarget(maid);
        if (target == null && level != null) {
            target = findNearbyMineableOre(level, maid);
        }
        if (target == null) {
            return EquipResult.missing("附近没有裸露矿物");
        }
        BlockState state = level.m_8055_(target);
        ItemStack mainHand = maid.m_21205_();
        if (isUsablePickaxe(mainHand) && mainHand.m_41735_(state)) {
            return EquipResult.keep("保持主手镐子: " + itemName(mainHand));
        }
        InventorySlot slot = findBestPickaxeFor(maid, state);
        if (slot == null) {
            return EquipResult.missing("缺少: 可挖矿的镐子");
        }
        return swapMainHand(maid, slot).withMessage("切换挖矿镐子: " + itemName(slot.stack()));
    }

    private static boolean hasUsablePickaxe(EntityMaid maid) {
        if (isUsablePickaxe(maid.m_21205_())) {
            return true;
        }
        return findInBackpack(maid, MaidSurvivalAssistController::isUsablePickaxe) != null;
    }

    private static boolean hasUsableRangedWeapon(EntityMaid maid) {
        if (isUsableRangedWeaponStack(maid, maid.m_21205_())) {
            return true;
        }
        return findInBackpack(maid, stack -> isUsableRangedWeaponStack(maid, stack)) != null;
    }

    private static boolean isUsableRangedWeaponStack(EntityMaid maid, ItemStack stack) {
        return !stack.m_41619_()
                && TaskSurvivalAssist.rangedActionsEnabled(maid)
                && ((WorkModeConfig.ENABLE_SURVIVAL_BOW_ACTIONS.get() && stack.m_41720_() instanceof BowItem)
                || (WorkModeConfig.ENABLE_SURVIVAL_CROSSBOW_ACTIONS.get() && stack.m_41720_() instanceof CrossbowItem)
                || (WorkModeConfig.ENABLE_SURVIVAL_TRIDENT_ACTIONS.get() && stack.m_41720_() instanceof TridentItem)
                || (WorkModeConfig.ENABLE_SURVIVAL_DANMAKU_ACTIONS.get() && DANMAKU_TASK.isWeapon(maid, stack))
                || (WorkModeConfig.ENABLE_SURVIVAL_TACZ_ACTIONS.get() && GunCommonUtil.isGun(stack)));
    }

    private static boolean hasNearbyHostile(ServerLevel level, EntityMaid maid, ServerPlayer owner, double radius) {
        return !level.m_6443_(
                LivingEntity.class,
                maid.m_20191_().m_82400_(radius),
                entity -> isValidThreat(maid, owner, entity)
        ).isEmpty();
    }

    /**
     * The held pickaxe's score is the baseline, so only a strictly better backpack pickaxe is
     * returned. Null means the hand is already best or nothing fits.
     */
    private static InventorySlot findBestPickaxeFor(EntityMaid maid, BlockState targetState) {
        ItemStack mainHand = maid.m_21205_();
        int bestScore = isUsablePickaxe(mainHand) && mainHand.m_41735_(targetState) ? pickaxeScore(mainHand) : Integer.MIN_VALUE;
        InventorySlot bestSlot = null;
        ItemStackHandler inventory = maid.getMaidInv();
        for (int i = 0; i < inventory.getSlots(); i++) {
            ItemStack stack = inventory.getStackInSlot(i);
            if (isUsablePickaxe(stack) && stack.m_41735_(targetState)) {
                int score = pickaxeScore(stack);
                if (score > bestScore) {
                    bestScore = score;
                    bestSlot = new InventorySlot(inventory, i, stack.m_41777_());
                }
            }
        }
        return bestSlot;
    }

    /**
     * Each entry in the stack's list adds 10 and the tier value adds 100; two entries on a tier
     * value of 3 give 320. The tier outweighs the list unless the list reaches 10 entries.
     */
    private static int pickaxeScore(ItemStack stack) {
        int score = stack.m_41785_().size() * 10;
        if (stack.m_41720_() instanceof TieredItem tieredItem) {
            score += tieredItem.m_43314_().m_6604_() * 100;
        }
        return score;
    }

    /**
     * A damageable pickaxe needs at least 2 uses left. With a maximum of 250, a damage of 248 is
     * usable and 249 is not, which is where warnAlmostBrokenPickaxe starts warning.
     */
    private static boolean isUsablePickaxe(ItemStack stack) {
        return stack.m_41720_() instanceof PickaxeItem
                && (!stack.m_41763_() || stack.m_41773_() < stack.m_41776_() - 1);
    }

    private static boolean isFishingRod(ItemStack stack) {
        return stack.m_41720_() instanceof FishingRodItem;
    }

    static BlockPos findNearbyMineableOre(ServerLevel level, EntityMaid maid) {
        // The search radius is her restriction radius clamped to 5..12; a radius of 20 gives 12
        // and a radius of 3 gives 5. The vertical range is 2 below to 3 above her block.
        int radius = Math.max(5, Math.min(12, Math.round(maid.m_21535_())));
        return findNearbyMineableOre(level, maid, maid.m_20183_(), radius, -2, 3);
    }

    /**
     * Scans the whole box, keeps ores inside her restriction area that she can mine, sorts them by
     * squared distance to her block, and returns the first with a reachable work position. At
     * radius 12 the box is 25 by 6 by 25 blocks.
     */
    static BlockPos findNearbyMineableOre(ServerLevel level, EntityMaid maid, BlockPos center, int horizontalRange, int minYOffset, int maxYOffset) {
        List<BlockPos> candidates = new ArrayList<>();
        for (BlockPos pos : BlockPos.m_121940_(
                center.m_7918_(-horizontalRange, minYOffset, -horizontalRange),
                center.m_7918_(horizontalRange, maxYOffset, horizontalRange)
        )) {
            // The iteration reuses one mutable position, so an immutable copy is needed before
            // storing it.
            BlockPos target = pos.m_7949_();
            if (!maid.m_21444_(target) || !isMineableExposedOre(level, target)) {
                continue;
            }
            if (!canMineOreWithAvailablePickaxe(maid, level.m_8055_(target))) {
                continue;
            }
            candidates.add(target);
        }
        BlockPos maidPosition = maid.m_20183_();
        candidates.sort(Comparator.comparingDouble(blockPos -> blockPos.m_123331_(maidPosition)));
        for (BlockPos candidate : candidates) {
            if (MaidMiningAssistTask.hasReachableWorkPosition(level, maid, candidate)) {
                return candidate;
            }
        }
        return null;
    }

    /**
     * The block id must look like ore, the block must be breakable (unbreakable blocks report
     * negative hardness), it must hold no block entity, and it must be exposed on some side.
     */
    static boolean isMineableExposedOre(ServerLevel level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        ResourceLocation id = ForgeRegistries.BLOCKS.getKey(state.m_60734_());
        return id != null
                && isOreId(id)
                && state.m_60800_(level, pos) >= 0.0F
                && level.m_7702_(pos) == null
                && isExposed(level, pos);
    }

    /**
     * A still-valid target is kept, and its lock tick is set only if none was set. Otherwise a new
     * search runs, and the block that just failed is rejected for 80 ticks so she does not walk
     * straight back to it.
     */
    private static BlockPos getOrFindMiningTarget(ServerLevel level, EntityMaid maid, AssistMemory memory) {
        if (validMiningTargetForState(level, maid, memory.miningTarget)) {
            if (memory.miningTargetLockedTick <= 0) {
                memory.miningTargetLockedTick = maid.f_19797_;
            }
            return memory.miningTarget;
        }
        memory.miningTarget = findNearbyMineableOre(level, maid);
        if (memory.miningTarget != null
                && memory.lastFailedMiningTarget != null
                && maid.f_19797_ - memory.lastFailedMiningTargetTick < 80
                && memory.lastFailedMiningTarget.equals(memory.miningTarget)) {
            memory.miningTarget = null;
        }
        // A lock tick of 0 means no target, which the mining branches of decideState treat as a
        // fresh lock.
        memory.miningTargetLockedTick = memory.miningTarget == null ? 0 : maid.f_19797_;
        return memory.miningTarget;
    }

    private static boolean validMiningTargetForState(ServerLevel level, EntityMaid maid, BlockPos target) {
        return target != null
                && maid.m_21444_(target)
                && isMineableExposedOre(level, target)
                && canMineOreWithAvailablePickaxe(maid, level.m_8055_(target));
    }

    /**
     * Returns when she is at least 5 blocks away horizontally (25 squared) or 2 blocks apart
     * vertically, and no mineable ore remains nearby.
     */
    private static boolean shouldReturnToOwnerAfterMining(ServerLevel level, EntityMaid maid, ServerPlayer owner) {
        double horizontalDistanceSqr = (maid.m_20185_() - owner.m_20185_()) * (maid.m_20185_() - owner.m_20185_())
                + (maid.m_20189_() - owner.m_20189_()) * (maid.m_20189_() - owner.m_20189_());
        boolean farEnough = horizontalDistanceSqr >= 25.0D || Math.abs(maid.m_20186_() - owner.m_20186_()) >= 2.0D;
        return farEnough && !hasNearbyMineableOre(level, maid);
    }

    /**
     * Uses the same box and checks as findNearbyMineableOre, but skips reachability and returns on
     * the first hit.
     */
    private static boolean hasNearbyMineableOre(ServerLevel level, EntityMaid maid) {
        int radius = Math.max(5, Math.min(12, Math.round(maid.m_21535_())));
        BlockPos center = maid.m_20183_();
        for (BlockPos pos : BlockPos.m_121940_(
                center.m_7918_(-radius, -2, -radius),
                center.m_7918_(radius, 3, radius)
        )) {
            BlockPos candidate = pos.m_7949_();
            if (maid.m_21444_(candidate)
                    && isMineableExposedOre(level, candidate)
                    && canMineOreWithAvailablePickaxe(maid, level.m_8055_(candidate))) {
                return true;
            }
        }
        return false;
    }

    /**
     * True if the held pickaxe passes the stack check for the block, or any backpack pickaxe is
     * found that passes it and beats the hand.
     */
    static boolean canMineOreWithAvailablePickaxe(EntityMaid maid, BlockState targetState) {
        if (targetState == null) {
            return false;
        }
        ItemStack mainHand = maid.m_21205_();
        if (isUsablePickaxe(mainHand) && mainHand.m_41735_(targetState)) {
            return true;
        }
        return findBestPickaxeFor(maid, targetState) != null;
    }

    /**
     * Matches on the path only, in any namespace, so iron_ore and deepslate_iron_ore count, and so
     * does a path with _ore_ inside it.
     */
    private static boolean isOreId(ResourceLocation id) {
        String path = id.m_135815_();
        return path.equals("ancient_debris") || path.endsWith("_ore") || path.contains("_ore_");
    }

    /**
     * The ore is exposed when any of its six neighbors passes the state test.
     */
    private static boolean isExposed(ServerLevel level, BlockPos pos) {
        for (Direction direction : Direction.values()) {
            if (level.m_8055_(pos.m_121945_(direction)).m_60795_()) {
                return true;
            }
        }
        return false;
    }

    private static ServerLevel serverLevel(EntityMaid maid) {
        return maid.m_9236_() instanceof ServerLevel level ? level : null;
    }

    private static boolean isTridentFavored(EntityMaid maid) {
        return maid.m_20072_() || (maid.m_9236_().m_46470_() && maid.m_9236_().m_46758_(maid.m_20183_()));
    }

    /**
     * Projectiles in hand count too, though bows and crossbows are then held in the backpack.
     */
    private static boolean hasProjectile(EntityMaid maid) {
        if (isProjectile(maid.m_21205_())) {
            return true;
        }
        return findInBackpack(maid, MaidSurvivalAssistController::isProjectile) != null;
    }

    private static boolean isProjectile(ItemStack stack) {
        return MaidCombatWeaponClassifier.isProjectile(stack);
    }

    /**
     * A crossbow that is already charged returns true without using ammo. Otherwise one item is
     * taken from the first projectile slot, added to the ChargedProjectiles list and the crossbow
     * is flagged charged. False means nothing was found, so she stays charging.
     */
    public static boolean loadCrossbowFromBackpack(EntityMaid maid, ItemStack crossbow) {
        if (CrossbowItem.m_40932_(crossbow)) {
            return true;
        }
        ItemStackHandler inventory = maid.getMaidInv();
        for (int i = 0; i < inventory.getSlots(); i++) {
            ItemStack source = inventory.getStackInSlot(i);
            if (!isProjectile(source)) {
                continue;
            }
            ItemStack projectile = source.m_41777_();
            projectile.m_41764_(1);
            // The source stack is reduced and written back to its slot, so the inventory records
            // the change.
            source.m_41774_(1);
            inventory.setStackInSlot(i, source);
            CompoundTag projectileTag = new CompoundTag();
            projectile.m_41739_(projectileTag);
            ListTag projectiles = crossbow.m_41784_().m_128437_("ChargedProjectiles", 10);
            projectiles.add(projectileTag);
            crossbow.m_41784_().m_128365_("ChargedProjectiles", projectiles);
            CrossbowItem.m_40884_(crossbow, true);
            return true;
        }
        return false;
    }

    /**
     * A loop run every tick. A charged crossbow fires at the attack target at most once every 20
     * ticks. While she is using the crossbow, it is loaded once the charge time has passed.
     * Otherwise she starts using it and the start time is recorded.
     */
    private static void runAdventureCrossbowFallback(ServerLevel level, EntityMaid maid) {
        if (!WorkModeConfig.ENABLE_SURVIVAL_CROSSBOW_ACTIONS.get()
                || maid.getTask() == null
                || !(TaskSurvivalAssist.ADVENTURE_UID.equals(maid.getTask().getUid())
                || TaskSurvivalAssist.UID.equals(maid.getTask().getUid()))) {
            CROSSBOW_MEMORIES.remove(maid.m_20148_());
            return;
        }
        ItemStack crossbow = maid.m_21205_();
        if (!(crossbow.m_41720_() instanceof CrossbowItem)) {
            CROSSBOW_MEMORIES.remove(maid.m_20148_());
            return;
        }
        ServerPlayer clockOwner = maid.m_269323_() instanceof ServerPlayer owner ? owner : null;
        if (clockOwner != null
                && MaidClockCommandController.isCeasefireActiveFor(maid, clockOwner)
                && MaidClockCommandController.getFocusTarget(level, maid, clockOwner) == null) {
            CROSSBOW_MEMORIES.remove(maid.m_20148_());
            return;
        }
        LivingEntity target = maid.m_6274_().m_21952_(MemoryModuleType.f_26372_)
                .filter(LivingEntity.class::isInstance)
                .map(LivingEntity.class::cast)
                .filter(LivingEntity::m_6084_)
                .orElse(null);
        // Without a live, visible attack target, the charge timing is kept so the next visible
        // tick can continue it.
        if (target == null || !maid.m_142582_(target)) {
            return;
        }
        CrossbowMemory memory = CROSSBOW_MEMORIES.computeIfAbsent(maid.m_20148_(), ignored -> new CrossbowMemory());
        long now = level.m_46467_();
        if (CrossbowItem.m_40932_(crossbow)) {
            // Long.MIN_VALUE means never fired, so the first shot is not delayed. The time is only
            // recorded when the attack reports success.
            if ((memory.lastShotAt == Long.MIN_VALUE || now - memory.lastShotAt >= 20L)
                    && TaskSurvivalAssist.performDuelCrossbowAttack(maid, target)) {
                memory.lastShotAt = now;
            }
            return;
        }
        if (maid.m_6117_() && maid.m_21211_().m_41720_() == crossbow.m_41720_()) {
            // If the use began elsewhere, the start is backdated by the stack's use value minus
            // the maid's remaining count, floored at 0; 100 and 90 back it up 10 ticks.
            if (memory.chargeStartedAt == 0L) {
                memory.chargeStartedAt = now - Math.max(0, crossbow.m_41779_() - maid.m_21212_());
            }
            // Use stops only after a projectile is loaded. With no ammo she keeps using the
            // crossbow and tries to load it each tick.
            if (now - memory.chargeStartedAt >= CrossbowItem.m_40939_(crossbow)
                    && loadCrossbowFromBackpack(maid, crossbow)) {
                maid.m_5810_();
                memory.chargeStartedAt = 0L;
            }
            return;
        }
        maid.m_6672_(InteractionHand.MAIN_HAND);
        memory.chargeStartedAt = now;
    }

    /**
     * Builds a text of the hand stack and each backpack slot with its index, so any change in
     * item, count, tag or position changes the string.
     */
    private static String inventorySignature(EntityMaid maid) {
        StringBuilder builder = new StringBuilder();
        appendStackSignature(builder, maid.m_21205_());
        ItemStackHandler inventory = maid.getMaidInv();
        for (int i = 0; i < inventory.getSlots(); i++) {
            builder.append('|').append(i).append('=');
            appendStackSignature(builder, inventory.getStackInSlot(i));
        }
        return builder.toString();
    }

    private static void appendStackSignature(StringBuilder builder, ItemStack stack) {
        if (stack.m_41619_()) {
            builder.append("empty");
            return;
        }
        Item item = stack.m_41720_();
        builder.append(Item.m_41393_(item))
                .append('x')
                .append(stack.m_41613_());
        // Only the tag's hash is used, so a tag change is detected without the text of the whole
        // tag.
        if (stack.m_41782_()) {
            builder.append('#').append(stack.m_41783_().hashCode());
        }
    }

    private static String itemName(ItemStack stack) {
        return stack.m_41619_() ? "空手" : stack.m_41786_().getString();
    }

    private static String itemId(ItemStack stack) {
        if (stack.m_41619_()) {
            return "empty";
        }
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        return id == null ? "unknown" : id.toString();
    }

    private static String debugResult(EquipResult result) {
        if (result.changed()) {
            return "changed";
        }
        if (result.missing()) {
            return "missing";
        }
        return "keep";
    }

    private static String debugResultChinese(EquipResult result) {
        if (result.changed()) {
            return "已切换";
        }
        if (result.missing()) {
            return "缺物品";
        }
        return "保持";
    }

    /**
     * The number is the priority read by selectState; a higher value preempts a lower one at once.
     */
    private enum SurvivalState {
        IDLE("休闲", 0),
        FISHING("钓鱼准备", 1),
        MINING("挖矿准备", 2),
        FEED("喂食准备", 3),
        RANGED("远程警戒", 4),
        MELEE("近战防卫", 5);

        private final String displayName;
        private final int priority;

        SurvivalState(String displayName, int priority) {
            this.displayName = displayName;
            this.priority = priority;
        }
    }

    private record DesiredState(SurvivalState state) {
    }

    private record StatePlan(SurvivalState state, EquipResult result) {
    }

    private record AdventureHomingArrow(UUID targetId, long expiresAt, ResourceKey<Level> dimension) {
    }

    private record InventorySlot(ItemStackHandler inventory, int index, ItemStack stack) {
    }

    /**
     * Exactly one outcome is set: changed means a swap happened, missing means no fitting item,
     * and neither means the hand was kept. withMessage replaces the text but keeps the outcome.
     */
    private record EquipResult(String message, boolean changed, boolean missing) {
        private static EquipResult changed(String message) {
            return new EquipResult(message, true, false);
        }

        private static EquipResult keep(String message) {
            return new EquipResult(message, false, false);
        }

        private static EquipResult missing(String message) {
            return new EquipResult(message, false, true);
        }

        private EquipResult withMessage(String message) {
            return new EquipResult(message, changed, missing);
        }
    }

    /**
     * One per maid. reset() keeps the saved restriction center and radius so
     * restoreMiningRestrictRadius can still put them back.
     */
    private static final class AssistMemory {
        private SurvivalState state = SurvivalState.IDLE;
        private int lastStateChangeTick = 0;
        private String inventorySignature = "";
        private BlockPos miningTarget;
        /**
         * 0 means no target is locked; otherwise it is the maid tick when the current target was
         * taken.
         */
        private int miningTargetLockedTick;
        private BlockPos lastFailedMiningTarget;
        private int lastFailedMiningTargetTick;
        private BlockPos miningRestrictCenter;
        /**
         * Null while the radius is not widened; otherwise the radius to restore.
         */
        private Integer miningRestrictRadius;
        private int toolWarningTick;
        /**
         * -1 means no bubble has been shown yet.
         */
        private long toolWarningBubbleId = -1L;
        /**
         * Set by planMelee or planRanged when no weapon exists; cleared by resetFallback on an
         * inventory change or a full reset.
         */
        private boolean fallbackActive = false;
        private FallbackStep fallbackStep = FallbackStep.FEED;
        private int fallbackStepStartTick = 0;

        private void reset() {
            state = SurvivalState.IDLE;
            lastStateChangeTick = 0;
            miningTarget = null;
            miningTargetLockedTick = 0;
            lastFailedMiningTarget = null;
            lastFailedMiningTargetTick = 0;
            toolWarningTick = 0;
            toolWarningBubbleId = -1L;
            resetFallback();
        }

        private void resetFallback() {
            fallbackActive = false;
            fallbackStep = FallbackStep.FEED;
            fallbackStepStartTick = 0;
        }

        private void startFallback(FallbackStep step, int tick) {
            fallbackActive = true;
            fallbackStep = step;
            fallbackStepStartTick = tick;
        }

        private void enterStep(FallbackStep step, int tick) {
            fallbackStep = step;
            fallbackStepStartTick = tick;
        }
    }

    private static final class CrossbowMemory {
        /**
         * 0 means no charge is being timed; otherwise the game time the charge began.
         */
        private long chargeStartedAt;
        private long lastShotAt = Long.MIN_VALUE;
    }

    /**
     * Steps run in this order; IDLE is the last and stays until the fallback is reset.
     */
    private enum FallbackStep {
        FEED,
        FISHING,
        IDLE
    }
}
