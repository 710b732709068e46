/*
 * Two hooks on EntityMaid share two per-maid fields. The HEAD hook on eat records a copy of an
 * OFF_HAND food stack. The HEAD hook on backCurrentHandItemStack then uses that record to set the
 * OFF_HAND slot and cancels the original method, clearing both fields so each capture is restored
 * once.
 */
package com.telrinor.maid_survival.mixin;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.telrinor.maid_survival.MaidSurvival;
import com.telrinor.maid_survival.config.GuardConfig;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = EntityMaid.class)
public abstract class EntityMaidFoodMixin {
    @Unique
    private ItemStack maidSurvival$offhandFoodBeforeUse = ItemStack.f_41583_;
    /**
     * Set only by the eat hook and cleared by the restore hook; the restore runs only while this
     * is true and the stored stack is non-empty.
     */
    @Unique
    private boolean maidSurvival$preserveDirectOffhandFood;

    @Inject(method = "eat", at = @At("HEAD"))
    private void maidSurvival$rememberOffhandFood(Level level, ItemStack stack, CallbackInfoReturnable<ItemStack> cir) {
        EntityMaid maid = (EntityMaid) (Object) this;
        // Empty stacks, stacks without food properties, or any hand other than OFF_HAND leave the
        // normal path untouched.
        if (maid.m_7655_() != InteractionHand.OFF_HAND || stack.m_41619_() || stack.getFoodProperties(maid) == null) {
            return;
        }
        // If slot 0 of the hidden inventory holds anything, nothing is captured and
        // backCurrentHandItemStack runs unchanged.
        if (!maid.getHideInv().getStackInSlot(0).m_41619_()) {
            return;
        }

        // A copy keeps the recorded stack independent of later changes to the passed stack.
        maidSurvival$offhandFoodBeforeUse = stack.m_41777_();
        maidSurvival$preserveDirectOffhandFood = true;
        maidSurvival$debug(maid, "capture food=" + stack.m_41611_().getString() + " count=" + stack.m_41613_());
    }

    @Inject(method = "backCurrentHandItemStack", at = @At("HEAD"), cancellable = true, remap = false)
    private void maidSurvival$keepDirectOffhandFood(CallbackInfo ci) {
        if (!maidSurvival$preserveDirectOffhandFood || maidSurvival$offhandFoodBeforeUse.m_41619_()) {
            return;
        }

        EntityMaid maid = (EntityMaid) (Object) this;
        ItemStack result = maidSurvival$offhandFoodBeforeUse.m_41777_();
        result.m_41774_(1);
        // Clearing both fields before the write means a repeat call falls through to the original
        // method.
        maidSurvival$offhandFoodBeforeUse = ItemStack.f_41583_;
        maidSurvival$preserveDirectOffhandFood = false;
        maid.m_21008_(InteractionHand.OFF_HAND, result);
        maidSurvival$debug(maid, "preserved food=" + result.m_41611_().getString() + " count=" + result.m_41613_());
        // Cancelling skips the original method body, so its own handling of the hand item does not
        // run.
        ci.cancel();
    }

    @Unique
    private void maidSurvival$debug(EntityMaid maid, String detail) {
        if (!GuardConfig.ENABLE_MAID_OFFHAND_FOOD_FIX_DEBUG.get()) {
            return;
        }

        String message = "[MaidSurvivalOffhandFood] " + detail;
        MaidSurvival.LOGGER.info(message);

        // Chat output goes only to an owner that is a ServerPlayer; otherwise the message is only
        // logged.
        if (maid.m_269323_() instanceof ServerPlayer owner) {
            owner.m_5661_(Component.m_237113_(message), false);
        }
    }
}
