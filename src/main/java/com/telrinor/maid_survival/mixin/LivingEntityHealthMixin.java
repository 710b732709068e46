/*
 * Keeps a maid that MaidCreativeDamageGuard protects from dropping to zero health. A setHealth
 * call with zero or less is replaced by setting health to 1 and cancelling the original. The
 * nested call passes 1.0, which fails the health check, so it runs normally and does not recurse.
 */
package com.telrinor.maid_survival.mixin;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.telrinor.maid_survival.guard.MaidCreativeDamageGuard;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LivingEntity.class)
public abstract class LivingEntityHealthMixin {
    @Inject(method = "setHealth(F)V", at = @At("HEAD"), cancellable = true)
    private void maidSurvival$lockCreativeMaidHealth(float health, CallbackInfo ci) {
        LivingEntity self = (LivingEntity) (Object) this;
        if (self instanceof EntityMaid maid
                && MaidCreativeDamageGuard.isProtectedCreativeMaid(maid)
                && health <= 0.0F) {
            self.m_21153_(1.0F);
            ci.cancel();
        }
    }
}
