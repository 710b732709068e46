// Stand-in for TLM: milk task; a bucket in hand is filled at a grown cow within reach.
package com.github.tartaricacid.touhoulittlemaid.entity.task;

import com.github.tartaricacid.touhoulittlemaid.api.task.IMaidTask;
import com.github.tartaricacid.touhoulittlemaid.entity.ai.brain.task.MaidMilkCowTask;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.mojang.datafixers.util.Pair;
import java.util.List;
import net.minecraft.world.entity.ai.behavior.BehaviorControl;
import net.minecraft.resources.ResourceLocation;

public class TaskMilk implements IMaidTask {
    public static final ResourceLocation UID = new ResourceLocation("touhou_little_maid", "milk");

    @Override
    public ResourceLocation getUid() {
        return UID;
    }

    @Override
    public List<Pair<Integer, BehaviorControl<? super EntityMaid>>> createBrainTasks(EntityMaid maid) {
        return List.of(Pair.of(5, new MaidMilkCowTask()));
    }
}
