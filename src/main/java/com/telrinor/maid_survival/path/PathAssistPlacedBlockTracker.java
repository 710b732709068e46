/*
 * Records blocks placed on behalf of a maid and removes them again once that maid has stayed away
 * from them for a configured time. track stores a Mark per position in a per-dimension map, and
 * isTracked and untrack query and drop it; a break event also drops it. At the end of each server
 * tick expirePlaced counts down each mark whose maid is away, and at zero destroyAndReclaim clears
 * the block and gives its drops to the maid or spawns them at the position. On server stop
 * clearAll does the same for every mark at once. All state lives in the static PLACED map, which
 * every handler shares.
 */
package com.telrinor.maid_survival.path;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.telrinor.maid_survival.MaidSurvival;
import com.telrinor.maid_survival.config.PathAssistConfig;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.items.ItemHandlerHelper;

public final class PathAssistPlacedBlockTracker {
    /**
     * Maps a dimension key to positions and their marks. untrack and expirePlaced drop an inner
     * map once it is empty, so empty maps do not pile up here.
     */
    private static final Map<ResourceKey<Level>, Map<BlockPos, Mark>> PLACED = new HashMap<>();
    /**
     * This is a squared distance, so the near check reaches 5 blocks horizontally from the block
     * centre. Together with NEAR_VERTICAL_BAND the near area is a cylinder reaching 6 blocks up
     * and down.
     */
    private static final double NEAR_RADIUS_SQR = 25.0D;
    private static final double NEAR_VERTICAL_BAND = 6.0D;

    private PathAssistPlacedBlockTracker() {
    }

    /**
     * Starts a mark with the full lifetime. put replaces any mark already at the position, so
     * tracking it again resets both the timer and the owning maid. The block id is kept as a
     * string so that later checks can tell whether the block at the position was swapped. The key
     * uses the same m_7949_ form of the position that isTracked and untrack look up.
     */
    public static void track(ServerLevel level, BlockPos pos, EntityMaid maid, BlockState state, ItemStack consumedStack) {
        ResourceLocation blockId = BuiltInRegistries.f_256975_.m_7981_(state.m_60734_());
        PLACED.computeIfAbsent(level.m_46472_(), ignored -> new HashMap<>())
                .put(pos.m_7949_(), new Mark(lifetimeTicks(), blockId.toString(), maid.m_20148_()));
    }

    public static boolean isTracked(Level level, BlockPos pos) {
        Map<BlockPos, Mark> marks = PLACED.get(level.m_46472_());
        return marks != null && marks.containsKey(pos.m_7949_());
    }

    /**
     * Forgets the position without touching the block in the world.
     */
    public static void untrack(Level level, BlockPos pos) {
        Map<BlockPos, Mark> marks = PLACED.get(level.m_46472_());
        if (marks == null) {
            return;
        }
        marks.remove(pos.m_7949_());
        if (marks.isEmpty()) {
            PLACED.remove(level.m_46472_());
        }
    }

    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Filtering to the END phase makes the countdown run once per server tick, so remainTicks
        // counts ticks.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        expirePlaced(event.getServer());
    }

    @SubscribeEvent
    public static void onServerStopping(ServerStoppingEvent event) {
        clearAll(event.getServer());
    }

    /**
     * Any break at a tracked position drops its mark, so the tracker no longer destroys or
     * reclaims anything there.
     */
    @SubscribeEvent
    public static void onPlayerBreak(BlockEvent.BreakEvent event) {
        if (event.getLevel() instanceof Level level) {
            untrack(level, event.getPos());
        }
    }

    private static void expirePlaced(MinecraftServer server) {
        long lifetime = lifetimeTicks();
        Iterator<Map.Entry<ResourceKey<Level>, Map<BlockPos, Mark>>> dimensionIterator = PLACED.entrySet().iterator();
        while (dimensionIterator.hasNext()) {
            Map.Entry<ResourceKey<Level>, Map<BlockPos, Mark>> dimensionEntry = dimensionIterator.next();
            // A dimension whose level the server does not return keeps its marks unchanged, so
            // they wait instead of expiring.
            ServerLevel level = server.m_129880_(dimensionEntry.getKey());
            if (level == null) {
                continue;
            }
            Map<BlockPos, Mark> marks = dimensionEntry.getValue();
            Iterator<Map.Entry<BlockPos, Mark>> iterator = marks.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<BlockPos, Mark> entry = iterator.next();
                BlockPos pos = entry.getKey();
                Mark mark = entry.getValue();
                // Positions for which m_46805_ is false are skipped without a decrement, so time
                // only counts while a position passes this check.
                if (!level.m_46805_(pos)) {
                    continue;
                }
                BlockState current = level.m_8055_(pos);
                // A block state for which m_60795_ is true, or a different block id below, drops
                // the mark without destroying anything. This means a block that replaced the
                // placed one is never reclaimed.
                if (current.m_60795_()) {
                    iterator.remove();
                    continue;
                }
                ResourceLocation currentId = BuiltInRegistries.f_256975_.m_7981_(current.m_60734_());
                if (!mark.blockId().equals(currentId.toString())) {
                    iterator.remove();
                    continue;
                }
                // If no living maid with this id is found in any level, the mark is left as it is,
                // and its timer stays frozen until the maid is found again.
                EntityMaid maid = findMaid(server, mark.maidId());
                if (maid == null) {
                    continue;
                }
                // While the maid is still on or near the block, its lifetime is reset
                if (maid.m_9236_() == level && (isMaidStandingOn(maid, pos) || isMaidNear(maid, pos))) {
                    entry.setValue(mark.withRemainTicks(lifetime));
                    continue;
                }
                // For example, with a lifetime of 600 a mark at 1 drops to 0 and is reclaimed. A
                // freshly reset mark needs 600 ticks with the maid away.
                long remainTicks = mark.remainTicks() - 1L;
                if (remainTicks > 0L) {
                    entry.setValue(mark.withRemainTicks(remainTicks));
                } else {
                    // Removing through the iterator is the only way to delete from marks during
                    // this loop without a ConcurrentModificationException. It also happens before
                    // the block is destroyed.
                    iterator.remove();
                    destroyAndReclaim(level, pos, mark, maid);
                }
            }
            // Removes the dimension entry once its last mark is gone, using the outer iterator for
            // the same reason.
            if (marks.isEmpty()) {
                dimensionIterator.remove();
            }
        }
    }

    /**
     * Destroys every mark in each level the server returns. The maid may be null here, in which
     * case the drops go into the world. PLACED is cleared afterwards, including dimensions that
     * were skipped, because the static map would otherwise outlive the server.
     */
    private static void clearAll(MinecraftServer server) {
        for (Map.Entry<ResourceKey<Level>, Map<BlockPos, Mark>> dimensionEntry : PLACED.entrySet()) {
            ServerLevel level = server.m_129880_(dimensionEntry.getKey());
            if (level == null) {
                continue;
            }
            for (Map.Entry<BlockPos, Mark> entry : dimensionEntry.getValue().entrySet()) {
                destroyAndReclaim(level, entry.getKey(), entry.getValue(), findMaid(server, entry.getValue().maidId()));
            }
        }
        PLACED.clear();
    }

    /**
     * Repeats the checks from expirePlaced because clearAll calls this method without them. It
     * returns with no effect if the position fails m_46805_, if m_60795_ is true, or if the block
     * id differs from the mark.
     */
    private static void destroyAndReclaim(ServerLevel level, BlockPos pos, Mark mark, EntityMaid maid) {
        if (!level.m_46805_(pos)) {
            return;
        }
        BlockState current = level.m_8055_(pos);
        if (current.m_60795_()) {
            return;
        }
        ResourceLocation currentId = BuiltInRegistries.f_256975_.m_7981_(current.m_60734_());
        if (!mark.blockId().equals(currentId.toString())) {
            return;
        }

        // 2001: block break particles and sound
        level.m_46796_(2001, pos, Block.m_49956_(current));
        // The drops are taken from the current state before the position is overwritten. After the
        // set call, this block no longer stands there.
        List<ItemStack> drops = Block.m_49869_(current, level, pos, null);
        level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
        if (maid != null && maid.m_6084_()) {
            for (ItemStack drop : drops) {
                if (drop.m_41619_()) {
                    continue;
                }
                // With simulate set to false the items really go into the maid's inventory, and
                // whatever did not fit comes back. For example, if 3 items are offered and 2 fit,
                // 1 is spawned at the position, so nothing is lost.
                ItemStack remainder = ItemHandlerHelper.insertItemStacked(maid.getMaidInv(), drop, false);
                if (!remainder.m_41619_()) {
                    Block.m_49840_(level, pos, remainder);
                }
            }
        } else {
            for (ItemStack drop : drops) {
                if (!drop.m_41619_()) {
                    Block.m_49840_(level, pos, drop);
                }
            }
        }
        MaidSurvival.LOGGER.debug("[PathAssist] reclaimed tracked block pos={} block={} maid={}",
                pos.m_123344_(), mark.blockId(), mark.maidId());
    }

    /**
     * Searches every level because the maid may be in another dimension. It returns the first
     * EntityMaid with this UUID for which m_6084_ is true, or null if none is found.
     */
    private static EntityMaid findMaid(MinecraftServer server, java.util.UUID maidId) {
        for (ServerLevel level : server.m_129785_()) {
            if (level.m_8791_(maidId) instanceof EntityMaid maid && maid.m_6084_()) {
                return maid;
            }
        }
        return null;
    }

    /**
     * Returns true if the maid's feet position equals pos, or if its m_7495_ neighbour equals pos.
     */
    private static boolean isMaidStandingOn(EntityMaid maid, BlockPos pos) {
        BlockPos feet = maid.m_20183_();
        return feet.equals(pos) || feet.m_7495_().equals(pos);
    }

    private static boolean isMaidNear(EntityMaid maid, BlockPos pos) {
        // The offsets are measured to the block centre. For example, with a block at (10,64,10)
        // and a maid at (13.5,65,14.5), dx is 3 and dz is 4, giving 25, which is within the
        // radius. dy is 0.5, so the maid counts as near.
        double dx = maid.m_20185_() - (pos.m_123341_() + 0.5D);
        double dz = maid.m_20189_() - (pos.m_123343_() + 0.5D);
        double dy = maid.m_20186_() - (pos.m_123342_() + 0.5D);
        return dx * dx + dz * dz <= NEAR_RADIUS_SQR && Math.abs(dy) <= NEAR_VERTICAL_BAND;
    }

    /**
     * Converts configured seconds to ticks at 20 per second, raising values below 1 to 1. For
     * example, 30 gives 600 ticks and 0 gives 20.
     */
    private static long lifetimeTicks() {
        return Math.max(1, PathAssistConfig.PLACED_BLOCK_LIFETIME_SECONDS.get()) * 20L;
    }

    /**
     * The record is immutable, so withRemainTicks builds a copy and callers store it with
     * setValue.
     */
    private record Mark(long remainTicks, String blockId, java.util.UUID maidId) {
        private Mark withRemainTicks(long remainTicks) {
            return new Mark(remainTicks, blockId, maidId);
        }
    }
}
