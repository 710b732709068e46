// Stand-in for TLM: a task that harvests and plants blocks.
package com.github.tartaricacid.touhoulittlemaid.api.task;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public interface IFarmTask extends IMaidTask {
    // whether the stack is a seed of this task
    boolean isSeed(ItemStack stack);

    // whether the block is ripe
    boolean canHarvest(EntityMaid maid, BlockPos cropPos, BlockState cropState);

    // whether the seed can be planted at the block
    boolean canPlant(EntityMaid maid, BlockPos basePos, BlockState baseState, ItemStack seed);
}
