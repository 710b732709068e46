/*
 * Counts, per owner, how many maid duels currently hold that owner, and remembers the owner's game
 * type from when the first one began. begin adds one and returns that remembered type; release
 * takes one away and hands the type back only when the count reaches zero, dropping the session.
 * Sessions live in one static map keyed by player UUID, so clear drops them all without restoring
 * any game type.
 */
package com.telrinor.maid_survival.task;

import com.telrinor.maid_survival.config.WorkModeConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;

public final class MaidDuelOwnerSessionController {
    private static final Map<UUID, OwnerDuelSession> SESSIONS = new HashMap<>();

    private MaidDuelOwnerSessionController() {
    }

    public static GameType begin(ServerPlayer owner, String label) {
        // computeIfAbsent captures the game type only on the first begin, so a later begin returns
        // that first type whatever the owner's current mode is.
        OwnerDuelSession session = SESSIONS.computeIfAbsent(owner.m_20148_(),
                ignored -> new OwnerDuelSession(owner.f_8941_.m_9290_()));
        session.increment();
        debug(owner, "%s begin activeDuelCount=%d originalMode=%s".formatted(label, session.activeCount(),
                session.originalGameType()));
        return session.originalGameType();
    }

    // Returns null while other duels still hold the owner's session.
    public static GameType release(ServerPlayer owner, String label) {
        OwnerDuelSession session = SESSIONS.get(owner.m_20148_());
        // Without a session the owner's current game type is returned, so callers that apply the
        // result leave the mode as it is.
        if (session == null) {
            debug(owner, "%s release without owner session activeDuelCount=0".formatted(label));
            return owner.f_8941_.m_9290_();
        }
        session.decrement();
        debug(owner, "%s release activeDuelCount=%d originalMode=%s".formatted(label, session.activeCount(),
                session.originalGameType()));
        // Two begins then two releases give counts 2, 1, 0: the first release returns null, the
        // second removes the session and returns the original type.
        if (session.activeCount() <= 0) {
            SESSIONS.remove(owner.m_20148_());
            return session.originalGameType();
        }
        return null;
    }

    /**
     * Releases one duel of an owner who is online and sets the game mode that release hands back.
     */
    public static void releaseOnline(MinecraftServer server, UUID ownerId, String label) {
        ServerPlayer owner = server.m_6846_().m_11259_(ownerId);
        // An owner who is not online is skipped, leaving the session and its count in place.
        GameType restored = owner == null ? null : release(owner, label);
        if (restored != null) owner.m_143403_(restored);
    }

    public static boolean isActive(ServerPlayer owner) {
        OwnerDuelSession session = SESSIONS.get(owner.m_20148_());
        return session != null && session.activeCount() > 0;
    }

    public static int activeCount(ServerPlayer owner) {
        OwnerDuelSession session = SESSIONS.get(owner.m_20148_());
        return session == null ? 0 : session.activeCount();
    }

    public static void clear() {
        SESSIONS.clear();
    }

    private static void debug(ServerPlayer owner, String message) {
        if (WorkModeConfig.ENABLE_MAID_DUEL_DEBUG.get()) {
            owner.m_5661_(Component.m_237113_("[MaidDuel] " + message), false);
        }
    }

    private static final class OwnerDuelSession {
        private final GameType originalGameType;
        private int activeCount;

        private OwnerDuelSession(GameType originalGameType) {
            this.originalGameType = originalGameType;
        }

        private GameType originalGameType() {
            return originalGameType;
        }

        private int activeCount() {
            return activeCount;
        }

        private void increment() {
            activeCount++;
        }

        private void decrement() {
            // The count stops at zero, so an extra release cannot make it negative.
            if (activeCount > 0) {
                activeCount--;
            }
        }
    }
}
