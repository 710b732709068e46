/*
 * Tool wrapper around CreativeTalkToVerityService. It decodes a single "message" string, passes it
 * together with the calling maid to talk, and returns the service's reply text as the tool result.
 * Unlike the command and registry tools, it is offered whenever canUseVerityChatBridge passes,
 * without the command-feature check, and trigger never looks at the chat content.
 */
package com.telrinor.maid_survival.ai;

import com.github.tartaricacid.touhoulittlemaid.ai.agent.tool.ITool;
import com.github.tartaricacid.touhoulittlemaid.ai.manager.entity.LLMCallback;
import com.github.tartaricacid.touhoulittlemaid.ai.service.function.schema.parameter.ObjectParameter;
import com.github.tartaricacid.touhoulittlemaid.ai.service.function.schema.parameter.Parameter;
import com.github.tartaricacid.touhoulittlemaid.ai.service.function.schema.parameter.StringParameter;
import com.github.tartaricacid.touhoulittlemaid.ai.service.llm.openai.request.ChatCompletion;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.mojang.serialization.Codec;

import net.minecraft.network.chat.Component;

public final class CreativeTalkToVerityTool implements ITool<String> {
    public static final String TOOL_ID = "creative_talk_to_verity";
    /**
     * Decodes an arguments object with one "message" string field into the bare string.
     */
    private static final Codec<String> CODEC = Codec.STRING.fieldOf("message").codec();

    @Override
    public String id() {
        return TOOL_ID;
    }

    @Override
    public String summary(EntityMaid maid) {
        // The advice against spam is guidance for the model only; the actual limits are the
        // cooldowns that the service enforces.
        return """
                Send exactly one short public proxy chat line from the maid to the current configured external AI/player target.
                This chat bridge does not require Creative Mode; commands still require Creative Mode authorization.
                Use it when recent configured external chat clearly addresses the maid, or when a nearby configured target makes a brief主动搭话 fit the scene.
                Do not use it for every hidden observation; avoid loops and spam. The mod formats it as [酒狐对“keyword”说]: ...
                """.trim();
    }

    @Override
    public Parameter parameters(ObjectParameter root, EntityMaid maid) {
        StringParameter message = StringParameter.create()
                .setDescription("A short thing the maid wants to say to the configured external AI/player target. Do not include speaker labels.")
                .setRange(1, 300);
        root.addProperties("message", message);
        return root;
    }

    @Override
    public Codec<String> codec() {
        return CODEC;
    }

    @Override
    public LLMCallback onCall(String toolCallId, String message, LLMCallback callback) {
        String result = CreativeTalkToVerityService.talk(callback.getMaid(), message);
        return callback.addToolResult(result, toolCallId);
    }

    @Override
    public Component invocationSummaryComponent(String message) {
        // Only the tool ID is shown, never the message text.
        return Component.m_237113_(TOOL_ID);
    }

    @Override
    public boolean trigger(EntityMaid maid, ChatCompletion chatCompletion) {
        boolean result = CreativeCommandAccess.canUseVerityChatBridge(maid);
        CreativeAIDebugController.onToolTrigger(maid, TOOL_ID, result);
        return result;
    }
}
