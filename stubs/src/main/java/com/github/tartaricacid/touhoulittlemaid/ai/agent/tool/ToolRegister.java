// Stand-in for TLM: registry of AI tools by id.
package com.github.tartaricacid.touhoulittlemaid.ai.agent.tool;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ToolRegister {
    private static final Map<String, ITool<?>> TOOLS = new LinkedHashMap<>();

    // adds a tool; a later tool with the same id replaces the earlier one
    public void register(ITool<?> tool) {
        TOOLS.put(tool.id(), tool);
    }

    // every registered tool by id
    public static Map<String, ITool<?>> getAllTools() {
        return Collections.unmodifiableMap(TOOLS);
    }

    // tool by id, or null
    public static ITool<?> getTool(String id) {
        return TOOLS.get(id);
    }
}
