// Stand-in for TLM: honey task (the stand-in has no honey behaviours).
package com.github.tartaricacid.touhoulittlemaid.entity.task;

import com.github.tartaricacid.touhoulittlemaid.api.task.IMaidTask;
import net.minecraft.resources.ResourceLocation;

public class TaskHoney implements IMaidTask {
    public static final ResourceLocation UID = new ResourceLocation("touhou_little_maid", "honey");

    @Override
    public ResourceLocation getUid() {
        return UID;
    }
}
