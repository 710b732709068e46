/*
 * Holds per-maid path-assist bookkeeping, mostly as stamps taken from maid.f_19797_ and compared
 * against it to gate busy windows, holds, cooldowns and debug rate limits. Fields without an
 * access modifier are open to other classes in the package. The private fields change only through
 * the mark, can, is and should methods here. reset clears counters, stamps and remembered
 * positions so a new assist run starts from zero. Several checks also zero their own deadline once
 * it has passed.
 */
package com.telrinor.maid_survival.path;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.telrinor.maid_survival.MaidSurvival;
import com.telrinor.maid_survival.config.PathAssistConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.Vec3;

public final class MaidPathAssistState {
    double lastDistance;
    int lastMeasureTick;
    int stuckTicks;
    int lastActionTick;
    int suffocationEscapeUntilTick;
    int lastSuffocationMineTick;
    int lastEmergencySupportTick;
    int blocksPlaced;
    int blocksBroken;
    int lastPathDebugTick;
    int lastNativeFallSupportDebugTick;
    int lastStructuralActionTick;
    private int lastEdgeAlignmentTick;
    private int lastPickupToggleDebugTick;
    private int bridgeNudgeMeasureTick;
    private int busyUntilTick;
    private int navigationLockUntilTick;
    private int failedAttempts;
    private int yieldUntilTick;
    private int tooCloseUntilTick;
    private int missingResourceBubbleUntilTick;
    private int pillarPatchStuckAttempts;
    private BlockPos pillarPatchFeet;
    private double pillarPatchY;
    private Vec3 bridgeNudgeMeasurePos;
    private boolean useBridgeCenterNudge;
    Direction lastBridgeDirection;
    BlockPos pillarAnchor;

    void reset(EntityMaid maid) {
        lastDistance = 0.0D;
        lastMeasureTick = 0;
        stuckTicks = 0;
        lastActionTick = 0;
        suffocationEscapeUntilTick = 0;
        lastSuffocationMineTick = 0;
        blocksPlaced = 0;
        blocksBroken = 0;
        lastPathDebugTick = 0;
        lastStructuralActionTick = 0;
        lastEdgeAlignmentTick = 0;
        lastPickupToggleDebugTick = 0;
        bridgeNudgeMeasureTick = 0;
        busyUntilTick = 0;
        navigationLockUntilTick = 0;
        failedAttempts = 0;
        yieldUntilTick = 0;
        tooCloseUntilTick = 0;
        missingResourceBubbleUntilTick = 0;
        pillarPatchStuckAttempts = 0;
        pillarPatchFeet = null;
        pillarPatchY = 0.0D;
        bridgeNudgeMeasurePos = null;
        useBridgeCenterNudge = false;
        lastBridgeDirection = null;
        pillarAnchor = null;
    }

    boolean canTryEmergencySupport(EntityMaid maid) {
        return true;
    }

    void markEmergencySupport(EntityMaid maid) {
        lastEmergencySupportTick = maid.f_19797_;
    }

    /**
     * Opens two inclusive windows: busy for 20 more and navigation locked for 5 more. For example,
     * at f_19797_ 100, isBusy holds through 120 and isNavigationLocked through 105.
     */
    void markBusy(EntityMaid maid) {
        busyUntilTick = maid.f_19797_ + 20;
        navigationLockUntilTick = maid.f_19797_ + 5;
    }

    void lockNavigation(EntityMaid maid) {
        navigationLockUntilTick = maid.f_19797_ + 5;
    }

    boolean isBusy(EntityMaid maid) {
        return maid.f_19797_ <= busyUntilTick;
    }

    boolean isNavigationLocked(EntityMaid maid) {
        return maid.f_19797_ <= navigationLockUntilTick;
    }

    /**
     * A success clears the failure count and ends any yield window at once.
     */
    void markSucceeded() {
        failedAttempts = 0;
        yieldUntilTick = 0;
    }

    void markStructuralAction(EntityMaid maid) {
        lastStructuralActionTick = maid.f_19797_;
    }

    /**
     * Returns true only after the maid keeps the same feet position without rising. The first call
     * at a new position records it and returns false. A rise above 0.05 resets the baseline and
     * returns false. Otherwise the counter grows, so the second non-rising call returns true, and
     * later ones do too until a reset.
     */
    boolean shouldTryRaisedPillarPatch(EntityMaid maid, BlockPos feet) {
        if (pillarPatchFeet == null || !pillarPatchFeet.equals(feet)) {
            pillarPatchFeet = feet.m_7949_();
            pillarPatchY = maid.m_20186_();
            pillarPatchStuckAttempts = 0;
            return false;
        }
        if (maid.m_20186_() - pillarPatchY > 0.05D) {
            pillarPatchY = maid.m_20186_();
            pillarPatchStuckAttempts = 0;
            return false;
        }
        pillarPatchStuckAttempts++;
        return pillarPatchStuckAttempts >= 2;
    }

    void resetPillarPatch() {
        pillarPatchStuckAttempts = 0;
        pillarPatchFeet = null;
        pillarPatchY = 0.0D;
    }

    /**
     * Allows one attempt per 20 after markEdgeAlignment. With the stamp still 0, the first attempt
     * waits until f_19797_ reaches 20.
     */
    boolean canTryEdgeAlignment(EntityMaid maid) {
        return maid.f_19797_ - lastEdgeAlignmentTick >= 20;
    }

    void markEdgeAlignment(EntityMaid maid) {
        lastEdgeAlignmentTick = maid.f_19797_;
    }

    /**
     * A stamp of 0 or below counts as no action and yields 0. Otherwise it returns the elapsed
     * count, so a stamp of 150 at f_19797_ 200 gives 50.
     */
    int ticksSinceStructuralAction(EntityMaid maid) {
        if (lastStructuralActionTick <= 0) {
            return 0;
        }
        return maid.f_19797_ - lastStructuralActionTick;
    }

    /**
     * Every FAILED_ATTEMPTS_BEFORE_COOLDOWN failures starts a yield of
     * FAILED_ATTEMPT_COOLDOWN_TICKS and restarts the count. With 3 and 100, the third failure at
     * 500 yields through 600.
     */
    void markFailed(EntityMaid maid) {
        failedAttempts++;
        if (failedAttempts >= PathAssistConfig.FAILED_ATTEMPTS_BEFORE_COOLDOWN.get()) {
            yieldUntilTick = maid.f_19797_ + PathAssistConfig.FAILED_ATTEMPT_COOLDOWN_TICKS.get();
            failedAttempts = 0;
        }
    }

    boolean isYieldingToVanillaPathing(EntityMaid maid) {
        if (maid.f_19797_ <= yieldUntilTick) {
            return true;
        }
        yieldUntilTick = 0;
        return false;
    }

    /**
     * The hold is inclusive of f_19797_ + holdTicks. isTooCloseHoldActive zeroes the stamp the
     * first time it reports false.
     */
    void markTooCloseHold(EntityMaid maid, int holdTicks) {
        tooCloseUntilTick = maid.f_19797_ + holdTicks;
    }

    boolean isTooCloseHoldActive(EntityMaid maid) {
        if (maid.f_19797_ <= tooCloseUntilTick) {
            return true;
        }
        tooCloseUntilTick = 0;
        return false;
    }

    /**
     * Uses >=, unlike the inclusive holds. After a mark at 300, the bubble stays blocked until
     * f_19797_ reaches 500.
     */
    boolean canShowMissingResourceBubble(EntityMaid maid) {
        return maid.f_19797_ >= missingResourceBubbleUntilTick;
    }

    void markMissingResourceBubble(EntityMaid maid) {
        missingResourceBubbleUntilTick = maid.f_19797_ + 200;
    }

    /**
     * Needs stuckTicks of at least STUCK_SECONDS * 20 and a measurement no more than 20 before
     * tickCount, so a count left by stalled measuring does not qualify. With STUCK_SECONDS 3,
     * stuckTicks must be at least 60.
     */
    boolean isStuckEnough(int tickCount) {
        return stuckTicks >= PathAssistConfig.STUCK_SECONDS.get() * 20 && tickCount - lastMeasureTick <= 20;
    }

    /**
     * Samples progress in windows of 30. The first call only records the position and returns
     * false, and calls inside a window repeat the last verdict. When a window ends, the nudge
     * turns on only if the m_82557_ value against the recorded position is at most 0.0025 and the
     * horizontal distance to the target exceeds HORIZONTAL_BRIDGE_STOP_DISTANCE; then a new window
     * starts.
     */
    boolean shouldUseBridgeCenterNudge(EntityMaid maid, MaidPathAssist.TargetPoint target) {
        if (bridgeNudgeMeasureTick == 0 || bridgeNudgeMeasurePos == null) {
            bridgeNudgeMeasureTick = maid.f_19797_;
            bridgeNudgeMeasurePos = maid.m_20182_();
            useBridgeCenterNudge = false;
            return false;
        }
        if (maid.f_19797_ - bridgeNudgeMeasureTick < 30) {
            return useBridgeCenterNudge;
        }
        double horizontalDistance = Math.sqrt(MaidPathAssist.horizontalDistanceSqr(maid.m_20182_(), target.position()));
        boolean barelyMoved = maid.m_20182_().m_82557_(bridgeNudgeMeasurePos) <= 0.0025000000000000005D;
        useBridgeCenterNudge = barelyMoved && horizontalDistance > PathAssistConfig.HORIZONTAL_BRIDGE_STOP_DISTANCE.get();
        bridgeNudgeMeasureTick = maid.f_19797_;
        bridgeNudgeMeasurePos = maid.m_20182_();
        return useBridgeCenterNudge;
    }

    void markBridgeCenterNudge(EntityMaid maid) {
        bridgeNudgeMeasureTick = maid.f_19797_;
        bridgeNudgeMeasurePos = maid.m_20182_();
        useBridgeCenterNudge = true;
    }

    void markBridgeDirection(Direction direction) {
        lastBridgeDirection = direction;
    }

    /**
     * Turns pickup off only when both path resources are usable: placing is enabled with a place
     * block in the inventory, and breaking is enabled with an offhand pickaxe. It then clears
     * pickup navigation through MaidPathAssist. Each outcome goes to the debug log.
     */
    void disablePickupModeForPathResources(EntityMaid maid) {
        if (!PathAssistConfig.ENABLE_PICKUP_TOGGLE.get()) {
            debugPickupToggle(maid, "disabled_by_config");
            return;
        }
        boolean hasPlaceBlock = PathAssistConfig.ENABLE_BLOCK_PLACING.get() && MaidPathAssist.findPlaceBlock(maid.getMaidInv()) != null;
        boolean hasOffhandPickaxe = PathAssistConfig.ENABLE_BLOCK_BREAKING.get() && MaidPathAssist.isOffhandPickaxe(maid);
        if (!hasPlaceBlock || !hasOffhandPickaxe) {
            debugPickupToggle(maid, "skip hasPlaceBlock={} hasOffhandPickaxe={} pickup={}",
                    hasPlaceBlock, hasOffhandPickaxe, maid.isPickup());
            return;
        }
        if (maid.isPickup()) {
            maid.setPickup(false);
            MaidPathAssist.clearPickupNavigation(maid);
            debugPickupToggle(maid, "turned_off");
        } else {
            debugPickupToggle(maid, "already_off");
        }
    }

    /**
     * Logs only when debug logging is enabled and at least 40 have passed since the last logged
     * line, so calls in between are dropped. The maid UUID fills the prefix's first placeholder.
     */
    private void debugPickupToggle(EntityMaid maid, String message, Object... args) {
        if (!PathAssistConfig.PICKUP_TOGGLE_DEBUG_LOGGING.get() || maid.f_19797_ - lastPickupToggleDebugTick < 40) {
            return;
        }
        lastPickupToggleDebugTick = maid.f_19797_;
        MaidSurvival.LOGGER.info("[Maid Survival] Pickup toggle maid {}: " + message, prepend(maid.m_20148_(), args));
    }

    /**
     * Returns a new array one element longer, so (id, [a, b]) becomes [id, a, b].
     */
    private static Object[] prepend(Object first, Object[] rest) {
        Object[] values = new Object[rest.length + 1];
        values[0] = first;
        System.arraycopy(rest, 0, values, 1, rest.length);
        return values;
    }
}
