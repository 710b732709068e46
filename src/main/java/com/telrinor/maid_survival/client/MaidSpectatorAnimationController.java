/*
 * Registers two looping maid animation states, named walk and idle with the argument 2, that apply
 * only to maids running the spectator task. Each state's predicate combines
 * isSpectatorAnimationEligible with isMoving, so for an eligible maid exactly one of the two holds
 * in any frame. The eligibility check rules out several entity states and requires the task UID to
 * equal TaskSpectatorMode.UID. A static flag makes registerAnimationState add the states only on
 * its first call.
 */
package com.telrinor.maid_survival.client;

import com.github.tartaricacid.touhoulittlemaid.api.entity.IMaid;
import com.github.tartaricacid.touhoulittlemaid.client.animation.gecko.AnimationManager;
import com.github.tartaricacid.touhoulittlemaid.client.animation.gecko.AnimationState;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.geckolib3.core.builder.ILoopType;
import com.github.tartaricacid.touhoulittlemaid.geckolib3.core.event.predicate.AnimationEvent;
import com.telrinor.maid_survival.task.TaskSpectatorMode;

public final class MaidSpectatorAnimationController {
    /**
     * Set on the first call to registerAnimationState so that the AnimationManager receives each
     * state only once.
     */
    private static boolean registered;

    private MaidSpectatorAnimationController() {
    }

    public static void registerAnimationState() {
        if (registered) {
            return;
        }
        registered = true;
        AnimationManager.getInstance().register(new AnimationState(
                "walk",
                ILoopType.EDefaultLoopTypes.LOOP,
                2,
                MaidSpectatorAnimationController::shouldUseSpectatorWalk));
        AnimationManager.getInstance().register(new AnimationState(
                "idle",
                ILoopType.EDefaultLoopTypes.LOOP,
                2,
                MaidSpectatorAnimationController::shouldUseSpectatorIdle));
    }

    private static boolean shouldUseSpectatorWalk(IMaid maid, AnimationEvent<?> event) {
        return isSpectatorAnimationEligible(maid) && isMoving(maid, event);
    }

    private static boolean shouldUseSpectatorIdle(IMaid maid, AnimationEvent<?> event) {
        return isSpectatorAnimationEligible(maid) && !isMoving(maid, event);
    }

    /**
     * Returns false for IMaid implementations that are not EntityMaid, for any of the listed
     * entity states including the sitting pose and a positive f_20916_, and for a null task.
     */
    private static boolean isSpectatorAnimationEligible(IMaid maid) {
        if (!(maid.asEntity() instanceof EntityMaid entityMaid)) {
            return false;
        }
        if (entityMaid.m_21224_() || entityMaid.m_5803_() || entityMaid.m_6067_() || entityMaid.m_6147_()
                || entityMaid.m_20159_() || entityMaid.isMaidInSittingPose() || entityMaid.m_20069_()
                || entityMaid.f_20916_ > 0) {
            return false;
        }
        return entityMaid.getTask() != null && TaskSpectatorMode.UID.equals(entityMaid.getTask().getUid());
    }

    private static boolean isMoving(IMaid maid, AnimationEvent<?> event) {
        // A limb swing amount above 0.05 counts as moving; below that, the check falls back to
        // horizontal displacement from the stored previous coordinates.
        if (event.getLimbSwingAmount() > 0.05F) {
            return true;
        }
        double dx = maid.asEntity().m_20185_() - maid.asEntity().f_19854_;
        double dz = maid.asEntity().m_20189_() - maid.asEntity().f_19856_;
        // The squared horizontal distance is compared with 1.0E-4, which is the same as a
        // displacement over 0.01 blocks, so no square root is needed; vertical movement is
        // ignored.
        return dx * dx + dz * dz > 1.0E-4D;
    }
}
