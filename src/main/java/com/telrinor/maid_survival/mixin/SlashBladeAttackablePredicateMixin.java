/*
 * Lets SlashBlade's attackable-target predicate accept a target when the target and the current
 * attacker form a maid duel pair. At the head of test it reads the attacker from
 * SlashBladeTargetSelectorDuelContext and returns true early for a pair. In every other case the
 * original test runs unchanged.
 */
package com.telrinor.maid_survival.mixin;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.telrinor.maid_survival.task.MaidDuelPairResolver;
import com.telrinor.maid_survival.task.SlashBladeTargetSelectorDuelContext;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Pseudo
@Mixin(targets = "mods.flammpfeil.slashblade.util.TargetSelector$AttackablePredicate", remap = false)
public abstract class SlashBladeAttackablePredicateMixin {
    @Inject(method = "test(Lnet/minecraft/world/entity/LivingEntity;)Z", at = @At("HEAD"), cancellable = true, remap = false)
    private void maidSurvival$allowDuelMaidTarget(LivingEntity target, CallbackInfoReturnable<Boolean> cir) {
        // May be null; the first branch then fails, and the second branch guards against null.
        LivingEntity attacker = SlashBladeTargetSelectorDuelContext.attacker();
        if (attacker instanceof EntityMaid maid && MaidDuelPairResolver.isAnyDuelPair(maid, target)) {
            cir.setReturnValue(true);
            return;
        }
        // Checks the reverse case, where the maid is the target, still passing the maid as the
        // resolver's first argument.
        if (attacker != null && target instanceof EntityMaid targetMaid && MaidDuelPairResolver.isAnyDuelPair(targetMaid, attacker)) {
            cir.setReturnValue(true);
        }
    }
}
