// Stand-in for TLM: a block a maid can eat from (cake-like) or place from an item.
package com.github.tartaricacid.touhoulittlemaid.api.block;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public interface IMaidEdibleBlock {
    // whether the maid should walk to this block to eat
    boolean shouldMoveTo(EntityMaid maid, BlockPos pos, BlockState state);

    // eats from the block; true when something was eaten
    boolean consume(EntityMaid maid, BlockPos pos, BlockState state);

    // whether the stack places this edible block
    boolean canPlaceAsFood(EntityMaid maid, ItemStack stack, int slot);

    // whether the stack may be placed at pos
    boolean shouldPlaceTo(EntityMaid maid, BlockPos pos, BlockState state, ItemStack stack);
}
