package com.telrinor.maid_survival.path;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.init.InitEntities;
import com.telrinor.maid_survival.MaidSurvival;
import com.telrinor.maid_survival.config.PathAssistConfig;
import com.telrinor.maid_survival.config.WorkModeConfig;
import com.telrinor.maid_survival.registry.ModItems;
import com.telrinor.maid_survival.task.MaidDuelController;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.common.util.BlockSnapshot;
import net.minecraftforge.event.ForgeEventFactory;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.items.ItemHandlerHelper;
import net.minecraftforge.items.ItemStackHandler;

import org.joml.Vector3f;

public final class MaidPathAssist {
    /**
     * Per-maid assist state keyed by UUID in a plain HashMap. onMaidTick and onMaidDamage create
     * entries lazily, and onMaidLeaveLevel removes them.
     */
    private static final Map<UUID, MaidPathAssistState> STATES = new HashMap<>();
    /**
     * Maps a maid UUID to the tick on which a reduced step jump was requested.
     * consumeReducedStepJump removes the entry and accepts it only if it is at most two ticks old.
     */
    private static final Map<UUID, Integer> REDUCED_STEP_JUMP_REQUESTS = new HashMap<>();
    /**
     * updateProgressState measures distance at most once per this many ticks. Each measurement
     * that shows enough progress also takes this amount off stuckTicks.
     */
    static final int TRACK_INTERVAL_TICKS = 20;
    /**
     * Between two measurements the horizontal distance must shrink by at least this much, or the
     * elapsed ticks are added to stuckTicks. Example: going from 10.0 to 9.0 blocks is only 1.0 of
     * progress, so 20 stuck ticks are added.
     */
    private static final double MIN_PROGRESS_PER_SECOND = 1.5D;
    static final int BRIDGE_CENTER_NUDGE_CHECK_TICKS = 30;
    static final double BRIDGE_CENTER_NUDGE_MOVED_EPSILON_SQR = 0.05D * 0.05D;
    static final int COMBAT_SUPPRESSION_GRACE_TICKS = 20;
    /**
     * Length of the hold passed to markTooCloseHold when assistBlockedReason reports "too_close".
     */
    static final int TOO_CLOSE_HOLD_TICKS = 10;
    /**
     * Stop distance that stopDistanceFor uses for POSITION targets. Other targets use the
     * configured bridge stop distance instead.
     */
    private static final double POSITION_TARGET_STOP_DISTANCE = 0.5D;
    /**
     * Tolerance for isOnTargetColumn, compared in squared form: the maid counts as aligned when
     * her x/z lies within 0.2 blocks of the target column's center.
     */
    private static final double VERTICAL_COLUMN_ALIGN_DISTANCE = 0.2D;
    /**
     * Passed to maid.m_274367_ on every tick for every maid, before the client, server-level or
     * duel checks.
     */
    private static final float MAID_MAX_UP_STEP = 1.0F;
    /**
     * Fixed modifier UUID, so syncPathAssistSwimSpeed can find, replace and remove its own
     * swim-speed modifier without touching others.
     */
    private static final UUID PATH_ASSIST_SWIM_SPEED_UUID = UUID.fromString("c2c9e2a4-54c6-4d0c-8e61-7cbe2e3c15f1");
    /**
     * Particle options for spawnDebugTargetMarker: the color vector shown and a scale of 1.4.
     */
    private static final DustParticleOptions DEBUG_TARGET_MARKER = new DustParticleOptions(
            new Vector3f(1.0F, 0.08F, 0.04F),
            1.4F
    );

    /**
     * Static-only holder; it is never instantiated.
     */
    private MaidPathAssist() {
    }

    /**
     * Per-tick driver. Several early returns end the tick after one action, so at most one
     * structural step runs per tick. A full action cycle is rate-limited by lastActionTick and
     * ACTION_INTERVAL_TICKS.
     */
    @SubscribeEvent
    public static void onMaidTick(LivingEvent.LivingTickEvent event) {
        if (!(event.getEntity() instanceof EntityMaid maid)) {
            return;
        }
        // Runs before any side or mode check, so client-side and duelling maids get the same value
        // too.
        maid.m_274367_(MAID_MAX_UP_STEP);
        Level level = maid.m_9236_();
        // All assist logic is server-only. Client ticks and levels that are not a ServerLevel stop
        // here.
        if (level.f_46443_ || !(level instanceof ServerLevel serverLevel)) {
            return;
        }
        // A duelling maid is skipped before her state is looked up, so her assist state is neither
        // created nor reset while the duel lasts.
        if (MaidDuelController.isDueling(maid)) {
            return;
        }

        // The emergency fall support check runs before the mode check. This lets a maid with a
        // manual move target get a block under her during a fast fall even when path assist is
        // inactive.
        MaidPathAssistState state = STATES.computeIfAbsent(maid.m_20148_(), ignored -> new MaidPathAssistState());
        if (tryEmergencySupportDuringNativeFall(serverLevel, maid, state)) {
            return;
        }
        // With the mode off, the swim modifier is removed and the state is reset every tick, so a
        // later activation starts from clean counters.
        if (!MaidPathAssistMode.isActive(maid)) {
            syncPathAssistSwimSpeed(maid, false);
            state.reset(maid);
            return;
        }

        MaidPathAssistMode.ModeState modeState = MaidPathAssistMode.get(maid);
        BlockPos dynamicTarget = MaidPathAssistMode.targetPos(maid);

        // These four steps run before any target check. Navigation stays suppressed and pickup
        // stays off even on ticks that end early.
        syncPathAssistSwimSpeed(maid, true);
        suppressNativePathing(maid);
        state.lockNavigation(maid);
        state.disablePickupModeForPathResources(maid);
        // Suffocation escape takes priority over every target-based step. It only acts inside the
        // window opened by onMaidDamage.
        if (trySuffocationEscapeMining(serverLevel, maid, state)) {
            return;
        }
        // A mode with no current target is treated like an inactive mode. Navigation was already
        // suppressed earlier in this tick.
        if (dynamicTarget == null) {
            syncPathAssistSwimSpeed(maid, false);
            state.reset(maid);
            return;
        }
        // positionTarget is true only for the POSITION kind. It switches stop distances, direction
        // choice, column snapping and down-dig handling throughout.
        TargetPoint target = new TargetPoint(dynamicTarget, modeState != null && modeState.kind() == MaidPathAssistMode.Kind.POSITION);

        // The debug snapshot and target marker come before the blocked-reason handling, so blocked
        // ticks are still logged and marked.
        String blockedReason = assistBlockedReason(maid, target);
        debugSnapshot(serverLevel, maid, target, state, blockedReason == null ? "path_assist" : "blocked:" + blockedReason);
        spawnDebugTargetMarker(serverLevel, maid, target);
        if (blockedReason != null) {
            // "too_close" freezes the maid for TOO_CLOSE_HOLD_TICKS and keeps navigation locked.
            // Every other reason clears the state instead.
            if ("too_close".equals(blockedReason)) {
                state.markTooCloseHold(maid, TOO_CLOSE_HOLD_TICKS);
                state.lockNavigation(maid);
            } else {
                state.reset(maid);
            }
            return;
        }
        // While a too-close hold is still running, the rest of the tick is skipped even if the
        // target has since moved away.
        if (state.isTooCloseHoldActive(maid)) {
            state.lockNavigation(maid);
            return;
        }

        if (tryAlignOffBlockEdge(serverLevel, maid, target, state)) {
            return;
        }

        // Mid-air over empty collision: horizontal speed is zeroed and vertical speed is capped at
        // -0.08 so the fall keeps going. f_19789_ is reset to 0 and the maid is marked busy.
        if (isWaitingForNaturalFall(maid)) {
            Vec3 motion = maid.m_20184_();
            maid.m_20334_(0.0D, Math.min(motion.f_82480_, -0.08D), 0.0D);
            maid.f_19789_ = 0.0F;
            state.markBusy(maid);
            return;
        }

        // Only freezes horizontal motion. The tick continues, so later steps may still set
        // velocity again.
        if (shouldLockHorizontalMovement(maid, target)) {
            holdOnlyVerticalMovement(maid);
        }

        // Diving and column snapping are exclusive. When a dive step ran, the snap is skipped so
        // the two don't fight over position.
        boolean divingToWaterTarget = tryDiveToWaterTarget(maid, target, state);
        if (!divingToWaterTarget && shouldSnapToVerticalColumn(maid, target)) {
            snapToTargetColumn(maid, target);
        }

        // 更新进度状态
        updateProgressState(maid, target, state);

        // 行动冷却检查
        if (maid.f_19797_ - state.lastActionTick < PathAssistConfig.ACTION_INTERVAL_TICKS.get()) {
            // During the action cooldown the only thing allowed is walking onto bridge blocks
            // already in place, and not while pillaring or digging down.
            if (!isVerticalPillarPhase(maid, target)
                    && !isDownDigPhase(maid, target)
                    && PathAssistConfig.ENABLE_BLOCK_PLACING.get()) {
                tryNudgeAlongExistingBridge(serverLevel, maid, target, state);
            }
            return;
        }

        // Near-target assist runs before the stuck check, so a short gap close to the target is
        // fixed without waiting for stuckTicks. It counts as a full action for the cooldown.
        if (!isVerticalPillarPhase(maid, target)
                && !isDownDigPhase(maid, target)
                && tryNearBlockedAssist(serverLevel, maid, target, state)) {
            state.lastActionTick = maid.f_19797_;
            state.markSucceeded();
            state.markBusy(maid);
            return;
        }

        // Past this point the maid must either be stuck long enough or have navigation done (the
        // value logged as navDone).
        if (!state.isStuckEnough(maid.f_19797_) && !maid.m_21573_().m_26571_()) {
            return;
        }
        if (state.isYieldingToVanillaPathing(maid)) {
            return;
        }

        // Priority order: dig down when in the down-dig phase, then place a pillar or bridge block
        // or nudge along an existing bridge, then mine the block in the way. The || short-circuits
        // stop at the first step that succeeds.
        boolean assisted = false;
        if (PathAssistConfig.ENABLE_BLOCK_BREAKING.get() && isDownDigPhase(maid, target)) {
            assisted = tryDigDownColumn(serverLevel, maid, target, state);
        }
        if (PathAssistConfig.ENABLE_BLOCK_PLACING.get()) {
            assisted = assisted || tryPlaceAssistBlock(serverLevel, maid, target, state)
                    || tryNudgeAlongExistingBridge(serverLevel, maid, target, state);
        }
        if (!assisted && PathAssistConfig.ENABLE_BLOCK_BREAKING.get()) {
            assisted = tryBreakBlockingBlock(serverLevel, maid, target, state);
        }

        // Only after every enabled step failed. The bubble itself is rate-limited inside
        // notifyMissingPathResources.
        if (!assisted) {
            notifyMissingPathResources(maid, state);
        }

        // Set whether or not anything worked, so a failed attempt also waits a full
        // ACTION_INTERVAL_TICKS before the next one.
        state.lastActionTick = maid.f_19797_;
        if (assisted) {
            state.markSucceeded();
            state.markBusy(maid);
        } else {
            state.markFailed(maid);
        }
        state.lockNavigation(maid);
    }

    @SubscribeEvent
    public static void onMaidLeaveLevel(EntityLeaveLevelEvent event) {
        // Her ticks restart from zero when she is loaded again, so the old deadlines are dropped.
        if (event.getEntity() instanceof EntityMaid maid && maid.m_9236_() instanceof ServerLevel) {
            // Keyed by UUID, so the next tick after reload creates a fresh state through
            // computeIfAbsent.
            STATES.remove(maid.m_20148_());
        }
    }

    /**
     * Opens the suffocation escape window when a server-side maid takes damage of the type
     * DamageTypes.f_268612_. Other damage types and client events leave the state untouched.
     */
    @SubscribeEvent
    public static void onMaidDamage(LivingDamageEvent event) {
        if (!(event.getEntity() instanceof EntityMaid maid)) {
            return;
        }
        if (maid.m_9236_().f_46443_) {
            return;
        }
        if (!event.getSource().m_276093_(DamageTypes.f_268612_)) {
            return;
        }

        MaidPathAssistState state = STATES.computeIfAbsent(maid.m_20148_(), ignored -> new MaidPathAssistState());
        // trySuffocationEscapeMining acts while the maid's tick counter is at or below this value.
        // Repeated damage pushes the deadline forward.
        state.suffocationEscapeUntilTick = maid.f_19797_ + PathAssistConfig.SUFFOCATION_ESCAPE_WINDOW_TICKS.get();
        state.markBusy(maid);
    }

    /**
     * True while the mode is active, even before any action. Otherwise it defers to the state's
     * busy flag. A maid with no state entry reports false.
     */
    public static boolean isPathAssistBusy(EntityMaid maid) {
        if (MaidPathAssistMode.isActive(maid)) {
            return true;
        }
        MaidPathAssistState state = STATES.get(maid.m_20148_());
        return state != null && state.isBusy(maid);
    }

    /**
     * Returns 0 when no state exists, which is the same value as an action on the current tick.
     */
    public static int ticksSinceStructuralAction(EntityMaid maid) {
        MaidPathAssistState state = STATES.get(maid.m_20148_());
        return state == null ? 0 : state.ticksSinceStructuralAction(maid);
    }

    /**
     * Adds a MULTIPLY_TOTAL modifier of (multiplier - 1) while assist is active and m_20072_ is
     * true (the value logged as water). Otherwise it removes the modifier. Example: a configured
     * multiplier of 1.5 gives an amount of 0.5, so the swim speed is scaled by 1.5.
     */
    private static void syncPathAssistSwimSpeed(EntityMaid maid, boolean pathAssistActive) {
        AttributeInstance attribute = maid.m_21051_(ForgeMod.SWIM_SPEED.get());
        if (attribute == null) {
            return;
        }
        AttributeModifier current = attribute.m_22111_(PATH_ASSIST_SWIM_SPEED_UUID);
        if (pathAssistActive && maid.m_20072_()) {
            double multiplier = WorkModeConfig.MAID_DUEL_ADVENTURE_WATER_SPEED_MULTIPLIER.get();
            double amount = multiplier - 1.0D;
            // The modifier is left alone when its amount already matches within 0.0001, which
            // avoids churning it every tick.
            if (current != null && Math.abs(current.m_22218_() - amount) < 0.0001D) {
                return;
            }
            // The modifier with the same UUID is removed first so the new amount replaces it
            // rather than sitting beside it.
            if (current != null) {
                attribute.m_22120_(PATH_ASSIST_SWIM_SPEED_UUID);
            }
            attribute.m_22118_(new AttributeModifier(
                    PATH_ASSIST_SWIM_SPEED_UUID,
                    "Maid Survival path assist swim speed",
                    amount,
                    AttributeModifier.Operation.MULTIPLY_TOTAL
            ));
            return;
        }
        if (current != null) {
            attribute.m_22120_(PATH_ASSIST_SWIM_SPEED_UUID);
        }
    }

    /**
     * Returns null to let assist proceed, or a short reason string. The checks only apply to
     * non-position targets close to the maid. Standing over air overrides them, so a maid hanging
     * over a gap next to her target still gets help.
     */
    private static String assistBlockedReason(EntityMaid maid, TargetPoint target) {
        if (!maid.m_6084_() || maid.m_213877_() || maid.m_20159_()) {
            return "maid_invalid_or_riding";
        }
        if (maid.isMaidInSittingPose()) {
            return "maid_sitting";
        }
        double startDistance = PathAssistConfig.START_DISTANCE.get();
        double verticalDistance = Math.abs(target.y() - maid.m_20186_());
        double horizontalDistanceSqr = horizontalDistanceSqr(maid.m_20182_(), target.position());
        double bridgeStopDistance = PathAssistConfig.HORIZONTAL_BRIDGE_STOP_DISTANCE.get();
        // Uses the corrected feet from effectiveMaidFeet, so the block tested is the one actually
        // under her.
        BlockPos maidFeet = effectiveMaidFeet(maid);
        boolean standingOnAir = maid.m_9236_().m_8055_(maidFeet.m_7495_()).m_60795_();
        // Checked before "too_close", so a target inside both ranges yields
        // "horizontal_bridge_close", which resets the state rather than holding the maid.
        if (!target.positionTarget()
                && horizontalDistanceSqr <= bridgeStopDistance * bridgeStopDistance
                && verticalDistance <= PathAssistConfig.HORIZONTAL_BRIDGE_MAX_HEIGHT_DIFF.get()) {
            return standingOnAir ? null : "horizontal_bridge_close";
        }
        // Example: with START_DISTANCE 3 and the maid 2 blocks away horizontally and 1 block
        // lower, the squared distance 4 is below 9 and 1 is below 1.5, so this returns "too_close"
        // unless she stands on air.
        if (!target.positionTarget()
                && horizontalDistanceSqr < startDistance * startDistance
                && verticalDistance < 1.5D) {
            return standingOnAir ? null : "too_close";
        }
        return null;
    }

    /**
     * Quick fix near the target. It only handles height differences in [-1, 2) within
     * NEAR_BLOCKED_DISTANCE horizontally, and tries the main-axis direction before the other axis.
     */
    private static boolean tryNearBlockedAssist(ServerLevel level, EntityMaid maid, TargetPoint target, MaidPathAssistState state) {
        double heightDiff = pathAssistHeightDiff(maid, target);
        if (heightDiff < -1.0D || heightDiff >= 2.0D) {
            return false;
        }

        double nearDistance = PathAssistConfig.NEAR_BLOCKED_DISTANCE.get();
        // Y is scaled to zero on both points, so this is a horizontal squared distance compared
        // against the squared config value.
        double horizontalDistanceSqr = maid.m_20182_().m_82542_(1.0D, 0.0D, 1.0D)
                .m_82557_(target.position().m_82542_(1.0D, 0.0D, 1.0D));
        if (horizontalDistanceSqr > nearDistance * nearDistance) {
            return false;
        }

        for (Direction direction : nearDirections(maid.m_20182_(), target.position())) {
            if (trySameHeightAssistInDirection(level, maid, target, state, direction)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A lastMeasureTick of 0 marks the first measurement. At that point lastDistance is 0, so no
     * stuck ticks are added and only the baseline is stored.
     */
    private static void updateProgressState(EntityMaid maid, TargetPoint target, MaidPathAssistState state) {
        if (state.lastMeasureTick == 0 || maid.f_19797_ - state.lastMeasureTick >= TRACK_INTERVAL_TICKS) {
            double distance = Math.sqrt(horizontalDistanceSqr(maid.m_20182_(), target.position()));
            // Stuck ticks grow by the real elapsed time, not a fixed 20, so a late measurement
            // adds more. Good progress subtracts 20, floored at 0.
            if (state.lastDistance > 0.0D && state.lastDistance - distance < MIN_PROGRESS_PER_SECOND) {
                state.stuckTicks += maid.f_19797_ - state.lastMeasureTick;
            } else {
                state.stuckTicks = Math.max(0, state.stuckTicks - TRACK_INTERVAL_TICKS);
            }
            state.lastDistance = distance;
            state.lastMeasureTick = maid.f_19797_;
        }
    }

    /**
     * Finds a whitelisted block in the inventory and tries, in order: pillar steps when the target
     * block is above the feet, bridge range checks, a block right under the feet, and then
     * per-direction steps (walk, first bridge block, general placement). The first success returns
     * true.
     */
    private static boolean tryPlaceAssistBlock(ServerLevel level, EntityMaid maid, TargetPoint target, MaidPathAssistState state) {
        InventorySlot blockSlot = findPlaceBlock(maid.getMaidInv());
        if (blockSlot == null) {
            debug("女仆={} 搭方块失败：背包没有可用白名单方块", maid.m_5446_().getString());
            debugChat(maid, "搭方块失败：背包没有可用白名单方块");
            return false;
        }

        BlockPos maidFeet = effectiveMaidFeet(maid);
        double heightDiff = pathAssistHeightDiff(maid, target);

        // Pillar phase means the target block's y is above the corrected feet y. This branch
        // always returns and never falls through to bridging.
        if (isVerticalPillarPhase(maid, target)) {
            // Also snaps the maid onto the locked anchor column, so repeated pillaring stacks in
            // one column.
            BlockPos pillarFeet = lockedPillarFeet(maid, state, maidFeet, target);
            // Clearing headroom counts as this tick's action with nothing placed. Placement
            // follows on a later tick.
            if (PathAssistConfig.ENABLE_BLOCK_BREAKING.get() && tryMineUpwardPillarSpace(level, maid, state, maidFeet)) {
                state.resetPillarPatch();
                return true;
            }
            if (tryPillarUp(level, maid, target, blockSlot, pillarFeet)) {
                state.resetPillarPatch();
                state.blocksPlaced++;
                state.markStructuralAction(maid);
                MaidSurvival.LOGGER.debug("Maid {} pillared up at {}", maid.m_20148_(), pillarFeet);
                return true;
            }
            // Fallback when a normal pillar block fails: place one block higher and lift the maid
            // by 1.5 instead of 1.0.
            if (state.shouldTryRaisedPillarPatch(maid, pillarFeet)) {
                if (tryPillarUp(level, maid, target, blockSlot, pillarFeet.m_7494_(), 1.5D)) {
                    state.resetPillarPatch();
                    state.blocksPlaced++;
                    state.markStructuralAction(maid);
                    debug("女仆={} 上搭补丁成功 base={} raised={}",
                            maid.m_5446_().getString(),
                            pillarFeet.m_123344_(),
                            pillarFeet.m_7494_().m_123344_());
                    debugChat(maid, "上搭补丁成功 base=" + pillarFeet.m_123344_() + " raised=" + pillarFeet.m_7494_().m_123344_());
                    MaidSurvival.LOGGER.debug("Maid {} raised pillar patch at {}", maid.m_20148_(), pillarFeet.m_7494_());
                    return true;
                }
            }
            return false;
        }

        // Same three pillar steps at the current feet, without an anchor column. Unlike the pillar
        // phase it falls through to the bridging checks when nothing succeeds.
        if (heightDiff >= PathAssistConfig.HORIZONTAL_BRIDGE_MAX_HEIGHT_DIFF.get()) {
            if (PathAssistConfig.ENABLE_BLOCK_BREAKING.get() && tryMineUpwardPillarSpace(level, maid, state, maidFeet)) {
                state.resetPillarPatch();
                return true;
            }
            if (tryPillarUp(level, maid, target, blockSlot, maidFeet)) {
                state.resetPillarPatch();
                state.blocksPlaced++;
                state.markStructuralAction(maid);
                MaidSurvival.LOGGER.debug("Maid {} pillared up at {}", maid.m_20148_(), maidFeet);
                return true;
            }
            if (state.shouldTryRaisedPillarPatch(maid, maidFeet)) {
                if (tryPillarUp(level, maid, target, blockSlot, maidFeet.m_7494_(), 1.5D)) {
                    state.resetPillarPatch();
                    state.blocksPlaced++;
                    state.markStructuralAction(maid);
                    debug("女仆={} 上搭补丁成功 base={} raised={}",
                            maid.m_5446_().getString(),
                            maidFeet.m_123344_(),
                            maidFeet.m_7494_().m_123344_());
                    debugChat(maid, "上搭补丁成功 base=" + maidFeet.m_123344_() + " raised=" + maidFeet.m_7494_().m_123344_());
                    MaidSurvival.LOGGER.debug("Maid {} raised pillar patch at {}", maid.m_20148_(), maidFeet.m_7494_());
                    return true;
                }
            }
        }

        // Bridging only covers targets from one block below up to the configured maximum
        // difference.
        if (heightDiff < -1.0D || Math.abs(heightDiff) > PathAssistConfig.HORIZONTAL_BRIDGE_MAX_HEIGHT_DIFF.get()) {
            return false;
        }

        double horizontalDistance = Math.sqrt(horizontalDistanceSqr(maid.m_20182_(), target.position()));
        if (!target.positionTarget()
                && horizontalDistance <= PathAssistConfig.HORIZONTAL_BRIDGE_STOP_DISTANCE.get()) {
            return false;
        }
        // For a position target that is already within 0.5 blocks and has a non-replaceable block
        // beneath it, there is nothing to bridge.
        if (target.positionTarget()
                && horizontalDistance <= stopDistanceFor(target)
                && !level.m_8055_(target.pos.m_7495_()).m_247087_()) {
            return false;
        }
        // Only emits a debug message. Nothing is placed under the target here.
        if (target.positionTarget() && pathAssistHeightDiff(maid, target) <= 0.0D) {
            debug("女仆={} 末端收口已临时禁用 target={}", maid.m_5446_().getString(), target.pos.m_123344_());
            debugChat(maid, "末端收口已临时禁用 target=" + target.pos.m_123344_());
        }

        // Places under the feet when that cell is replaceable and at least one horizontal neighbor
        // of it is not air, so the new block has something beside it.
        if (level.m_8055_(maidFeet.m_7495_()).m_247087_() && isFootBridgeSupported(level, maidFeet)) {
            if (tryPlaceFootBridgeBlockAt(level, maid, target, blockSlot, maidFeet.m_7495_())) {
                state.blocksPlaced++;
                state.markStructuralAction(maid);
                MaidSurvival.LOGGER.debug("Maid {} placed foot bridge block at {}", maid.m_20148_(), maidFeet.m_7495_());
                return true;
            }
        }

        // Position targets use a single block-grid direction. Other targets try both horizontal
        // axes, the dominant one first.
        Direction[] directions = target.positionTarget()
                ? primaryBlockDirectionOnly(maidFeet, target.pos)
                : nearDirections(maid.m_20182_(), target.position());
        for (Direction direction : directions) {
            BlockPos candidateGround = maidFeet.m_121945_(direction).m_7495_();
            BlockPos candidateFeet = maidFeet.m_121945_(direction);
            // The next step already has solid ground and room, so the maid is just pushed onto it
            // and nothing is placed.
            if (!level.m_8055_(candidateGround).m_247087_() && isOpenStep(level, maid, candidateFeet)) {
                nudgeTowardBridgeStep(level, maid, target, state, direction, candidateFeet);
                return true;
            }

            // Places the first block of a new bridge where the ground ahead is open but the maid
            // stands on, or has behind her, a non-air block.
            if (canStartFirstBridge(level, maidFeet, direction)
                    && tryPlaceFirstBridgeBlockAt(level, maid, target, blockSlot, candidateGround, maidFeet, direction)) {
                state.blocksPlaced++;
                state.markStructuralAction(maid);
                nudgeTowardBridgeStep(level, maid, target, state, direction, candidateFeet);
                MaidSurvival.LOGGER.debug("Maid {} placed first bridge block at {}", maid.m_20148_(), candidateGround);
                return true;
            }

            // General placement ahead, requiring a non-air neighbor of the new block.
            if (tryPlaceBlockAt(level, maid, target, blockSlot, candidateGround)) {
                state.blocksPlaced++;
                state.markStructuralAction(maid);
                nudgeTowardBridgeStep(level, maid, target, state, direction, candidateFeet);
                MaidSurvival.LOGGER.debug("Maid {} placed path assist block at {}", maid.m_20148_(), candidateGround);
                return true;
            }
        }
        debug("Maid {} failed all place candidates", maid.m_20148_());
        return false;
    }

    /**
     * Places a block directly under the target block. Unlike the other placers it clears no
     * obstacle and skips the target-box check, but it still needs a neighbor, no entity overlap,
     * and the griefing and place events.
     */
    private static boolean tryPlaceEndpointSupport(ServerLevel level, EntityMaid maid, TargetPoint target, InventorySlot slot) {
        BlockPos pos = target.pos.m_7495_();
        if (!level.m_46749_(pos) || !level.m_6857_().m_61937_(pos)) {
            return false;
        }

        BlockState current = level.m_8055_(pos);
        if (!current.m_247087_()) {
            return false;
        }
        if (!hasNeighborSupport(level, pos)) {
            return false;
        }
        if (intersectsEntity(level, pos, maid)) {
            return false;
        }

        if (!ForgeEventFactory.getMobGriefingEvent(level, maid)) {
            return false;
        }
        BlockSnapshot snapshot = BlockSnapshot.create(level.m_46472_(), level, pos);
        if (ForgeEventFactory.onBlockPlace(maid, snapshot, Direction.UP)) {
            return false;
        }

        BlockState placeState = slot.placeState;
        faceBlock(maid, pos);
        if (!level.m_7731_(pos, placeState, 3)) {
            return false;
        }
        trackPlacedBlock(level, maid, pos, placeState, slot);
        consumePlacedBlock(maid, slot);
        debug("女仆={} 末端收口成功 pos={} place={}", maid.m_5446_().getString(), pos.m_123344_(), blockId(placeState));
        debugChat(maid, "末端收口成功 pos=" + pos.m_123344_() + " place=" + blockId(placeState));
        return true;
    }

    /**
     * Mines one block around the maid's head and feet without tool damage, but only while the
     * escape window is open and the cooldown has passed. Both the escape option and block breaking
     * must be enabled.
     */
    private static boolean trySuffocationEscapeMining(ServerLevel level, EntityMaid maid, MaidPathAssistState state) {
        if (!PathAssistConfig.ENABLE_SUFFOCATION_ESCAPE_MINING.get()
                || !PathAssistConfig.ENABLE_BLOCK_BREAKING.get()
                || maid.f_19797_ > state.suffocationEscapeUntilTick
                || maid.f_19797_ - state.lastSuffocationMineTick < PathAssistConfig.SUFFOCATION_ESCAPE_COOLDOWN_TICKS.get()) {
            return false;
        }

        ItemStack tool = getPickaxe(maid);
        if (tool.m_41619_()) {
            return false;
        }

        Direction facing = maid.m_6350_();
        BlockPos maidFeet = effectiveMaidFeet(maid);
        // Tried in this order: head, feet, two above, the head cell in front, then the feet cell
        // in front, along the maid's horizontal facing.
        BlockPos[] candidates = new BlockPos[]{
                maidFeet.m_7494_(),
                maidFeet,
                maidFeet.m_6630_(2),
                maidFeet.m_121945_(facing).m_7494_(),
                maidFeet.m_121945_(facing)
        };

        for (BlockPos pos : candidates) {
            if (tryBreakBlockWithoutToolDamage(level, maid, tool, pos)) {
                state.blocksBroken++;
                state.markStructuralAction(maid);
                state.lastSuffocationMineTick = maid.f_19797_;
                state.markBusy(maid);
                MaidSurvival.LOGGER.debug("Maid {} mined suffocation escape block at {}", maid.m_20148_(), pos);
                return true;
            }
        }

        // The timestamp is also set on failure, so an all-candidates-blocked case waits a full
        // cooldown before retrying.
        state.lastSuffocationMineTick = maid.f_19797_;
        return false;
    }

    /**
     * Clears headroom for pillaring by breaking the block above the feet, or else the one two
     * above. At most one block is broken per call because the second attempt is short-circuited.
     */
    private static boolean tryMineUpwardPillarSpace(ServerLevel level, EntityMaid maid, MaidPathAssistState state, BlockPos maidFeet) {
        ItemStack tool = getPickaxe(maid);
        if (tool.m_41619_()) {
            return false;
        }

        BlockPos above = maidFeet.m_7494_();
        BlockPos above2 = maidFeet.m_6630_(2);
        if (!tryBreakBlockWithoutToolDamage(level, maid, tool, above)
                && !tryBreakBlockWithoutToolDamage(level, maid, tool, above2)) {
            return false;
        }

        state.blocksBroken++;
        state.markStructuralAction(maid);
        state.markBusy(maid);
        MaidSurvival.LOGGER.debug("Maid {} mined upward pillar space at {}", maid.m_20148_(), maidFeet);
        return true;
    }

    /**
     * Down-dig for position targets. The maid is first aligned onto the target column. If the cell
     * below is replaceable she waits to fall, otherwise the block below is mined with tool damage.
     * Aligning and waiting both return true so the tick counts as busy.
     */
    private static boolean tryDigDownColumn(ServerLevel level, EntityMaid maid, TargetPoint target, MaidPathAssistState state) {
        ItemStack tool = getPickaxe(maid);
        if (tool.m_41619_()) {
            debug("女仆={} 下挖失败：没有可用镐子 target={}", maid.m_5446_().getString(), target.pos.m_123344_());
            debugChat(maid, "下挖失败：没有可用镐子 target=" + target.pos.m_123344_());
            return false;
        }

        snapToTargetColumn(maid, target);
        // The snap sets the position this same tick, but the column check still guards against a
        // snap that did not land within 0.2 blocks.
        if (!isOnTargetColumn(maid, target)) {
            debug("女仆={} 下挖对齐中 feet={} target={} ", maid.m_5446_().getString(), effectiveMaidFeet(maid).m_123344_(), target.pos.m_123344_());
            debugChat(maid, "下挖对齐中 feet=" + effectiveMaidFeet(maid).m_123344_() + " target=" + target.pos.m_123344_());
            state.markBusy(maid);
            return true;
        }

        BlockPos feet = effectiveMaidFeet(maid);
        BlockPos below = feet.m_7495_();
        BlockState belowState = level.m_8055_(below);
        if (belowState.m_247087_()) {
            debug("女仆={} 下挖等待下落 feet={} below={} block={}", maid.m_5446_().getString(), feet.m_123344_(), below.m_123344_(), blockId(belowState));
            debugChat(maid, "下挖等待下落 feet=" + feet.m_123344_() + " below=" + below.m_123344_());
            state.markBusy(maid);
            return true;
        }

        faceBlock(maid, below);
        if (tryBreakBlock(level, maid, tool, below)) {
            state.blocksBroken++;
            state.markStructuralAction(maid);
            state.markBusy(maid);
            debug("女仆={} 下挖成功 pos={} target={}", maid.m_5446_().getString(), below.m_123344_(), target.pos.m_123344_());
            debugChat(maid, "下挖成功 pos=" + below.m_123344_() + " target=" + target.pos.m_123344_());
            return true;
        }

        debug("女仆={} 下挖失败：脚下方块不可挖 pos={} block={}", maid.m_5446_().getString(), below.m_123344_(), blockId(belowState));
        debugChat(maid, "下挖失败：脚下方块不可挖 pos=" + below.m_123344_() + " block=" + blockId(belowState));
        return false;
    }

    /**
     * True when the target cell or the cell below it holds a fluid in the water tag.
     */
    private static boolean isWaterTarget(ServerLevel level, BlockPos targetPos) {
        return level.m_6425_(targetPos).m_205070_(FluidTags.f_13131_)
                || level.m_6425_(targetPos.m_7495_()).m_205070_(FluidTags.f_13131_);
    }

    /**
     * Regular pillar: the maid is lifted by a whole block.
     */
    private static boolean tryPillarUp(ServerLevel level, EntityMaid maid, TargetPoint target, InventorySlot slot, BlockPos pos) {
        return tryPillarUp(level, maid, target, slot, pos, 1.0D);
    }

    /**
     * Places a block at pos and lifts the maid onto it. The cell and the two cells above must end
     * up replaceable after obstacle clearing, the cell must not overlap the target block, and the
     * griefing and place events must allow it.
     */
    private static boolean tryPillarUp(ServerLevel level, EntityMaid maid, TargetPoint target, InventorySlot slot,
                                       BlockPos pos, double upwardOffset) {
        BlockPos above = pos.m_7494_();
        BlockPos above2 = pos.m_6630_(2);
        if (!level.m_46749_(pos) || !level.m_6857_().m_61937_(pos)) {
            debug("女仆={} 上搭失败：位置未加载或越界 pos={}", maid.m_5446_().getString(), pos.m_123344_());
            debugChat(maid, "上搭失败：位置未加载或越界 pos=" + pos.m_123344_());
            return false;
        }

        BlockState current = level.m_8055_(pos);
        // Clears with an empty tool and no damage. clearPlacementObstacle also returns true when
        // it leaves a block standing, so the state is re-read and checked for replaceability.
        if (!clearPlacementObstacle(level, maid, ItemStack.f_41583_, pos, "上搭", false)) {
            return false;
        }
        current = level.m_8055_(pos);
        BlockState aboveState = level.m_8055_(above);
        BlockState above2State = level.m_8055_(above2);
        if (!current.m_247087_()) {
            debug("女仆={} 上搭失败：脚所在格不可替换 pos={} block={}", maid.m_5446_().getString(), pos.m_123344_(), blockId(current));
            debugChat(maid, "上搭失败：脚所在格不可替换 pos=" + pos.m_123344_() + " block=" + blockId(current));
            return false;
        }
        // Two cells of headroom above pos are needed for the maid to stand on the new block.
        if (!clearPlacementObstacle(level, maid, ItemStack.f_41583_, above, "上搭头顶", false)
                || !clearPlacementObstacle(level, maid, ItemStack.f_41583_, above2, "上搭头顶", false)) {
            return false;
        }
        aboveState = level.m_8055_(above);
        above2State = level.m_8055_(above2);
        if (!aboveState.m_247087_() || !above2State.m_247087_()) {
            debug("女仆={} 上搭失败：头顶空间不足 above={} block={} above2={} block={}",
                    maid.m_5446_().getString(),
                    above.m_123344_(),
                    blockId(aboveState),
                    above2.m_123344_(),
                    blockId(above2State));
            debugChat(maid, "上搭失败：头顶空间不足 above=" + above.m_123344_() + " block=" + blockId(aboveState)
                    + " above2=" + above2.m_123344_() + " block=" + blockId(above2State));
            return false;
        }

        if (intersectsTarget(level, pos, target)) {
            debug("女仆={} 上搭失败：放置位与目标碰撞 pos={} target={}", maid.m_5446_().getString(), pos.m_123344_(), target.pos.m_123344_());
            debugChat(maid, "上搭失败：放置位与目标碰撞 pos=" + pos.m_123344_() + " target=" + target.pos.m_123344_());
            return false;
        }
        if (!ForgeEventFactory.getMobGriefingEvent(level, maid)) {
            debug("女仆={} 上搭失败：mobGriefing 不允许", maid.m_5446_().getString());
            debugChat(maid, "上搭失败：mobGriefing 不允许");
            return false;
        }
        BlockSnapshot snapshot = BlockSnapshot.create(level.m_46472_(), level, pos);
        if (ForgeEventFactory.onBlockPlace(maid, snapshot, Direction.UP)) {
            debug("女仆={} 上搭失败：Forge 放置事件被取消 pos={}", maid.m_5446_().getString(), pos.m_123344_());
            debugChat(maid, "上搭失败：Forge 放置事件被取消 pos=" + pos.m_123344_());
            return false;
        }

        BlockState placeState = slot.placeState;
        faceBlock(maid, pos);
        if (!level.m_7731_(pos, placeState, 3)) {
            debug("女仆={} 上搭失败：setBlock 返回 false pos={} place={}", maid.m_5446_().getString(), pos.m_123344_(), blockId(placeState));
            debugChat(maid, "上搭失败：setBlock 返回 false pos=" + pos.m_123344_() + " place=" + blockId(placeState));
            return false;
        }
        trackPlacedBlock(level, maid, pos, placeState, slot);
        consumePlacedBlock(maid, slot);
        // Teleports the maid to the center of pos with y raised by upwardOffset from her current
        // y, not from pos. Example: a maid at y 64.0 pillaring at feet y 64 moves to 65.0.
        maid.m_7678_(pos.m_123341_() + 0.5D, maid.m_20186_() + upwardOffset, pos.m_123343_() + 0.5D, maid.m_146908_(), maid.m_146909_());
        debug("女仆={} 上搭成功 pos={} place={} target={}", maid.m_5446_().getString(), pos.m_123344_(), blockId(placeState), target.pos.m_123344_());
        debugChat(maid, "上搭成功 pos=" + pos.m_123344_() + " place=" + blockId(placeState) + " target=" + target.pos.m_123344_());
        return true;
    }

    /**
     * Same sequence as tryPlaceBlockAt but without the neighbor-support check. The caller has
     * already checked isFootBridgeSupported for the feet.
     */
    private static boolean tryPlaceFootBridgeBlockAt(ServerLevel level, EntityMaid maid, TargetPoint target, InventorySlot slot, BlockPos pos) {
        if (!level.m_46749_(pos) || !level.m_6857_().m_61937_(pos)) {
            debug("女仆={} 脚下搭桥失败：位置未加载或越界 pos={}", maid.m_5446_().getString(), pos.m_123344_());
            debugChat(maid, "脚下搭桥失败：位置未加载或越界 pos=" + pos.m_123344_());
            return false;
        }
        BlockState current = level.m_8055_(pos);
        if (!clearPlacementObstacle(level, maid, ItemStack.f_41583_, pos, "脚下搭桥", false)) {
            return false;
        }
        current = level.m_8055_(pos);
        if (!current.m_247087_()) {
            debug("女仆={} 脚下搭桥失败：目标位置不可替换 pos={} block={}", maid.m_5446_().getString(), pos.m_123344_(), blockId(current));
            debugChat(maid, "脚下搭桥失败：位置不可替换 pos=" + pos.m_123344_() + " block=" + blockId(current));
            return false;
        }
        if (intersectsEntity(level, pos, maid) || intersectsTarget(level, pos, target)) {
            debug("女仆={} 脚下搭桥失败：实体/目标碰撞 pos={}", maid.m_5446_().getString(), pos.m_123344_());
            debugChat(maid, "脚下搭桥失败：实体/目标碰撞 pos=" + pos.m_123344_());
            return false;
        }
        if (!ForgeEventFactory.getMobGriefingEvent(level, maid)) {
            debug("女仆={} 脚下搭桥失败：mobGriefing 不允许", maid.m_5446_().getString());
            debugChat(maid, "脚下搭桥失败：mobGriefing 不允许");
            return false;
        }
        BlockSnapshot snapshot = BlockSnapshot.create(level.m_46472_(), level, pos);
        if (ForgeEventFactory.onBlockPlace(maid, snapshot, Direction.UP)) {
            debug("女仆={} 脚下搭桥失败：Forge 放置事件被取消 pos={}", maid.m_5446_().getString(), pos.m_123344_());
            debugChat(maid, "脚下搭桥失败：Forge 放置事件被取消 pos=" + pos.m_123344_());
            return false;
        }
        BlockState placeState = slot.placeState;
        faceBlock(maid, pos);
        if (!level.m_7731_(pos, placeState, 3)) {
            debug("女仆={} 脚下搭桥失败：setBlock 返回 false pos={} place={}", maid.m_5446_().getString(), pos.m_123344_(), blockId(placeState));
            debugChat(maid, "脚下搭桥失败：setBlock 返回 false pos=" + pos.m_123344_() + " place=" + blockId(placeState));
            return false;
        }
        trackPlacedBlock(level, maid, pos, placeState, slot);
        debug("女仆={} 脚下搭桥成功 pos={} place={}", maid.m_5446_().getString(), pos.m_123344_(), blockId(placeState));
        debugChat(maid, "脚下搭桥成功 pos=" + pos.m_123344_() + " place=" + blockId(placeState));
        consumePlacedBlock(maid, slot);
        return true;
    }

    /**
     * Pushes the maid one step along ground that already exists in the primary direction, used
     * during cooldowns and as a last placing fallback. It places nothing but still requires a
     * placeable block in the inventory, and it stays idle during a natural fall or outside the
     * bridge height range.
     */
    private static boolean tryNudgeAlongExistingBridge(ServerLevel level, EntityMaid maid, TargetPoint target, MaidPathAssistState state) {
        if (isWaitingForNaturalFall(maid)) {
            return false;
        }
        if (findPlaceBlock(maid.getMaidInv()) == null) {
            return false;
        }
        double heightDiff = pathAssistHeightDiff(maid, target);
        if (heightDiff < -1.0D || Math.abs(heightDiff) > PathAssistConfig.HORIZONTAL_BRIDGE_MAX_HEIGHT_DIFF.get()) {
            return false;
        }
        double horizontalDistance = Math.sqrt(horizontalDistanceSqr(maid.m_20182_(), target.position()));
        if (!target.positionTarget()
                && horizontalDistance <= PathAssistConfig.HORIZONTAL_BRIDGE_STOP_DISTANCE.get()) {
            return false;
        }

        BlockPos maidFeet = effectiveMaidFeet(maid);
        // Position targets use the block-grid direction. Other targets use the dominant axis from
        // nearDirections.
        Direction primary = target.positionTarget()
                ? primaryBlockDirection(maidFeet, target.pos)
                : nearDirections(maid.m_20182_(), target.position())[0];
        BlockPos primaryGround = maidFeet.m_121945_(primary).m_7495_();
        BlockPos primaryFeet = maidFeet.m_121945_(primary);
        if (!level.m_8055_(primaryGround).m_247087_() && isOpenStep(level, maid, primaryFeet)) {
            state.markBridgeCenterNudge(maid);
            nudgeTowardBridgeStep(level, maid, target, state, primary, primaryFeet);
            return true;
        }
        return false;
    }

    /**
     * Turns the maid toward a point 0.75 above the target center when bridging is relevant: blocks
     * are in the inventory, the maid is outside the non-position stop distance, and the height
     * difference is in [-1, 2).
     */
    private static void faceTargetWhenBridgeRelevant(EntityMaid maid, TargetPoint target) {
        if (findPlaceBlock(maid.getMaidInv()) == null) {
            return;
        }
        double horizontalDistance = Math.sqrt(horizontalDistanceSqr(maid.m_20182_(), target.position()));
        double heightDiff = pathAssistHeightDiff(maid, target);
        if ((!target.positionTarget()
                && horizontalDistance <= PathAssistConfig.HORIZONTAL_BRIDGE_STOP_DISTANCE.get())
                || heightDiff < -1.0D
                || heightDiff >= 2.0D) {
            return;
        }

        Vec3 lookAt = target.position().m_82520_(0.0D, 0.75D, 0.0D);
        Vec3 delta = lookAt.m_82546_(maid.m_20182_());
        if (delta.m_82556_() < 0.0001D) {
            return;
        }

        // atan2(dz, dx) in degrees minus 90 gives the yaw. Example: a target due south (dx 0, dz >
        // 0) gives 90 - 90 = 0.
        float yaw = (float)(Mth.m_14136_(delta.f_82481_, delta.f_82479_) * 57.2957763671875D) - 90.0F;
        float pitch = (float)(-(Mth.m_14136_(delta.f_82480_, Math.sqrt(delta.f_82479_ * delta.f_82479_
                + delta.f_82481_ * delta.f_82481_)) * 57.2957763671875D));
        maid.m_146922_(yaw);
        maid.m_146926_(pitch);
        maid.f_20885_ = yaw;
        maid.f_20883_ = yaw;
        maid.m_21563_().m_24950_(lookAt.f_82479_, lookAt.f_82480_, lookAt.f_82481_, 30.0F, 30.0F);
    }

    /**
     * A step is open when its feet and head cells are replaceable, the maid's box fits centered
     * there, and the cell below is loaded and not air.
     */
    private static boolean isOpenStep(ServerLevel level, EntityMaid maid, BlockPos feetPos) {
        return level.m_46749_(feetPos)
                && level.m_8055_(feetPos).m_247087_()
                && level.m_8055_(feetPos.m_7494_()).m_247087_()
                && canMaidFitCenteredAt(level, maid, feetPos)
                && hasSupportBelow(level, feetPos);
    }

    /**
     * Aims from the maid's position raised by m_20192_ toward the block's center, setting
     * rotation, the f_20885_/f_20883_ fields and the look target. Example: a block due east (dx >
     * 0, dz 0) gives yaw 0 - 90 = -90.
     */
    private static void faceBlock(EntityMaid maid, BlockPos pos) {
        Vec3 lookAt = Vec3.m_82512_(pos);
        Vec3 delta = lookAt.m_82546_(maid.m_20182_().m_82520_(0.0D, maid.m_20192_(), 0.0D));
        if (delta.m_82556_() < 0.0001D) {
            return;
        }
        float yaw = (float)(Mth.m_14136_(delta.f_82481_, delta.f_82479_) * 57.2957763671875D) - 90.0F;
        float pitch = (float)(-(Mth.m_14136_(delta.f_82480_, Math.sqrt(delta.f_82479_ * delta.f_82479_
                + delta.f_82481_ * delta.f_82481_)) * 57.2957763671875D));
        maid.m_146922_(yaw);
        maid.m_146926_(pitch);
        maid.f_20885_ = yaw;
        maid.f_20883_ = yaw;
        maid.m_21563_().m_24950_(lookAt.f_82479_, lookAt.f_82480_, lookAt.f_82481_, 30.0F, 30.0F);
    }

    /**
     * Stops navigation, faces the step's ground block and sets horizontal velocity toward the
     * step's center at the configured speed, keeping vertical velocity. On a qualifying higher
     * step it also requests a reduced step jump.
     */
    private static void nudgeTowardBridgeStep(ServerLevel level, EntityMaid maid, TargetPoint target,
                                              MaidPathAssistState state, Direction direction, BlockPos feetPos) {
        maid.m_21573_().m_26573_();
        faceBlock(maid, feetPos.m_7495_());
        Vec3 step = vectorToBlockCenter(maid, feetPos);
        // Already centered on the step: the raw direction vector is used so the push still has a
        // heading.
        if (step.m_82556_() < 0.0001D) {
            step = new Vec3(direction.m_122429_(), 0.0D, direction.m_122431_());
        }
        // No push when the maid's box would not fit at the step's center.
        if (step.m_82556_() < 0.0001D || !canMaidFitCenteredAt(level, maid, feetPos)) {
            return;
        }

        // The request is stored before the jump entry call, so consumeReducedStepJump can find it
        // within its two-tick window.
        boolean steppingUp = shouldTriggerSoulSandStep(level, maid, feetPos);
        if (steppingUp) {
            requestReducedStepJump(maid);
            maid.m_21569_().m_24901_();
        }
        step = step.m_82541_();

        double speed = bridgeNudgeSpeed(level, maid, effectiveMaidFeet(maid).m_7495_());
        Vec3 motion = maid.m_20184_();
        maid.m_20334_(step.f_82479_ * speed, motion.f_82480_, step.f_82481_ * speed);
        maid.f_19864_ = true;
        state.markBusy(maid);
    }

    /**
     * True when the maid is not on ground, not in water and not flagged no-gravity (the onGround,
     * water and noGravity values in the fall debug line), and the block under her corrected feet
     * has an empty collision shape.
     */
    private static boolean isWaitingForNaturalFall(EntityMaid maid) {
        if (maid.m_20096_() || maid.m_20072_() || maid.m_20068_()) {
            return false;
        }
        BlockPos feet = effectiveMaidFeet(maid);
        BlockState below = maid.m_9236_().m_8055_(feet.m_7495_());
        return below.m_60812_(maid.m_9236_(), feet.m_7495_()).m_83281_();
    }

    private static boolean tryAlignOffBlockEdge(ServerLevel level, EntityMaid maid, TargetPoint target, MaidPathAssistState state) {
        // 稳定卡住一段时间且冷却允许时，才轻拉到当前方块中心。
        if (!state.canTryEdgeAlignment(maid) || state.stuckTicks < 40) {
            return false;
        }
        if (!maid.m_20096_() || maid.m_20072_() || maid.m_20068_()) {
            return false;
        }

        // 只允许在身处台阶边缘、脚下方块缺失的情况下轻拉到当前方块中心。
        if (target.y() >= maid.m_20186_()) {
            return false;
        }

        // Only applies when the cell under the feet is loaded air. The maid is moved to the center
        // of her feet block at the same y, and her horizontal velocity is zeroed.
        BlockPos feet = effectiveMaidFeet(maid);
        BlockPos supportPos = feet.m_7495_();
        if (!level.m_46749_(feet) || !level.m_46749_(supportPos) || !level.m_8055_(supportPos).m_60795_()) {
            return false;
        }

        double targetX = feet.m_123341_() + 0.5D;
        double targetZ = feet.m_123343_() + 0.5D;
        if (!canMaidFitCenteredAt(level, maid, feet)) {
            return false;
        }
        // Within 0.05 blocks of the center on both axes there is nothing to align, so it returns
        // false and other steps run.
        if (Math.abs(maid.m_20185_() - targetX) < 0.05D && Math.abs(maid.m_20189_() - targetZ) < 0.05D) {
            return false;
        }

        double oldX = maid.m_20185_();
        double oldY = maid.m_20186_();
        double oldZ = maid.m_20189_();
        Vec3 motion = maid.m_20184_();
        maid.m_21573_().m_26573_();
        maid.m_6034_(targetX, maid.m_20186_(), targetZ);
        maid.m_20334_(0.0D, motion.f_82480_, 0.0D);
        maid.f_19864_ = true;
        state.markEdgeAlignment(maid);
        state.markBusy(maid);
        debug("女仆={} 边缘坐标对齐 feet={} from=({}, {}, {}) to=({}, {}, {}) support={} target={}",
                maid.m_5446_().getString(),
                feet.m_123344_(),
                String.format(Locale.ROOT, "%.3f", oldX),
                String.format(Locale.ROOT, "%.3f", oldY),
                String.format(Locale.ROOT, "%.3f", oldZ),
                String.format(Locale.ROOT, "%.3f", targetX),
                String.format(Locale.ROOT, "%.3f", maid.m_20186_()),
                String.format(Locale.ROOT, "%.3f", targetZ),
                supportPos.m_123344_(),
                target.pos.m_123344_());
        return true;
    }

    /**
     * Like nudgeTowardBridgeStep's push, but it also zeroes vertical velocity and does no fit,
     * facing or step-jump handling.
     */
    private static void softAdvanceTowardBridgeStep(EntityMaid maid, Direction direction, BlockPos feetPos) {
        Vec3 step = vectorToBlockCenter(maid, feetPos);
        if (step.m_82556_() < 0.0001D) {
            step = new Vec3(direction.m_122429_(), 0.0D, direction.m_122431_());
        }
        if (step.m_82556_() < 0.0001D) {
            return;
        }

        step = step.m_82541_();
        double speed = bridgeNudgeSpeed(maid.m_9236_(), maid, effectiveMaidFeet(maid).m_7495_());
        maid.m_20334_(step.f_82479_ * speed, 0.0D, step.f_82481_ * speed);
        maid.f_19864_ = true;
    }

    /**
     * Returns the configured nudge speed whatever the level or ground position passed in.
     */
    private static double bridgeNudgeSpeed(Level level, EntityMaid maid, BlockPos groundPos) {
        return PathAssistConfig.HORIZONTAL_BRIDGE_NUDGE_SPEED.get();
    }

    /**
     * Returns one direction: the state's lastBridgeDirection, or, when that is null, the dominant
     * axis toward the target.
     */
    private static Direction[] finishingDirections(EntityMaid maid, TargetPoint target, MaidPathAssistState state) {
        Direction preferred = state.lastBridgeDirection;
        Direction toward = horizontalDirectionTo(maid.m_20182_(), target.position());
        if (preferred == null) {
            preferred = toward;
        }
        return new Direction[]{preferred};
    }

    /**
     * Horizontal offset from the maid to the center of feetPos, with y always 0.
     */
    private static Vec3 vectorToBlockCenter(EntityMaid maid, BlockPos feetPos) {
        double targetX = feetPos.m_123341_() + 0.5D;
        double targetZ = feetPos.m_123343_() + 0.5D;
        return new Vec3(targetX - maid.m_20185_(), 0.0D, targetZ - maid.m_20189_());
    }

    /**
     * Shifts the maid's current bounding box so its position lands at the center of feetPos at
     * that block's y, then asks the level whether that box is free for her.
     */
    private static boolean canMaidFitCenteredAt(ServerLevel level, EntityMaid maid, BlockPos feetPos) {
        double targetX = feetPos.m_123341_() + 0.5D;
        double targetZ = feetPos.m_123343_() + 0.5D;
        double targetY = feetPos.m_123342_();
        AABB movedBox = maid.m_20191_().m_82386_(
                targetX - maid.m_20185_(),
                targetY - maid.m_20186_(),
                targetZ - maid.m_20189_()
        );
        return level.m_45756_(maid, movedBox);
    }

    /**
     * True only when the ground under the corrected feet is one of the two blocks isSoulSandLike
     * accepts, both grounds have non-empty shapes, the step's feet and head cells are replaceable,
     * the maid is on ground, and the rise between shape tops is in (0.02, 1.25].
     */
    private static boolean shouldTriggerSoulSandStep(ServerLevel level, EntityMaid maid, BlockPos feetPos) {
        BlockPos currentGround = effectiveMaidFeet(maid).m_7495_();
        if (!isSoulSandLike(level.m_8055_(currentGround))) {
            return false;
        }

        BlockPos nextGround = feetPos.m_7495_();
        BlockState currentState = level.m_8055_(currentGround);
        BlockState nextState = level.m_8055_(nextGround);
        if (currentState.m_60812_(level, currentGround).m_83281_()
                || nextState.m_60812_(level, nextGround).m_83281_()
                || !level.m_8055_(feetPos).m_247087_()
                || !level.m_8055_(feetPos.m_7494_()).m_247087_()) {
            return false;
        }

        double currentTop = currentGround.m_123342_()
                + currentState.m_60812_(level, currentGround).m_83297_(Direction.Axis.Y);
        double nextTop = nextGround.m_123342_()
                + nextState.m_60812_(level, nextGround).m_83297_(Direction.Axis.Y);
        // Example: current ground at y 64 whose shape tops at 0.875 and next ground a full block
        // at y 64 give 64.875 and 65.0, a rise of 0.125, which triggers. An equal or lower next
        // top does not.
        double stepHeight = nextTop - currentTop;
        if (stepHeight <= 0.02D || stepHeight > 1.25D) {
            return false;
        }
        if (!maid.m_20096_()) {
            return false;
        }
        debug("女仆={} 灵魂沙台阶：调用 TLM 跳跃入口 current={} next={} height={}",
                maid.m_5446_().getString(),
                currentGround.m_123344_(),
                nextGround.m_123344_(),
                String.format(Locale.ROOT, "%.3f", stepHeight));
        return true;
    }

    /**
     * Matches exactly two specific blocks, the same pair that effectiveMaidFeet treats as partial
     * ground.
     */
    private static boolean isSoulSandLike(BlockState state) {
        return state.m_60713_(Blocks.f_50135_) || state.m_60713_(Blocks.f_50136_);
    }

    /**
     * Records the current tick. A second request before consumption overwrites the first.
     */
    public static void requestReducedStepJump(EntityMaid maid) {
        REDUCED_STEP_JUMP_REQUESTS.put(maid.m_20148_(), maid.f_19797_);
    }

    /**
     * Always removes the request. Example: requested at tick 100, consuming at tick 102 returns
     * true, but at tick 103 returns false and the stale entry is still cleared.
     */
    public static boolean consumeReducedStepJump(EntityMaid maid) {
        Integer requestedAt = REDUCED_STEP_JUMP_REQUESTS.remove(maid.m_20148_());
        return requestedAt != null && maid.f_19797_ - requestedAt <= 2;
    }

    /**
     * Ground is supported when the cell under feetPos is loaded and not air. Replaceable non-air
     * blocks count as support here.
     */
    private static boolean hasSupportBelow(ServerLevel level, BlockPos feetPos) {
        return level.m_46749_(feetPos.m_7495_())
                && !level.m_8055_(feetPos.m_7495_()).m_60795_();
    }

    /**
     * Default form used by bridging, which requires a non-air neighbor.
     */
    private static boolean tryPlaceBlockAt(ServerLevel level, EntityMaid maid, TargetPoint target, InventorySlot slot, BlockPos pos) {
        return tryPlaceBlockAt(level, maid, target, slot, pos, true);
    }

    /**
     * Shared placer. A null target skips the target-overlap test, as emergency fall support does.
     * requireNeighborSupport false allows placement in open air.
     */
    private static boolean tryPlaceBlockAt(ServerLevel level, EntityMaid maid, TargetPoint target, InventorySlot slot, BlockPos pos,
                                           boolean requireNeighborSupport) {
        if (!level.m_46749_(pos) || !level.m_6857_().m_61937_(pos)) {
            debug("女仆={} 搭方块失败：位置未加载或越界 pos={}", maid.m_5446_().getString(), pos.m_123344_());
            debugChat(maid, "搭方块失败：位置未加载或越界 pos=" + pos.m_123344_());
            return false;
        }

        BlockState current = level.m_8055_(pos);
        if (!clearPlacementObstacle(level, maid, ItemStack.f_41583_, pos, "搭方块", false)) {
            return false;
        }
        current = level.m_8055_(pos);
        if (!current.m_247087_()) {
            debug("女仆={} 搭方块失败：目标位置不可替换 pos={} block={}", maid.m_5446_().getString(), pos.m_123344_(), blockId(current));
            debugChat(maid, "搭方块失败：位置不可替换 pos=" + pos.m_123344_() + " block=" + blockId(current));
            return false;
        }
        // Refuses when the block box overlaps the maid or fails her free-space test, so she is
        // never encased.
        if (intersectsEntity(level, pos, maid) || (target != null && intersectsTarget(level, pos, target))) {
            debug("女仆={} 搭方块失败：实体/目标碰撞 pos={}", maid.m_5446_().getString(), pos.m_123344_());
            debugChat(maid, "搭方块失败：实体/目标碰撞 pos=" + pos.m_123344_());
            return false;
        }
        if (requireNeighborSupport && !hasNeighborSupport(level, pos)) {
            debug("女仆={} 搭方块失败：周围没有支撑方块 pos={}", maid.m_5446_().getString(), pos.m_123344_());
            debugChat(maid, "搭方块失败：周围没有支撑方块 pos=" + pos.m_123344_());
            return false;
        }
        if (!ForgeEventFactory.getMobGriefingEvent(level, maid)) {
            debug("女仆={} 搭方块失败：mobGriefing 不允许", maid.m_5446_().getString());
            debugChat(maid, "搭方块失败：mobGriefing 不允许");
            return false;
        }
        BlockSnapshot snapshot = BlockSnapshot.create(level.m_46472_(), level, pos);
        if (ForgeEventFactory.onBlockPlace(maid, snapshot, Direction.UP)) {
            debug("女仆={} 搭方块失败：Forge 放置事件被取消 pos={}", maid.m_5446_().getString(), pos.m_123344_());
            debugChat(maid, "搭方块失败：Forge 放置事件被取消 pos=" + pos.m_123344_());
            return false;
        }

        BlockState placeState = slot.placeState;
        faceBlock(maid, pos);
        if (!level.m_7731_(pos, placeState, 3)) {
            debug("女仆={} 搭方块失败：setBlock 返回 false pos={} place={}", maid.m_5446_().getString(), pos.m_123344_(), blockId(placeState));
            debugChat(maid, "搭方块失败：setBlock 返回 false pos=" + pos.m_123344_() + " place=" + blockId(placeState));
            return false;
        }
        trackPlacedBlock(level, maid, pos, placeState, slot);
        debug("女仆={} 搭方块成功 pos={} place={}", maid.m_5446_().getString(), pos.m_123344_(), blockId(placeState));
        debugChat(maid, "搭方块成功 pos=" + pos.m_123344_() + " place=" + blockId(placeState));
        consumePlacedBlock(maid, slot);
        return true;
    }

    /**
     * Places a block under the corrected feet during a fast fall when the maid has an active
     * manual move target, whether or not path assist is active. Each gate logs a reason through
     * debugNativeFallSupport, in the order checked.
     */
    private static boolean tryEmergencySupportDuringNativeFall(ServerLevel level, EntityMaid maid, MaidPathAssistState state) {
        boolean enabled = PathAssistConfig.ENABLE_NATIVE_FALL_SUPPORT.get();
        boolean hasMoveTarget = MaidManualMoveCommandController.hasActiveMoveTarget(maid);
        boolean cooldownReady = state.canTryEmergencySupport(maid);
        double velocityY = maid.m_20184_().f_82480_;
        double threshold = PathAssistConfig.NATIVE_FALL_SUPPORT_SPEED_THRESHOLD.get();
        BlockPos supportPos = effectiveMaidFeet(maid).m_7495_();
        if (!enabled) {
            debugNativeFallSupport(level, maid, state, "disabled", hasMoveTarget, cooldownReady, supportPos, null);
            return false;
        }
        if (!hasMoveTarget) {
            debugNativeFallSupport(level, maid, state, "no_move_target", false, cooldownReady, supportPos, null);
            return false;
        }
        if (maid.m_213877_() || !maid.m_6084_()) {
            debugNativeFallSupport(level, maid, state, "maid_invalid", hasMoveTarget, cooldownReady, supportPos, null);
            return false;
        }
        if (maid.m_20096_()) {
            debugNativeFallSupport(level, maid, state, "on_ground", hasMoveTarget, cooldownReady, supportPos, null);
            return false;
        }
        if (maid.m_20159_()) {
            debugNativeFallSupport(level, maid, state, "passenger", hasMoveTarget, cooldownReady, supportPos, null);
            return false;
        }
        if (maid.m_20072_()) {
            debugNativeFallSupport(level, maid, state, "in_water", hasMoveTarget, cooldownReady, supportPos, null);
            return false;
        }
        if (maid.m_21255_()) {
            debugNativeFallSupport(level, maid, state, "fall_flying", hasMoveTarget, cooldownReady, supportPos, null);
            return false;
        }
        if (maid.m_20068_()) {
            debugNativeFallSupport(level, maid, state, "no_gravity", hasMoveTarget, cooldownReady, supportPos, null);
            return false;
        }
        if (!cooldownReady) {
            debugNativeFallSupport(level, maid, state, "cooldown", hasMoveTarget, false, supportPos, null);
            return false;
        }
        // Falling speed is compared as a signed value. Example: with a threshold of -0.5, a
        // velocityY of -0.3 is above it and is skipped, while -0.7 passes.
        if (velocityY > threshold) {
            debugNativeFallSupport(level, maid, state, "speed_not_enough", hasMoveTarget, cooldownReady, supportPos, null);
            return false;
        }

        InventorySlot slot = findPlaceBlock(maid.getMaidInv());
        if (slot == null) {
            debugNativeFallSupport(level, maid, state, "no_place_block", hasMoveTarget, cooldownReady, supportPos, null);
            return false;
        }
        // Placed without a target and without neighbor support, so it can be set into open air
        // under the maid.
        if (!tryPlaceBlockAt(level, maid, null, slot, supportPos, false)) {
            debugNativeFallSupport(level, maid, state, "place_failed", hasMoveTarget, true, supportPos, slot);
            debug("女仆={} 原生快速下落垫脚失败 pos={} velocityY={}",
                    maid.m_5446_().getString(),
                    supportPos.m_123344_(),
                    String.format(Locale.ROOT, "%.3f", velocityY));
            return false;
        }

        state.markEmergencySupport(maid);
        state.markBusy(maid);
        debugNativeFallSupport(level, maid, state, "placed", hasMoveTarget, true, supportPos, slot);
        debug("女仆={} 原生快速下落垫脚成功 pos={} velocityY={}",
                maid.m_5446_().getString(),
                supportPos.m_123344_(),
                String.format(Locale.ROOT, "%.3f", velocityY));
        debugChat(maid, "原生快速下落垫脚成功 pos=" + supportPos.m_123344_());
        return true;
    }

    /**
     * Builds one line of fall-support state and sends it to the log and to the owner when
     * m_269323_ returns a ServerPlayer. It is throttled to once per 10 ticks per maid, counting
     * every reason, including "disabled".
     */
    private static void debugNativeFallSupport(ServerLevel level, EntityMaid maid, MaidPathAssistState state, String reason,
                                               boolean hasMoveTarget, boolean cooldownReady, BlockPos supportPos, InventorySlot slot) {
        if (!PathAssistConfig.NATIVE_FALL_SUPPORT_DEBUG_LOGGING.get()
                || maid.f_19797_ - state.lastNativeFallSupportDebugTick < 10) {
            return;
        }
        state.lastNativeFallSupportDebugTick = maid.f_19797_;
        // An unloaded support position is shown as the default state of Blocks.f_50626_ rather
        // than reading the chunk.
        BlockState supportState = level.m_46749_(supportPos) ? level.m_8055_(supportPos) : Blocks.f_50626_.m_49966_();
        ItemStack slotStack = slot == null ? ItemStack.f_41583_ : slot.stack;
        String line = "[路径辅助下落垫脚调试] maid=" + maid.m_5446_().getString()
                + " reason=" + reason
                + " moveTarget=" + hasMoveTarget
                + " pathAssist=" + MaidPathAssistMode.isActive(maid)
                + " pos=" + maid.m_20183_().m_123344_()
                + " feet=" + effectiveMaidFeet(maid).m_123344_()
                + " supportPos=" + supportPos.m_123344_()
                + " supportBlock=" + blockId(supportState)
                + " velocityY=" + String.format(Locale.ROOT, "%.3f", maid.m_20184_().f_82480_)
                + " threshold=" + String.format(Locale.ROOT, "%.3f", PathAssistConfig.NATIVE_FALL_SUPPORT_SPEED_THRESHOLD.get())
                + " enabled=" + PathAssistConfig.ENABLE_NATIVE_FALL_SUPPORT.get()
                + " cooldownReady=" + cooldownReady
                + " onGround=" + maid.m_20096_()
                + " passenger=" + maid.m_20159_()
                + " water=" + maid.m_20072_()
                + " fallFlying=" + maid.m_21255_()
                + " noGravity=" + maid.m_20068_()
                + " navDone=" + maid.m_21573_().m_26571_()
                + " placeSlot=" + (slotStack.m_41619_()
                ? "none"
                : slotStack.m_41720_().m_204114_().m_205785_().m_135782_() + "x" + slotStack.m_41613_());
        MaidSurvival.LOGGER.info(line);
        if (maid.m_269323_() instanceof ServerPlayer player) {
            player.m_5661_(Component.m_237113_(line), false);
        }
    }

    /**
     * First bridge block ahead: same sequence as the shared placer, but it demands that some
     * horizontal neighbor below the maid's feet is non-air instead of a neighbor of pos itself.
     */
    private static boolean tryPlaceFirstBridgeBlockAt(ServerLevel level, EntityMaid maid, TargetPoint target, InventorySlot slot, BlockPos pos, BlockPos maidFeet, Direction direction) {
        if (!level.m_46749_(pos) || !level.m_6857_().m_61937_(pos)) {
            debug("女仆={} 起桥失败：位置未加载或越界 pos={}", maid.m_5446_().getString(), pos.m_123344_());
            debugChat(maid, "起桥失败：位置未加载或越界 pos=" + pos.m_123344_());
            return false;
        }

        BlockState current = level.m_8055_(pos);
        if (!clearPlacementObstacle(level, maid, ItemStack.f_41583_, pos, "起桥", false)) {
            return false;
        }
        current = level.m_8055_(pos);
        if (!current.m_247087_()) {
            debug("女仆={} 起桥失败：目标位置不可替换 pos={} block={}", maid.m_5446_().getString(), pos.m_123344_(), blockId(current));
            debugChat(maid, "起桥失败：位置不可替换 pos=" + pos.m_123344_() + " block=" + blockId(current));
            return false;
        }
        if (intersectsEntity(level, pos, maid) || intersectsTarget(level, pos, target)) {
            debug("女仆={} 起桥失败：实体/目标碰撞 pos={}", maid.m_5446_().getString(), pos.m_123344_());
            debugChat(maid, "起桥失败：实体/目标碰撞 pos=" + pos.m_123344_());
            return false;
        }
        if (!isFootBridgeSupported(level, maidFeet)) {
            debug("女仆={} 脚下搭桥失败：没有后方支撑条件 pos={}", maid.m_5446_().getString(), pos.m_123344_());
            debugChat(maid, "脚下搭桥失败：没有后方支撑条件 pos=" + pos.m_123344_());
            return false;
        }

        if (!ForgeEventFactory.getMobGriefingEvent(level, maid)) {
            debug("女仆={} 起桥失败：mobGriefing 不允许", maid.m_5446_().getString());
            debugChat(maid, "起桥失败：mobGriefing 不允许");
            return false;
        }
        BlockSnapshot snapshot = BlockSnapshot.create(level.m_46472_(), level, pos);
        if (ForgeEventFactory.onBlockPlace(maid, snapshot, Direction.UP)) {
            debug("女仆={} 起桥失败：Forge 放置事件被取消 pos={}", maid.m_5446_().getString(), pos.m_123344_());
            debugChat(maid, "起桥失败：Forge 放置事件被取消 pos=" + pos.m_123344_());
            return false;
        }

        BlockState placeState = slot.placeState;
        faceBlock(maid, pos);
        if (!level.m_7731_(pos, placeState, 3)) {
            debug("女仆={} 起桥失败：setBlock 返回 false pos={} place={}", maid.m_5446_().getString(), pos.m_123344_(), blockId(placeState));
            debugChat(maid, "起桥失败：setBlock 返回 false pos=" + pos.m_123344_() + " place=" + blockId(placeState));
            return false;
        }
        trackPlacedBlock(level, maid, pos, placeState, slot);
        debug("女仆={} 起桥成功 pos={} place={}", maid.m_5446_().getString(), pos.m_123344_(), blockId(placeState));
        debugChat(maid, "起桥成功 pos=" + pos.m_123344_() + " place=" + blockId(placeState));
        consumePlacedBlock(maid, slot);
        return true;
    }

    /**
     * Mines with a pickaxe, trying each candidate around the one or two directions from
     * blockingBreakDirections. The first success breaks one block and then tries to push the maid
     * into the cleared step.
     */
    private static boolean tryBreakBlockingBlock(ServerLevel level, EntityMaid maid, TargetPoint target, MaidPathAssistState state) {
        ItemStack tool = getPickaxe(maid);
        if (tool.m_41619_()) {
            return false;
        }

        BlockPos base = effectiveMaidFeet(maid);
        Direction[] directions = blockingBreakDirections(maid.m_20182_(), target.position());
        for (Direction direction : directions) {
            BlockPos[] candidates = breakCandidates(base, direction, pathAssistHeightDiff(maid, target));
            for (BlockPos pos : candidates) {
                if (tryBreakBlock(level, maid, tool, pos)) {
                    state.blocksBroken++;
                    state.markStructuralAction(maid);
                    tryNudgeAfterClearingStep(level, maid, target, state, direction);
                    MaidSurvival.LOGGER.debug("Maid {} broke path assist block at {}", maid.m_20148_(), pos);
                    return true;
                }
            }
        }
        debug("女仆={} 挖掘失败：全部候选都不可挖 feet={} target={} dirs={}",
                maid.m_5446_().getString(),
                base.m_123344_(),
                target.pos.m_123344_(),
                directionNames(directions));
        return false;
    }

    /**
     * Targets more than one block below: the block under the feet, the block below the front cell,
     * and the one two below it. All other heights try the front head cell before the front feet
     * cell.
     */
    private static BlockPos[] breakCandidates(BlockPos base, Direction direction, double heightDiff) {
        BlockPos front = base.m_121945_(direction);
        if (heightDiff < -1.0D) {
            return new BlockPos[]{
                    base.m_7495_(),
                    front.m_7495_(),
                    front.m_6625_(2)
            };
        }
        if (heightDiff >= -1.0D && heightDiff < 2.0D) {
            return new BlockPos[]{
                    front.m_7494_(),
                    front
            };
        }
        return new BlockPos[]{
                front.m_7494_(),
                front
        };
    }

    /**
     * For one direction: first a bridge block under the front cell, then, with breaking enabled
     * and a pickaxe, the front head cell and then the front feet cell. Only one block is broken
     * per call.
     */
    private static boolean trySameHeightAssistInDirection(ServerLevel level, EntityMaid maid, TargetPoint target,
                                                          MaidPathAssistState state, Direction direction) {
        BlockPos base = effectiveMaidFeet(maid);
        BlockPos front = base.m_121945_(direction);

        if (PathAssistConfig.ENABLE_BLOCK_PLACING.get() && tryPlaceFrontBridge(level, maid, target, state, front.m_7495_())) {
            return true;
        }

        if (!PathAssistConfig.ENABLE_BLOCK_BREAKING.get()) {
            return false;
        }

        ItemStack tool = getPickaxe(maid);
        if (tool.m_41619_()) {
            return false;
        }

        if (tryBreakBlock(level, maid, tool, front.m_7494_()) || tryBreakBlock(level, maid, tool, front)) {
            state.blocksBroken++;
            state.markStructuralAction(maid);
            tryNudgeAfterClearingStep(level, maid, target, state, direction);
            return true;
        }
        return false;
    }

    /**
     * Pushes the maid into the cell just cleared, only if it is now a full open step with support
     * below.
     */
    private static boolean tryNudgeAfterClearingStep(ServerLevel level, EntityMaid maid, TargetPoint target,
                                                     MaidPathAssistState state, Direction direction) {
        BlockPos feetPos = effectiveMaidFeet(maid).m_121945_(direction);
        if (!isOpenStep(level, maid, feetPos)) {
            return false;
        }
        debug("女仆={} 挖掘后推进 direction={} feet={}",
                maid.m_5446_().getString(),
                direction.m_122433_(),
                feetPos.m_123344_());
        debugChat(maid, "挖掘后推进 direction=" + direction.m_122433_() + " feet=" + feetPos.m_123344_());
        nudgeTowardBridgeStep(level, maid, target, state, direction, feetPos);
        return true;
    }

    /**
     * Places one inventory block at pos, with neighbor support required, and updates the placement
     * counters.
     */
    private static boolean tryPlaceFrontBridge(ServerLevel level, EntityMaid maid, TargetPoint target, MaidPathAssistState state, BlockPos pos) {
        InventorySlot blockSlot = findPlaceBlock(maid.getMaidInv());
        if (blockSlot == null) {
            return false;
        }
        if (tryPlaceBlockAt(level, maid, target, blockSlot, pos)) {
            state.blocksPlaced++;
            state.markStructuralAction(maid);
            return true;
        }
        return false;
    }

    /**
     * Breaking for path progress damages the tool by one. The escape and headroom variants use
     * tryBreakBlockWithoutToolDamage instead.
     */
    private static boolean tryBreakBlock(ServerLevel level, EntityMaid maid, ItemStack tool, BlockPos pos) {
        return tryBreakBlockInternal(level, maid, tool, pos, true);
    }

    /**
     * When the maid's block position is inside one of three specific blocks, the feet are lifted
     * to at least one block higher. Example: a raw y of 64 becomes max(65, Mth.m_14165_(y)), so at
     * least 65.
     */
    private static BlockPos effectiveMaidFeet(EntityMaid maid) {
        BlockPos raw = maid.m_20183_();
        BlockState state = maid.m_9236_().m_8055_(raw);
        if (!state.m_60713_(Blocks.f_50135_)
                && !state.m_60713_(Blocks.f_50136_)
                && !state.m_60713_(Blocks.f_152481_)) {
            return raw;
        }
        int correctedY = Math.max(raw.m_123342_() + 1, Mth.m_14165_(maid.m_20186_()));
        return raw.m_7918_(0, correctedY - raw.m_123342_(), 0);
    }

    /**
     * Integer-valued height difference from the corrected feet to the target block. Example:
     * target y 67 and feet y 64 give 3.
     */
    private static double pathAssistHeightDiff(EntityMaid maid, TargetPoint target) {
        return target.y() - effectiveMaidFeet(maid).m_123342_();
    }

    /**
     * Refuses unloaded cells, cells outside the world border and any cell with a block entity,
     * then applies the break whitelist and the griefing and destroy events. Drops go to the maid,
     * and the maid calls m_6674_ with the pickaxe hand.
     */
    private static boolean tryBreakBlockInternal(ServerLevel level, EntityMaid maid, ItemStack tool, BlockPos pos, boolean damageTool) {
        if (!level.m_46749_(pos) || !level.m_6857_().m_61937_(pos) || level.m_7702_(pos) != null) {
            debug("女仆={} 挖掘失败：未加载/越界/有方块实体 pos={}", maid.m_5446_().getString(), pos.m_123344_());
            debugChat(maid, "挖掘失败：未加载/越界/有方块实体 pos=" + pos.m_123344_());
            return false;
        }
        BlockState state = level.m_8055_(pos);
        if (!canBreakPathAssistBlock(level, pos, state)) {
            debug("女仆={} 挖掘失败：不在白名单或不可破坏 pos={} block={}", maid.m_5446_().getString(), pos.m_123344_(), blockId(state));
            debugChat(maid, "挖掘失败：不在白名单或不可破坏 pos=" + pos.m_123344_() + " block=" + blockId(state));
            return false;
        }
        if (!ForgeEventFactory.getMobGriefingEvent(level, maid) || !ForgeEventFactory.onEntityDestroyBlock(maid, pos, state)) {
            debug("女仆={} 挖掘失败：mobGriefing/Forge 破坏事件不允许 pos={}", maid.m_5446_().getString(), pos.m_123344_());
            debugChat(maid, "挖掘失败：mobGriefing/Forge 破坏事件不允许 pos=" + pos.m_123344_());
            return false;
        }

        destroyBlockAndRouteDrops(level, maid, tool, pos, state);
        if (damageTool) {
            // If the tool breaks, the callback passes the hand holding the pickaxe to m_21190_.
            tool.m_41622_(1, maid, brokenMaid -> brokenMaid.m_21190_(getPickaxeHand(brokenMaid)));
        }
        maid.m_6674_(getPickaxeHand(maid));
        debug("女仆={} 挖掘成功 pos={} block={}", maid.m_5446_().getString(), pos.m_123344_(), blockId(state));
        debugChat(maid, "挖掘成功 pos=" + pos.m_123344_() + " block=" + blockId(state));
        return true;
    }

    /**
     * Returns true both after clearing a block and when the block is air or not clearable. Callers
     * must re-check replaceability afterwards. It returns false only when a clearable block is
     * refused by the griefing or destroy events.
     */
    private static boolean clearPlacementObstacle(ServerLevel level, EntityMaid maid, ItemStack tool,
                                                  BlockPos pos, String actionName, boolean damageTool) {
        BlockState state = level.m_8055_(pos);
        if (state.m_60795_()) {
            return true;
        }
        if (!canClearPlacementObstacle(level, pos, state)) {
            return true;
        }
        if (ForgeEventFactory.getMobGriefingEvent(level, maid) && ForgeEventFactory.onEntityDestroyBlock(maid, pos, state)) {
            destroyBlockAndRouteDrops(level, maid, tool, pos, state);
            if (damageTool && !tool.m_41619_()) {
                tool.m_41622_(1, maid, brokenMaid -> brokenMaid.m_21190_(getPickaxeHand(brokenMaid)));
            }
            // An empty tool, as every placer passes, swings the main hand.
            maid.m_6674_(tool.m_41619_() ? InteractionHand.MAIN_HAND : getPickaxeHand(maid));
            debug("女仆={} {}清理占位方块 pos={} block={}", maid.m_5446_().getString(), actionName, pos.m_123344_(), blockId(state));
            debugChat(maid, actionName + "清理占位方块 pos=" + pos.m_123344_() + " block=" + blockId(state));
            return true;
        }
        debug("女仆={} {}清理占位方块失败：mobGriefing/Forge 破坏事件不允许 pos={} block={}",
                maid.m_5446_().getString(), actionName, pos.m_123344_(), blockId(state));
        debugChat(maid, actionName + "清理占位方块失败 pos=" + pos.m_123344_() + " block=" + blockId(state));
        return false;
    }

    /**
     * Clearable means not air, no fluid, no block entity and a hardness of at least 0, and either
     * replaceable or with an empty collision shape.
     */
    private static boolean canClearPlacementObstacle(ServerLevel level, BlockPos pos, BlockState state) {
        if (state.m_60795_() || !level.m_6425_(pos).m_76178_() || level.m_7702_(pos) != null || state.m_60800_(level, pos) < 0.0F) {
            return false;
        }
        return state.m_247087_() || state.m_60812_(level, pos).m_83281_();
    }

    /**
     * Computes the drops with the tool before replacing the block with the state from the fluid at
     * pos. Each non-empty drop is inserted as a copy into the maid's inventory, and anything that
     * doesn't fit is dropped at pos.
     */
    private static void destroyBlockAndRouteDrops(ServerLevel level, EntityMaid maid, ItemStack tool, BlockPos pos, BlockState state) {
        BlockEntity blockEntity = state.m_155947_() ? level.m_7702_(pos) : null;
        List<ItemStack> drops = Block.m_49874_(state, level, pos, blockEntity, maid, tool);
        level.m_46796_(2001, pos, Block.m_49956_(state));
        level.m_7731_(pos, level.m_6425_(pos).m_76188_(), 3);
        level.m_220407_(GameEvent.f_157794_, pos, GameEvent.Context.m_223719_(maid, state));
        for (ItemStack drop : drops) {
            if (drop.m_41619_()) {
                continue;
            }
            ItemStack remainder = ItemHandlerHelper.insertItemStacked(maid.getMaidInv(), drop.m_41777_(), false);
            if (!remainder.m_41619_()) {
                Block.m_49840_(level, pos, remainder);
            }
        }
        state.m_222967_(level, pos, tool, true);
    }

    /**
     * Used for suffocation escape and pillar headroom, so these breaks do not wear the pickaxe.
     */
    private static boolean tryBreakBlockWithoutToolDamage(ServerLevel level, EntityMaid maid, ItemStack tool, BlockPos pos) {
        return tryBreakBlockInternal(level, maid, tool, pos, false);
    }

    /**
     * The config list order sets priority, then slot order within each item. Example: with the
     * list [a, b], a in slot 7 and b in slot 0 gives slot 7. Unknown or non-block ids are skipped.
     * Returns null when nothing matches.
     */
    static InventorySlot findPlaceBlock(ItemStackHandler inventory) {
        for (String itemId : PathAssistConfig.PLACE_BLOCK_ITEMS.get()) {
            Optional<Item> item = resolveItem(itemId);
            if (item.isEmpty() || !(item.get() instanceof BlockItem blockItem)) {
                debug("Path place item {} is missing or not a block item", itemId);
                continue;
            }
            for (int i = 0; i < inventory.getSlots(); i++) {
                ItemStack stack = inventory.getStackInSlot(i);
                if (stack.m_150930_(item.get()) && canUseAsPlaceBlock(stack)) {
                    // The slot holds a copy of the stack and the item's default block state, which
                    // is what gets placed.
                    return new InventorySlot(inventory, i, blockItem.m_40614_().m_49966_());
                }
            }
        }
        return null;
    }

    /**
     * Takes one item from the recorded slot index.
     */
    private static void consumePlacedBlock(EntityMaid maid, InventorySlot slot) {
        slot.inventory.extractItem(slot.slotIndex, 1, false);
    }

    /**
     * False when the bauble registry object is null or absent. Otherwise it scans every bauble
     * slot.
     */
    static boolean hasPathAssistMaterialBauble(EntityMaid maid) {
        if (ModItems.PATH_ASSIST_MATERIAL_BAUBLE == null || !ModItems.PATH_ASSIST_MATERIAL_BAUBLE.isPresent()) {
            return false;
        }
        for (int slot = 0; slot < maid.getMaidBauble().getSlots(); slot++) {
            if (maid.getMaidBauble().getStackInSlot(slot).m_150930_(ModItems.PATH_ASSIST_MATERIAL_BAUBLE.get())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Blocks are tracked only while the bauble is worn. The copied stack from the slot is passed
     * along with the placed state.
     */
    private static void trackPlacedBlock(ServerLevel level, EntityMaid maid, BlockPos pos, BlockState state, InventorySlot slot) {
        if (hasPathAssistMaterialBauble(maid)) {
            PathAssistPlacedBlockTracker.track(level, pos, maid, state, slot.stack);
        }
    }

    /**
     * Prefers the main hand, then the off hand. Otherwise it swaps the first backpack pickaxe into
     * the main hand and puts the former main-hand item into that slot. Returns empty when there is
     * none.
     */
    private static ItemStack getPickaxe(EntityMaid maid) {
        if (maid.m_21205_().m_41720_() instanceof PickaxeItem) {
            return maid.m_21205_();
        }
        if (maid.m_21206_().m_41720_() instanceof PickaxeItem) {
            return maid.m_21206_();
        }

        InventorySlot slot = findPickaxeInBackpack(maid);
        if (slot != null) {
            ItemStack previous = maid.m_21205_().m_41777_();
            ItemStack pickaxe = slot.stack.m_41777_();
            maid.m_8061_(EquipmentSlot.MAINHAND, pickaxe);
            slot.inventory.setStackInSlot(slot.slotIndex, previous);
            // Returns the equipped stack, not the copy, so durability damage applies to the item
            // actually held.
            return maid.m_21205_();
        }
        return ItemStack.f_41583_;
    }

    /**
     * Requires both a placeable block and a pickaxe specifically in the off hand, with each gated
     * by its config switch.
     */
    private static boolean hasPathAssistResources(EntityMaid maid) {
        boolean hasPlaceBlock = PathAssistConfig.ENABLE_BLOCK_PLACING.get() && findPlaceBlock(maid.getMaidInv()) != null;
        boolean hasOffhandPickaxe = PathAssistConfig.ENABLE_BLOCK_BREAKING.get() && isOffhandPickaxe(maid);
        return hasPlaceBlock && hasOffhandPickaxe;
    }

    static boolean hasPlaceBlockAvailable(EntityMaid maid) {
        return PathAssistConfig.ENABLE_BLOCK_PLACING.get() && findPlaceBlock(maid.getMaidInv()) != null;
    }

    /**
     * Rate-limited via the state. A disabled feature counts as present, so only missing items for
     * enabled features produce a chat bubble. Nothing is shown when both are present or both
     * features are off.
     */
    private static void notifyMissingPathResources(EntityMaid maid, MaidPathAssistState state) {
        if (!state.canShowMissingResourceBubble(maid)) {
            return;
        }

        boolean placingEnabled = PathAssistConfig.ENABLE_BLOCK_PLACING.get();
        boolean breakingEnabled = PathAssistConfig.ENABLE_BLOCK_BREAKING.get();
        boolean hasBlocks = !placingEnabled || hasPlaceBlockAvailable(maid);
        boolean hasPickaxe = !breakingEnabled || hasPickaxeAvailable(maid);

        String key;
        if (!placingEnabled && !breakingEnabled) {
            return;
        } else if (!hasBlocks && !hasPickaxe) {
            key = "chat_bubble.maid_survival.path_assist.no_pickaxe_or_blocks";
        } else if (!hasPickaxe) {
            key = "chat_bubble.maid_survival.path_assist.no_pickaxe";
        } else if (!hasBlocks) {
            key = "chat_bubble.maid_survival.path_assist.no_blocks";
        } else {
            return;
        }

        maid.getChatBubbleManager().addTextChatBubble(key);
        state.markMissingResourceBubble(maid);
    }

    static boolean isOffhandPickaxe(EntityMaid maid) {
        return maid.m_21206_().m_41720_() instanceof PickaxeItem;
    }

    /**
     * The first slot holding a pickaxe. The stack is copied and placeState is null because it is
     * not for placing.
     */
    private static InventorySlot findPickaxeInBackpack(EntityMaid maid) {
        ItemStackHandler inventory = maid.getMaidInv();
        for (int i = 0; i < inventory.getSlots(); i++) {
            ItemStack stack = inventory.getStackInSlot(i);
            if (!stack.m_41619_() && stack.m_41720_() instanceof PickaxeItem) {
                return new InventorySlot(inventory, i, stack.m_41777_(), null);
            }
        }
        return null;
    }

    /**
     * Requires a custom name exactly equal to the configured string.
     */
    private static boolean isNamedPlaceBlock(ItemStack stack) {
        return stack.m_41788_()
                && PathAssistConfig.PLACE_BLOCK_REQUIRED_NAME.get().equals(stack.m_41786_().getString());
    }

    /**
     * With named blocks required, only correctly named stacks or the five items of the absolute
     * whitelist qualify.
     */
    private static boolean canUseAsPlaceBlock(ItemStack stack) {
        if (!PathAssistConfig.REQUIRE_NAMED_PLACE_BLOCKS.get()) {
            return true;
        }
        return isNamedPlaceBlock(stack) || isAbsolutePlaceBlockWhitelist(stack);
    }

    /**
     * A fixed set of five items, accepted only when the absolute whitelist is enabled.
     */
    private static boolean isAbsolutePlaceBlockWhitelist(ItemStack stack) {
        return PathAssistConfig.ENABLE_PLACE_BLOCK_ABSOLUTE_WHITELIST.get()
                && (stack.m_150930_(Items.f_42329_)
                || stack.m_150930_(Items.f_42594_)
                || stack.m_150930_(Items.f_42048_)
                || stack.m_150930_(Items.f_42102_)
                || stack.m_150930_(Items.f_151035_));
    }

    /**
     * Returns the off hand whenever the main hand has no pickaxe, even if the off hand holds none
     * either.
     */
    private static InteractionHand getPickaxeHand(EntityMaid maid) {
        return maid.m_21205_().m_41720_() instanceof PickaxeItem ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND;
    }

    /**
     * The configured block id list is checked first. After that, a fixed set of block tags and
     * individual blocks is accepted.
     */
    private static boolean isBreakWhitelist(BlockState state) {
        ResourceLocation blockId = BuiltInRegistries.f_256975_.m_7981_(state.m_60734_());
        if (PathAssistConfig.BREAK_BLOCK_WHITELIST.get().contains(blockId.toString())) {
            return true;
        }
        return state.m_204336_(BlockTags.f_13061_)
                || state.m_204336_(BlockTags.f_13062_)
                || state.m_204336_(BlockTags.f_144274_)
                || state.m_204336_(BlockTags.f_13029_)
                || state.m_204336_(BlockTags.f_198156_)
                || state.m_204336_(BlockTags.f_13047_)
                || state.m_204336_(BlockTags.f_13106_)
                || state.m_204336_(BlockTags.f_13035_)
                || state.m_60713_(Blocks.f_50069_)
                || state.m_60713_(Blocks.f_50652_)
                || state.m_60713_(Blocks.f_152550_)
                || state.m_60713_(Blocks.f_152551_)
                || state.m_60713_(Blocks.f_50122_)
                || state.m_60713_(Blocks.f_50228_)
                || state.m_60713_(Blocks.f_50334_)
                || state.m_60713_(Blocks.f_152496_)
                || state.m_60713_(Blocks.f_152497_)
                || state.m_60713_(Blocks.f_152537_)
                || state.m_60713_(Blocks.f_152588_)
                || state.m_60713_(Blocks.f_50493_)
                || state.m_60713_(Blocks.f_50546_)
                || state.m_60713_(Blocks.f_152549_)
                || state.m_60713_(Blocks.f_50440_)
                || state.m_60713_(Blocks.f_50599_)
                || state.m_60713_(Blocks.f_50195_)
                || state.m_60713_(Blocks.f_49992_)
                || state.m_60713_(Blocks.f_49993_)
                || state.m_60713_(Blocks.f_49994_)
                || state.m_60713_(Blocks.f_220864_)
                || state.m_60713_(Blocks.f_152481_)
                || state.m_60713_(Blocks.f_50129_)
                || state.m_60713_(Blocks.f_50127_)
                || state.m_60713_(Blocks.f_50126_)
                || state.m_60713_(Blocks.f_50354_)
                || state.m_60713_(Blocks.f_50568_)
                || state.m_60713_(Blocks.f_50134_)
                || state.m_60713_(Blocks.f_50135_)
                || state.m_60713_(Blocks.f_50136_)
                || state.m_60713_(Blocks.f_50137_)
                || state.m_60713_(Blocks.f_152597_)
                || state.m_60713_(Blocks.f_50730_)
                || state.m_60713_(Blocks.f_50450_)
                || state.m_60713_(Blocks.f_50699_)
                || state.m_60713_(Blocks.f_50690_)
                || state.m_60713_(Blocks.f_50451_)
                || state.m_60713_(Blocks.f_50692_)
                || state.m_60713_(Blocks.f_50701_)
                || state.m_60713_(Blocks.f_50259_)
                || state.m_60713_(Blocks.f_50443_)
                || state.m_60713_(Blocks.f_50634_)
                || state.m_60713_(Blocks.f_50648_)
                || state.m_60713_(Blocks.f_50614_)
                || state.m_60713_(Blocks.f_50492_)
                || state.m_60713_(Blocks.f_50441_)
                || state.m_60713_(Blocks.f_50442_)
                || state.m_60713_(Blocks.f_50469_)
                || state.m_60713_(Blocks.f_50490_)
                || state.m_60713_(Blocks.f_50491_)
                || state.m_60713_(Blocks.f_50080_)
                || state.m_60713_(Blocks.f_50723_)
                || state.m_60713_(Blocks.f_50197_)
                || state.m_60713_(Blocks.f_50199_)
                || state.m_60713_(Blocks.f_50412_)
                || state.m_60713_(Blocks.f_50610_)
                || state.m_60713_(Blocks.f_50198_)
                || state.m_60713_(Blocks.f_50713_)
                || state.m_60713_(Blocks.f_50712_)
                || state.m_60713_(Blocks.f_50452_)
                || state.m_60713_(Blocks.f_50640_)
                || state.m_60713_(Blocks.f_50601_)
                || state.m_60713_(Blocks.f_50612_)
                || state.m_60713_(Blocks.f_50706_)
                || state.m_60713_(Blocks.f_50731_)
                || state.m_60713_(Blocks.f_50733_)
                || state.m_60713_(Blocks.f_50732_)
                || state.m_60713_(Blocks.f_50734_)
                || state.m_60713_(Blocks.f_50707_)
                || state.m_60713_(Blocks.f_50708_)
                || state.m_60713_(Blocks.f_50711_)
                || state.m_60713_(Blocks.f_50737_)
                || state.m_60713_(Blocks.f_50735_)
                || state.m_60713_(Blocks.f_50739_)
                || state.m_60713_(Blocks.f_50738_)
                || state.m_60713_(Blocks.f_50740_)
                || state.m_60713_(Blocks.f_50736_)
                || state.m_60713_(Blocks.f_50062_)
                || state.m_60713_(Blocks.f_50064_)
                || state.m_60713_(Blocks.f_50471_)
                || state.m_60713_(Blocks.f_50063_)
                || state.m_60713_(Blocks.f_50394_)
                || state.m_60713_(Blocks.f_50396_)
                || state.m_60713_(Blocks.f_50473_)
                || state.m_60713_(Blocks.f_50395_)
                || state.m_60713_(Blocks.f_50287_)
                || state.m_60713_(Blocks.f_50288_)
                || state.m_60713_(Blocks.f_50289_)
                || state.m_60713_(Blocks.f_50290_)
                || state.m_60713_(Blocks.f_50291_)
                || state.m_60713_(Blocks.f_50292_)
                || state.m_60713_(Blocks.f_50293_)
                || state.m_60713_(Blocks.f_50294_)
                || state.m_60713_(Blocks.f_50295_)
                || state.m_60713_(Blocks.f_50296_)
                || state.m_60713_(Blocks.f_50297_)
                || state.m_60713_(Blocks.f_50298_)
                || state.m_60713_(Blocks.f_50299_)
                || state.m_60713_(Blocks.f_50300_)
                || state.m_60713_(Blocks.f_50301_)
                || state.m_60713_(Blocks.f_50302_)
                || state.m_60713_(Blocks.f_49997_)
                || state.m_60713_(Blocks.f_152469_)
                || state.m_60713_(Blocks.f_152505_)
                || state.m_60713_(Blocks.f_152506_)
                || state.m_60713_(Blocks.f_49996_)
                || state.m_60713_(Blocks.f_152468_)
                || state.m_60713_(Blocks.f_49995_)
                || state.m_60713_(Blocks.f_152467_)
                || state.m_60713_(Blocks.f_50173_)
                || state.m_60713_(Blocks.f_152473_)
                || state.m_60713_(Blocks.f_50059_)
                || state.m_60713_(Blocks.f_152472_)
                || state.m_60713_(Blocks.f_50089_)
                || state.m_60713_(Blocks.f_152474_)
                || state.m_60713_(Blocks.f_50264_)
                || state.m_60713_(Blocks.f_152479_)
                || state.m_60713_(Blocks.f_49998_)
                || state.m_60713_(Blocks.f_50331_)
                || state.m_60713_(Blocks.f_50722_);
    }

    /**
     * Air, replaceable blocks, cells with fluid, block entities and negative hardness are never
     * broken here. IGNORE_BREAK_BLOCK_WHITELIST then allows every other block.
     */
    private static boolean canBreakPathAssistBlock(ServerLevel level, BlockPos pos, BlockState state) {
        if (state.m_60795_() || state.m_247087_() || !level.m_6425_(pos).m_76178_() || level.m_7702_(pos) != null || state.m_60800_(level, pos) < 0.0F) {
            return false;
        }
        return PathAssistConfig.IGNORE_BREAK_BLOCK_WHITELIST.get() || isBreakWhitelist(state);
    }

    /**
     * Returns empty when the id fails to parse or is not in the item registry.
     */
    private static Optional<Item> resolveItem(String itemId) {
        ResourceLocation id = ResourceLocation.m_135820_(itemId);
        if (id == null || !BuiltInRegistries.f_257033_.m_7804_(id)) {
            return Optional.empty();
        }
        return Optional.of(BuiltInRegistries.f_257033_.m_7745_(id));
    }

    /**
     * A tie goes to the x axis. A zero offset on the chosen axis returns WEST or NORTH. Example:
     * dx 2, dz -2 gives EAST.
     */
    private static Direction horizontalDirectionTo(Vec3 from, Vec3 to) {
        double dx = to.f_82479_ - from.f_82479_;
        double dz = to.f_82481_ - from.f_82481_;
        if (Math.abs(dx) >= Math.abs(dz)) {
            return dx > 0.0D ? Direction.EAST : Direction.WEST;
        }
        return dz > 0.0D ? Direction.SOUTH : Direction.NORTH;
    }

    /**
     * Gives one direction when either offset is under 0.5, otherwise the dominant axis and then
     * the other axis. Example: dx 3, dz -1 gives {EAST, NORTH}.
     */
    private static Direction[] blockingBreakDirections(Vec3 from, Vec3 to) {
        double dx = to.f_82479_ - from.f_82479_;
        double dz = to.f_82481_ - from.f_82481_;
        Direction primary = horizontalDirectionTo(from, to);
        if (Math.abs(dx) < 0.5D || Math.abs(dz) < 0.5D) {
            return new Direction[]{primary};
        }

        Direction secondary;
        if (Math.abs(dx) >= Math.abs(dz)) {
            secondary = dz > 0.0D ? Direction.SOUTH : Direction.NORTH;
        } else {
            secondary = dx > 0.0D ? Direction.EAST : Direction.WEST;
        }

        if (primary == secondary) {
            return new Direction[]{primary};
        }
        return new Direction[]{primary, secondary};
    }

    /**
     * Comma-joined names for debug output.
     */
    private static String directionNames(Direction[] directions) {
        StringBuilder builder = new StringBuilder();
        for (Direction direction : directions) {
            if (!builder.isEmpty()) {
                builder.append(',');
            }
            builder.append(direction.m_122433_());
        }
        return builder.toString();
    }

    private static Direction[] primaryBlockDirectionOnly(BlockPos from, BlockPos to) {
        return new Direction[]{primaryBlockDirection(from, to)};
    }

    /**
     * Uses block coordinates. A tie favors x unless dx is 0. Example: dx 0, dz 0 gives SOUTH, and
     * dx 2, dz 2 gives EAST.
     */
    private static Direction primaryBlockDirection(BlockPos from, BlockPos to) {
        int dx = to.m_123341_() - from.m_123341_();
        int dz = to.m_123343_() - from.m_123343_();
        if (Math.abs(dx) >= Math.abs(dz)) {
            if (dx != 0) {
                return dx > 0 ? Direction.EAST : Direction.WEST;
            }
            return dz >= 0 ? Direction.SOUTH : Direction.NORTH;
        }
        return dz > 0 ? Direction.SOUTH : Direction.NORTH;
    }

    /**
     * Always two directions, one per axis, the larger offset first. A zero offset on an axis picks
     * WEST or NORTH.
     */
    private static Direction[] nearDirections(Vec3 from, Vec3 to) {
        double dx = to.f_82479_ - from.f_82479_;
        double dz = to.f_82481_ - from.f_82481_;
        Direction xDirection = dx > 0.0D ? Direction.EAST : Direction.WEST;
        Direction zDirection = dz > 0.0D ? Direction.SOUTH : Direction.NORTH;
        if (Math.abs(dx) >= Math.abs(dz)) {
            return new Direction[]{xDirection, zDirection};
        }
        return new Direction[]{zDirection, xDirection};
    }

    /**
     * Squared distance on x and z only. y is ignored.
     */
    static double horizontalDistanceSqr(Vec3 first, Vec3 second) {
        double dx = first.f_82479_ - second.f_82479_;
        double dz = first.f_82481_ - second.f_82481_;
        return dx * dx + dz * dz;
    }

    /**
     * A label for debug output only. It uses the raw y rather than the corrected feet and checks
     * the cases in order, so any target above the maid reads "up_only".
     */
    private static String describePathIntent(EntityMaid maid, TargetPoint target) {
        double heightDiff = target.y() - maid.m_20186_();
        double horizontalDistance = Math.sqrt(horizontalDistanceSqr(maid.m_20182_(), target.position()));
        double bridgeStopDistance = stopDistanceFor(target);
        double maxHeightDiff = PathAssistConfig.HORIZONTAL_BRIDGE_MAX_HEIGHT_DIFF.get();

        if (heightDiff > 0.0D) {
            return "up_only";
        }
        if (isDownDigPhase(maid, target) || (heightDiff < -1.0D && Math.abs(heightDiff) <= maxHeightDiff)) {
            return "down_dig";
        }
        if (!target.positionTarget()
                && horizontalDistance > bridgeStopDistance
                && Math.abs(heightDiff) <= maxHeightDiff) {
            return "forward_bridge";
        }
        if (!target.positionTarget()
                && horizontalDistance <= bridgeStopDistance
                && Math.abs(heightDiff) <= maxHeightDiff) {
            return "edge_hold";
        }
        return "vanilla_or_wait";
    }

    /**
     * Also suppresses native pathing, so navigation cannot restart horizontal motion this tick.
     */
    private static void holdOnlyVerticalMovement(EntityMaid maid) {
        suppressNativePathing(maid);
        Vec3 motion = maid.m_20184_();
        maid.m_20334_(0.0D, motion.f_82480_, 0.0D);
    }

    /**
     * Only position targets at least one block above or below the maid and within 1.5 blocks
     * horizontally.
     */
    private static boolean shouldSnapToVerticalColumn(EntityMaid maid, TargetPoint target) {
        if (!target.positionTarget()) {
            return false;
        }
        double heightDiff = target.y() - maid.m_20186_();
        if (Math.abs(heightDiff) < 1.0D) {
            return false;
        }
        double horizontalDistance = Math.sqrt(horizontalDistanceSqr(maid.m_20182_(), target.position()));
        return horizontalDistance <= 1.5D;
    }

    /**
     * Stops navigation, sets the position to the target column's center at the current y and keeps
     * only vertical velocity.
     */
    private static void snapToTargetColumn(EntityMaid maid, TargetPoint target) {
        double x = target.pos.m_123341_() + 0.5D;
        double z = target.pos.m_123343_() + 0.5D;
        maid.m_21573_().m_26573_();
        Vec3 motion = maid.m_20184_();
        maid.m_6034_(x, maid.m_20186_(), z);
        maid.m_20334_(0.0D, motion.f_82480_, 0.0D);
    }

    private static boolean isOnTargetColumn(EntityMaid maid, TargetPoint target) {
        double dx = maid.m_20185_() - (target.pos.m_123341_() + 0.5D);
        double dz = maid.m_20189_() - (target.pos.m_123343_() + 0.5D);
        return dx * dx + dz * dz <= VERTICAL_COLUMN_ALIGN_DISTANCE * VERTICAL_COLUMN_ALIGN_DISTANCE;
    }

    /**
     * Applies to every target kind and any horizontal distance, whenever the target block's y is
     * above the corrected feet.
     */
    private static boolean isVerticalPillarPhase(EntityMaid maid, TargetPoint target) {
        return target.pos.m_123342_() > effectiveMaidFeet(maid).m_123342_();
    }

    /**
     * A position target below the corrected feet and within 1.5 blocks horizontally.
     */
    private static boolean isDownDigPhase(EntityMaid maid, TargetPoint target) {
        if (!target.positionTarget()) {
            return false;
        }
        if (target.pos.m_123342_() >= effectiveMaidFeet(maid).m_123342_()) {
            return false;
        }
        double horizontalDistance = Math.sqrt(horizontalDistanceSqr(maid.m_20182_(), target.position()));
        return horizontalDistance <= 1.5D;
    }

    /**
     * For a position target below the maid, while the cell under her raw position holds water and
     * she is within 1.2 blocks horizontally. She is first snapped onto the column, then sunk with
     * a capped downward speed.
     */
    private static boolean tryDiveToWaterTarget(EntityMaid maid, TargetPoint target, MaidPathAssistState state) {
        if (!target.positionTarget() || target.y() >= maid.m_20186_()) {
            return false;
        }
        if (!maid.m_9236_().m_6425_(maid.m_20183_().m_7495_()).m_205070_(FluidTags.f_13131_)) {
            return false;
        }

        double horizontalDistance = Math.sqrt(horizontalDistanceSqr(maid.m_20182_(), target.position()));
        if (horizontalDistance > 1.2D) {
            return false;
        }

        if (!isOnTargetColumn(maid, target)) {
            snapToTargetColumn(maid, target);
            state.markBusy(maid);
            return true;
        }

        double verticalDistance = maid.m_20186_() - target.y();
        if (verticalDistance <= 0.0D) {
            return false;
        }

        // Speed is -0.12 per block of remaining depth, clamped to [-0.24, -0.06]. Example: 1 block
        // gives -0.12, 5 blocks are capped at -0.24, and 0.3 blocks are raised to -0.06.
        double downwardSpeed = Mth.m_14008_(-verticalDistance * 0.12D, -0.24D, -0.06D);
        maid.m_6862_(false);
        maid.m_20282_(true);
        maid.m_20334_(0.0D, downwardSpeed, 0.0D);
        maid.f_19789_ = 0.0F;
        maid.f_19864_ = true;
        state.markBusy(maid);
        debug("女仆={} 水中下潜 target={} horizontal={} vertical={}",
                maid.m_5446_().getString(),
                target.pos.m_123344_(),
                String.format(Locale.ROOT, "%.2f", horizontalDistance),
                String.format(Locale.ROOT, "%.2f", verticalDistance));
        return true;
    }

    private static BlockPos lockedPillarFeet(EntityMaid maid, MaidPathAssistState state, BlockPos maidFeet, TargetPoint target) {
        // 锁住上搭起点列；高度基本达成或偏离锚点超过两格时重新取锚点。
        if (state.pillarAnchor == null
                || Math.abs(target.y() - maidFeet.m_123342_()) <= 1.0D
                || Math.abs(state.pillarAnchor.m_123341_() - maidFeet.m_123341_()) > 2
                || Math.abs(state.pillarAnchor.m_123343_() - maidFeet.m_123343_()) > 2) {
            state.pillarAnchor = maidFeet.m_7949_();
        }
        // Returns the anchor column at the maid's current y. Example: an anchor at x 10 stays
        // while the feet x is 11, but a feet x of 13 is off by 3 and re-anchors.
        double x = state.pillarAnchor.m_123341_() + 0.5D;
        double z = state.pillarAnchor.m_123343_() + 0.5D;
        maid.m_7678_(x, maid.m_20186_(), z, maid.m_146908_(), maid.m_146909_());
        Vec3 motion = maid.m_20184_();
        maid.m_20334_(0.0D, motion.f_82480_, 0.0D);
        return BlockPos.m_274561_(x, maid.m_20186_(), z);
    }

    /**
     * Stops the current navigation and erases three vanilla memories plus TARGET_POS, so no
     * behavior restarts walking during the tick.
     */
    private static void suppressNativePathing(EntityMaid maid) {
        maid.m_21573_().m_26573_();
        // 清除原生寻路相关记忆，由路径辅助接管移动。
        maid.m_6274_().m_21936_(MemoryModuleType.f_26370_);
        maid.m_6274_().m_21936_(MemoryModuleType.f_26371_);
        maid.m_6274_().m_21936_(MemoryModuleType.f_26377_);
        maid.m_6274_().m_21936_(InitEntities.TARGET_POS.get());
    }

    /**
     * Freezes sideways motion only when the target is above the maid's raw y and within the stop
     * distance for its kind.
     */
    private static boolean shouldLockHorizontalMovement(EntityMaid maid, TargetPoint target) {
        double heightDiff = target.y() - maid.m_20186_();
        if (heightDiff <= 0.0D) {
            return false;
        }
        double horizontalDistance = Math.sqrt(horizontalDistanceSqr(maid.m_20182_(), target.position()));
        return horizontalDistance <= stopDistanceFor(target);
    }

    /**
     * Same test, under the name the debug snapshot reports as horizontal freeze.
     */
    private static boolean isHorizontalMovementLocked(EntityMaid maid, TargetPoint target) {
        return shouldLockHorizontalMovement(maid, target);
    }

    /**
     * Debug-only flag: any higher target, or a non-position target beyond the stop distance within
     * the bridge height range.
     */
    private static boolean isAntiFallGuardActive(EntityMaid maid, TargetPoint target) {
        double heightDiff = target.y() - maid.m_20186_();
        double horizontalDistance = Math.sqrt(horizontalDistanceSqr(maid.m_20182_(), target.position()));
        double bridgeStopDistance = stopDistanceFor(target);
        double maxHeightDiff = PathAssistConfig.HORIZONTAL_BRIDGE_MAX_HEIGHT_DIFF.get();
        return heightDiff > 0.0D
                || (!target.positionTarget() && horizontalDistance > bridgeStopDistance
                && Math.abs(heightDiff) <= maxHeightDiff);
    }

    private static double stopDistanceFor(TargetPoint target) {
        return target.positionTarget() ? POSITION_TARGET_STOP_DISTANCE : PathAssistConfig.HORIZONTAL_BRIDGE_STOP_DISTANCE.get();
    }

    /**
     * Throttled to once per 20 ticks per maid, with one timestamp shared by the log and chat
     * outputs. Nothing is computed when both outputs are off.
     */
    private static void debugSnapshot(ServerLevel level, EntityMaid maid, TargetPoint target, MaidPathAssistState state, String phase) {
        boolean logDebug = PathAssistConfig.DEBUG_LOGGING.get();
        boolean chatDebug = PathAssistConfig.SHOW_DEBUG_CHAT_MESSAGE.get();
        if (!logDebug && !chatDebug) {
            return;
        }
        if (maid.f_19797_ - state.lastPathDebugTick < 20) {
            return;
        }
        state.lastPathDebugTick = maid.f_19797_;
        String intent = describePathIntent(maid, target);
        boolean horizontalLocked = isHorizontalMovementLocked(maid, target);
        boolean antiFallGuard = isAntiFallGuardActive(maid, target);
        BlockPos feet = maid.m_20183_();
        double horizontalDistance = Math.sqrt(horizontalDistanceSqr(maid.m_20182_(), target.position()));
        double heightDiff = target.y() - maid.m_20186_();
        String distanceText = String.format(Locale.ROOT, "%.2f", horizontalDistance);
        String heightText = String.format(Locale.ROOT, "%.2f", heightDiff);

        if (logDebug) {
            MaidSurvival.LOGGER.info(
                    "[路径辅助调试] 女仆={} 阶段={} 意图={} 目标={} 位置={} 水平距离={} 高差={} 横向冻结={} 防掉落={} navDone={} navLock={} 卡住tick={} 上次动作={}",
                    maid.m_5446_().getString(),
                    phase,
                    intent,
                    target.pos.m_123344_(),
                    feet.m_123344_(),
                    distanceText,
                    heightText,
                    horizontalLocked,
                    antiFallGuard,
                    maid.m_21573_().m_26571_(),
                    state.isNavigationLocked(maid),
                    state.stuckTicks,
                    maid.f_19797_ - state.lastActionTick
            );
        }
        if (chatDebug && maid.m_269323_() instanceof ServerPlayer player) {
            player.m_5661_(Component.m_237113_(
                    "[路径辅助调试] 阶段=" + phase
                            + " 意图=" + intent
                            + " 女仆=" + maid.m_5446_().getString()
                            + " 位置=" + maid.m_20183_().m_123344_()
                            + " 目标=" + target.pos.m_123344_()
                            + " 距离=" + distanceText
                            + " 高差=" + heightText
                            + " 横向冻结=" + horizontalLocked
                            + " 防掉落=" + antiFallGuard
                            + " navDone=" + maid.m_21573_().m_26571_()
                            + " navLock=" + state.isNavigationLocked(maid)
                            + " 卡住tick=" + state.stuckTicks
                            + " 上次动作=" + (maid.f_19797_ - state.lastActionTick)
            ), false);
        }
    }

    /**
     * Shown when any debug option or developer mode is on, on every tenth tick of the maid's
     * counter. It emits a flat burst of 8 particles above the target and a taller burst of 4
     * particles 0.35 higher.
     */
    private static void spawnDebugTargetMarker(ServerLevel level, EntityMaid maid, TargetPoint target) {
        if (!PathAssistConfig.DEBUG_LOGGING.get()
                && !PathAssistConfig.SHOW_DEBUG_CHAT_MESSAGE.get()
                && !PathAssistConfig.DEVELOPER_MODE.get()) {
            return;
        }
        if (maid.f_19797_ % 10 != 0) {
            return;
        }
        // 在目标方块正上方中心显示红色尘埃标记。
        double x = target.pos.m_123341_() + 0.5D;
        double y = target.pos.m_123342_() + 1.15D;
        double z = target.pos.m_123343_() + 0.5D;
        level.m_8767_(DEBUG_TARGET_MARKER, x, y, z, 8, 0.22D, 0.03D, 0.22D, 0.0D);
        level.m_8767_(DEBUG_TARGET_MARKER, x, y + 0.35D, z, 4, 0.05D, 0.25D, 0.05D, 0.0D);
    }

    /**
     * Checks the hands and the backpack like getPickaxe, but without swapping anything.
     */
    static boolean hasPickaxeAvailable(EntityMaid maid) {
        return maid.m_21205_().m_41720_() instanceof PickaxeItem
                || maid.m_21206_().m_41720_() instanceof PickaxeItem
                || findPickaxeInBackpack(maid) != null;
    }

    /**
     * Debug text for one cell: id, replaceability, whether it is breakable for assist, and
     * hardness. An unloaded cell is marked without being read.
     */
    private static String blockDebug(ServerLevel level, BlockPos pos) {
        if (!level.m_46749_(pos)) {
            return pos.m_123344_() + ":未加载";
        }
        BlockState state = level.m_8055_(pos);
        return pos.m_123344_() + ":" + blockId(state)
                + "/可替换=" + state.m_247087_()
                + "/可挖=" + canBreakPathAssistBlock(level, pos, state)
                + "/硬度=" + String.format(Locale.ROOT, "%.1f", state.m_60800_(level, pos));
    }

    /**
     * Registry id of the state's block, as used in debug output.
     */
    private static String blockId(BlockState state) {
        return BuiltInRegistries.f_256975_.m_7981_(state.m_60734_()).toString();
    }

    private static String formatAngle(float value) {
        return String.format(Locale.ROOT, "%.1f", value);
    }

    /**
     * True when the block box overlaps the entity's box, or fails the same free-space test
     * canMaidFitCenteredAt uses. A null entity gives false.
     */
    private static boolean intersectsEntity(ServerLevel level, BlockPos pos, LivingEntity entity) {
        if (entity == null) {
            return false;
        }
        AABB blockBox = new AABB(pos);
        return blockBox.m_82381_(entity.m_20191_()) || !level.m_45756_(entity, blockBox);
    }

    /**
     * Overlap with the target's whole block box.
     */
    private static boolean intersectsTarget(ServerLevel level, BlockPos pos, TargetPoint target) {
        AABB blockBox = new AABB(pos);
        return blockBox.m_82381_(target.box());
    }

    /**
     * True when any of the six neighbors is not air. Unloaded cells are read without a loaded
     * check.
     */
    private static boolean hasNeighborSupport(ServerLevel level, BlockPos pos) {
        for (Direction direction : Direction.values()) {
            if (!level.m_8055_(pos.m_121945_(direction)).m_60795_()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The cell below the front must be loaded and replaceable, and either the cell under the feet
     * or the cell below the rear must be loaded and not air.
     */
    private static boolean canStartFirstBridge(ServerLevel level, BlockPos maidFeet, Direction direction) {
        BlockPos frontBelow = maidFeet.m_121945_(direction).m_7495_();
        BlockPos behindBelow = maidFeet.m_121945_(direction.m_122424_()).m_7495_();
        boolean frontFootSupport = level.m_46749_(maidFeet.m_7495_()) && !level.m_8055_(maidFeet.m_7495_()).m_60795_();
        boolean rearSupport = level.m_46749_(behindBelow) && !level.m_8055_(behindBelow).m_60795_();
        boolean frontOpen = level.m_46749_(frontBelow) && level.m_8055_(frontBelow).m_247087_();
        return frontOpen && (frontFootSupport || rearSupport);
    }

    /**
     * True when any of the four horizontal neighbors of the cell under the feet is loaded and not
     * air.
     */
    private static boolean isFootBridgeSupported(ServerLevel level, BlockPos maidFeet) {
        for (Direction direction : new Direction[]{Direction.NORTH, Direction.SOUTH, Direction.EAST, Direction.WEST}) {
            BlockPos support = maidFeet.m_121945_(direction).m_7495_();
            if (level.m_46749_(support) && !level.m_8055_(support).m_60795_()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Logs with the fixed prefix, and passes args as placeholders to the logger, only when
     * DEBUG_LOGGING is on.
     */
    private static void debug(String message, Object... args) {
        if (PathAssistConfig.DEBUG_LOGGING.get()) {
            MaidSurvival.LOGGER.info("[路径辅助调试] " + message, args);
        }
    }

    /**
     * Sends the prefixed text only when chat debugging is on and m_269323_ returns a ServerPlayer.
     */
    private static void debugChat(EntityMaid maid, String message) {
        if (PathAssistConfig.SHOW_DEBUG_CHAT_MESSAGE.get() && maid.m_269323_() instanceof ServerPlayer player) {
            player.m_5661_(Component.m_237113_("[路径辅助调试] " + message), false);
        }
    }

    /**
     * A slot reference with a copy of its stack. placeState is the state to place, or null for
     * pickaxe slots.
     */
    record InventorySlot(ItemStackHandler inventory, int slotIndex, ItemStack stack, BlockState placeState) {
        private InventorySlot(ItemStackHandler inventory, int slotIndex, BlockState placeState) {
            // Copies the current stack, so later changes to the slot don't change this record.
            this(inventory, slotIndex, inventory.getStackInSlot(slotIndex).m_41777_(), placeState);
        }
    }

    /**
     * Target block with a precomputed center and block box. y() returns the block y, not the
     * center's y.
     */
    static final class TargetPoint {
        private final BlockPos pos;
        private final Vec3 center;
        private final AABB box;
        private final boolean positionTarget;

        TargetPoint(BlockPos pos, boolean positionTarget) {
            // Stores pos.m_7949_(), while center and box are built from the argument itself.
            this.pos = pos.m_7949_();
            this.center = Vec3.m_82512_(pos);
            this.box = new AABB(pos);
            this.positionTarget = positionTarget;
        }

        Vec3 position() {
            return center;
        }

        double y() {
            return pos.m_123342_();
        }

        AABB box() {
            return box;
        }

        boolean positionTarget() {
            return positionTarget;
        }
    }

    /**
     * New array with first in front of rest. Example: first "a" and rest ["b", "c"] give ["a",
     * "b", "c"].
     */
    private static Object[] prepend(Object first, Object[] rest) {
        Object[] values = new Object[rest.length + 1];
        values[0] = first;
        System.arraycopy(rest, 0, values, 1, rest.length);
        return values;
    }

    /**
     * Stops navigation and erases the visible pickup entities plus three vanilla memories, so the
     * maid drops any pickup walk in progress.
     */
    static void clearPickupNavigation(EntityMaid maid) {
        maid.m_21573_().m_26573_();
        maid.m_6274_().m_21936_(InitEntities.VISIBLE_PICKUP_ENTITIES.get());
        maid.m_6274_().m_21936_(MemoryModuleType.f_26370_);
        maid.m_6274_().m_21936_(MemoryModuleType.f_26371_);
        maid.m_6274_().m_21936_(MemoryModuleType.f_26377_);
    }
}
