/*
 * Makes a server player report as not pushable while MaidCarryOwnerExperimentController says they
 * are being carried, so collisions do not shove them away from where the maid holds them.
 * Client-side players, and every other living entity, keep the vanilla result.
 */
package com.telrinor.maid_survival.mixin;

import com.telrinor.maid_survival.task.MaidCarryOwnerExperimentController;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LivingEntity.class)
public abstract class EntityCarryOwnerPushMixin {
    @Inject(method = "isPushable", at = @At("HEAD"), cancellable = true)
    private void maidSurvival$disableCarriedOwnerPush(CallbackInfoReturnable<Boolean> cir) {
        if ((Object) this instanceof ServerPlayer owner
                && MaidCarryOwnerExperimentController.isOwnerBeingCarried(owner)) {
            cir.setReturnValue(false);
        }
    }
}
