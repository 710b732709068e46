/*
 * Makes a creative-task maid untouchable by cancelling the attack, damage and death events that
 * reach her. All three listeners share the single predicate isProtectedCreativeMaid. They act at
 * successive stages: the attack is stopped first, any damage that still arrives is cancelled and
 * zeroed, and death is vetoed last.
 */
package com.telrinor.maid_survival.guard;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.telrinor.maid_survival.config.WorkModeConfig;
import com.telrinor.maid_survival.task.MaidDuelController;
import com.telrinor.maid_survival.task.TaskCreativeMode;

import net.minecraft.world.damagesource.DamageTypes;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * 创造模式女仆防御保护。
 * <p>
 * 女仆处于创造任务且不在对决中时，取消其受到的攻击、伤害与死亡。
 */
public final class MaidCreativeDamageGuard {

    private MaidCreativeDamageGuard() {
    }

    @SubscribeEvent
    public static void onMaidDamage(LivingAttackEvent event) {
        if (!(event.getEntity() instanceof EntityMaid maid)) {
            return;
        }
        if (!isProtectedCreativeMaid(maid)) {
            return;
        }

        // Sources of either listed damage type are cancelled here, and every other source is
        // cancelled just below, so no source gets past this listener.
        if (event.getSource().m_276093_(DamageTypes.f_268724_)
                || event.getSource().m_276093_(DamageTypes.f_286973_)) {
            event.setCanceled(true);
            return;
        }

        event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onMaidDamageAmount(LivingDamageEvent event) {
        if (!(event.getEntity() instanceof EntityMaid maid)) {
            return;
        }
        if (!isProtectedCreativeMaid(maid)) {
            return;
        }

        // The event is cancelled and its amount is set to 0, so any later handler that reads the
        // amount sees no damage.
        event.setCanceled(true);
        event.setAmount(0.0F);
    }

    @SubscribeEvent
    public static void onMaidDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof EntityMaid maid)) {
            return;
        }
        if (!isProtectedCreativeMaid(maid)) {
            return;
        }

        // This is the last layer, for a death reached without passing through the two listeners
        // above.
        event.setCanceled(true);
    }

    /**
     * This is public, so other code can use the same rule. Protection needs the config switch, the
     * creative task and no active duel. A dueling maid loses protection even in the creative task,
     * so duel hits land normally.
     */
    public static boolean isProtectedCreativeMaid(EntityMaid maid) {
        return WorkModeConfig.ENABLE_CREATIVE_MODE_TASK.get()
                && TaskCreativeMode.isCreativeTask(maid)
                && !MaidDuelController.isDueling(maid);
    }
}
