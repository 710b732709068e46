/*
 * Checks the gift tool, which exists only inside a maid-to-maid conversation. @BeforeEach turns
 * the auto prompt off and maid conversations on, with chance 1.0, show-item chance 0.0 and no
 * global cooldown. It also builds a partner maid with 5 arrows in backpack slot 1. Each test
 * queues text and tool calls on the host maid's LLM site and reads back the last tool result.
 */
package com.telrinor.maid_survival.ai;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.tartaricacid.touhoulittlemaid.ai.manager.entity.ChatClientInfo;
import com.github.tartaricacid.touhoulittlemaid.ai.service.llm.LLMSite;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.init.InitEntities;
import com.telrinor.maid_survival.config.WorkModeConfig;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.ExampleHost;

class MaidGiftConversationItemToolTest {
    /**
     * Asks for 2 arrows; both tests send these arguments.
     */
    private static final String GIFT = "{\"item_query\":\"arrow\",\"count\":\"2\"}";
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
        WorkModeConfig.ENABLE_CREATIVE_AI_AUTO_PROMPT.set(false);
        WorkModeConfig.ENABLE_CREATIVE_AI_MAID_CONVERSATION.set(true);
        // Chance 1.0 and show-item chance 0.0 take the randomness out of the exchange, so the
        // replies queued in each test are consumed in a fixed order.
        WorkModeConfig.CREATIVE_AI_MAID_CONVERSATION_CHANCE.set(1.0D);
        WorkModeConfig.CREATIVE_AI_MAID_CONVERSATION_SHOW_ITEM_CHANCE.set(0.0D);
        WorkModeConfig.CREATIVE_AI_MAID_CONVERSATION_GLOBAL_COOLDOWN_TICKS.set(0);
        partner = InitEntities.MAID.get().m_20615_(host.level);
        partner.m_7105_(true);
        partner.m_21816_(host.owner.m_20148_());
        partner.getMaidInv().setStackInSlot(1, new ItemStack(Items.f_42412_, 5));
    }

    private String lastToolResult() {
        return ToolCalls.lastToolResult(site);
    }

    // Answering the opener, the partner hands two arrows from her backpack to the maid who spoke to her.
    @Test
    void partnerGivesItemsDuringTheConversation() {
        partner.m_6034_(5.5D, 64.0D, 0.5D);
        host.level.m_7967_(partner);
        // Queue order: the opener text, then the partner's tool call, then her reply text, all
        // taken from the one shared site.
        site.queueText("能给我两支箭吗？");
        site.queueToolCall(MaidGiftConversationItemTool.TOOL_ID, GIFT);
        site.queueText("给你。");
        host.tick(1);
        // The result ends with the partner's name, so only its form is matched. Then 5 - 2 leaves
        // 3 arrows in the partner's slot 1, and the 2 given land in the host maid's slot 0.
        assertTrue(lastToolResult().matches("Gave 2 x minecraft:arrow to conversation partner .+"), lastToolResult());
        assertEquals(3, partner.getMaidInv().getStackInSlot(1).m_41613_());
        assertTrue(host.maid.getMaidInv().getStackInSlot(0).m_150930_(Items.f_42412_));
        assertEquals(2, host.maid.getMaidInv().getStackInSlot(0).m_41613_());
    }

    // Outside a conversation the tool is not offered; a partner more than 6 blocks away gets nothing.
    @Test
    void giftNeedsAConversationAndANearPartner() {
        site.queueToolCall(MaidGiftConversationItemTool.TOOL_ID, GIFT);
        site.queueText("嗯");
        // A direct owner chat with the partner, before she is placed in the level, is not a
        // conversation, so the queued call comes back as an unknown tool.
        partner.getAiChatManager().chat("hi", new ChatClientInfo("zh_cn", "Owner", List.of()), host.owner);
        assertEquals("Unknown tool: " + MaidGiftConversationItemTool.TOOL_ID, lastToolResult());

        // The partner is placed far enough out to fail the distance check, and the refusal leaves
        // her 5 arrows untouched.
        partner.m_6034_(9.5D, 64.0D, 0.5D);
        host.level.m_7967_(partner);
        site.queueText("在吗");
        site.queueToolCall(MaidGiftConversationItemTool.TOOL_ID, GIFT);
        site.queueText("太远了");
        host.tick(1);
        assertEquals("Gift refused: partner is too far away.", lastToolResult());
        assertEquals(5, partner.getMaidInv().getStackInSlot(1).m_41613_());
    }
}
