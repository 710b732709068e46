// Stand-in for TLM: danmaku attack task; the weapon is TLM's gohei (touhou_little_maid:hakurei_gohei).
package com.github.tartaricacid.touhoulittlemaid.entity.task;

import com.github.tartaricacid.touhoulittlemaid.api.task.IRangedAttackTask;
import com.github.tartaricacid.touhoulittlemaid.config.subconfig.MaidConfig;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public class TaskDanmakuAttack implements IRangedAttackTask {
    public static final ResourceLocation UID = new ResourceLocation("touhou_little_maid", "danmaku_attack");
    private static final ResourceLocation GOHEI = new ResourceLocation("touhou_little_maid", "hakurei_gohei");

    @Override
    public ResourceLocation getUid() {
        return UID;
    }

    @Override
    public boolean isWeapon(EntityMaid maid, ItemStack stack) {
        return !stack.m_41619_() && GOHEI.equals(BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()));
    }

    // a danmaku volley, stronger with the charge
    @Override
    public void performRangedAttack(EntityMaid maid, LivingEntity target, float distanceFactor) {
        if (isWeapon(maid, maid.m_21205_())) {
            // In this stub the target is hurt at once and no projectile is spawned, unlike TLM,
            // whose danmaku attack fires danmaku entities.
            target.m_6469_(maid.m_269291_().m_269333_(maid), 2.0F + 4.0F * distanceFactor);
        }
    }

    @Override
    public float searchRadius(EntityMaid maid) {
        return MaidConfig.DANMAKU_RANGE.get();
    }
}
