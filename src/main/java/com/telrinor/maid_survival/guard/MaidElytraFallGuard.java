/*
 * Cancels attacks of damage type DamageTypes.f_268671_ on any maid that
 * TaskSpectatorMode.hasElytra accepts, whatever her task and with no config switch.
 */
package com.telrinor.maid_survival.guard;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.telrinor.maid_survival.task.TaskSpectatorMode;

import net.minecraft.world.damagesource.DamageTypes;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * 装备鞘翅的女仆免疫坠落伤害。
 */
public final class MaidElytraFallGuard {

    private MaidElytraFallGuard() {
    }

    @SubscribeEvent
    public static void onMaidFallDamage(LivingAttackEvent event) {
        if (!(event.getEntity() instanceof EntityMaid maid)) {
            return;
        }
        // Other damage types are left alone, even for a maid that hasElytra accepts.
        if (!event.getSource().m_276093_(DamageTypes.f_268671_)) {
            return;
        }
        if (TaskSpectatorMode.hasElytra(maid)) {
            event.setCanceled(true);
        }
    }
}
