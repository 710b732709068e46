// Stand-in for TLM: the extension interface whose hooks TLM calls on each @LittleMaidExtension class.
package com.github.tartaricacid.touhoulittlemaid.api;

import com.github.tartaricacid.touhoulittlemaid.ai.agent.context.GameContextRegister;
import com.github.tartaricacid.touhoulittlemaid.ai.agent.tool.ToolRegister;
import com.github.tartaricacid.touhoulittlemaid.entity.data.TaskDataRegister;
import com.github.tartaricacid.touhoulittlemaid.entity.task.TaskManager;
import com.github.tartaricacid.touhoulittlemaid.item.bauble.BaubleManager;

public interface ILittleMaid {
    // binds items to bauble behaviours
    default void bindMaidBauble(BaubleManager manager) {
    }

    // adds maid tasks
    default void addMaidTask(TaskManager manager) {
    }

    // registers AI chat tools
    default void registerAITool(ToolRegister register) {
    }

    // registers AI prompt context
    default void registerAIMaidContext(GameContextRegister register) {
    }

    // registers per-maid task data
    default void registerTaskData(TaskDataRegister register) {
    }
}
