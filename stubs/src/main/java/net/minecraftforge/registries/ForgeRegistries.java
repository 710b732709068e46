// Stand-in for Forge: the Forge-side registries the mod uses.
package net.minecraftforge.registries;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.block.Block;

public class ForgeRegistries {
    public static final IForgeRegistry<Block> BLOCKS = ForgeRegistry.of(BuiltInRegistries.f_256975_);
    public static final IForgeRegistry<Item> ITEMS = ForgeRegistry.of(BuiltInRegistries.f_257033_);
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = ForgeRegistry.of(BuiltInRegistries.f_256780_);
    public static final IForgeRegistry<Enchantment> ENCHANTMENTS = ForgeRegistry.of(BuiltInRegistries.f_256876_);
    /**
     * Forge backs these four with the game's built-in registries; here each gets a fresh registry
     * from named unless one of that name already exists.
     */
    public static final IForgeRegistry<MenuType<?>> MENU_TYPES = ForgeRegistry.named(ResourceKey.<MenuType<?>>m_135788_(new ResourceLocation("menu")));
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = ForgeRegistry.named(ResourceKey.<SoundEvent>m_135788_(new ResourceLocation("sound_event")));
    public static final IForgeRegistry<MemoryModuleType<?>> MEMORY_MODULE_TYPES = ForgeRegistry.named(ResourceKey.<MemoryModuleType<?>>m_135788_(new ResourceLocation("memory_module_type")));
    public static final IForgeRegistry<Attribute> ATTRIBUTES = ForgeRegistry.named(ResourceKey.<Attribute>m_135788_(new ResourceLocation("attribute")));
}
