/*
 * Stops a maid from picking items up while she is using a food item, and for a while after she
 * eats. onMaidAfterEat and blockPickupFor write an end tick per maid into PICKUP_BLOCK_UNTIL_TICK.
 * The pickup listener asks shouldBlockPickup, which reads that map and deletes an entry once its
 * end tick has passed.
 */
package com.telrinor.maid_survival.guard;

import com.github.tartaricacid.touhoulittlemaid.api.event.MaidAfterEatEvent;
import com.github.tartaricacid.touhoulittlemaid.api.event.MaidPickupEvent;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.telrinor.maid_survival.config.GuardConfig;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * 女仆进食时以及进食后的短时间内，禁止拾取物品。
 * 这里不直接删除现有拾取目标，只在拾取入口阻止新的拾取尝试。
 */
public final class MaidEatingPickupGuard {

    /**
     * Values are the level's game time truncated to int, compared against currentTick. Entries are
     * removed lazily on the first pickup check after they expire.
     */
    private static final Map<UUID, Integer> PICKUP_BLOCK_UNTIL_TICK = new ConcurrentHashMap<>();

    private MaidEatingPickupGuard() {
    }

    @SubscribeEvent
    public static void onMaidPickupItemPre(MaidPickupEvent.ItemResultPre event) {
        // Simulated pickup queries are never blocked; only real pickups are refused.
        if (!GuardConfig.ENABLE_MAID_EATING_PICKUP_GUARD.get() || event.isSimulate()) {
            return;
        }

        EntityMaid maid = event.getMaid();
        if (maid.m_9236_().f_46443_) {
            return;
        }

        if (!shouldBlockPickup(maid)) {
            return;
        }

        event.setCanPickup(false);
        event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onMaidAfterEat(MaidAfterEatEvent event) {
        if (!GuardConfig.ENABLE_MAID_EATING_PICKUP_GUARD.get()) {
            return;
        }

        EntityMaid maid = event.getMaid();
        if (maid.m_9236_().f_46443_) {
            return;
        }

        // For example, eating at tick 1000 with 20 extra ticks blocks pickups through tick 1020.
        // put replaces any existing entry, even a later end tick set by blockPickupFor.
        int untilTick = currentTick(maid) + GuardConfig.MAID_EATING_PICKUP_GUARD_EXTRA_TICKS.get();
        PICKUP_BLOCK_UNTIL_TICK.put(maid.m_20148_(), untilTick);
    }

    public static void blockPickupFor(EntityMaid maid, int ticks) {
        // A null maid, a maid whose level has f_46443_ set, or a non-positive duration is ignored.
        if (maid == null || maid.m_9236_().f_46443_ || ticks <= 0) {
            return;
        }

        int untilTick = currentTick(maid) + ticks;
        // Keep the later tick so a shorter request never cuts an existing window short.
        PICKUP_BLOCK_UNTIL_TICK.merge(maid.m_20148_(), untilTick, (a, b) -> a - b >= 0 ? a : b);
    }

    private static boolean shouldBlockPickup(EntityMaid maid) {
        // Using a food item blocks pickup on its own, whether or not the map has an entry.
        if (maid.m_6117_() && isFood(maid.m_21211_())) {
            return true;
        }

        Integer untilTick = PICKUP_BLOCK_UNTIL_TICK.get(maid.m_20148_());
        if (untilTick == null) {
            return false;
        }
        // The difference form keeps ordering correct if the truncated int tick wraps. The end tick
        // itself is still blocked: at 1020 with an end of 1020, the difference is 0.
        if (currentTick(maid) - untilTick <= 0) {
            return true;
        }

        PICKUP_BLOCK_UNTIL_TICK.remove(maid.m_20148_());
        return false;
    }

    private static int currentTick(EntityMaid maid) {
        // The long game time is cast to int. This is why both comparisons above use differences.
        return (int) maid.m_9236_().m_46467_();
    }

    private static boolean isFood(ItemStack stack) {
        // Any non-empty stack whose getFoodProperties(null) is non-null counts as food.
        return !stack.m_41619_() && stack.getFoodProperties(null) != null;
    }
}
