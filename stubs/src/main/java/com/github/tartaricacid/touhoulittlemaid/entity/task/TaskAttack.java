// Stand-in for TLM: melee attack task (find, chase, hit); weapons are items with attack damage in the main hand.
package com.github.tartaricacid.touhoulittlemaid.entity.task;

import com.github.tartaricacid.touhoulittlemaid.api.task.IAttackTask;
import com.github.tartaricacid.touhoulittlemaid.entity.ai.brain.task.MaidMeleeAttack;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.mojang.datafixers.util.Pair;
import java.util.List;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.behavior.BehaviorControl;
import net.minecraft.world.entity.ai.behavior.SetWalkTargetFromAttackTargetIfTargetOutOfReach;
import net.minecraft.world.entity.ai.behavior.StartAttacking;
import net.minecraft.world.entity.ai.behavior.StopAttackingIfTargetInvalid;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.ItemStack;

public class TaskAttack implements IAttackTask {
    public static final ResourceLocation UID = new ResourceLocation("touhou_little_maid", "attack");

    @Override
    public ResourceLocation getUid() {
        return UID;
    }

    @Override
    public List<Pair<Integer, BehaviorControl<? super EntityMaid>>> createBrainTasks(EntityMaid maid) {
        return List.of(
                Pair.of(5, StartAttacking.<EntityMaid>m_257741_(m -> isWeapon(m, m.m_21205_()), IAttackTask::findFirstValidAttackTarget)),
                Pair.of(5, StopAttackingIfTargetInvalid.<EntityMaid>m_257990_(target -> !canAttack(maid, target))),
                Pair.of(5, SetWalkTargetFromAttackTargetIfTargetOutOfReach.m_257469_(0.6F)),
                Pair.of(5, MaidMeleeAttack.create(20)));
    }

    // monsters, and whoever last hurt the maid
    @Override
    public boolean canAttack(EntityMaid maid, LivingEntity target) {
        return IAttackTask.super.canAttack(maid, target) && (target instanceof Monster || target == maid.m_21188_());
    }

    // items that add attack damage in the main hand
    @Override
    public boolean isWeapon(EntityMaid maid, ItemStack stack) {
        return !stack.m_41619_() && stack.m_41638_(EquipmentSlot.MAINHAND).containsKey(Attributes.f_22281_);
    }
}
