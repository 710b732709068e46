// Stand-in for TLM: crop farm task; ripe crops are harvested, crop seeds planted on free ground.
package com.github.tartaricacid.touhoulittlemaid.entity.task;

import com.github.tartaricacid.touhoulittlemaid.api.task.IFarmTask;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.state.BlockState;

public class TaskNormalFarm implements IFarmTask {
    public static final ResourceLocation UID = new ResourceLocation("touhou_little_maid", "farm");

    @Override
    public ResourceLocation getUid() {
        return UID;
    }

    @Override
    public boolean isSeed(ItemStack stack) {
        return stack.m_41720_() instanceof BlockItem item && item.m_40614_() instanceof CropBlock;
    }

    @Override
    public boolean canHarvest(EntityMaid maid, BlockPos cropPos, BlockState cropState) {
        return cropState.m_60734_() instanceof CropBlock crop && crop.m_52307_(cropState);
    }

    @Override
    public boolean canPlant(EntityMaid maid, BlockPos basePos, BlockState baseState, ItemStack seed) {
        return isSeed(seed) && FarmHelper.isBlock(baseState, "farmland") && maid.m_9236_().m_8055_(basePos.m_7494_()).m_60795_();
    }
}
