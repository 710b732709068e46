/*
 * Adds extra coloured tooltip lines to a fixed set of vanilla items whenever an item tooltip event
 * reaches onTooltip. The hovered stack is tested against each listed item in turn, and the first
 * match appends one or two translated lines through add. The first line of a match is gray and the
 * second, where there is one, is dark aqua. A stack that matches none of the items is left
 * unchanged.
 */
package com.telrinor.maid_survival.client;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Items;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class MaidDuelTooltip {
    private MaidDuelTooltip() {
    }

    @SubscribeEvent
    public static void onTooltip(ItemTooltipEvent event) {
        // Because this is an else-if chain, a stack gets lines from at most one branch, and later
        // tests are skipped once one matches.
        if (event.getItemStack().m_150930_(Items.f_42729_)) {
            add(event, "tooltip.maid_survival.end_crystal_duel.start", ChatFormatting.GRAY);
            add(event, "tooltip.maid_survival.end_crystal_duel.protection", ChatFormatting.DARK_AQUA);
        } else if (event.getItemStack().m_150930_(Items.f_42686_)) {
            add(event, "tooltip.maid_survival.nether_star_hard_duel", ChatFormatting.GRAY);
            add(event, "tooltip.maid_survival.nether_star_chunk_loader", ChatFormatting.DARK_AQUA);
        } else if (event.getItemStack().m_150930_(Items.f_42741_)) {
            add(event, "tooltip.maid_survival.elytra_spectator", ChatFormatting.GRAY);
            add(event, "tooltip.maid_survival.elytra_void_rescue", ChatFormatting.DARK_AQUA);
        } else if (event.getItemStack().m_150930_(Items.f_42524_)) {
            add(event, "tooltip.maid_survival.clock_command", ChatFormatting.GRAY);
        } else if (event.getItemStack().m_150930_(Items.f_151059_)) {
            add(event, "tooltip.maid_survival.spyglass_locate", ChatFormatting.GRAY);
        } else if (event.getItemStack().m_150930_(Items.f_220211_)) {
            add(event, "tooltip.maid_survival.recovery_compass_guard", ChatFormatting.GRAY);
        } else if (event.getItemStack().m_150930_(Items.f_41996_)) {
            add(event, "tooltip.maid_survival.tnt_interaction", ChatFormatting.GRAY);
            add(event, "tooltip.maid_survival.tnt_hard_duel", ChatFormatting.DARK_AQUA);
        } else if (event.getItemStack().m_150930_(Items.f_42001_)) {
            add(event, "tooltip.maid_survival.end_rod_question", ChatFormatting.GRAY);
        }
    }

    /**
     * Builds a component from the translation key, colours it and appends it to the end of the
     * event's tooltip list, so lines appear after the existing ones in the order add is called.
     */
    private static void add(ItemTooltipEvent event, String key, ChatFormatting color) {
        event.getToolTip().add(Component.m_237115_(key).m_130940_(color));
    }
}
