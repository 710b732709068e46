// Stand-in for TLM: milk task (the stand-in has no milk behaviours).
package com.github.tartaricacid.touhoulittlemaid.entity.task;

import com.github.tartaricacid.touhoulittlemaid.api.task.IMaidTask;
import net.minecraft.resources.ResourceLocation;

public class TaskMilk implements IMaidTask {
    public static final ResourceLocation UID = new ResourceLocation("touhou_little_maid", "milk");

    @Override
    public ResourceLocation getUid() {
        return UID;
    }
}
