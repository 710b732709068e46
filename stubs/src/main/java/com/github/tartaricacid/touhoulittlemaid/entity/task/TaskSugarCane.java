// Stand-in for TLM: sugar cane task; cane standing on cane is harvested, cane planted on sand or dirt.
package com.github.tartaricacid.touhoulittlemaid.entity.task;

import com.github.tartaricacid.touhoulittlemaid.api.task.IFarmTask;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public class TaskSugarCane implements IFarmTask {
    public static final ResourceLocation UID = new ResourceLocation("touhou_little_maid", "sugar_cane");

    @Override
    public ResourceLocation getUid() {
        return UID;
    }

    @Override
    public boolean isSeed(ItemStack stack) {
        return FarmHelper.isItem(stack, "sugar_cane");
    }

    @Override
    public boolean canHarvest(EntityMaid maid, BlockPos cropPos, BlockState cropState) {
        return FarmHelper.isBlock(cropState, "sugar_cane") && FarmHelper.isBlock(maid.m_9236_().m_8055_(cropPos.m_7495_()), "sugar_cane");
    }

    @Override
    public boolean canPlant(EntityMaid maid, BlockPos basePos, BlockState baseState, ItemStack seed) {
        return isSeed(seed) && (baseState.m_204336_(BlockTags.f_13029_) || baseState.m_204336_(BlockTags.f_144274_))
                && maid.m_9236_().m_8055_(basePos.m_7494_()).m_60795_();
    }
}
