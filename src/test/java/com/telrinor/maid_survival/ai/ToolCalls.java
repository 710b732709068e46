package com.telrinor.maid_survival.ai;

import com.github.tartaricacid.touhoulittlemaid.ai.manager.entity.ChatClientInfo;
import com.github.tartaricacid.touhoulittlemaid.ai.service.llm.LLMSite;
import com.github.tartaricacid.touhoulittlemaid.ai.service.llm.openai.request.ChatMessage;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;

import java.util.List;

import net.minecraft.server.level.ServerPlayer;

/**
 * The owner says something to a maid and the LLM site stand-in answers by calling one tool, as TLM
 * runs a chat.
 */
final class ToolCalls {
    private ToolCalls() {
    }

    // Returns the tool's result as the site gets it back.
    static String call(EntityMaid maid, ServerPlayer owner, String text, String toolId, String arguments) {
        LLMSite site = maid.getAiChatManager().getLLMSite();
        site.queueToolCall(toolId, arguments);
        site.queueText("ok");
        maid.getAiChatManager().chat(text, new ChatClientInfo("zh_cn", "Owner", List.of()), owner);
        return lastToolResult(site);
    }

    static String lastToolResult(LLMSite site) {
        return site.lastRequest().stream().filter(m -> m.getRole().equals("tool")).map(ChatMessage::getContent)
                .reduce((first, last) -> last).orElseThrow();
    }
}
