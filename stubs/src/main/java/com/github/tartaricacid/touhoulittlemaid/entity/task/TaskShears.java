// Stand-in for TLM: shears task (the stand-in has no shears behaviours).
package com.github.tartaricacid.touhoulittlemaid.entity.task;

import com.github.tartaricacid.touhoulittlemaid.api.task.IMaidTask;
import net.minecraft.resources.ResourceLocation;

public class TaskShears implements IMaidTask {
    public static final ResourceLocation UID = new ResourceLocation("touhou_little_maid", "shears");

    @Override
    public ResourceLocation getUid() {
        return UID;
    }
}
