// Stand-in for Minecraft: a sweet berry bush (age 0..3).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class SweetBerryBushBlock extends Block {
    public static final IntegerProperty f_57244_ = IntegerProperty.m_61631_("age", 0, 3); // AGE

    public SweetBerryBushBlock(Properties properties) {
        super(properties, f_57244_);
    }
}
