// Stand-in for TLM: an AI chat tool the LLM may call; arguments are decoded with its codec.
package com.github.tartaricacid.touhoulittlemaid.ai.agent.tool;

import com.github.tartaricacid.touhoulittlemaid.ai.manager.entity.LLMCallback;
import com.github.tartaricacid.touhoulittlemaid.ai.service.function.schema.parameter.ObjectParameter;
import com.github.tartaricacid.touhoulittlemaid.ai.service.function.schema.parameter.Parameter;
import com.github.tartaricacid.touhoulittlemaid.ai.service.llm.openai.request.ChatCompletion;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.mojang.serialization.Codec;
import net.minecraft.network.chat.Component;

public interface ITool<T> {
    // tool id sent to the LLM
    String id();

    // description sent to the LLM
    String summary(EntityMaid maid);

    // fills the argument schema
    Parameter parameters(ObjectParameter root, EntityMaid maid);

    // decodes the JSON arguments
    Codec<T> codec();

    // runs the call and adds its result to the callback
    LLMCallback onCall(String toolCallId, T arguments, LLMCallback callback);

    // line shown to the player for a call
    default Component invocationSummaryComponent(T arguments) {
        return Component.m_237113_(id());
    }

    // whether the tool is offered for this completion
    default boolean trigger(EntityMaid maid, ChatCompletion chatCompletion) {
        return true;
    }
}
