/*
 * Calls the mod knowledge tool through ToolCalls with a fixed owner question and checks the text
 * it answers. It covers items, blocks, enchantments and mods, all looked up in the game's
 * registries while the web lookup is off. It also checks the replies for no match and for a blank
 * query.
 */
package com.telrinor.maid_survival.ai;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telrinor.maid_survival.config.WorkModeConfig;

import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.ExampleHost;

class QueryModKnowledgeToolTest {
    @TempDir
    static Path gameDir;
    private ExampleHost host;

    @BeforeEach
    void boot() {
        host = ExampleHost.boot(gameDir.resolve("config"));
        // No test reaches the MC百科 site.
        WorkModeConfig.ENABLE_CREATIVE_AI_MCMOD_LOOKUP.set(false);
    }

    // The owner asks; the LLM calls the tool with these arguments; the tool's answer is what the site gets back.
    private String ask(String arguments) {
        return ToolCalls.call(host.maid, host.owner, "what is it?", QueryModKnowledgeTool.TOOL_ID, arguments);
    }

    @Test
    void ownerQueryForAModItemAnswersWithItsIdNameAndMod() {
        String answer = ask("{\"query\":\"maid_survival:force_chat_bauble\"}");
        // The answer gives the kind, the registry id, the quoted display name, then the mod name
        // with its id in parentheses.
        assertTrue(answer.contains("item maid_survival:force_chat_bauble \"Force Chat Bauble\" from Maid Survival (maid_survival)"),
                answer);
    }

    @Test
    void vanillaBlocksEnchantmentsAndModsAnswerFromTheirRegistries() {
        assertTrue(ask("{\"query\":\"minecraft:tnt\"}").contains("block minecraft:tnt"));
        // A bare name without a namespace still finds the minecraft enchantment, and a mod's
        // display name finds the mod under its id.
        assertTrue(ask("{\"query\":\"efficiency\"}").contains("enchantment minecraft:efficiency"));
        String mod = ask("{\"query\":\"Maid Survival\"}");
        assertTrue(mod.contains("mod maid_survival \"Maid Survival\""), mod);
    }

    @Test
    void noMatchAndEmptyQueryAnswerSo() {
        assertEquals("No item, block, entity, enchantment or mod matches \"nothing_like_this\".",
                ask("{\"query\":\"nothing_like_this\"}"));
        // A query of spaces alone is reported as missing rather than as a failed search.
        assertEquals("Missing query.", ask("{\"query\":\"  \"}"));
    }
}
