// Stand-in for Minecraft: the built-in registries (items, blocks, entity types, mob effects).
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class BuiltInRegistries {
    public static final Registry<Block> f_256975_ = new Registry<>(Registries.f_256747_, new ResourceLocation("air")); // BLOCK
    public static final Registry<Item> f_257033_ = new Registry<>(Registries.f_256913_, new ResourceLocation("air")); // ITEM
    /**
     * No default id here, so an unregistered value or id gives null, where Minecraft's entity type
     * registry falls back to pig.
     */
    public static final Registry<EntityType<?>> f_256780_ = new Registry<>(Registries.f_256939_, null); // ENTITY_TYPE
    public static final Registry<MobEffect> f_256974_ = new Registry<>(Registries.f_256929_, null); // MOB_EFFECT
    public static final Registry<Enchantment> f_256876_ = new Registry<>(Registries.f_256762_, null); // ENCHANTMENT

    static {
        // the vanilla entries register themselves when their holder classes load
        load(Blocks.class);
        load(Items.class);
        load(Enchantments.class);
    }

    private static void load(Class<?> c) {
        try {
            Class.forName(c.getName(), true, c.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private BuiltInRegistries() {
    }
}
