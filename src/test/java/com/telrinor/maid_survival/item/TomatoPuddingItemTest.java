/*
 * Tests the two tomato pudding items on a host booted with the farmersdelight mod loaded. Each
 * pudding eaten gives its effect and leaves a bowl, their tooltips name the effect, and a stack of
 * three takes three slots. Each test boots a fresh host and turns maid mischief stealing off, and
 * the host is stopped afterwards. Eating goes through eat(Item), which puts a new stack in the
 * main hand, and then eat(ItemStack), which prepares the owner's food data with 10, starts using
 * the stack and ticks 40 times.
 */
package com.telrinor.maid_survival.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telrinor.maid_survival.config.WorkModeConfig;
import com.telrinor.maid_survival.registry.ModItems;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.ExampleHost;

class TomatoPuddingItemTest {
    @TempDir
    static Path gameDir;

    private ExampleHost host;

    @BeforeEach
    void boot() {
        host = ExampleHost.boot(gameDir.resolve("config"), "farmersdelight");
        // The maid would otherwise steal the pudding from the owner's hand.
        WorkModeConfig.ENABLE_MAID_MISCHIEF_STEALING.set(false);
    }

    @AfterEach
    void stop() {
        host.stop();
    }

    @Test
    void eatingEachPuddingGivesItsEffectAndLeavesABowl() {
        eat(ModItems.KALEIDOSCOPE_TOMATO_PUDDING.get());
        MobEffectInstance saturation = host.owner.m_21124_(MobEffects.f_19618_);
        assertEquals(1, saturation.m_19564_());
        // Duration is checked as a window, above 3500 and at most 3600, because the ticks after
        // eating wear some off; 3600 ticks is 3 minutes at 20 ticks a second.
        assertTrue(saturation.m_19557_() > 3500 && saturation.m_19557_() <= 3600, () -> "" + saturation.m_19557_());
        // The eaten pudding turns into a bowl in the same main-hand slot.
        assertTrue(host.owner.m_21205_().m_150930_(Items.f_42399_));

        // Farmer's Delight registers its nourishment effect; the other pudding gives it for 5 minutes.
        MobEffect nourishment = new MobEffect(MobEffectCategory.BENEFICIAL, 0);
        // Registering a local effect under the farmersdelight id lets the item find it by that
        // name; the same instance is then used to look it up on the owner.
        BuiltInRegistries.f_256974_.register(new ResourceLocation("farmersdelight", "nourishment"), nourishment);
        eat(ModItems.TOMATO_PUDDING.get());
        MobEffectInstance given = host.owner.m_21124_(nourishment);
        assertEquals(0, given.m_19564_());
        // The same window logic applies as above, here around 6000 ticks.
        assertTrue(given.m_19557_() > 5900 && given.m_19557_() <= 6000, () -> "" + given.m_19557_());

        assertEquals(List.of(Component.m_237115_("tooltip.maid_survival.tomato_pudding.saturation").m_130940_(ChatFormatting.BLUE)),
                tooltip(ModItems.KALEIDOSCOPE_TOMATO_PUDDING.get()));
        assertEquals(List.of(Component.m_237115_("tooltip.maid_survival.tomato_pudding.nourishment").m_130940_(ChatFormatting.BLUE)),
                tooltip(ModItems.TOMATO_PUDDING.get()));
    }

    // Bowl food stacks to 1: three puddings take three slots, and eating one leaves its bowl and the other two.
    @Test
    void puddingsStackToOneSoEatingOneKeepsTheOthers() {
        // One stack of 3 is given to the inventory, and the checks below expect the puddings in
        // slots 0, 1 and 2.
        host.owner.m_150109_().m_36054_(new ItemStack(ModItems.TOMATO_PUDDING.get(), 3));
        // This eats whatever sits in the main hand rather than a new stack, so it is the first of
        // the three puddings.
        eat(host.owner.m_21205_());
        assertTrue(host.owner.m_21205_().m_150930_(Items.f_42399_));
        assertTrue(host.owner.m_150109_().m_8020_(1).m_150930_(ModItems.TOMATO_PUDDING.get()));
        assertTrue(host.owner.m_150109_().m_8020_(2).m_150930_(ModItems.TOMATO_PUDDING.get()));
    }

    private void eat(Item pudding) {
        ItemStack stack = new ItemStack(pudding);
        host.owner.m_21008_(InteractionHand.MAIN_HAND, stack);
        eat(stack);
    }

    private void eat(ItemStack stack) {
        host.owner.m_36324_().m_38705_(10);
        // CONSUME only means the use has started; the 40 ticks give the eating time to finish and
        // the effect time to be applied.
        assertEquals(InteractionResult.CONSUME, host.owner.f_8941_.m_6261_(host.owner, host.level, stack, InteractionHand.MAIN_HAND));
        host.tick(40);
    }

    private List<Component> tooltip(Item item) {
        // The first tooltip line is removed so that only the lines added by the item are compared.
        List<Component> lines = new ItemStack(item).m_41651_(host.owner, TooltipFlag.f_256752_);
        return lines.subList(1, lines.size());
    }
}
