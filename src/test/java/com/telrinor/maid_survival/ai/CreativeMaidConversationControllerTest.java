/*
 * Checks the hidden maid-to-maid conversation between two maids of one owner. Each round's reply
 * is taken from the LLM site's queue in the order it was queued, and the next speaker's prompt
 * quotes it as partner_said. The conversation stops after max_rounds and then holds off the
 * owner's auto-chat for a while. Setup switches auto-prompting off and pins every chance and
 * cooldown, so the only prompts come from this conversation and it starts on the first tick.
 */
package com.telrinor.maid_survival.ai;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.tartaricacid.touhoulittlemaid.ai.service.llm.LLMSite;
import com.github.tartaricacid.touhoulittlemaid.ai.service.llm.openai.request.ChatMessage;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.init.InitEntities;
import com.telrinor.maid_survival.config.WorkModeConfig;

import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.ExampleHost;

class CreativeMaidConversationControllerTest {
    @TempDir
    static Path gameDir;
    private ExampleHost host;
    private LLMSite site;
    private EntityMaid partner;

    @BeforeEach
    void boot() {
        host = ExampleHost.boot(gameDir.resolve("config"));
        WorkModeConfig.ENABLE_CREATIVE_AI_MCMOD_LOOKUP.set(false);
        site = host.maid.getAiChatManager().getLLMSite();
        // A chance of 1 starts a talk at the first chance. Chances of 0 for special events and
        // showing items keep those extra branches out, and a global cooldown of 0 removes the
        // wait.
        WorkModeConfig.ENABLE_CREATIVE_AI_AUTO_PROMPT.set(false);
        WorkModeConfig.ENABLE_CREATIVE_AI_MAID_CONVERSATION.set(true);
        WorkModeConfig.CREATIVE_AI_MAID_CONVERSATION_CHANCE.set(1.0D);
        WorkModeConfig.CREATIVE_AI_MAID_CONVERSATION_SPECIAL_EVENT_CHANCE.set(0.0D);
        WorkModeConfig.CREATIVE_AI_MAID_CONVERSATION_SHOW_ITEM_CHANCE.set(0.0D);
        WorkModeConfig.CREATIVE_AI_MAID_CONVERSATION_GLOBAL_COOLDOWN_TICKS.set(0);
        // The partner is spawned 3.5 blocks from the host maid, tamed and owned by the same owner,
        // which is what makes her a partner.
        partner = InitEntities.MAID.get().m_20615_(host.level);
        partner.m_6034_(5.5D, 64.0D, 0.5D);
        partner.m_7105_(true);
        partner.m_21816_(host.owner.m_20148_());
        host.level.m_7967_(partner);
    }

    /**
     * A maid's chat history as plain strings: at each even index a hidden prompt, and after it the
     * reply.
     */
    private static List<String> said(EntityMaid maid) {
        return maid.getAiChatManager().getHistory().stream().map(ChatMessage::getContent).toList();
    }

    // Two maids of one owner talk in turns through hidden prompts, each reply quoting the partner's bubble;
    // after the last round the owner's auto-chat stays quiet for 300 ticks.
    @Test
    void twoMaidsTalkInTurnsUntilMaxRounds() {
        // The three replies go to round 1 (host maid), round 2 (partner) and round 3 (host maid),
        // in that order.
        site.queueText("今天天气真好");
        site.queueText("是呀，暖洋洋的");
        site.queueText("那就歇一会儿");
        // A single tick runs rounds 1 and 2: the partner's first prompt is already round 2 and
        // quotes the host maid's reply.
        host.tick(1);
        List<String> first = said(host.maid);
        List<String> second = said(partner);
        assertTrue(first.get(0).startsWith("[maid_conversation_context]\nevent=maid_to_maid_conversation\n"), first.get(0));
        assertTrue(first.get(0).contains("\nround=1\nmax_rounds=3\n"), first.get(0));
        assertTrue(second.get(0).contains("\nround=2\n") && second.get(0).contains("partner_said=\"今天天气真好\""), second.get(0));
        assertEquals("是呀，暖洋洋的", second.get(1));
        assertTrue(CreativeMaidConversationController.isMaidConversationActive(host.maid));

        // Forty ticks later, round 3 has quoted the partner and taken the last reply, and with
        // max_rounds=3 the conversation is no longer active.
        host.tick(40);
        assertTrue(said(host.maid).get(2).contains("partner_said=\"是呀，暖洋洋的\""));
        assertEquals("那就歇一会儿", said(host.maid).get(3));
        assertFalse(CreativeMaidConversationController.isMaidConversationActive(host.maid));

        WorkModeConfig.ENABLE_CREATIVE_AI_MAID_CONVERSATION.set(false);
        WorkModeConfig.ENABLE_CREATIVE_AI_AUTO_PROMPT.set(true);
        site.queueText("主人好");
        // After 298 ticks the queued reply is still unused, so auto-chat is still held off. Two
        // more ticks make 300, and the prompt takes it.
        host.tick(298);
        assertTrue(site.enabled());
        host.tick(2);
        assertFalse(site.enabled());
    }

    // A maid of another owner is no partner; a partner at half health first gets food from the opener's backpack.
    @Test
    void onlySameOwnerMaidsTalkAndAWeakPartnerGetsFood() {
        // A random owner makes the partner a stranger, so no conversation starts and the host
        // maid's history stays empty.
        partner.m_21816_(UUID.randomUUID());
        // Four berries in backpack slot 3. After the partner drops to 8 health, the food gift
        // takes one, leaving 3.
        host.maid.getMaidInv().setStackInSlot(3, new ItemStack(Items.f_42780_, 4));
        site.queueText("吃点吧");
        host.tick(1);
        assertEquals(List.of(), said(host.maid));

        partner.m_21816_(host.owner.m_20148_());
        partner.m_21153_(8.0F);
        host.tick(40);
        assertTrue(said(host.maid).get(0).contains("server_completed_low_health_food_gift=1xminecraft:sweet_berries"),
                said(host.maid).get(0));
        assertEquals(3, host.maid.getMaidInv().getStackInSlot(3).m_41613_());
        WorkModeConfig.ENABLE_CREATIVE_AI_MAID_CONVERSATION.set(false);
    }
}
