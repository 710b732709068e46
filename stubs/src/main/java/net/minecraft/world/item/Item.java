// Stand-in for Minecraft: an item type (stack size, durability, food) with the use hooks items override.
package net.minecraft.world.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import com.mojang.datafixers.util.Pair;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.ToolAction;

/**
 * Supplies the default hooks items override, with food started on use and eaten when use ends, as
 * in the game.
 */
public class Item implements ItemLike {
    public static final Map<Block, Item> f_41373_ = new IdentityHashMap<>(); // BY_BLOCK
    private final int maxStackSize;
    private final int maxDamage;
    private final Item craftingRemainingItem;
    private final FoodProperties foodProperties;

    public Item(Properties properties) {
        this.maxStackSize = properties.maxStackSize;
        this.maxDamage = properties.maxDamage;
        this.craftingRemainingItem = properties.craftingRemainingItem;
        this.foodProperties = properties.foodProperties;
    }

    // byBlock
    public static Item m_41439_(Block block) {
        // A block with no item gives null here, unlike the game, which returns air.
        return f_41373_.get(block);
    }

    // getId
    public static int m_41393_(Item item) {
        return item == null ? 0 : BuiltInRegistries.f_257033_.m_7447_(item);
    }

    @Override
    public Item m_5456_() { return this; }

    // builtInRegistryHolder
    public Holder.Reference<Item> m_204114_() {
        return BuiltInRegistries.f_257033_.holderOf(this);
    }

    public ItemStack m_7968_() { return new ItemStack(this); } // getDefaultInstance

    public int m_41459_() { return maxStackSize; } // getMaxStackSize

    public int m_41462_() { return maxDamage; } // getMaxDamage

    public boolean m_41465_() { return maxDamage > 0; } // canBeDepleted

    public boolean m_41472_() { return foodProperties != null; } // isEdible

    public FoodProperties m_41473_() { return foodProperties; } // getFoodProperties

    // Forge getFoodProperties(stack, entity)
    public FoodProperties getFoodProperties(ItemStack stack, LivingEntity entity) {
        return m_41473_();
    }

    public Item m_41469_() { return craftingRemainingItem; } // getCraftingRemainingItem

    public boolean m_41470_() { return craftingRemainingItem != null; } // hasCraftingRemainingItem

    // Forge initCapabilities: the capability provider of a new stack, or null
    public net.minecraftforge.common.capabilities.ICapabilityProvider initCapabilities(ItemStack stack, net.minecraft.nbt.CompoundTag nbt) {
        return null;
    }

    // Forge canPerformAction
    public boolean canPerformAction(ItemStack stack, ToolAction action) {
        return false;
    }

    // getDescriptionId
    public String m_5524_() {
        ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(this);
        return "item." + id.m_135827_() + "." + id.m_135815_().replace('/', '.');
    }

    // getDescription
    public Component m_41466_() {
        return Component.m_237115_(m_5524_());
    }

    // getName
    public Component m_7626_(ItemStack stack) {
        return Component.m_237115_(m_5524_());
    }

    // getUseDuration
    public int m_8105_(ItemStack stack) {
        return foodProperties == null ? 0 : foodProperties.m_38748_() ? 16 : 32;
    }

    // getDestroySpeed
    public float m_8102_(ItemStack stack, BlockState state) {
        return 1.0F;
    }

    // isCorrectToolForDrops
    public boolean m_8096_(BlockState state) {
        return false;
    }

    // getDefaultAttributeModifiers
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
        return ImmutableMultimap.of();
    }

    // use: food starts being eaten, other items pass
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (foodProperties == null) return new InteractionResultHolder<>(InteractionResult.PASS, stack);
        // Creative mode stands in for the game's check of the invulnerable ability.
        if (player.m_36324_().m_38721_() || foodProperties.m_38747_() || player.m_7500_()) {
            player.m_6672_(hand);
            return new InteractionResultHolder<>(InteractionResult.CONSUME, stack);
        }
        return new InteractionResultHolder<>(InteractionResult.FAIL, stack);
    }

    // useOn
    public InteractionResult m_6225_(UseOnContext context) {
        return InteractionResult.PASS;
    }

    // interactLivingEntity
    public InteractionResult m_6880_(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        return InteractionResult.PASS;
    }

    // appendHoverText
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {
    }

    // finishUsingItem: food is eaten by the entity (its eat: hunger, effects, one item used up)
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        return foodProperties == null ? stack : entity.m_5584_(level, stack);
    }

    @Override
    public String toString() {
        return BuiltInRegistries.f_257033_.m_7981_(this).m_135815_();
    }

    public static class Properties {
        int maxStackSize = 64;
        int maxDamage;
        Item craftingRemainingItem;
        FoodProperties foodProperties;

        // stacksTo
        public Properties m_41487_(int size) {
            // No check against durability here; the game throws when a damageable item is given a
            // stack size.
            this.maxStackSize = size;
            return this;
        }

        // durability (also makes it unstackable)
        public Properties m_41503_(int durability) {
            this.maxDamage = durability;
            this.maxStackSize = 1;
            return this;
        }

        // food
        public Properties m_41489_(FoodProperties food) {
            this.foodProperties = food;
            return this;
        }

        // craftRemainder
        public Properties m_41495_(Item item) {
            this.craftingRemainingItem = item;
            return this;
        }
    }
}
