// Stand-in for Minecraft: a bucket holding a fish or axolotl.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class MobBucketItem extends Item {
    private final EntityType<?> type;

    public MobBucketItem(EntityType<?> type, Properties properties) {
        super(properties);
        this.type = type;
    }

    // checkExtraContent: on the server, lets the bucketed mob out at the position
    public void m_142131_(Player player, Level level, ItemStack stack, BlockPos pos) {
        Entity mob = level instanceof ServerLevel ? type.m_20615_(level) : null;
        if (mob != null) {
            mob.m_7678_(pos.m_123341_() + 0.5D, pos.m_123342_(), pos.m_123343_() + 0.5D, 0.0F, 0.0F);
            level.m_7967_(mob);
        }
    }
}
