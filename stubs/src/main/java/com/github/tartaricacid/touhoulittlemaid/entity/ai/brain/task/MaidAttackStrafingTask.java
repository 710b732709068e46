// Stand-in for TLM: while a maid holding a weapon she shoots sees her target she stops walking and faces it.
package com.github.tartaricacid.touhoulittlemaid.entity.ai.brain.task;

import com.github.tartaricacid.touhoulittlemaid.api.task.IRangedAttackTask;
import com.github.tartaricacid.touhoulittlemaid.compat.gun.common.GunCommonUtil;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.entity.task.TaskDanmakuAttack;
import com.google.common.collect.ImmutableMap;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.behavior.Behavior;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ProjectileWeaponItem;
import net.minecraft.world.item.TridentItem;

public class MaidAttackStrafingTask extends Behavior<EntityMaid> {
    private static final TaskDanmakuAttack DANMAKU_TASK = new TaskDanmakuAttack();

    public MaidAttackStrafingTask() {
        super(ImmutableMap.of(MemoryModuleType.f_26372_, MemoryStatus.VALUE_PRESENT), 1200);
    }

    // the held weapon is the ranged task's and one she shoots, and the target is in sight
    @Override
    protected boolean checkExtraStartConditions(ServerLevel level, EntityMaid maid) {
        LivingEntity target = maid.m_6274_().m_21952_(MemoryModuleType.f_26372_).orElse(null);
        return target != null && target.m_6084_() && maid.getTask() instanceof IRangedAttackTask task
                && task.isWeapon(maid, maid.m_21205_()) && shoots(maid, maid.m_21205_()) && task.canSee(maid, target);
    }

    // a bow, a crossbow, a trident, the gohei or a gun; with a sword or an axe she walks in to hit
    private static boolean shoots(EntityMaid maid, ItemStack stack) {
        return stack.m_41720_() instanceof ProjectileWeaponItem || stack.m_41720_() instanceof TridentItem
                || DANMAKU_TASK.isWeapon(maid, stack) || GunCommonUtil.isGun(stack);
    }

    @Override
    protected boolean m_6737_(ServerLevel level, EntityMaid maid, long gameTime) {
        return checkExtraStartConditions(level, maid);
    }

    @Override
    protected void m_6725_(ServerLevel level, EntityMaid maid, long gameTime) {
        maid.m_6274_().m_21952_(MemoryModuleType.f_26372_).ifPresent(target -> {
            maid.m_21573_().m_26573_();
            maid.m_21563_().m_24960_(target, 30.0F, 30.0F);
        });
    }
}
