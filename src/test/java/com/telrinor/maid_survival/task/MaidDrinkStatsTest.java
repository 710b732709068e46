/*
 * Checks the per-day drink record, which the AI summary reports. Three drinks are recorded, and a
 * morning reset called at day time 100 leaves them in place. The summary then shows the total, the
 * last item, the ticks since the last drink and the count for each item. A reset at day time 1100
 * clears everything back to the empty summary.
 */
package com.telrinor.maid_survival.task;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.ExampleHost;

class MaidDrinkStatsTest {
    @TempDir
    static Path gameDir;

    @Test
    void drinksAreCountedPerDayAndClearedByTheMorningReset() {
        ExampleHost host = ExampleHost.boot(gameDir.resolve("config"));
        // Day time 100 on day 1.
        host.level.m_8615_(24000L + 100L);
        host.tick(5);
        MaidDrinkStats.recordDrink(host.maid, new ItemStack(Items.f_42590_));
        MaidDrinkStats.recordDrink(host.maid, new ItemStack(Items.f_42436_));
        MaidDrinkStats.recordDrink(host.maid, new ItemStack(Items.f_42436_));
        // At this time of day the reset leaves the counts in place, as the summary below shows.
        MaidDrinkStats.resetInMorning(host.maid);
        // The ticks since the last drink are read from the world clock, so 10 ticks give
        // last_drink_ticks_ago=10.
        host.tick(10);
        assertEquals("today_total=3, last_item=minecraft:golden_apple, last_drink_ticks_ago=10, "
                + "items=[minecraft:golden_apple=2, minecraft:glass_bottle=1]", MaidDrinkStats.aiSummary(host.maid));

        host.level.m_8615_(24000L + 1100L);
        // At day time 1100 the reset clears the total, the last item and the item counts.
        MaidDrinkStats.resetInMorning(host.maid);
        assertEquals("today_total=0, last_item=none, last_drink_ticks_ago=never, items=[]", MaidDrinkStats.aiSummary(host.maid));
    }
}
