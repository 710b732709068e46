// Stand-in for TLM: while riding, remembers the nearest water block in range as the work position.
package com.github.tartaricacid.touhoulittlemaid.entity.ai.brain.ride;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.init.InitEntities;
import com.google.common.collect.ImmutableMap;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.ai.behavior.Behavior;
import net.minecraft.world.entity.ai.behavior.BlockPosTracker;

public class MaidRideFindWaterTask extends Behavior<EntityMaid> {
    private final int horizontalRange;
    private final int verticalRange;

    public MaidRideFindWaterTask(int horizontalRange, int verticalRange) {
        super(ImmutableMap.of(), 1);
        this.horizontalRange = horizontalRange;
        this.verticalRange = verticalRange;
    }

    @Override
    protected boolean checkExtraStartConditions(ServerLevel level, EntityMaid maid) {
        return maid.m_20159_() && !maid.m_6274_().m_21874_(InitEntities.TARGET_POS.get());
    }

    @Override
    protected void m_6735_(ServerLevel level, EntityMaid maid, long gameTime) {
        BlockPos center = maid.m_20183_();
        BlockPos nearest = null;
        for (BlockPos pos : BlockPos.m_121940_(center.m_7918_(-horizontalRange, -verticalRange, -horizontalRange), center.m_7918_(horizontalRange, verticalRange, horizontalRange))) {
            if (level.m_6425_(pos).m_205070_(FluidTags.f_13131_) && (nearest == null || pos.m_123331_(center) < nearest.m_123331_(center))) {
                nearest = pos.m_7949_();
            }
        }
        if (nearest != null) {
            maid.m_6274_().m_21879_(InitEntities.TARGET_POS.get(), new BlockPosTracker(nearest));
        }
    }
}
