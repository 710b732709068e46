/*
 * Checks the registry search tool for a maid holding a spyglass. Each call sends a type and a
 * keyword as JSON through ToolCalls, and the answer lists matches as type:id, with the total count
 * and how many are shown. Bad input gets a fixed refusal, and a maid without a spyglass is not
 * offered the tool.
 */
package com.telrinor.maid_survival.ai;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;


import com.telrinor.maid_survival.config.WorkModeConfig;

import java.nio.file.Path;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.ExampleHost;

class CreativeSearchRegistryToolTest {
    @TempDir
    static Path gameDir;
    private ExampleHost host;

    @BeforeEach
    void boot() {
        host = ExampleHost.boot(gameDir.resolve("config"));
        WorkModeConfig.ENABLE_CREATIVE_AI_MCMOD_LOOKUP.set(false);
    }

    /**
     * The JSON is built by plain concatenation with no escaping, so a keyword must contain no
     * quote or backslash.
     */
    private String search(String type, String keyword) {
        return ToolCalls.call(host.maid, host.owner, "找一下", CreativeSearchRegistryTool.TOOL_ID,
                "{\"type\":\"" + type + "\",\"keyword\":\"" + keyword + "\"}");
    }

    // A maid holding a spyglass looks ids up in the item, structure and command registries.
    @Test
    void spyglassMaidFindsRegistryIds() {
        host.maid.m_21008_(InteractionHand.OFF_HAND, new ItemStack(Items.f_151059_));
        // The keyword Force_Chat finds a lowercase id and is echoed back in lowercase, so matching
        // ignores case.
        assertEquals("Registry search type=item keyword=force_chat results=1 showing=1: item:maid_survival:force_chat_bauble",
                search("item", "Force_Chat"));
        // type=all searches every supported registry; here the only match is a structure.
        assertEquals("Registry search type=all keyword=village_p results=1 showing=1: structure:minecraft:village_plains",
                search("all", "village_p"));
        assertEquals("Registry search type=command keyword=maid_surv results=1 showing=1: command:maid_survival",
                search("command", "maid_surv"));
    }

    // Twenty results at most are shown; a blank keyword, an unknown type and a maid without access get no search.
    @Test
    void resultsAreCappedAndBadRequestsRefused() {
        host.maid.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_151059_));
        String many = search("item", "minecraft");
        // At least two digits of results, but only 20 are shown, starting with minecraft:air.
        assertTrue(many.matches("Registry search type=item keyword=minecraft results=\\d\\d+ showing=20: item:minecraft:air, .*"), many);
        // A keyword of a single space counts as missing.
        assertEquals("Missing keyword.", search("item", " "));
        assertEquals("Unsupported type. Use item, block, entity, structure, biome, command, or all.", search("recipe", "x"));
        // Putting this stack in place of the spyglass in the main hand takes away her access, so
        // the tool is no longer offered.
        host.maid.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        assertEquals("Unknown tool: creative_search_registry", search("item", "apple"));
    }
}
