/*
 * Remembers a player's home bed in that player's persistent data. Each qualifying sleep in the
 * level keyed by Level.f_46428_ either extends a same-bed streak or restarts it. Reaching three
 * queues a PendingHome in a static map. At the end of a later server tick, the entry is confirmed
 * only if the player is still sleeping in that bed; confirming stores the bed's coordinates and
 * whether a village structure lies within 100 blocks. context turns the stored home into display
 * strings with the player's current distances, and a respawn clears the streak and the queue.
 */
package com.telrinor.maid_survival.ai;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.StructureTags;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerSleepInBedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class OwnerHomeMemory {
    private static final String CANDIDATE_X = "MaidSurvivalHomeCandidateX";
    private static final String CANDIDATE_Y = "MaidSurvivalHomeCandidateY";
    private static final String CANDIDATE_Z = "MaidSurvivalHomeCandidateZ";
    private static final String CANDIDATE_COUNT = "MaidSurvivalHomeCandidateCount";
    private static final String HOME_X = "MaidSurvivalHomeX";
    private static final String HOME_Y = "MaidSurvivalHomeY";
    private static final String HOME_Z = "MaidSurvivalHomeZ";
    private static final String HOME_VILLAGE = "MaidSurvivalHomeVillage";
    /**
     * The streak must hit exactly this count for a confirmation to be queued; a fourth sleep in
     * the same bed gives 4 and queues nothing.
     */
    private static final int REQUIRED_CONSECUTIVE_SLEEPS = 3;
    /**
     * Serves both as the structure lookup radius and as the horizontal block limit for the village
     * flag.
     */
    private static final int VILLAGE_RADIUS = 100;
    /**
     * Keyed by player UUID, so a new qualifying sleep replaces that player's earlier pending
     * entry; shared by the sleep, tick and respawn handlers.
     */
    private static final Map<UUID, PendingHome> PENDING_HOMES = new HashMap<>();

    private OwnerHomeMemory() {
    }

    @SubscribeEvent
    public static void onSleep(PlayerSleepInBedEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || player.m_9236_().m_46472_() != Level.f_46428_) {
            return;
        }
        // Attempts whose event already carries a result status are ignored, so they neither extend
        // nor reset the streak.
        if (event.getResultStatus() != null) {
            return;
        }
        BlockPos bedPos = event.getPos();
        CompoundTag tag = player.getPersistentData();
        boolean sameBed = tag.m_128441_(CANDIDATE_COUNT)
                && tag.m_128451_(CANDIDATE_X) == bedPos.m_123341_()
                && tag.m_128451_(CANDIDATE_Y) == bedPos.m_123342_()
                && tag.m_128451_(CANDIDATE_Z) == bedPos.m_123343_();
        // Example: a stored count of 2 at the same coordinates gives 3; a bed at any other
        // position, or no stored count, restarts at 1.
        int consecutiveSleeps = sameBed ? tag.m_128451_(CANDIDATE_COUNT) + 1 : 1;

        tag.m_128405_(CANDIDATE_X, bedPos.m_123341_());
        tag.m_128405_(CANDIDATE_Y, bedPos.m_123342_());
        tag.m_128405_(CANDIDATE_Z, bedPos.m_123343_());
        tag.m_128405_(CANDIDATE_COUNT, consecutiveSleeps);
        if (consecutiveSleeps == REQUIRED_CONSECUTIVE_SLEEPS) {
            // The home is confirmed on a later server tick, once the sleep has gone through
            PENDING_HOMES.put(player.m_20148_(), new PendingHome(player.m_20148_(), bedPos, player.m_9236_().m_46467_() + 1L));
        }
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || PENDING_HOMES.isEmpty()) {
            return;
        }
        MinecraftServer server = event.getServer();
        // Entries are removed when the predicate returns true and kept otherwise.
        PENDING_HOMES.values().removeIf(pending -> {
            ServerPlayer player = server.m_6846_().m_11259_(pending.playerId());
            if (player == null || player.m_9236_().m_46472_() != Level.f_46428_ || player.m_9236_().m_46467_() < pending.checkAtTick()) {
                // A missing player is dropped; a player still before the due tick is kept; one
                // outside the required level after the due tick is dropped without changing the
                // stored count.
                return player == null || player.m_9236_().m_46467_() >= pending.checkAtTick();
            }
            // Dropped without confirming if the player isn't actually sleeping in the queued bed;
            // that attempt is taken back off the streak, so the next real sleep there confirms it.
            if (!player.m_5803_() || !pending.bedPos().equals(player.m_21257_().orElse(null))) {
                // Example: a streak of 3 becomes 2 here, so the next same-bed sleep reaches 3 and
                // queues again.
                player.getPersistentData().m_128405_(CANDIDATE_COUNT, REQUIRED_CONSECUTIVE_SLEEPS - 1);
                return true;
            }
            ServerLevel level = (ServerLevel) player.m_9236_();
            BlockPos village = level.m_215011_(StructureTags.f_215889_, pending.bedPos(), VILLAGE_RADIUS, false);
            // The found position must also lie within 100 blocks horizontally; offsets of 60 and
            // 80 give exactly 100.0 and count, while 80 and 80 give 113.1 and do not.
            boolean villageHome = village != null && horizontalDistance(pending.bedPos(), village) <= VILLAGE_RADIUS;
            CompoundTag tag = player.getPersistentData();
            tag.m_128405_(HOME_X, pending.bedPos().m_123341_());
            tag.m_128405_(HOME_Y, pending.bedPos().m_123342_());
            tag.m_128405_(HOME_Z, pending.bedPos().m_123343_());
            // Home coordinates and the village flag are overwritten on each confirmation; the
            // candidate streak is left in place.
            tag.m_128379_(HOME_VILLAGE, villageHome);
            return true;
        });
    }

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        // Respawns after conquering the End keep the streak; other respawns clear it along with
        // any queued confirmation.
        if (event.isEndConquered() || !(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        clearCandidate(player);
    }

    public static HomeContext context(ServerPlayer player) {
        if (player == null) {
            return HomeContext.nothing();
        }
        CompoundTag tag = player.getPersistentData();
        // A home exists only once HOME_X is stored; outside the level keyed by Level.f_46428_ the
        // result is the empty context even when a home is stored.
        if (!tag.m_128441_(HOME_X) || player.m_9236_().m_46472_() != Level.f_46428_) {
            return HomeContext.nothing();
        }
        BlockPos home = new BlockPos(tag.m_128451_(HOME_X), tag.m_128451_(HOME_Y), tag.m_128451_(HOME_Z));
        // Example: home [10, 64, -5] and a player at x 13.5, y 70, z -1 give horizontal "5.3" and
        // vertical "6.0"; vertical is negative when the player is below the home's block y.
        double horizontal = Math.hypot(player.m_20185_() - home.m_123341_(), player.m_20189_() - home.m_123343_());
        double vertical = player.m_20186_() - home.m_123342_();
        return new HomeContext(
                tag.m_128471_(HOME_VILLAGE) ? "village_home" : "home",
                "[%d, %d, %d]".formatted(home.m_123341_(), home.m_123342_(), home.m_123343_()),
                "%.1f".formatted(horizontal),
                "%.1f".formatted(vertical)
        );
    }

    private static void clearCandidate(ServerPlayer player) {
        CompoundTag tag = player.getPersistentData();
        tag.m_128473_(CANDIDATE_X);
        tag.m_128473_(CANDIDATE_Y);
        tag.m_128473_(CANDIDATE_Z);
        tag.m_128473_(CANDIDATE_COUNT);
        // Also drops a queued confirmation so it cannot record a home after the streak is cleared.
        PENDING_HOMES.remove(player.m_20148_());
    }

    private static double horizontalDistance(BlockPos first, BlockPos second) {
        return Math.hypot(first.m_123341_() - second.m_123341_(), first.m_123343_() - second.m_123343_());
    }

    /**
     * checkAtTick is the level time one tick after the sleep event; the confirmation runs at the
     * first server tick end at or after it.
     */
    private record PendingHome(UUID playerId, BlockPos bedPos, long checkAtTick) {
    }

    public record HomeContext(String type,
                              String coordinates,
                              String horizontalDistance,
                              String verticalDistance) {
        /**
         * Every field holds "nothing" when no home applies.
         */
        private static HomeContext nothing() {
            return new HomeContext("nothing", "nothing", "nothing", "nothing");
        }
    }
}
