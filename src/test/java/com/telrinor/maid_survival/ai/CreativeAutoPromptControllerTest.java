/*
 * Checks when an owned maid sends the hidden auto-chat prompt on her own tick, and what scene data
 * it holds. A queued reply is used as a probe: the prompted helper queues one answer, ticks the
 * host, and learns whether the answer was taken. If it was, the helper returns the last message of
 * the request the site recorded. Tests that change WorkModeConfig put the values back at the end,
 * because the static config outlasts each test.
 */
package com.telrinor.maid_survival.ai;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.tartaricacid.touhoulittlemaid.ai.service.llm.LLMSite;
import com.github.tartaricacid.touhoulittlemaid.ai.service.llm.openai.request.ChatCompletion;
import com.github.tartaricacid.touhoulittlemaid.ai.service.llm.openai.request.ChatMessage;
import com.telrinor.maid_survival.config.WorkModeConfig;
import com.telrinor.maid_survival.registry.ModItems;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.ExampleHost;

class CreativeAutoPromptControllerTest {
    @TempDir
    static Path gameDir;
    private ExampleHost host;
    /**
     * The maid's LLM site: it hands out queued replies and records the last request it was sent.
     */
    private LLMSite site;

    @BeforeEach
    void boot() {
        host = ExampleHost.boot(gameDir.resolve("config"));
        WorkModeConfig.ENABLE_CREATIVE_AI_MCMOD_LOOKUP.set(false);
        site = host.maid.getAiChatManager().getLLMSite();
    }

    /**
     * Pulls queued replies until nextReply returns empty, so an answer a test left unused is not
     * given to a later request.
     */
    @AfterEach
    void drain() {
        while (site.nextReply(ChatCompletion.create()).isPresent()) {
        }
    }

    // Whether the maid's tick sent a hidden prompt (it takes the queued answer) and what the prompt said.
    private String prompted(int ticks) {
        site.queueText("主人好");
        host.tick(ticks);
        // A site that is still enabled means the queued answer was not taken, which is read as no
        // prompt sent. That answer is drained so it cannot answer the next call.
        if (site.enabled()) {
            drain();
            return null;
        }
        List<ChatMessage> request = site.lastRequest();
        // The prompt is the last message of the recorded request.
        return request.get(request.size() - 1).getContent();
    }

    // On her tick an owned maid sends the hidden auto-chat prompt with the scene data, then waits one interval.
    @Test
    void maidAutoChatsOnHerTickThenWaitsAnInterval() {
        // One tick is enough for the first prompt. The expected positions put the owner at 0,64,0
        // and the maid two blocks east.
        String prompt = prompted(1);
        assertTrue(prompt.startsWith("[Hidden Maid Survival AI auto-chat observation]\n[Basic environment data]\nowner=Owner\n"
                + "owner_pos=[0,64,0]\nmaid_pos=[2,64,0]\nowner_game_mode=survival\nowner_main_hand=empty\n"), prompt);
        assertTrue(prompt.contains("maid_task=touhou_little_maid:idle\ncreative_command_access=false\n"), prompt);
        assertTrue(prompt.contains("style=companion\ncompanion: "), prompt);
        // History index 0 is the hidden prompt and index 1 is the queued reply.
        assertEquals("主人好", host.maid.getAiChatManager().getHistory().get(1).getContent());
        // One tick short of the interval, she is still waiting, so no prompt is sent.
        assertEquals(null, prompted(WorkModeConfig.CREATIVE_AI_AUTO_PROMPT_INTERVAL_TICKS.get() - 1));
    }

    // The switch off silences her unless she wears the force-chat bauble; a scope she is not in silences her too.
    @Test
    void switchBaubleAndScopeDecide() {
        // With the switch off and no bauble, she stays silent. The bauble alone does not help
        // under creative_only while she is idle. idle_only puts her in scope, and she speaks.
        WorkModeConfig.ENABLE_CREATIVE_AI_AUTO_PROMPT.set(false);
        assertEquals(null, prompted(1));
        host.maid.getMaidBauble().setStackInSlot(0, new ItemStack(ModItems.FORCE_CHAT_BAUBLE.get()));
        WorkModeConfig.CREATIVE_AI_AUTO_PROMPT_SCOPE.set("creative_only");
        assertEquals(null, prompted(1));
        WorkModeConfig.CREATIVE_AI_AUTO_PROMPT_SCOPE.set("idle_only");
        assertTrue(prompted(1) != null);
        WorkModeConfig.ENABLE_CREATIVE_AI_AUTO_PROMPT.set(true);
        WorkModeConfig.CREATIVE_AI_AUTO_PROMPT_SCOPE.set("all_modes");
    }

    // An owner standing still gets one "still there?" prompt, then silence until he moves, then a welcome back.
    @Test
    void stillOwnerGetsOneAfkPromptThenSilenceUntilHeMoves() {
        // With one sample, a check every 20 ticks and a 100-tick interval, the first prompt
        // already says possibly_afk. The next 300 ticks span three intervals and stay silent, and
        // after the owner moves, 20 ticks are enough for the return prompt.
        WorkModeConfig.CREATIVE_AI_AFK_SAMPLE_COUNT.set(1);
        WorkModeConfig.CREATIVE_AI_AUTO_PROMPT_INTERVAL_TICKS.set(100);
        WorkModeConfig.CREATIVE_AI_AFK_CHECK_INTERVAL_TICKS.set(20);
        assertTrue(prompted(1).contains("state=possibly_afk"));
        assertEquals(null, prompted(300));
        host.owner.m_6021_(4.5D, 64.0D, 4.5D);
        String back = prompted(20);
        assertTrue(back != null && back.contains("state=returned_from_possible_afk"), back);
        WorkModeConfig.CREATIVE_AI_AUTO_PROMPT_INTERVAL_TICKS.set(1800);
        WorkModeConfig.CREATIVE_AI_AFK_SAMPLE_COUNT.set(3);
    }
}
