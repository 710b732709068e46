/*
 * Overrides how the client positions a maid's rider, checking two cases in order. If
 * MaidManualMoveCommandController reports the passenger as caught by the maid, the passenger takes
 * the maid's first and third coordinates, and its middle coordinate is raised by maid.m_20206_()
 * plus passenger.m_6049_(). If instead the maid is carrying the local owner and the passenger is
 * maid.m_146895_(), the passenger is offset from the maid by configured distance and height
 * values. In both cases vanilla positioning is cancelled. Any other rider falls through to the
 * original method.
 */
package com.telrinor.maid_survival.mixin.client;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.telrinor.maid_survival.client.MaidCarryOwnerCameraController;
import com.telrinor.maid_survival.config.WorkModeConfig;
import com.telrinor.maid_survival.path.MaidManualMoveCommandController;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Entity.class)
public abstract class EntityMaidCarryOwnerClientPositionMixin {
    @Inject(method = "positionRider(Lnet/minecraft/world/entity/Entity;Lnet/minecraft/world/entity/Entity$MoveFunction;)V", at = @At("HEAD"), cancellable = true)
    private void maidSurvival$positionCarriedOwnerClient(Entity passenger, Entity.MoveFunction moveFunction, CallbackInfo ci) {
        // The return after cancelling keeps the carry branch from moving the same passenger a
        // second time.
        if ((Object) this instanceof EntityMaid maid && MaidManualMoveCommandController.isCaughtEntity(maid, passenger)) {
            moveFunction.m_20372_(passenger, maid.m_20185_(), maid.m_20186_() + maid.m_20206_() + passenger.m_6049_(), maid.m_20189_());
            ci.cancel();
            return;
        }

        if ((Object) this instanceof EntityMaid maid && MaidCarryOwnerCameraController.isLocalOwnerBeingCarriedBy(maid) && passenger == maid.m_146895_()) {
            // The yaw is in degrees and is converted to radians for the Mth calls, so 90 becomes
            // about 1.571.
            float yaw = maid.m_146908_() * ((float) Math.PI / 180.0F);
            double distance = WorkModeConfig.MAID_CARRY_OWNER_FRONT_DISTANCE.get();
            moveFunction.m_20372_(passenger,
                    maid.m_20185_() - Mth.m_14031_(yaw) * distance,
                    maid.m_20186_() + WorkModeConfig.MAID_CARRY_OWNER_HEIGHT_OFFSET.get(),
                    maid.m_20189_() + Mth.m_14089_(yaw) * distance);
            ci.cancel();
        }
    }
}
