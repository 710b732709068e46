// Stand-in for Minecraft: bone meal (grows berry bushes, crops and stems).
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.block.StemBlock;
import net.minecraft.world.level.block.SweetBerryBushBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/**
 * Grows only sweet berry bushes, crops and stems by raising their age; the game's bone meal also
 * works on any other bonemealable block, such as saplings and grass.
 */
public class BoneMealItem extends Item {
    public BoneMealItem(Properties properties) {
        super(properties);
    }

    // growCrop: false when the block can't grow further
    public static boolean m_40627_(ItemStack stack, Level level, BlockPos pos) {
        BlockState state = level.m_8055_(pos);
        IntegerProperty age;
        int max;
        int step;
        if (state.m_60734_() instanceof SweetBerryBushBlock) {
            age = SweetBerryBushBlock.f_57244_; max = 3; step = 1;
        } else if (state.m_60734_() instanceof CropBlock) {
            age = CropBlock.f_52244_; max = 7; step = 2 + level.f_46441_.m_188503_(4);
        } else if (state.m_60734_() instanceof StemBlock) {
            age = StemBlock.f_57013_; max = 7; step = 2 + level.f_46441_.m_188503_(4);
        } else {
            return false;
        }
        int current = state.m_61143_(age);
        if (current >= max) return false;
        if (!level.f_46443_) {
            level.m_7731_(pos, state.m_61124_(age, Math.min(max, current + step)), 2);
            stack.m_41774_(1);
        }
        return true;
    }
}
