/*
 * Keeps chunks force-loaded around maids that carry a nether star, counting holders so that chunks
 * shared by several maids are handled correctly. Each maid's living tick is sampled every
 * configured interval: the maid's desired square of chunks is compared with the set it already
 * holds, new chunks are forced and dropped ones released. MAID_CHUNKS (maid to chunks) and
 * CHUNK_HOLDERS (chunk to maids) mirror each other, and a chunk is unforced only when its last
 * holder lets go. A disabled config, server shutdown, a maid leaving its level or a maid losing
 * its star all release chunks.
 */
package com.telrinor.maid_survival.guard;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.telrinor.maid_survival.config.GuardConfig;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.server.ServerLifecycleHooks;

public final class MaidNetherStarChunkLoader {
    /**
     * Chunks each maid currently holds; every entry here must also list that maid in CHUNK_HOLDERS
     * for each of its chunks.
     */
    private static final Map<UUID, Set<ForcedChunk>> MAID_CHUNKS = new HashMap<>();
    // A chunk stays forced while at least one maid holds it
    private static final Map<ForcedChunk, Set<UUID>> CHUNK_HOLDERS = new HashMap<>();

    private MaidNetherStarChunkLoader() {
    }

    @SubscribeEvent
    public static void onMaidTick(LivingEvent.LivingTickEvent event) {
        // While the feature is disabled, every living tick releases everything; once the maps are
        // empty this does nothing.
        if (!GuardConfig.ENABLE_NETHER_STAR_CHUNK_LOADER.get()) {
            releaseAll();
            return;
        }
        if (!(event.getEntity() instanceof EntityMaid maid) || maid.m_9236_().f_46443_ || !(maid.m_9236_() instanceof ServerLevel level)) {
            return;
        }

        int interval = GuardConfig.NETHER_STAR_CHUNK_LOADER_INTERVAL_TICKS.get();
        // The tick count is per maid, so maids are sampled at staggered times; with an interval of
        // 20 a maid updates at ticks 0, 20, 40. The interval must be positive, because zero makes
        // the modulo throw ArithmeticException.
        if (maid.f_19797_ % interval != 0) {
            return;
        }

        // Losing the star drops every chunk this maid held on its next sampled tick.
        if (!hasNetherStar(maid)) {
            releaseMaid(maid.m_20148_());
            return;
        }

        updateMaidChunks(level, maid);
    }

    @SubscribeEvent
    public static void onEntityLeaveLevel(EntityLeaveLevelEvent event) {
        Entity entity = event.getEntity();
        if (entity instanceof EntityMaid maid) {
            // Releasing here keeps stale holders from pinning chunks; if the maid appears again in
            // a level, its next sampled tick reacquires chunks there.
            releaseMaid(maid.m_20148_());
        }
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Also releases on server ticks, so disabling the feature takes effect even when no maid
        // is ticking.
        if (event.phase == TickEvent.Phase.END && !GuardConfig.ENABLE_NETHER_STAR_CHUNK_LOADER.get()) {
            releaseAll();
        }
    }

    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        releaseAll();
    }

    private static void updateMaidChunks(ServerLevel level, EntityMaid maid) {
        UUID maidId = maid.m_20148_();
        Set<ForcedChunk> desired = desiredChunks(level, maid);
        Set<ForcedChunk> current = MAID_CHUNKS.getOrDefault(maidId, Set.of());

        // Chunks in both sets are skipped by both loops, so they are never unforced and re-forced
        // as the maid moves.
        for (ForcedChunk chunk : current) {
            if (!desired.contains(chunk)) {
                releaseChunk(maidId, chunk);
            }
        }
        for (ForcedChunk chunk : desired) {
            if (!current.contains(chunk)) {
                forceChunk(maidId, chunk);
            }
        }

        // A negative radius yields an empty desired set, and the maid's entry is removed instead
        // of being stored empty.
        if (desired.isEmpty()) {
            MAID_CHUNKS.remove(maidId);
        } else {
            MAID_CHUNKS.put(maidId, desired);
        }
    }

    private static Set<ForcedChunk> desiredChunks(ServerLevel level, EntityMaid maid) {
        int radius = GuardConfig.NETHER_STAR_CHUNK_LOADER_RADIUS.get();
        ChunkPos center = maid.m_146902_();
        Set<ForcedChunk> chunks = new HashSet<>();
        // With radius 2 around chunk (10, -3), this covers x 8..12 and z -5..-1, which is 25
        // chunks.
        for (int x = center.f_45578_ - radius; x <= center.f_45578_ + radius; x++) {
            for (int z = center.f_45579_ - radius; z <= center.f_45579_ + radius; z++) {
                // Record equality includes the dimension, so the same x and z in two dimensions
                // are separate entries.
                chunks.add(new ForcedChunk(level.m_46472_(), x, z));
            }
        }
        return chunks;
    }

    private static void forceChunk(UUID maidId, ForcedChunk chunk) {
        Set<UUID> holders = CHUNK_HOLDERS.computeIfAbsent(chunk, ignored -> new HashSet<>());
        // A maid that already holds the chunk changes nothing, so a chunk is never counted twice.
        if (!holders.add(maidId)) {
            return;
        }
        // Only the first holder actually forces the chunk
        if (holders.size() == 1) {
            // Without a running server the holder is still recorded, but no chunk is forced.
            ServerLevel level = chunk.level();
            if (level != null) {
                level.m_8602_(chunk.x(), chunk.z(), true);
            }
        }
    }

    private static void releaseMaid(UUID maidId) {
        // The entry is removed before its chunks are released, so a repeated call finds nothing
        // and returns.
        Set<ForcedChunk> chunks = MAID_CHUNKS.remove(maidId);
        if (chunks == null) {
            return;
        }
        for (ForcedChunk chunk : chunks) {
            releaseChunk(maidId, chunk);
        }
    }

    private static void releaseChunk(UUID maidId, ForcedChunk chunk) {
        Set<UUID> holders = CHUNK_HOLDERS.get(chunk);
        if (holders == null) {
            return;
        }
        holders.remove(maidId);
        // Other maids still hold the chunk, so it stays forced.
        if (!holders.isEmpty()) {
            return;
        }

        CHUNK_HOLDERS.remove(chunk);
        ServerLevel level = chunk.level();
        if (level != null) {
            level.m_8602_(chunk.x(), chunk.z(), false);
        }
    }

    private static void releaseAll() {
        // The keys are copied before the map is cleared, and each chunk is unforced whatever its
        // holders.
        for (ForcedChunk chunk : new HashSet<>(CHUNK_HOLDERS.keySet())) {
            ServerLevel level = chunk.level();
            if (level != null) {
                level.m_8602_(chunk.x(), chunk.z(), false);
            }
        }
        CHUNK_HOLDERS.clear();
        MAID_CHUNKS.clear();
    }

    private static boolean hasNetherStar(EntityMaid maid) {
        // The two held stacks are checked before the inventory slots are scanned.
        if (isNetherStar(maid.m_21205_()) || isNetherStar(maid.m_21206_())) {
            return true;
        }

        ItemStackHandler inventory = maid.getMaidInv();
        for (int i = 0; i < inventory.getSlots(); i++) {
            if (isNetherStar(inventory.getStackInSlot(i))) {
                return true;
            }
        }
        return false;
    }

    private static boolean isNetherStar(ItemStack stack) {
        return !stack.m_41619_() && stack.m_150930_(Items.f_42686_);
    }

    private record ForcedChunk(ResourceKey<Level> dimension, int x, int z) {
        ServerLevel level() {
            // The level is looked up through the current server on each call, so this returns null
            // when no server is running.
            MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
            return server == null ? null : server.m_129880_(dimension);
        }
    }
}
