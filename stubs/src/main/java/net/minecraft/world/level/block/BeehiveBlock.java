// Stand-in for Minecraft: a bee nest or hive (honey level 0..5).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class BeehiveBlock extends HorizontalDirectionalBlock {
    public static final IntegerProperty f_49564_ = IntegerProperty.m_61631_("honey_level", 0, 5); // HONEY_LEVEL

    public BeehiveBlock(Properties properties) {
        super(properties, f_49564_);
    }

    @Override
    public boolean hasBlockEntity() {
        return true;
    }
}
