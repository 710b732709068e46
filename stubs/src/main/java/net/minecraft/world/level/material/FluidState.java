// Stand-in for Minecraft: the fluid in a block (source states only).
package net.minecraft.world.level.material;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockState;

public final class FluidState {
    private final Fluid fluid;
    private final boolean empty;

    FluidState(Fluid fluid, boolean empty) {
        this.fluid = fluid;
        this.empty = empty;
    }

    public boolean m_205070_(TagKey<Fluid> tag) { return fluid.hasTag(tag); } // is(TagKey)

    public boolean m_76178_() { return empty; } // isEmpty

    // createLegacyBlock: the block this fluid places (air for none)
    public BlockState m_76188_() {
        return fluid.legacyBlock();
    }
}
