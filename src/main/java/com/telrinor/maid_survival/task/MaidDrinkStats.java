/*
 * Counts a maid's drinks for the current game day and keeps every value in her persistent data.
 * recordDrink updates the day total, the per-item counts and the last drink, then passes the new
 * total to the advancement awards; aiSummary renders those values as one text line. The values
 * belong to the day index stored under DAY_KEY: recording on a different day clears them first,
 * while aiSummary only reports zeros for a stale day. resetInMorning clears them at most once per
 * day, shortly after morning.
 */
package com.telrinor.maid_survival.task;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.telrinor.maid_survival.advancement.MaidSurvivalAdvancements;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public final class MaidDrinkStats {
    private static final String DAY_KEY = "MaidSurvivalDrinkStatsDay";
    private static final String LAST_MORNING_RESET_DAY_KEY = "MaidSurvivalDrinkStatsLastMorningResetDay";
    private static final String TOTAL_KEY = "MaidSurvivalDrinkStatsTodayTotal";
    private static final String LAST_TICK_KEY = "MaidSurvivalDrinkStatsLastTick";
    private static final String LAST_ITEM_KEY = "MaidSurvivalDrinkStatsLastItem";
    private static final String ITEM_COUNTS_KEY = "MaidSurvivalDrinkStatsItemCounts";
    /**
     * Length of a day in ticks; the day index is the time value divided by this, so 49100 gives
     * day 2 with time of day 1100.
     */
    private static final int TICKS_PER_DAY = 24000;
    private static final int MORNING_RESET_TIME = 1000;
    private static final int MORNING_RESET_WINDOW_TICKS = 200;
    private static final int MAX_ITEMS_IN_SUMMARY = 5;

    private MaidDrinkStats() {
    }

    public static void recordDrink(EntityMaid maid, ItemStack drinkStack) {
        if (maid == null || maid.m_9236_().f_46443_ || drinkStack == null || drinkStack.m_41619_()) {
            return;
        }

        long gameTime = maid.m_9236_().m_46467_();
        long day = day(maid);
        CompoundTag data = maid.getPersistentData();
        // Clearing before counting keeps a drink on a new day from being added to the previous
        // day's totals.
        resetIfNewDay(data, day);

        ResourceLocation itemId = BuiltInRegistries.f_257033_.m_7981_(drinkStack.m_41720_());
        String itemIdText = itemId.toString();
        CompoundTag counts = data.m_128469_(ITEM_COUNTS_KEY);
        // The item's registry id is the key, so each distinct item keeps its own count, stored as
        // the old value plus one.
        counts.m_128405_(itemIdText, counts.m_128451_(itemIdText) + 1);

        data.m_128356_(DAY_KEY, day);
        data.m_128405_(TOTAL_KEY, data.m_128451_(TOTAL_KEY) + 1);
        data.m_128356_(LAST_TICK_KEY, gameTime);
        data.m_128359_(LAST_ITEM_KEY, itemIdText);
        data.m_128365_(ITEM_COUNTS_KEY, counts);
        MaidSurvivalAdvancements.awardDrinkAdvancements(maid, data.m_128451_(TOTAL_KEY));
    }

    public static String aiSummary(EntityMaid maid) {
        if (maid == null || maid.m_9236_().f_46443_) {
            return "unavailable";
        }
        CompoundTag data = maid.getPersistentData();
        long currentDay = day(maid);
        // A stale day reports zeros but leaves the stored values alone; the next recordDrink or
        // morning reset clears them.
        if (data.m_128454_(DAY_KEY) != currentDay) {
            return "today_total=0, last_item=none, last_drink_ticks_ago=never, items=[]";
        }

        int total = data.m_128451_(TOTAL_KEY);
        String lastItem = data.m_128461_(LAST_ITEM_KEY);
        long lastTick = data.m_128454_(LAST_TICK_KEY);
        // A zero timestamp is what reset stores, so it reads as never; a negative difference is
        // clamped to 0.
        String ticksAgo = lastTick > 0L
                ? Long.toString(Math.max(0L, maid.m_9236_().m_46467_() - lastTick))
                : "never";
        String items = itemCountSummary(data.m_128469_(ITEM_COUNTS_KEY));
        return "today_total=%d, last_item=%s, last_drink_ticks_ago=%s, items=[%s]".formatted(
                total,
                lastItem.isBlank() ? "none" : lastItem,
                ticksAgo,
                items
        );
    }

    // Resets once per day inside a short window after morning; the stored reset day prevents repeats.
    public static void resetInMorning(EntityMaid maid) {
        if (maid == null || maid.m_9236_().f_46443_) {
            return;
        }
        // For example 49100 gives day 2 and time of day 1100, inside the inclusive 1000 to 1200
        // window; 25300 gives 1300 and returns.
        long dayTime = maid.m_9236_().m_46468_();
        long day = dayTime / TICKS_PER_DAY;
        int timeOfDay = (int) (dayTime % TICKS_PER_DAY);
        if (timeOfDay < MORNING_RESET_TIME || timeOfDay > MORNING_RESET_TIME + MORNING_RESET_WINDOW_TICKS) {
            return;
        }

        CompoundTag data = maid.getPersistentData();
        if (data.m_128454_(LAST_MORNING_RESET_DAY_KEY) == day) {
            return;
        }

        reset(data, day);
        // Keeping this apart from DAY_KEY means a drink recorded earlier the same day does not
        // block the morning reset, which then clears that drink too.
        data.m_128356_(LAST_MORNING_RESET_DAY_KEY, day);
    }

    private static void resetIfNewDay(CompoundTag data, long day) {
        if (data.m_128454_(DAY_KEY) == day) {
            return;
        }

        reset(data, day);
    }

    private static void reset(CompoundTag data, long day) {
        data.m_128356_(DAY_KEY, day);
        data.m_128405_(TOTAL_KEY, 0);
        data.m_128356_(LAST_TICK_KEY, 0L);
        data.m_128359_(LAST_ITEM_KEY, "");
        data.m_128365_(ITEM_COUNTS_KEY, new CompoundTag());
    }

    private static String itemCountSummary(CompoundTag counts) {
        List<String> keys = new ArrayList<>(counts.m_128431_());
        // Sorted by count descending, ties broken by item id alphabetically, so {a=3, b=3, c=5}
        // gives c=5, a=3, b=3.
        keys.sort(Comparator.comparingInt((String key) -> counts.m_128451_(key)).reversed()
                .thenComparing(key -> key));

        List<String> parts = new ArrayList<>();
        // Cap the summary at five entries, highest counts first.
        for (String key : keys) {
            if (parts.size() >= MAX_ITEMS_IN_SUMMARY) {
                break;
            }
            int count = counts.m_128451_(key);
            if (count > 0) {
                parts.add(key + "=" + count);
            }
        }
        return String.join(", ", parts);
    }

    private static long day(EntityMaid maid) {
        return maid.m_9236_().m_46468_() / TICKS_PER_DAY;
    }
}
