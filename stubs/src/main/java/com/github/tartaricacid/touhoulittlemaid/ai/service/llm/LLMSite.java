// Stand-in for TLM: the LLM site; it answers with replies queued by its caller, and with none queued it is switched off.
package com.github.tartaricacid.touhoulittlemaid.ai.service.llm;

import com.github.tartaricacid.touhoulittlemaid.ai.service.llm.openai.request.ChatCompletion;
import com.github.tartaricacid.touhoulittlemaid.ai.service.llm.openai.request.ChatMessage;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.Optional;

public final class LLMSite {
    // the site every maid uses unless given another
    public static final LLMSite DEFAULT = new LLMSite("standin");

    private final String id;
    private final Deque<Reply> replies = new ArrayDeque<>();
    private int nextCallId;
    private List<ChatMessage> lastRequest = List.of();

    public LLMSite(String id) {
        this.id = id;
    }

    // site id
    public String id() {
        return id;
    }

    // on while a reply is queued
    public boolean enabled() {
        return !replies.isEmpty();
    }

    // queues a text answer
    public void queueText(String text) {
        replies.add(new Reply(text, List.of()));
    }

    // queues an answer calling one tool with JSON arguments
    public void queueToolCall(String toolId, String jsonArguments) {
        replies.add(new Reply("", List.of(new ToolCall("call_" + nextCallId++, toolId, jsonArguments))));
    }

    // takes the next queued answer to this request; the site keeps the last request it was sent
    public Optional<Reply> nextReply(ChatCompletion request) {
        lastRequest = List.copyOf(request.getMessages());
        return Optional.ofNullable(replies.poll());
    }

    // the messages of the last request sent to the site
    public List<ChatMessage> lastRequest() {
        return lastRequest;
    }

    // one answer: a text, or tool calls
    public record Reply(String text, List<ToolCall> toolCalls) {
    }

    // one tool call of an answer
    public record ToolCall(String id, String name, String arguments) {
    }
}
