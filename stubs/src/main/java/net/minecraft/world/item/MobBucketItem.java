// Stand-in for Minecraft: a bucket holding a fish or axolotl.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class MobBucketItem extends Item {
    public MobBucketItem(Properties properties) {
        super(properties);
    }

    // checkExtraContent: releases the bucketed mob (fish entities are not part of the stand-in, so nothing spawns)
    public void m_142131_(Player player, Level level, ItemStack stack, BlockPos pos) {
    }
}
