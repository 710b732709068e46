// Stand-in for TLM: cocoa task; ripe cocoa is harvested, beans planted on jungle logs.
package com.github.tartaricacid.touhoulittlemaid.entity.task;

import com.github.tartaricacid.touhoulittlemaid.api.task.IFarmTask;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public class TaskCocoa implements IFarmTask {
    public static final ResourceLocation UID = new ResourceLocation("touhou_little_maid", "cocoa");

    @Override
    public ResourceLocation getUid() {
        return UID;
    }

    @Override
    public boolean isSeed(ItemStack stack) {
        return FarmHelper.isItem(stack, "cocoa_beans");
    }

    @Override
    public boolean canHarvest(EntityMaid maid, BlockPos cropPos, BlockState cropState) {
        return FarmHelper.isBlock(cropState, "cocoa") && FarmHelper.isMaxAge(cropState);
    }

    @Override
    public boolean canPlant(EntityMaid maid, BlockPos basePos, BlockState baseState, ItemStack seed) {
        return isSeed(seed) && FarmHelper.isBlock(baseState, "jungle_log");
    }
}
