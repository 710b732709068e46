// Stand-in for Minecraft: a melon or pumpkin stem (age 0..7).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class StemBlock extends Block {
    public static final IntegerProperty f_57013_ = IntegerProperty.m_61631_("age", 0, 7); // AGE

    public StemBlock(Properties properties) {
        super(properties, f_57013_);
    }
}
