/*
 * Stops MaidGuardHandler's attack handler from running when the attacked entity is a maid and the
 * damage source's m_7639_ is a player. This happens only if MaidDuelPairResolver counts that maid
 * and player as a duel pair. Any other attack reaches the handler as usual.
 */
package com.telrinor.maid_survival.mixin;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.telrinor.maid_survival.task.MaidDuelPairResolver;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingAttackEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo
@Mixin(targets = "net.mrqx.slashblade.maidpower.event.MaidGuardHandler", remap = false)
public abstract class TruePowerMaidGuardDuelMixin {
    @Inject(method = "onLivingAttackEvent", at = @At("HEAD"), cancellable = true, remap = false)
    private static void maidSurvival$skipGuardForExplicitDuel(LivingAttackEvent event, CallbackInfo ci) {
        // A non-maid target or a non-player source leaves the handler untouched.
        if (!(event.getEntity() instanceof EntityMaid maid) || !(event.getSource().m_7639_() instanceof Player source)) {
            return;
        }
        if (isExplicitDuelPair(maid, source)) {
            // Cancels only the injected handler method; the LivingAttackEvent itself is not
            // cancelled here.
            ci.cancel();
        }
    }

    private static boolean isExplicitDuelPair(EntityMaid maid, Player source) {
        return MaidDuelPairResolver.isAnyDuelPair(maid, source);
    }
}
