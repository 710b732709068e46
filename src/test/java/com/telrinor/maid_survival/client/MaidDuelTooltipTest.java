/*
 * Checks the extra tooltip lines the mod adds to three vanilla items. The tooltip helper builds
 * each item's full tooltip for the host's owner and drops the first line. Only the added lines are
 * then compared with translatable components in fixed colours.
 */
package com.telrinor.maid_survival.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.ExampleHost;

class MaidDuelTooltipTest {
    @TempDir
    static Path gameDir;

    @Test
    void vanillaItemsGetTheirMaidLines() {
        ExampleHost host = ExampleHost.boot(gameDir.resolve("config"));
        assertEquals(List.of(line("tooltip.maid_survival.end_crystal_duel.start", ChatFormatting.GRAY),
                line("tooltip.maid_survival.end_crystal_duel.protection", ChatFormatting.DARK_AQUA)), tooltip(host, Items.f_42729_));
        assertEquals(List.of(line("tooltip.maid_survival.clock_command", ChatFormatting.GRAY)), tooltip(host, Items.f_42524_));
        // The third item gets no added lines, so once the first line is dropped the list is empty.
        assertEquals(List.of(), tooltip(host, Items.f_42329_));
        host.stop();
    }

    private static Component line(String key, ChatFormatting color) {
        return Component.m_237115_(key).m_130940_(color);
    }

    /**
     * Expects every tooltip to have at least one line, because subList(1, size) throws when the
     * list is empty.
     */
    private static List<Component> tooltip(ExampleHost host, Item item) {
        List<Component> lines = new ItemStack(item).m_41651_(host.owner, TooltipFlag.f_256752_);
        // Skipping index 0 leaves only the lines the mod appends, so the assertions never depend
        // on the first line.
        return lines.subList(1, lines.size());
    }
}
