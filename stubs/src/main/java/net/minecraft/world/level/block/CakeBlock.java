// Stand-in for Minecraft: a cake (bites 0..6); using it eats a slice.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Eating here only feeds the player and advances or removes the cake, where Minecraft also awards
 * a stat and emits eat and destroy game events.
 */
public class CakeBlock extends Block {
    public static final IntegerProperty f_51180_ = IntegerProperty.m_61631_("bites", 0, 6); // BITES

    public CakeBlock(Properties properties) {
        super(properties, f_51180_);
    }

    @Override
    public InteractionResult use(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        FoodData food = player.m_36324_();
        if (!food.m_38721_() && !player.m_7500_()) return InteractionResult.PASS;
        food.m_38707_(2, 0.1F);
        int bites = state.m_61143_(f_51180_);
        if (bites < 6) level.m_7731_(pos, state.m_61124_(f_51180_, bites + 1), 3);
        else level.m_7471_(pos, false);
        return InteractionResult.m_19078_(level.f_46443_);
    }
}
