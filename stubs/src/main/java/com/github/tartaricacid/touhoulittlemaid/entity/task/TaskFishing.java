// Stand-in for TLM: fishing task (a work-point task; the stand-in has no fishing behaviours).
package com.github.tartaricacid.touhoulittlemaid.entity.task;

import com.github.tartaricacid.touhoulittlemaid.api.task.IMaidTask;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import net.minecraft.resources.ResourceLocation;

public class TaskFishing implements IMaidTask {
    public static final ResourceLocation UID = new ResourceLocation("touhou_little_maid", "fishing");

    public TaskFishing() {
    }

    @Override
    public ResourceLocation getUid() {
        return UID;
    }

    @Override
    public boolean workPointTask(EntityMaid maid) {
        return true;
    }
}
