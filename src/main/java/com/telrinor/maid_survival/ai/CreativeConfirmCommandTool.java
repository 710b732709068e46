/*
 * Exposes CreativeCommandService.confirm to the maid's chat model as the creative_confirm_command
 * tool. The model supplies the confirm_id it received from creative_execute_command, and the codec
 * decodes it from a single string field. onCall runs the confirmation and attaches the text result
 * to the matching tool call id. The tool is offered only while CreativeCommandAccess reports the
 * command feature enabled, and each availability check is reported to the debug controller.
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

public final class CreativeConfirmCommandTool implements ITool<String> {
    public static final String TOOL_ID = "creative_confirm_command";
    /**
     * Decodes the call arguments as an object with one string field, confirm_id, which matches the
     * property declared in parameters.
     */
    private static final Codec<String> CODEC = Codec.STRING.fieldOf("confirm_id").codec();

    @Override
    public String id() {
        return TOOL_ID;
    }

    @Override
    public String summary(EntityMaid maid) {
        return "Confirm a previously pending dangerous Creative Mode command by confirm_id after the configured wait time.";
    }

    @Override
    public Parameter parameters(ObjectParameter root, EntityMaid maid) {
        StringParameter confirmId = StringParameter.create()
                .setDescription("The exact confirm_id returned by creative_execute_command.")
                .setRange(1, 64);
        root.addProperties("confirm_id", confirmId);
        return root;
    }

    @Override
    public Codec<String> codec() {
        return CODEC;
    }

    @Override
    public LLMCallback onCall(String toolCallId, String confirmId, LLMCallback callback) {
        // All checks happen in confirm, and a refusal comes back as ordinary result text, so the
        // model sees why a confirmation did not run.
        String result = CreativeCommandService.confirm(callback.getMaid(), confirmId);
        return callback.addToolResult(result, toolCallId);
    }

    @Override
    public Component invocationSummaryComponent(String confirmId) {
        // Shows only the tool id, not the confirm_id value.
        return Component.m_237113_(TOOL_ID);
    }

    @Override
    public boolean trigger(EntityMaid maid, ChatCompletion chatCompletion) {
        boolean result = CreativeCommandAccess.isCommandFeatureEnabled(maid);
        CreativeAIDebugController.onToolTrigger(maid, TOOL_ID, result);
        return result;
    }
}
