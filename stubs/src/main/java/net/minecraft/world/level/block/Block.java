// Stand-in for Minecraft: a block type (hardness, shape, fluid, tool needs, property states, registry id).
package net.minecraft.world.level.block;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Block implements ItemLike {
    private static final List<BlockState> STATE_IDS = new ArrayList<>();
    protected final Properties properties;
    private final Map<Map<Property<?>, Comparable<?>>, BlockState> states = new HashMap<>();
    private BlockState defaultState;
    private Holder.Reference<Block> holder;

    public Block(Properties properties, Property<?>... props) {
        this.properties = properties;
        Map<Property<?>, Comparable<?>> values = new LinkedHashMap<>();
        for (Property<?> p : props) values.put(p, p.first());
        this.defaultState = stateFor(values);
    }

    // registers the block under minecraft:<name> (stand-in registration of the vanilla blocks)
    public Block register(String name) {
        this.holder = BuiltInRegistries.f_256975_.register(new ResourceLocation(name), this);
        return this;
    }

    // the interned state with these values
    public BlockState stateFor(Map<Property<?>, Comparable<?>> values) {
        return states.computeIfAbsent(Map.copyOf(values), v -> {
            BlockState s = new BlockState(this, new LinkedHashMap<>(values));
            STATE_IDS.add(s);
            return s;
        });
    }

    public BlockState m_49966_() { return defaultState; } // defaultBlockState

    protected final void m_49959_(BlockState state) { this.defaultState = state; } // registerDefaultState

    // builtInRegistryHolder
    public Holder.Reference<Block> m_204297_() {
        if (holder == null) holder = BuiltInRegistries.f_256975_.holderOf(this);
        return holder;
    }

    // getId (of a state)
    public static int m_49956_(BlockState state) {
        return STATE_IDS.indexOf(state);
    }

    // asItem
    @Override
    public Item m_5456_() {
        Item item = Item.m_41439_(this);
        return item == null ? Items.f_41852_ : item;
    }

    public boolean isAir() { return properties.air; }

    public boolean isReplaceable() { return properties.replaceable; }

    public float destroyTime() { return properties.destroyTime; }

    public float explosionResistance() { return properties.explosionResistance; }

    // the tool that mines this block fast ("pickaxe", "shovel", "axe") or null
    public String toolType() { return properties.tool; }

    // the tier level a tool needs for drops (-1 when any tool drops it)
    public int requiredTier() { return properties.requiredTier; }

    public boolean hasBlockEntity() { return false; }

    public FluidState fluidState() { return properties.fluid ? Fluids.f_76193_.m_76145_() : Fluids.f_76191_.m_76145_(); }

    public VoxelShape collisionShape(BlockState state) {
        return properties.collision ? outlineShape(state) : Shapes.m_83040_();
    }

    public VoxelShape outlineShape(BlockState state) {
        return properties.air || properties.fluid ? Shapes.m_83040_() : Shapes.m_83144_();
    }

    // use (right click); blocks without an action pass
    public InteractionResult use(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    // the block's loot (simplified: the dropped item, or its own item; whether the tool may harvest is the breaker's check)
    protected List<ItemStack> drops(BlockState state, ItemStack tool) {
        Item item = properties.drop != null ? properties.drop.get() : m_5456_();
        List<ItemStack> out = new ArrayList<>();
        if (item != Items.f_41852_) out.add(new ItemStack(item));
        return out;
    }

    // getDrops(state, level, pos, blockEntity)
    public static List<ItemStack> m_49869_(BlockState state, ServerLevel level, BlockPos pos, BlockEntity be) {
        return state.m_60734_().drops(state, null);
    }

    // getDrops(state, level, pos, blockEntity, entity, tool)
    public static List<ItemStack> m_49874_(BlockState state, ServerLevel level, BlockPos pos, BlockEntity be, Entity entity, ItemStack tool) {
        return state.m_60734_().drops(state, tool);
    }

    // popResource: drops the stack as an item entity at the block's centre
    public static void m_49840_(Level level, BlockPos pos, ItemStack stack) {
        if (level.f_46443_ || stack.m_41619_()) return;
        double x = pos.m_123341_() + 0.5D + (level.f_46441_.m_188500_() - 0.5D) * 0.5D;
        double y = pos.m_123342_() + 0.5D + (level.f_46441_.m_188500_() - 0.5D) * 0.5D - 0.125D;
        double z = pos.m_123343_() + 0.5D + (level.f_46441_.m_188500_() - 0.5D) * 0.5D;
        level.m_7967_(new ItemEntity(level, x, y, z, stack));
    }

    // getName
    public MutableComponent m_49954_() {
        ResourceLocation id = BuiltInRegistries.f_256975_.m_7981_(this);
        return Component.m_237115_("block." + id.m_135827_() + "." + id.m_135815_());
    }

    @Override
    public String toString() {
        return "Block{" + BuiltInRegistries.f_256975_.m_7981_(this) + "}";
    }

    // Stand-in block settings (the game's BlockBehaviour.Properties, reduced to what the stand-in uses).
    public static class Properties {
        float destroyTime;
        float explosionResistance;
        boolean collision = true;
        boolean replaceable;
        boolean air;
        boolean fluid;
        String tool;
        int requiredTier = -1;
        java.util.function.Supplier<Item> drop;

        public static Properties of(float destroyTime, float explosionResistance) {
            Properties p = new Properties();
            p.destroyTime = destroyTime;
            p.explosionResistance = explosionResistance;
            return p;
        }

        public Properties noCollision() { collision = false; return this; }

        public Properties replaceable() { replaceable = true; return this; }

        public Properties air() { air = true; collision = false; replaceable = true; return this; }

        public Properties water() { fluid = true; collision = false; replaceable = true; return this; }

        // mined fast with this tool; tier >= 0 means drops need that tool at that tier
        public Properties tool(String tool, int requiredTier) { this.tool = tool; this.requiredTier = requiredTier; return this; }

        public Properties drops(java.util.function.Supplier<Item> item) { this.drop = item; return this; }
    }
}
