/*
 * Overrides where a maid places an entity riding her, with two cases checked in order. A passenger
 * the manual-move controller reports as caught is set on top of the maid. Otherwise, a passenger
 * the carry controller reports as the carried owner is held in front of her at distances from the
 * config. Either case cancels vanilla placement; other passengers, and vehicles that are not
 * maids, use the default.
 */
package com.telrinor.maid_survival.mixin;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.telrinor.maid_survival.config.WorkModeConfig;
import com.telrinor.maid_survival.path.MaidManualMoveCommandController;
import com.telrinor.maid_survival.task.MaidCarryOwnerExperimentController;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Entity.class)
public abstract class EntityMaidCarryOwnerPositionMixin {
    @Inject(method = "positionRider(Lnet/minecraft/world/entity/Entity;Lnet/minecraft/world/entity/Entity$MoveFunction;)V", at = @At("HEAD"), cancellable = true)
    private void maidSurvival$positionCarriedOwner(Entity passenger, Entity.MoveFunction moveFunction, CallbackInfo ci) {
        // A caught passenger sits at the maid's height plus the passenger's own riding offset,
        // centred on her X and Z. This case wins if both checks would match.
        if ((Object) this instanceof EntityMaid maid && MaidManualMoveCommandController.isCaughtEntity(maid, passenger)) {
            moveFunction.m_20372_(
                    passenger,
                    maid.m_20185_(),
                    maid.m_20186_() + maid.m_20206_() + passenger.m_6049_(),
                    maid.m_20189_()
            );
            ci.cancel();
            return;
        }

        if ((Object) this instanceof EntityMaid maid && MaidCarryOwnerExperimentController.isCarriedOwner(maid, passenger)) {
            // Degrees to radians; the owner is held in front of the maid along her facing.
            float yaw = maid.m_146908_() * 0.017453292F;
            // Read from config each time the rider is placed, so a changed value applies on the
            // next placement.
            double distance = WorkModeConfig.MAID_CARRY_OWNER_FRONT_DISTANCE.get();
            // Forward in Minecraft is (-sin yaw, cos yaw). At yaw 0 the owner is placed distance
            // blocks toward +Z; at yaw 90 the owner goes toward -X.
            moveFunction.m_20372_(
                    passenger,
                    maid.m_20185_() - Mth.m_14031_(yaw) * distance,
                    maid.m_20186_() + WorkModeConfig.MAID_CARRY_OWNER_HEIGHT_OFFSET.get(),
                    maid.m_20189_() + Mth.m_14089_(yaw) * distance
            );
            ci.cancel();
        }
    }
}
