// Stand-in for TLM: a task whose maid fights; target search goes through the maid's own canAttack.
package com.github.tartaricacid.touhoulittlemaid.api.task;

import com.github.tartaricacid.touhoulittlemaid.config.subconfig.MaidConfig;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import java.util.Comparator;
import java.util.Optional;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;

public interface IAttackTask extends IMaidTask {
    // nearest living entity the maid may attack within her search radius
    static Optional<? extends LivingEntity> findFirstValidAttackTarget(EntityMaid maid) {
        float radius = restrictRadius(maid);
        AABB box = maid.m_21536_() ? new AABB(maid.m_21534_()).m_82377_(radius, 4, radius) : maid.m_20191_().m_82377_(radius, 4, radius);
        return findTarget(maid, box);
    }

    // her restriction radius, or the non-home range when she has none
    static float restrictRadius(EntityMaid maid) {
        return maid.m_21536_() ? maid.m_21535_() : MaidConfig.MAID_NON_HOME_RANGE.get();
    }

    // nearest valid target inside box
    static Optional<LivingEntity> findTarget(EntityMaid maid, AABB box) {
        return maid.m_9236_().m_6443_(LivingEntity.class, box, e -> e != maid && e.m_6084_() && maid.m_6779_(e))
                .stream().min(Comparator.comparingDouble(maid::m_20280_)).map(e -> (LivingEntity) e);
    }

    // whether the target may be attacked
    default boolean canAttack(EntityMaid maid, LivingEntity target) {
        return target != null && target.m_6084_() && !maid.m_21830_(target);
    }

    // whether an extra attack applies to the target
    default boolean hasExtraAttack(EntityMaid maid, Entity target) {
        return false;
    }

    // performs the extra attack; true when done
    default boolean doExtraAttack(EntityMaid maid, Entity target) {
        return false;
    }

    // whether the stack is this task's weapon
    default boolean isWeapon(EntityMaid maid, ItemStack stack) {
        return false;
    }
}
