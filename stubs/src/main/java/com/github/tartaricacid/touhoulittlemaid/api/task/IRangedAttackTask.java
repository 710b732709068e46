// Stand-in for TLM: an attack task that shoots; searches targets in its own box.
package com.github.tartaricacid.touhoulittlemaid.api.task;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import java.util.Optional;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;

public interface IRangedAttackTask extends IAttackTask {
    // nearest valid target inside the maid task's ranged search box
    static Optional<? extends LivingEntity> findFirstValidAttackTarget(EntityMaid maid) {
        if (maid.getTask() instanceof IRangedAttackTask ranged) {
            return IAttackTask.findTarget(maid, ranged.searchDimension(maid));
        }
        return IAttackTask.findFirstValidAttackTarget(maid);
    }

    // shoots at the target with the given charge
    void performRangedAttack(EntityMaid maid, LivingEntity target, float distanceFactor);

    // whether the target is in sight and range
    default boolean canSee(EntityMaid maid, LivingEntity target) {
        return maid.m_20270_(target) <= searchRadius(maid) && maid.m_142582_(target);
    }

    // box searched for targets
    default AABB searchDimension(EntityMaid maid) {
        float radius = searchRadius(maid);
        return maid.m_21536_() ? new AABB(maid.m_21534_()).m_82377_(radius, 4, radius) : maid.m_20191_().m_82377_(radius, 4, radius);
    }

    // search radius
    default float searchRadius(EntityMaid maid) {
        return IAttackTask.restrictRadius(maid);
    }
}
