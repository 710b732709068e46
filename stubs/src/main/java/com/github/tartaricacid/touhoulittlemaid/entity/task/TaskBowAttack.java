// Stand-in for TLM: bow attack task; a shot uses one arrow from the backpack and shoots it.
package com.github.tartaricacid.touhoulittlemaid.entity.task;

import com.github.tartaricacid.touhoulittlemaid.api.task.IRangedAttackTask;
import com.github.tartaricacid.touhoulittlemaid.config.subconfig.MaidConfig;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Arrow;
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

    // an arrow flies at the target (a little above it for the drop); its damage grows with the charge
    @Override
    public void performRangedAttack(EntityMaid maid, LivingEntity target, float distanceFactor) {
        if (maid.m_21205_().m_41720_() instanceof BowItem bow && !RangedAttackHelper.takeAmmo(maid, bow.m_6437_()).m_41619_()) {
            Arrow arrow = new Arrow(maid.m_9236_(), maid);
            arrow.setBaseDamage(2.0D * distanceFactor);
            arrow.shootAt(target, 1.6F, 1.0F);
            maid.m_9236_().m_7967_(arrow);
            maid.m_21205_().m_41622_(1, maid, m -> m.m_21190_(InteractionHand.MAIN_HAND));
        }
    }

    @Override
    public float searchRadius(EntityMaid maid) {
        return MaidConfig.BOW_RANGE.get();
    }
}
