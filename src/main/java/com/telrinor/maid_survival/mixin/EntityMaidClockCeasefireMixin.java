/*
 * Decides at the start of the maid's canAttack check whether attacks are allowed, with checks in a
 * fixed order. An active manual move or path assist mode forbids attacking. Otherwise, only when
 * the clock controller says its ceasefire covers her current task, the clock focus target is
 * forced attackable and targets marked for suppression are refused. Any case that matches none of
 * these falls through to the original method.
 */
package com.telrinor.maid_survival.mixin;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.telrinor.maid_survival.path.MaidManualMoveCommandController;
import com.telrinor.maid_survival.path.MaidPathAssistMode;
import com.telrinor.maid_survival.task.MaidClockCommandController;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(EntityMaid.class)
public abstract class EntityMaidClockCeasefireMixin {
    private static final ResourceLocation TLM_ATTACK = new ResourceLocation("touhou_little_maid", "attack");
    private static final ResourceLocation TLM_RANGED_ATTACK = new ResourceLocation("touhou_little_maid", "ranged_attack");
    private static final ResourceLocation TLM_CROSSBOW_ATTACK = new ResourceLocation("touhou_little_maid", "crossbow_attack");
    private static final ResourceLocation TLM_TRIDENT_ATTACK = new ResourceLocation("touhou_little_maid", "trident_attack");
    private static final ResourceLocation TLM_DANMAKU_ATTACK = new ResourceLocation("touhou_little_maid", "danmaku_attack");

    @Inject(method = "canAttack(Lnet/minecraft/world/entity/LivingEntity;)Z", at = @At("HEAD"), cancellable = true)
    private void maidSurvival$clockCeasefireForNativeAttackTasks(LivingEntity target, CallbackInfoReturnable<Boolean> cir) {
        EntityMaid maid = (EntityMaid) (Object) this;
        // Movement comes before the clock: while the maid is being moved, even a focus target is
        // not attacked.
        if (MaidManualMoveCommandController.isManualMoveActive(maid) || MaidPathAssistMode.isActive(maid)) {
            cir.setReturnValue(false);
            return;
        }
        // Tasks the clock controller does not cover keep the original attack rules.
        if (!MaidClockCommandController.shouldApplyClockCeasefireToCurrentTask(maid)) {
            return;
        }
        // The focus check runs before suppression, so a focus target is forced attackable even if
        // the suppression rule would also match it.
        if (MaidClockCommandController.isClockFocusTarget(maid, target)) {
            cir.setReturnValue(true);
            return;
        }
        if (MaidClockCommandController.shouldSuppressAutoAttack(maid, target)) {
            cir.setReturnValue(false);
        }
    }
}
