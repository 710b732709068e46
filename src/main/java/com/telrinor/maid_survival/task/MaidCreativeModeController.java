/*
 * Each server tick, for maids running the creative-mode task while the feature is enabled, picks
 * the nearest attackable entity that is close to the maid and within the configured radius of her
 * owner. It stores that entity as the attack-target memory, faces the maid toward its mid-height,
 * stops her navigation and deals direct damage on a fixed tick interval. When there is no owner or
 * no target, the target memory is cleared.
 */
package com.telrinor.maid_survival.task;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.entity.task.TaskAttack;
import com.telrinor.maid_survival.config.WorkModeConfig;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class MaidCreativeModeController {
    /**
     * Shared instance used only for its canAttack check.
     */
    private static final TaskAttack ATTACK_TASK = new TaskAttack();

    private MaidCreativeModeController() {
    }

    @SubscribeEvent
    public static void onMaidTick(LivingEvent.LivingTickEvent event) {
        if (!(event.getEntity() instanceof EntityMaid maid)) {
            return;
        }

        Level level = maid.m_9236_();
        if (level.f_46443_ || !(level instanceof ServerLevel serverLevel)) {
            return;
        }

        if (!WorkModeConfig.ENABLE_CREATIVE_MODE_TASK.get() || !TaskCreativeMode.isCreativeTask(maid)) {
            return;
        }

        LivingEntity owner = maid.m_269323_();
        if (owner == null) {
            // Ownerless maids drop any stored target and do nothing else.
            maid.m_6274_().m_21936_(MemoryModuleType.f_26372_);
            return;
        }

        LivingEntity target = findImmediateTarget(serverLevel, maid, owner);
        if (target == null) {
            maid.m_6274_().m_21936_(MemoryModuleType.f_26372_);
            return;
        }

        maid.m_6274_().m_21879_(MemoryModuleType.f_26372_, target);
        // Aims at the target's middle: its position raised by half of target.m_20206_().
        faceToward(maid, target.m_20182_().m_82520_(0.0D, target.m_20206_() * 0.5D, 0.0D));
        maid.m_21573_().m_26573_();
        tryDirectAttack(maid, target);
    }

    /**
     * Candidates must pass every filter before the nearest one, by squared distance, is chosen.
     * For example, with a radius of 8, an entity 9 blocks from the owner is skipped even if it
     * stands next to the maid.
     */
    private static LivingEntity findImmediateTarget(ServerLevel level, EntityMaid maid, LivingEntity owner) {
        double ownerRadius = WorkModeConfig.CREATIVE_MODE_ATTACK_RADIUS.get();
        // The search box is the maid's bounding box grown by 2, so only entities near her are
        // considered.
        AABB box = maid.m_20191_().m_82400_(2.0D);
        List<LivingEntity> entities = level.m_6443_(LivingEntity.class, box, entity ->
                isValidTarget(maid, owner, entity)
                        && entity.m_20280_(owner) <= ownerRadius * ownerRadius
                        && MaidPathAssistCombatGate.canAttackDuringPathAssist(maid, owner, entity, 3.0D, 3.0D)
                        && maid.m_217066_(entity));

        LivingEntity closest = null;
        double closestDistance = Double.MAX_VALUE;
        for (LivingEntity entity : entities) {
            double distance = entity.m_20280_(maid);
            if (distance < closestDistance) {
                closest = entity;
                closestDistance = distance;
            }
        }
        return closest;
    }

    private static boolean isValidTarget(EntityMaid maid, LivingEntity owner, LivingEntity target) {
        // Never targets the maid herself, her owner or any maid.
        if (target == maid || target == owner || target instanceof EntityMaid) {
            return false;
        }

        return target.m_6084_() && ATTACK_TASK.canAttack(maid, target);
    }

    private static void faceToward(EntityMaid maid, Vec3 target) {
        Vec3 delta = target.m_82546_(maid.m_20182_());
        if (delta.m_82556_() < 1.0E-4D) {
            return;
        }

        float yaw = (float) (Mth.m_14136_(delta.f_82481_, delta.f_82479_) * 57.2957763671875D) - 90.0F;
        // The vertical angle is negated, so a target above the maid gives a negative pitch.
        float pitch = (float) -(Mth.m_14136_(delta.f_82480_, Math.sqrt(delta.f_82479_ * delta.f_82479_ + delta.f_82481_ * delta.f_82481_)) * 57.2957763671875D);
        maid.m_146922_(yaw);
        maid.m_146926_(pitch);
        maid.f_20883_ = yaw;
        maid.f_20885_ = yaw;
        maid.m_21563_().m_24950_(target.f_82479_, target.f_82480_, target.f_82481_, 30.0F, 30.0F);
    }

    private static void tryDirectAttack(EntityMaid maid, LivingEntity target) {
        int interval = WorkModeConfig.CREATIVE_MODE_ATTACK_INTERVAL_TICKS.get();
        // Attacks only on ticks where maid.f_19797_ is a multiple of the interval; with 10, one
        // hit lands every 10 ticks while a target stays.
        if (maid.f_19797_ % interval != 0) {
            return;
        }

        double damage = WorkModeConfig.CREATIVE_MODE_ATTACK_DAMAGE.get();
        // A configured damage of zero or less falls back to the maid's attribute value for
        // Attributes.f_22281_.
        if (damage <= 0.0D) {
            damage = maid.m_21133_(Attributes.f_22281_);
        }
        target.m_6469_(maid.m_269291_().m_269333_(maid), (float) damage);
    }
}
