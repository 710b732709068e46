// Stand-in for TLM: runs a maid's AI chat: asks the site, runs tool calls, shows the answer as a bubble.
package com.github.tartaricacid.touhoulittlemaid.ai.manager.entity;

import com.github.tartaricacid.touhoulittlemaid.ai.agent.context.GameContextRegister;
import com.github.tartaricacid.touhoulittlemaid.ai.agent.tool.ITool;
import com.github.tartaricacid.touhoulittlemaid.ai.agent.tool.ToolRegister;
import com.github.tartaricacid.touhoulittlemaid.ai.service.llm.LLMSite;
import com.github.tartaricacid.touhoulittlemaid.ai.service.llm.openai.request.ChatCompletion;
import com.github.tartaricacid.touhoulittlemaid.ai.service.llm.openai.request.ChatMessage;
import com.github.tartaricacid.touhoulittlemaid.config.subconfig.AIConfig;
import com.github.tartaricacid.touhoulittlemaid.entity.chatbubble.implement.TextChatBubbleData;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;
import java.util.Optional;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class MaidAIChatManager extends MaidAIChatData {
    private static final int MAX_TOOL_ROUNDS = 8;

    public MaidAIChatManager(EntityMaid maid) {
        super(maid);
    }

    // sends a player message and handles the site's answers until a text answer or nothing is queued
    public void chat(String message, ChatClientInfo clientInfo, ServerPlayer sender) {
        LLMSite site = getLLMSite();
        if (!AIConfig.LLM_ENABLED.get() || site == null || !site.enabled()) {
            return;
        }
        ChatCompletion completion = ChatCompletion.create();
        completion.addMessage(ChatMessage.systemChat(getSetting().orElse("") + "\n" + GameContextRegister.buildPrompt(maid)));
        history.forEach(completion::addMessage);
        ChatMessage user = ChatMessage.userChat(message);
        completion.addMessage(user);
        history.add(user);
        for (int round = 0; round < MAX_TOOL_ROUNDS; round++) {
            Optional<LLMSite.Reply> reply = site.nextReply(completion);
            if (reply.isEmpty()) {
                return;
            }
            if (reply.get().toolCalls().isEmpty()) {
                ChatMessage answer = ChatMessage.assistantChat(reply.get().text());
                completion.addMessage(answer);
                history.add(answer);
                maid.getChatBubbleManager().addChatBubble(TextChatBubbleData.type2(Component.m_237113_(reply.get().text())));
                return;
            }
            LLMCallback callback = new LLMCallback(this, completion);
            for (LLMSite.ToolCall call : reply.get().toolCalls()) {
                ITool<?> tool = ToolRegister.getTool(call.name());
                if (tool == null || !tool.trigger(maid, completion)) {
                    callback.addToolResult("Unknown tool: " + call.name(), call.id());
                } else {
                    runTool(tool, call, callback);
                }
            }
        }
    }

    // decodes the call's JSON arguments with the tool's codec and calls the tool
    private static <T> void runTool(ITool<T> tool, LLMSite.ToolCall call, LLMCallback callback) {
        Optional<T> arguments;
        try {
            arguments = tool.codec().parse(JsonOps.INSTANCE, JsonParser.parseString(call.arguments())).result();
        } catch (JsonParseException e) {
            arguments = Optional.empty();
        }
        if (arguments.isEmpty()) {
            callback.addToolResult("Invalid arguments for tool " + call.name() + ": " + call.arguments(), call.id());
            return;
        }
        tool.onCall(call.id(), arguments.get(), callback);
    }
}
