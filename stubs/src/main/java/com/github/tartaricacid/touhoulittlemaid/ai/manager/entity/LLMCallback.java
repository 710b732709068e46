// Stand-in for TLM: the context a tool call runs in; tool results are added to its request.
package com.github.tartaricacid.touhoulittlemaid.ai.manager.entity;

import com.github.tartaricacid.touhoulittlemaid.ai.service.llm.openai.request.ChatCompletion;
import com.github.tartaricacid.touhoulittlemaid.ai.service.llm.openai.request.ChatMessage;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;

public final class LLMCallback {
    private final MaidAIChatManager chatManager;
    private final ChatCompletion chatCompletion;

    public LLMCallback(MaidAIChatManager chatManager, ChatCompletion chatCompletion) {
        this.chatManager = chatManager;
        this.chatCompletion = chatCompletion;
    }

    // the chatting maid
    public EntityMaid getMaid() {
        return chatManager.getMaid();
    }

    // adds a tool result for the call id
    public LLMCallback addToolResult(String result, String toolCallId) {
        chatCompletion.addMessage(ChatMessage.toolChat(result, toolCallId));
        return this;
    }
}
