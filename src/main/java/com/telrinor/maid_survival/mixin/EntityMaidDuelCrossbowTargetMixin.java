/*
 * Lets TaskSurvivalAssist override the target of every maid. While it exposes a non-null duel
 * crossbow target, getTarget on any maid returns that entity; when it gives null, the original
 * method runs.
 */
package com.telrinor.maid_survival.mixin;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.telrinor.maid_survival.task.TaskSurvivalAssist;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(EntityMaid.class)
public abstract class EntityMaidDuelCrossbowTargetMixin {
    @Inject(method = "getTarget", at = @At("HEAD"), cancellable = true)
    private void maidSurvival$provideDuelCrossbowTarget(CallbackInfoReturnable<LivingEntity> cir) {
        LivingEntity target = TaskSurvivalAssist.getActiveDuelCrossbowTarget();
        if (target != null) {
            cir.setReturnValue(target);
        }
    }
}
