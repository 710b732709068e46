package com.telrinor.maid_survival.task;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.Entity;

/**
 * The spectator hard duel: a spectator maid wearing an elytra with a nether star in her first
 * bauble slot. This class holds the duel records that the other controllers ask about.
 */
public final class MaidSpectatorHardDuelController {
    /**
     * Keyed by maid UUID: each maid holds at most one duel.
     */
    private static final Map<UUID, Duel> ACTIVE = new HashMap<>();

    private MaidSpectatorHardDuelController() {
    }

    public static boolean isDueling(EntityMaid maid) {
        return ACTIVE.containsKey(maid.m_20148_());
    }

    public static boolean isDuelPair(EntityMaid maid, Entity other) {
        Duel duel = ACTIVE.get(maid.m_20148_());
        return duel != null && duel.ownerId().equals(other.m_20148_());
    }

    private record Duel(UUID ownerId) {
    }
}
