// Stand-in for Minecraft: a block with property values (interned per block, so == compares states).
package net.minecraft.world.level.block.state;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraft.world.level.block.state.properties.Property;

/**
 * Holds a block and its property values, and sends most queries to that block without using the
 * level or position.
 */
public class BlockState {
    private final Block owner;
    private final Map<Property<?>, Comparable<?>> values;

    public BlockState(Block owner, Map<Property<?>, Comparable<?>> values) {
        this.owner = owner;
        this.values = values;
    }

    public Block m_60734_() { return owner; } // getBlock

    public boolean m_60713_(Block block) { return owner == block; } // is(Block)

    // is(TagKey)
    public boolean m_204336_(TagKey<Block> tag) {
        return owner.m_204297_().m_203656_(tag);
    }

    public boolean m_60795_() { return owner.isAir(); } // isAir

    public boolean m_247087_() { return owner.isReplaceable(); } // canBeReplaced

    // getCollisionShape
    public VoxelShape m_60812_(BlockGetter level, BlockPos pos) {
        return owner.collisionShape(this);
    }

    // getShape (outline)
    public VoxelShape m_60808_(BlockGetter level, BlockPos pos) {
        return owner.outlineShape(this);
    }

    // getDestroySpeed (hardness; -1 unbreakable)
    public float m_60800_(BlockGetter level, BlockPos pos) {
        return owner.destroyTime();
    }

    // isPathfindable
    public boolean m_60647_(BlockGetter level, BlockPos pos, PathComputationType type) {
        return switch (type) {
            case LAND, AIR -> m_60812_(level, pos) != Shapes.m_83144_();
            // Reads this state's own fluid, where Minecraft reads the level's fluid at pos.
            case WATER -> m_60819_().m_205070_(net.minecraft.tags.FluidTags.f_13131_);
        };
    }

    // isFaceSturdy: a full collision cube supports every face
    public boolean m_60783_(BlockGetter level, BlockPos pos, Direction face) {
        // Minecraft instead tests the face's support shape, so a partial block can still be sturdy
        // on one face.
        return m_60812_(level, pos) == Shapes.m_83144_();
    }

    public boolean m_155947_() { return owner.hasBlockEntity(); } // hasBlockEntity

    public FluidState m_60819_() { return owner.fluidState(); } // getFluidState

    // spawnAfterBreak (experience drops; none of the stand-in's blocks drop experience)
    public void m_222967_(ServerLevel level, BlockPos pos, ItemStack tool, boolean dropXp) {
    }

    // use
    public InteractionResult m_60664_(Level level, Player player, InteractionHand hand, BlockHitResult hit) {
        return owner.use(this, level, hit.m_82425_(), player, hand, hit);
    }

    public boolean m_61138_(Property<?> p) { return values.containsKey(p); } // hasProperty

    // getValue
    public <T extends Comparable<T>> T m_61143_(Property<T> p) {
        Comparable<?> v = values.get(p);
        if (v == null) throw new IllegalArgumentException("Cannot get property " + p + " as it does not exist in " + owner);
        return castValue(v);
    }

    // setValue
    public <T extends Comparable<T>, V extends T> BlockState m_61124_(Property<T> p, V value) {
        if (!values.containsKey(p)) throw new IllegalArgumentException("Cannot set property " + p + " as it does not exist in " + owner);
        if (!p.m_6908_().contains(value)) throw new IllegalArgumentException("Cannot set property " + p + " to " + value + " on " + owner);
        Map<Property<?>, Comparable<?>> next = new LinkedHashMap<>(values);
        next.put(p, value);
        return owner.stateFor(next);
    }

    // getProperties
    public Collection<Property<?>> m_61147_() {
        return values.keySet();
    }

    @SuppressWarnings("unchecked")
    private static <T> T castValue(Object v) {
        return (T) v;
    }

    @Override
    public String toString() {
        // Shows the values as {name=value}, where Minecraft prints [name=value].
        return owner + (values.isEmpty() ? "" : values.toString());
    }
}
