// Stand-in for Minecraft: the fluids (none, water).
package net.minecraft.world.level.material;

import java.util.Set;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.level.block.Blocks;

/**
 * Has only empty and water, without Minecraft's lava and flowing fluids.
 */
public final class Fluids {
    public static final Fluid f_76191_ = new Fluid(Set.of(), () -> Blocks.f_50016_.m_49966_(), true); // EMPTY
    public static final Fluid f_76193_ = new Fluid(Set.of(FluidTags.f_13131_), () -> Blocks.f_49990_.m_49966_(), false); // WATER

    private Fluids() {
    }
}
