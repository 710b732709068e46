/*
 * Reports whether a maid and an entity are paired in any of four duel kinds, asking each duel
 * controller in turn and stopping at the first yes.
 */
package com.telrinor.maid_survival.task;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public final class MaidDuelPairResolver {
    private MaidDuelPairResolver() {
    }

    public static boolean isAnyDuelPair(EntityMaid maid, Entity entity) {
        // The last controller is asked only when the entity is a ServerPlayer, since its check
        // takes a player.
        return MaidDuelController.isDuelPair(maid, entity)
                || MaidSpectatorHardDuelController.isDuelPair(maid, entity)
                || MaidSlashBladePvpController.isDuelPair(maid, entity)
                || entity instanceof ServerPlayer player && MaidTaczPvpController.isDuelPair(maid, player);
    }
}
