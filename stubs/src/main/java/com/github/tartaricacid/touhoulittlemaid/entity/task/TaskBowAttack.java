// Stand-in for TLM: bow attack task; a shot uses one arrow from the backpack.
package com.github.tartaricacid.touhoulittlemaid.entity.task;

import com.github.tartaricacid.touhoulittlemaid.api.task.IRangedAttackTask;
import com.github.tartaricacid.touhoulittlemaid.config.subconfig.MaidConfig;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.ItemStack;

public class TaskBowAttack implements IRangedAttackTask {
    public static final ResourceLocation UID = new ResourceLocation("touhou_little_maid", "ranged_attack");

    @Override
    public ResourceLocation getUid() {
        return UID;
    }

    @Override
    public boolean isWeapon(EntityMaid maid, ItemStack stack) {
        return stack.m_41720_() instanceof BowItem;
    }

    // arrow damage grows with the charge (up to 6)
    @Override
    public void performRangedAttack(EntityMaid maid, LivingEntity target, float distanceFactor) {
        if (maid.m_21205_().m_41720_() instanceof BowItem bow && !RangedAttackHelper.takeAmmo(maid, bow.m_6437_()).m_41619_()) {
            RangedAttackHelper.hit(maid, target, 6.0F * distanceFactor);
        }
    }

    @Override
    public float searchRadius(EntityMaid maid) {
        return MaidConfig.BOW_RANGE.get();
    }
}
