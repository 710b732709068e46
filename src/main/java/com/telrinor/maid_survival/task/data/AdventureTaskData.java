/*
 * Registers the adventure config as maid task data and offers helpers that test whether a maid is
 * in adventure mode and read her config with a default.
 */
package com.telrinor.maid_survival.task.data;

import com.github.tartaricacid.touhoulittlemaid.api.entity.data.TaskDataKey;
import com.github.tartaricacid.touhoulittlemaid.entity.data.TaskDataRegister;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.telrinor.maid_survival.task.TaskSurvivalAssist;

import net.minecraft.resources.ResourceLocation;

public final class AdventureTaskData {
    /**
     * Stays null until register assigns the key returned by the registrar.
     */
    public static TaskDataKey<AdventureTaskConfigData> CONFIG;

    private AdventureTaskData() {
    }

    public static void register(TaskDataRegister register) {
        CONFIG = register.register(new ResourceLocation("maid_survival", "adventure_task_config"), AdventureTaskConfigData.CODEC);
    }

    public static boolean isAdventureMode(EntityMaid maid) {
        // This is null-safe: a maid without a task is not in adventure mode.
        return maid.getTask() != null && TaskSurvivalAssist.ADVENTURE_UID.equals(maid.getTask().getUid());
    }

    public static AdventureTaskConfigData getConfig(EntityMaid maid) {
        AdventureTaskConfigData config = maid.getData(CONFIG);
        // A maid with nothing stored gets DEFAULT, with all four switches on.
        return config == null ? AdventureTaskConfigData.DEFAULT : config;
    }
}
