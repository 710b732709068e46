/*
 * Makes a Player-taking boolean check in another mod's client code answer true when that player
 * rides a maid that MaidCarryOwnerCameraController says is carrying the local owner. Because the
 * mixin is @Pseudo, it only applies when the target class is present. remap = false keeps the
 * target names exactly as written.
 */
package com.telrinor.maid_survival.mixin.client;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.telrinor.maid_survival.client.MaidCarryOwnerCameraController;
import com.telrinor.maid_survival.config.WorkModeConfig;

import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

// Targets an obfuscated YesSteveModel class; the names must match that mod's build.
@Pseudo
@Mixin(targets = "com.elfmcys.yesstevemodel.o0oO0OO0OoO0o00OOo0oOOo0", remap = false)
public abstract class YsmCarryOwnerPrincessMixin {
    @Inject(method = "Oo0Oo0o00O00Oo0OOoOOoooo(Lnet/minecraft/world/entity/player/Player;)Z",
            at = @At("HEAD"), cancellable = true, remap = false)
    private static void maidSurvival$markCarriedOwnerAsPrincess(Player player,
            CallbackInfoReturnable<Boolean> cir) {
        // If either of the two config switches is off, the original method runs untouched.
        if (!WorkModeConfig.ENABLE_MAID_CARRY_OWNER_EXPERIMENT.get()
                || !WorkModeConfig.ENABLE_MAID_CARRY_OWNER_YSM_PRINCESS_COMPAT.get()) {
            return;
        }
        if (player.m_20202_() instanceof EntityMaid maid
                && MaidCarryOwnerCameraController.isLocalOwnerBeingCarriedBy(maid)) {
            // Setting a return value in this cancellable HEAD injection skips the original body.
            // When the condition fails, the original method decides the result.
            cir.setReturnValue(true);
        }
    }
}
