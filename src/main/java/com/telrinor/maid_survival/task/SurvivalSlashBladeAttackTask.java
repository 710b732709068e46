/*
 * Builds a one-shot brain behavior that drives slash blade combo attacks for maids. It runs only
 * while an attack target memory is present, and it can also write the look target memory. On every
 * fourth game tick it points the look target at the attack target, sets it as the maid's target,
 * and performs the combo.
 */
package com.telrinor.maid_survival.task;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.mojang.datafixers.kinds.IdF;
import com.mojang.datafixers.kinds.OptionalBox;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.behavior.EntityTracker;
import net.minecraft.world.entity.ai.behavior.OneShot;
import net.minecraft.world.entity.ai.behavior.PositionTracker;
import net.minecraft.world.entity.ai.behavior.declarative.BehaviorBuilder;
import net.minecraft.world.entity.ai.behavior.declarative.MemoryAccessor;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.item.ItemStack;

public final class SurvivalSlashBladeAttackTask {
    private SurvivalSlashBladeAttackTask() {
    }

    public static OneShot<Mob> create() {
        // The look target accessor may be absent and is written, while the attack target accessor
        // must be present for the behavior to trigger.
        return BehaviorBuilder.m_258034_(instance -> instance.group(
                instance.m_257492_(MemoryModuleType.f_26371_),
                instance.m_257495_(MemoryModuleType.f_26372_)
        ).apply(instance, (lookTargetAccessor, attackTargetAccessor) ->
                (level, mob, time) -> handleAttack(instance, lookTargetAccessor, attackTargetAccessor, mob)
        ));
    }

    private static boolean handleAttack(
            BehaviorBuilder.Instance<Mob> instance,
            MemoryAccessor<OptionalBox.Mu, PositionTracker> lookTargetAccessor,
            MemoryAccessor<IdF.Mu, LivingEntity> attackTargetAccessor,
            Mob mob) {
        // Fails for non-maids, a weapon that is not a slash blade, or a missing or dead target, so
        // the behavior does not run.
        if (!(mob instanceof EntityMaid maid)) {
            return false;
        }
        LivingEntity target = instance.m_258051_(attackTargetAccessor);
        ItemStack mainHand = maid.m_21205_();
        if (!TaskSurvivalAssist.isSlashBladeWeapon(mainHand) || target == null || !target.m_6084_()) {
            return false;
        }

        long gameTime = maid.m_9236_().m_46467_();
        // Throttles combos to one every four ticks. For example, at tick 101, where 101 % 4 is 1,
        // it returns true and does nothing, while tick 104 attacks.
        if (gameTime % 4L != 0L) {
            return true;
        }

        // The look target and the maid's target are refreshed just before the combo so it aims at
        // the current attack target.
        lookTargetAccessor.m_257512_(new EntityTracker(target, true));
        maid.m_6710_(target);
        return TaskSurvivalAssist.performSlashBladeComboAttack(maid, target);
    }
}
