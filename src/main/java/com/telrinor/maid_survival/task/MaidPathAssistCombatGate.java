/*
 * Decides whether a maid may keep fighting while path assist is busy. When path assist is not
 * busy, combat is always allowed. During path assist, the maid may attack only a target within 3
 * blocks of the owner and within her direct reach. shouldStopCombatForPathAssist is the negation
 * of that test and supplies the maid's own owner.
 */
package com.telrinor.maid_survival.task;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.telrinor.maid_survival.path.MaidPathAssist;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;

public final class MaidPathAssistCombatGate {
    private static final double OWNER_EMERGENCY_RADIUS = 3.0D;

    private MaidPathAssistCombatGate() {
    }

    public static boolean canAttackDuringPathAssist(EntityMaid maid, LivingEntity owner, LivingEntity target,
                                                    double horizontalReach, double verticalReach) {
        if (!MaidPathAssist.isPathAssistBusy(maid)) {
            return true;
        }
        // A missing owner or target blocks the attack, and so does a target more than 3 blocks
        // from the owner, compared squared against 9.
        if (owner == null
                || target == null
                || target.m_20280_(owner) > OWNER_EMERGENCY_RADIUS * OWNER_EMERGENCY_RADIUS) {
            return false;
        }
        return isWithinDirectAttackReach(maid, target, horizontalReach, verticalReach);
    }

    public static boolean shouldStopCombatForPathAssist(EntityMaid maid, LivingEntity target,
                                                        double horizontalReach, double verticalReach) {
        LivingEntity owner = maid.m_269323_();
        return !canAttackDuringPathAssist(maid, owner, target, horizontalReach, verticalReach);
    }

    // Gap between the two bounding boxes on each axis, zero when they overlap
    private static boolean isWithinDirectAttackReach(EntityMaid maid, LivingEntity target,
                                                     double horizontalReach, double verticalReach) {
        AABB maidBox = maid.m_20191_();
        AABB targetBox = target.m_20191_();
        // Suppose the maid's box ends at x 1.0 and the target's box starts at x 2.5, which gives
        // dx 1.5. With dz 0, that passes a horizontal reach of 2. The vertical gap is checked
        // separately against verticalReach.
        double dx = Math.max(0.0D, Math.max(targetBox.f_82288_ - maidBox.f_82291_, maidBox.f_82288_ - targetBox.f_82291_));
        double dz = Math.max(0.0D, Math.max(targetBox.f_82290_ - maidBox.f_82293_, maidBox.f_82290_ - targetBox.f_82293_));
        double dy = Math.max(0.0D, Math.max(targetBox.f_82289_ - maidBox.f_82292_, maidBox.f_82289_ - targetBox.f_82292_));
        return dx * dx + dz * dz <= horizontalReach * horizontalReach && dy <= verticalReach;
    }
}
