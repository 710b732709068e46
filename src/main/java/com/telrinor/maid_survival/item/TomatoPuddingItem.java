/*
 * Bowl food that grants one extra effect after normal eating, chosen by a per-item flag. The plain
 * variant looks up an effect registered under the farmersdelight namespace and applies it for five
 * minutes if it exists. The other variant applies a fixed vanilla effect for three minutes at
 * amplifier 1, which is level II. The same flag picks the tooltip line.
 */
package com.telrinor.maid_survival.item;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BowlFoodItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class TomatoPuddingItem extends BowlFoodItem {
    private static final ResourceLocation NOURISHMENT = new ResourceLocation("farmersdelight", "nourishment");
    /**
     * 20 ticks per second times 60 seconds times 5 minutes gives 6000 ticks; the constant below
     * works out to 3600.
     */
    private static final int NOURISHMENT_TICKS = 20 * 60 * 5;
    private static final int SATURATION_TICKS = 20 * 60 * 3;

    /**
     * Set once in the constructor, so each variant must be registered as its own item instance.
     */
    private final boolean kaleidoscopeVariant;

    public TomatoPuddingItem(Properties properties, boolean kaleidoscopeVariant) {
        super(properties);
        this.kaleidoscopeVariant = kaleidoscopeVariant;
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        // The superclass finishes eating first. Its returned stack, such as the empty bowl, is
        // kept and returned after the effect is added.
        ItemStack result = super.m_5922_(stack, level, entity);
        // Effects are added only on the server; the client just returns the superclass result.
        if (!level.f_46443_) {
            if (kaleidoscopeVariant) {
                entity.m_7292_(new MobEffectInstance(MobEffects.f_19618_, SATURATION_TICKS, 1, false, true, true));
            } else {
                // The lookup gives null when nothing is registered under that id, for example when
                // the mod that provides it is absent. In that case the food adds no extra effect.
                MobEffect effect = BuiltInRegistries.f_256974_.m_7745_(NOURISHMENT);
                if (effect != null) {
                    // Amplifier 0 is the first level. The three flags make the effect non-ambient,
                    // with visible particles and a HUD icon.
                    entity.m_7292_(new MobEffectInstance(effect, NOURISHMENT_TICKS, 0, false, true, true));
                }
            }
        }
        return result;
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        return super.m_7203_(level, player, hand);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);
        // The line names the effect this variant grants, matching the branch taken when eating.
        String key = kaleidoscopeVariant
                ? "tooltip.maid_survival.tomato_pudding.saturation"
                : "tooltip.maid_survival.tomato_pudding.nourishment";
        MutableComponent effect = Component.m_237115_(key)
                .m_130940_(ChatFormatting.BLUE);
        tooltip.add(effect);
    }
}
