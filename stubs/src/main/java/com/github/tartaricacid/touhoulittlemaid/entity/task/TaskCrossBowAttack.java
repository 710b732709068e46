// Stand-in for TLM: crossbow attack task; an uncharged crossbow loads one arrow, a charged one shoots.
package com.github.tartaricacid.touhoulittlemaid.entity.task;

import com.github.tartaricacid.touhoulittlemaid.api.task.IRangedAttackTask;
import com.github.tartaricacid.touhoulittlemaid.config.subconfig.MaidConfig;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemStack;

public class TaskCrossBowAttack implements IRangedAttackTask {
    public static final ResourceLocation UID = new ResourceLocation("touhou_little_maid", "crossbow_attack");

    @Override
    public ResourceLocation getUid() {
        return UID;
    }

    @Override
    public boolean isWeapon(EntityMaid maid, ItemStack stack) {
        return stack.m_41720_() instanceof CrossbowItem;
    }

    @Override
    public void performRangedAttack(EntityMaid maid, LivingEntity target, float distanceFactor) {
        ItemStack crossbow = maid.m_21205_();
        if (!(crossbow.m_41720_() instanceof CrossbowItem item)) {
            return;
        }
        if (CrossbowItem.m_40932_(crossbow)) {
            CrossbowItem.m_40887_(maid.m_9236_(), maid, InteractionHand.MAIN_HAND, crossbow, 3.15F, 1.0F);
            CrossbowItem.m_40884_(crossbow, false);
        } else if (!RangedAttackHelper.takeAmmo(maid, item.m_6437_()).m_41619_()) {
            CrossbowItem.m_40884_(crossbow, true);
        }
    }

    @Override
    public float searchRadius(EntityMaid maid) {
        return MaidConfig.CROSS_BOW_RANGE.get();
    }
}
