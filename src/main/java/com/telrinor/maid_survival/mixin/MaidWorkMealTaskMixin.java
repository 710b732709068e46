/*
 * Makes each CombinedInvWrapper.extractItem call inside MaidWorkMealTask.start ask for a single
 * item. It does this by replacing the amount argument (index 1, between slot and simulate) with 1
 * in every matching call.
 */
package com.telrinor.maid_survival.mixin;

import com.github.tartaricacid.touhoulittlemaid.entity.ai.brain.task.MaidWorkMealTask;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;

@Mixin(value = MaidWorkMealTask.class, remap = false)
public abstract class MaidWorkMealTaskMixin {
    @ModifyArg(method = "start", at = @At(value = "INVOKE", target = "Lnet/minecraftforge/items/wrapper/CombinedInvWrapper;extractItem(IIZ)Lnet/minecraft/world/item/ItemStack;", remap = false), index = 1, remap = false)
    private int maidSurvival$extractOneFoodForWorkMeal(int amount) {
        // Ignores the requested amount, so a request of 16 becomes 1.
        return 1;
    }
}
