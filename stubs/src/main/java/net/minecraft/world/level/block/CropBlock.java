// Stand-in for Minecraft: a crop (age 0..7).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/**
 * Unlike Minecraft's crop, this one never grows, since it has no tick logic.
 */
public class CropBlock extends Block {
    public static final IntegerProperty f_52244_ = IntegerProperty.m_61631_("age", 0, 7); // AGE

    public CropBlock(Properties properties) {
        super(properties, f_52244_);
    }

    // isMaxAge
    public boolean m_52307_(BlockState state) {
        return state.m_61143_(f_52244_) >= 7;
    }
}
