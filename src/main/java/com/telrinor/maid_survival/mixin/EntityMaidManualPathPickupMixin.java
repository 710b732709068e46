/*
 * Stops a maid from picking up entities while a manual move command is active or path assist mode
 * is on. Only the false result is forced. Otherwise the maid's own pickup rules decide, including
 * how they use the water flag. remap = false is set because canPickup belongs to the maid mod and
 * is not a Minecraft method name.
 */
package com.telrinor.maid_survival.mixin;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.telrinor.maid_survival.path.MaidManualMoveCommandController;
import com.telrinor.maid_survival.path.MaidPathAssistMode;

import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(EntityMaid.class)
public abstract class EntityMaidManualPathPickupMixin {
    @Inject(method = "canPickup(Lnet/minecraft/world/entity/Entity;Z)Z", at = @At("HEAD"), cancellable = true, remap = false)
    private void maidSurvival$disablePickupDuringManualPath(Entity pickupEntity, boolean checkInWater,
                                                            CallbackInfoReturnable<Boolean> cir) {
        EntityMaid maid = (EntityMaid) (Object) this;
        if (MaidManualMoveCommandController.isManualMoveActive(maid) || MaidPathAssistMode.isActive(maid)) {
            cir.setReturnValue(false);
        }
    }
}
