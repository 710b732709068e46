// Stand-in for Minecraft: a fluid type (its tags, its source state and the block it places).
package net.minecraft.world.level.material;

import java.util.Set;
import java.util.function.Supplier;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.state.BlockState;

public class Fluid {
    private final Set<TagKey<Fluid>> tags;
    private final Supplier<BlockState> legacyBlock;
    private final FluidState defaultState;

    public Fluid(Set<TagKey<Fluid>> tags, Supplier<BlockState> legacyBlock, boolean empty) {
        this.tags = tags;
        this.legacyBlock = legacyBlock;
        this.defaultState = new FluidState(this, empty);
    }

    // defaultFluidState
    public FluidState m_76145_() {
        return defaultState;
    }

    boolean hasTag(TagKey<Fluid> tag) {
        return tags.contains(tag);
    }

    BlockState legacyBlock() {
        return legacyBlock.get();
    }
}
