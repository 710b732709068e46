// Stand-in for TLM: registry of maid tasks by uid; the idle task is the fallback.
package com.github.tartaricacid.touhoulittlemaid.entity.task;

import com.github.tartaricacid.touhoulittlemaid.api.task.IMaidTask;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.resources.ResourceLocation;

public final class TaskManager {
    private static final Map<ResourceLocation, IMaidTask> TASK_MAP = new LinkedHashMap<>();
    private static final IMaidTask IDLE_TASK = new TaskIdle();

    static {
        // TLM's own tasks
        for (IMaidTask task : new IMaidTask[]{IDLE_TASK, new TaskAttack(), new TaskBowAttack(), new TaskCrossBowAttack(),
                new TaskTridentAttack(), new TaskDanmakuAttack(), new TaskFeedOwner(), new TaskFishing(), new TaskMilk(),
                new TaskShears(), new TaskNormalFarm(), new TaskMelon(), new TaskCocoa(), new TaskHoney(), new TaskSugarCane()}) {
            TASK_MAP.put(task.getUid(), task);
        }
    }

    // adds a task; a later task with the same uid replaces the earlier one
    public void add(IMaidTask task) {
        TASK_MAP.put(task.getUid(), task);
    }

    // task by uid
    public static Optional<IMaidTask> findTask(ResourceLocation uid) {
        return Optional.ofNullable(TASK_MAP.get(uid));
    }

    // the idle task
    public static IMaidTask getIdleTask() {
        return IDLE_TASK;
    }

    // every task by uid
    public static Map<ResourceLocation, IMaidTask> getTaskIndex() {
        return Collections.unmodifiableMap(TASK_MAP);
    }
}
