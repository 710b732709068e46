/*
 * Cancels incoming attacks on maids that are actively in spectator mode, but lets attacks from
 * living attackers through. Spectator mode counts as active only when the config flag is on, the
 * maid's task UID matches the spectator task and the maid passes its favorability and elytra
 * checks. For example, a skeleton's arrow has the skeleton as its source and is not cancelled,
 * while damage with no living source or direct entity is cancelled.
 */
package com.telrinor.maid_survival.guard;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.telrinor.maid_survival.config.WorkModeConfig;
import com.telrinor.maid_survival.task.TaskSpectatorMode;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class MaidSpectatorDamageGuard {
    private MaidSpectatorDamageGuard() {
    }

    @SubscribeEvent
    public static void onMaidDamage(LivingAttackEvent event) {
        if (!(event.getEntity() instanceof EntityMaid maid)) {
            return;
        }
        if (!isActiveSpectatorMode(maid)) {
            return;
        }
        // Damage from living attackers still goes through
        if (hasLivingAttacker(event.getSource())) {
            return;
        }

        // Cancelling the attack event stops the damage from being applied to the maid.
        event.setCanceled(true);
    }

    private static boolean isActiveSpectatorMode(EntityMaid maid) {
        // Short-circuit order matters here, because the null check on getTask must pass before
        // getUid is called on it.
        return WorkModeConfig.ENABLE_SPECTATOR_MODE_TASK.get()
                && maid.getTask() != null
                && TaskSpectatorMode.UID.equals(maid.getTask().getUid())
                && TaskSpectatorMode.hasRequiredFavorability(maid)
                && TaskSpectatorMode.hasElytra(maid);
    }

    private static boolean hasLivingAttacker(DamageSource source) {
        // Both the source entity and the direct entity are checked, so either one being living is
        // enough to let the attack through.
        Entity sourceEntity = source.m_7639_();
        Entity directEntity = source.m_7640_();
        return sourceEntity instanceof LivingEntity || directEntity instanceof LivingEntity;
    }
}
