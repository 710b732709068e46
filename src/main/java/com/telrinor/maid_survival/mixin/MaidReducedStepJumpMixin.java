/*
 * Weakens an EntityMaid's jump after LivingEntity.jumpFromGround finishes whenever MaidPathAssist
 * reports a reduced step jump for it, cutting the second motion component to 40 percent.
 */
package com.telrinor.maid_survival.mixin;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.telrinor.maid_survival.path.MaidPathAssist;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LivingEntity.class)
public abstract class MaidReducedStepJumpMixin {
    @Inject(method = "jumpFromGround", at = @At("TAIL"))
    private void maidSurvival$reducePathAssistStepJump(CallbackInfo ci) {
        // Because of the short-circuit order, consumeReducedStepJump is called only for maids.
        if (!((Object) this instanceof EntityMaid maid) || !MaidPathAssist.consumeReducedStepJump(maid)) {
            return;
        }

        Vec3 motion = maid.m_20184_();
        // Scales only the second component, so 0.5 becomes 0.2; the other two stay as the jump
        // left them.
        maid.m_20334_(
                motion.f_82479_,
                motion.f_82480_ * 0.4,
                motion.f_82481_
        );
        maid.f_19864_ = true;
    }
}
