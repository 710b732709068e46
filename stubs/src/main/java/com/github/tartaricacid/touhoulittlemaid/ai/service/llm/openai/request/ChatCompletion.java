// Stand-in for TLM: an OpenAI-style chat request; its message list is the private field "messages".
package com.github.tartaricacid.touhoulittlemaid.ai.service.llm.openai.request;

import java.util.ArrayList;
import java.util.List;

public final class ChatCompletion {
    private final List<ChatMessage> messages = new ArrayList<>();

    private ChatCompletion() {
    }

    // empty request
    public static ChatCompletion create() {
        return new ChatCompletion();
    }

    // the messages so far, in order
    public List<ChatMessage> getMessages() {
        return messages;
    }

    // appends a message
    public ChatCompletion addMessage(ChatMessage message) {
        messages.add(message);
        return this;
    }
}
