/*
 * Checks how chat from the owner and from another player feeds the maid's automatic chat. The
 * maid's LLM site is queued with replies and then inspected. The first test shows that the owner's
 * chat holds the auto-chat back. The second shows that a line from a player named after a
 * configured external AI lands in the next prompt with bridge fields.
 */
package com.telrinor.maid_survival.ai;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.tartaricacid.touhoulittlemaid.ai.service.llm.LLMSite;
import com.github.tartaricacid.touhoulittlemaid.ai.service.llm.openai.request.ChatMessage;
import com.mojang.authlib.GameProfile;
import com.telrinor.maid_survival.config.WorkModeConfig;

import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.ExampleHost;

class ExternalAIChatMemoryTest {
    @TempDir
    static Path gameDir;

    // The owner's chat line holds the maid's auto-chat back for the configured delay.
    @Test
    void ownerChatDelaysTheAutoChat() throws Exception {
        ExampleHost host = ExampleHost.boot(gameDir.resolve("config"));
        WorkModeConfig.ENABLE_CREATIVE_AI_MCMOD_LOOKUP.set(false);
        LLMSite site = host.maid.getAiChatManager().getLLMSite();
        // site.enabled() is still true one tick after the owner speaks and false after a 1100 ms
        // sleep, so the 20-tick delay runs out across the real-time sleep, not across the two
        // ticks.
        WorkModeConfig.CREATIVE_AI_EXTERNAL_CHAT_DELAY_TICKS.set(20);
        assertTrue(host.owner.chat("今天去挖矿"));
        site.queueText("主人好");
        host.tick(1);
        assertTrue(site.enabled());
        Thread.sleep(1100);
        host.tick(1);
        assertFalse(site.enabled());
    }

    // A line naming a configured external AI that reaches the owner's client goes into the next auto-chat prompt,
    // which then uses the chatty bridge style with that target.
    @Test
    void externalAiLineHeardByTheClientGoesIntoTheAutoChatPrompt() {
        ExampleHost host = ExampleHost.boot(gameDir.resolve("config"));
        WorkModeConfig.ENABLE_CREATIVE_AI_MCMOD_LOOKUP.set(false);
        LLMSite site = host.maid.getAiChatManager().getLLMSite();
        // With a delay of zero the auto-chat runs on the very next tick, so the prompt can be read
        // after a single tick.
        WorkModeConfig.CREATIVE_AI_EXTERNAL_CHAT_DELAY_TICKS.set(0);
        // The second player is set up in the level and on the server before chatting, so the line
        // reaches the owner's client like any other player's chat.
        ServerPlayer verity = new ServerPlayer(host.server, host.level, new GameProfile(UUID.randomUUID(), "Verity"));
        host.level.m_8834_(verity);
        host.server.m_6846_().addPlayer(verity);
        verity.chat("酒狐，你在干嘛？");

        site.queueText("在陪主人呀");
        host.tick(1);
        List<ChatMessage> request = site.lastRequest();
        // The prompt is the content of the last message in the request the site received last.
        String prompt = request.get(request.size() - 1).getContent();
        assertTrue(prompt.contains("[Recent external AI chat heard from the chat box]\nexternal_ai_bridge_target=Verity\n"
                + "external_ai_bridge_reason=recent_chat\n- <Verity> 酒狐，你在干嘛？\n"), prompt);
        // The same target and reason appear twice: once as fields of the heard-chat block and once
        // in the style line that picks the companion style.
        assertTrue(prompt.contains("style=companion\nexternal_ai_bridge: target=Verity reason=recent_chat."), prompt);
    }
}
