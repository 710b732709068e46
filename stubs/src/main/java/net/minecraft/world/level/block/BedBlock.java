// Stand-in for Minecraft: a bed half (facing, head/foot part, occupied).
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;

/**
 * Using this bed passes in this stub, unlike Minecraft, which tries sleeping.
 */
public class BedBlock extends HorizontalDirectionalBlock {
    public static final EnumProperty<BedPart> f_49440_ = EnumProperty.m_61587_("part", BedPart.class); // PART
    public static final BooleanProperty f_49441_ = BooleanProperty.m_61465_("occupied"); // OCCUPIED

    public BedBlock(Properties properties) {
        super(properties, f_49440_, f_49441_);
        m_49959_(m_49966_().m_61124_(f_49440_, BedPart.FOOT));
    }

    @Override
    public boolean hasBlockEntity() {
        return true;
    }
}
