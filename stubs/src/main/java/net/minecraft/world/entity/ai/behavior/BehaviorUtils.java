// Stand-in for Minecraft: helpers that write walk and look targets into a brain.
package net.minecraft.world.entity.ai.behavior;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.WalkTarget;

public class BehaviorUtils {
    // setWalkAndLookTargetMemories
    public static void m_22617_(LivingEntity entity, BlockPos pos, float speed, int closeEnough) {
        entity.m_6274_().m_21879_(MemoryModuleType.f_26371_, new BlockPosTracker(pos));
        entity.m_6274_().m_21879_(MemoryModuleType.f_26370_, new WalkTarget(new BlockPosTracker(pos), speed, closeEnough));
    }
}
