/*
 * Keeps a shared ConcurrentHashMap from maid UUID to the current path-assist mode state. start
 * replaces any earlier state for that maid, and stop and clear both remove it, so isActive simply
 * reports whether an entry exists. targetPos resolves the goal on demand. For POSITION it returns
 * the stored block position. For ENTITY it looks up the tracked entity by UUID in the maid's
 * server level and returns that entity's current block position.
 */
package com.telrinor.maid_survival.path;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

public final class MaidPathAssistMode {
    private static final Map<UUID, ModeState> STATES = new ConcurrentHashMap<>();

    private MaidPathAssistMode() {
    }

    public static void start(EntityMaid maid, ModeState state) {
        STATES.put(maid.m_20148_(), state);
    }

    public static void stop(EntityMaid maid) {
        STATES.remove(maid.m_20148_());
    }

    public static boolean isActive(EntityMaid maid) {
        return STATES.containsKey(maid.m_20148_());
    }

    public static ModeState get(EntityMaid maid) {
        return STATES.get(maid.m_20148_());
    }

    public static BlockPos targetPos(EntityMaid maid) {
        ModeState state = get(maid);
        if (state == null) {
            return null;
        }
        if (state.kind() == Kind.POSITION) {
            return state.targetPos();
        }
        // ENTITY targets resolve only on a ServerLevel. The result is null, as with no state, if
        // the target is missing, fails m_6084_, passes m_213877_, or sits in a different level
        // from the maid.
        if (maid.m_9236_() instanceof ServerLevel level && state.targetEntityId() != null) {
            Entity target = level.m_8791_(state.targetEntityId());
            if (target == null || !target.m_6084_() || target.m_213877_() || target.m_9236_() != maid.m_9236_()) {
                return null;
            }
            return target.m_20183_();
        }
        return null;
    }

    public static void clear(EntityMaid maid) {
        STATES.remove(maid.m_20148_());
    }

    public enum Kind {
        POSITION,
        ENTITY
    }

    /**
     * Both factories set allowCombat to false. position leaves the entity UUID null and the hash
     * 0, and entity leaves targetPos null.
     */
    public record ModeState(Kind kind, boolean allowCombat, int startTick, int timeoutTicks, BlockPos targetPos,
                            UUID targetEntityId, int targetDimensionHash) {
        public static ModeState position(int startTick, int timeoutTicks, BlockPos targetPos) {
            return new ModeState(Kind.POSITION, false, startTick, timeoutTicks, targetPos, null, 0);
        }

        public static ModeState entity(int startTick, int timeoutTicks, UUID targetEntityId, int targetDimensionHash) {
            return new ModeState(Kind.ENTITY, false, startTick, timeoutTicks, null, targetEntityId, targetDimensionHash);
        }
    }
}
