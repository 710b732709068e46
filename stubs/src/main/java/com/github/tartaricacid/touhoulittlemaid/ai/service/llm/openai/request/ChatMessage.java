// Stand-in for TLM: one message of an OpenAI-style chat request.
package com.github.tartaricacid.touhoulittlemaid.ai.service.llm.openai.request;

public final class ChatMessage {
    private final String role;
    private final String content;
    private final String toolCallId;

    private ChatMessage(String role, String content, String toolCallId) {
        this.role = role;
        this.content = content;
        this.toolCallId = toolCallId;
    }

    // system prompt message
    public static ChatMessage systemChat(String content) {
        return new ChatMessage("system", content, null);
    }

    // player message
    public static ChatMessage userChat(String content) {
        return new ChatMessage("user", content, null);
    }

    // LLM answer
    public static ChatMessage assistantChat(String content) {
        return new ChatMessage("assistant", content, null);
    }

    // result of a tool call
    public static ChatMessage toolChat(String content, String toolCallId) {
        return new ChatMessage("tool", content, toolCallId);
    }

    // system, user, assistant or tool
    public String getRole() {
        return role;
    }

    // message text
    public String getContent() {
        return content;
    }
}
