/*
 * Stops the maid's teleport to her owner while a command hold, a manual move or path assist mode
 * is active, so she stays where the command put her. Returning false reports that no teleport took
 * place. When none of the three states holds, the original method runs.
 */
package com.telrinor.maid_survival.mixin;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.telrinor.maid_survival.path.MaidManualMoveCommandController;
import com.telrinor.maid_survival.path.MaidPathAssistMode;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(EntityMaid.class)
public abstract class EntityMaidManualPathTeleportMixin {
    @Inject(method = "teleportToOwner(Lnet/minecraft/world/entity/LivingEntity;)Z", at = @At("HEAD"), cancellable = true, remap = false)
    private void maidSurvival$blockTeleportToOwnerDuringManualPath(LivingEntity owner, CallbackInfoReturnable<Boolean> cir) {
        EntityMaid maid = (EntityMaid) (Object) this;
        // Unlike the pickup and attack checks in this mod, this one also tests the command hold
        // state.
        if (MaidManualMoveCommandController.isCommandHoldActive(maid)
                || MaidManualMoveCommandController.isManualMoveActive(maid)
                || MaidPathAssistMode.isActive(maid)) {
            cir.setReturnValue(false);
        }
    }
}
