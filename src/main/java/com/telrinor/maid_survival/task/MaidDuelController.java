package com.telrinor.maid_survival.task;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.telrinor.maid_survival.MaidSurvival;
import com.telrinor.maid_survival.config.WorkModeConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

/**
 * The owner duel: an end crystal (or, with the hard duel on, a nether star) in the maid's first
 * bauble slot. This class holds the duel records that the other controllers ask about.
 */
public final class MaidDuelController {
    /**
     * Keyed by maid UUID: each maid holds at most one duel.
     */
    private static final Map<UUID, Duel> ACTIVE = new HashMap<>();
    /**
     * Keyed by maid UUID: true when the maid won the last duel, false when she lost or it ended.
     */
    private static final Map<UUID, Boolean> RECENT = new HashMap<>();

    private MaidDuelController() {
    }

    public static boolean isDueling(EntityMaid maid) {
        return ACTIVE.containsKey(maid.m_20148_());
    }

    /**
     * True while the player is the owner side of any active duel.
     */
    public static boolean isDueling(ServerPlayer player) {
        return ACTIVE.values().stream().anyMatch(duel -> duel.ownerId().equals(player.m_20148_()));
    }

    public static boolean isDuelPair(EntityMaid maid, Entity other) {
        Duel duel = ACTIVE.get(maid.m_20148_());
        return duel != null && duel.ownerId().equals(other.m_20148_());
    }

    /**
     * The online owner the maid duels, or null.
     */
    public static ServerPlayer getDuelOwner(EntityMaid maid, ServerLevel level) {
        Duel duel = ACTIVE.get(maid.m_20148_());
        return duel == null ? null : level.m_7654_().m_6846_().m_11259_(duel.ownerId());
    }

    public static void reportCombatTargetLookup(EntityMaid maid, ServerPlayer owner) {
        if (WorkModeConfig.ENABLE_MAID_DUEL_DEBUG.get()) {
            MaidSurvival.LOGGER.info("[Maid Survival] duel target lookup maid={} owner={}", maid.m_20148_(), owner.m_20148_());
        }
    }

    public static void reportCombatValidity(EntityMaid maid, ServerPlayer owner, boolean pathAllowed, boolean canAttack,
            boolean stop, String reason) {
        if (WorkModeConfig.ENABLE_MAID_DUEL_DEBUG.get()) {
            MaidSurvival.LOGGER.info("[Maid Survival] duel combat maid={} owner={} path={} canAttack={} stop={} reason={}",
                    maid.m_20148_(), owner.m_20148_(), pathAllowed, canAttack, stop, reason);
        }
    }

    /**
     * Holds recent_duel=true while a recent duel is recorded for the maid.
     */
    public static String recentDuelSummary(EntityMaid maid) {
        Boolean maidWon = RECENT.get(maid.m_20148_());
        return maidWon == null ? "recent_duel=false" : "recent_duel=true winner=" + (maidWon ? "maid" : "owner");
    }

    public static void consumeRecentDuel(EntityMaid maid) {
        RECENT.remove(maid.m_20148_());
    }

    /**
     * Records a duel that another controller ran. maidWon is true when the owner lost.
     */
    public static void recordExternalRecentDuel(EntityMaid maid, boolean maidWon) {
        RECENT.put(maid.m_20148_(), maidWon);
    }

    private record Duel(UUID ownerId) {
    }
}
