/*
 * Stops the maid's follow-owner-vehicle brain task from starting while any of four movement states
 * holds: a command hold, an active manual move, path assist mode, or a busy path assist. Returning
 * false from the extra start condition keeps the task from starting. When none of the four holds,
 * the task's own check decides. remap = false is set on the class because the target class belongs
 * to the maid mod.
 */
package com.telrinor.maid_survival.mixin;

import com.github.tartaricacid.touhoulittlemaid.entity.ai.brain.task.MaidFollowOwnerVehicleTask;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.telrinor.maid_survival.path.MaidManualMoveCommandController;
import com.telrinor.maid_survival.path.MaidPathAssist;
import com.telrinor.maid_survival.path.MaidPathAssistMode;

import net.minecraft.server.level.ServerLevel;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = MaidFollowOwnerVehicleTask.class, remap = false)
public abstract class MaidFollowOwnerVehicleTaskManualPathMixin {
    @Inject(method = "checkExtraStartConditions", at = @At("HEAD"), cancellable = true)
    private void maidSurvival$blockOwnerVehicleFollowDuringManualPath(ServerLevel level, EntityMaid maid,
                                                                      CallbackInfoReturnable<Boolean> cir) {
        if (MaidManualMoveCommandController.isCommandHoldActive(maid)
                || MaidManualMoveCommandController.isManualMoveActive(maid)
                || MaidPathAssistMode.isActive(maid)
                || MaidPathAssist.isPathAssistBusy(maid)) {
            cir.setReturnValue(false);
        }
    }
}
