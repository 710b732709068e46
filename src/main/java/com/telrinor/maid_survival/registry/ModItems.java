/*
 * Declares the mod's items and its creative tab and registers them through deferred registers on
 * the mod event bus. register fills the RegistryObject fields, which stay null until it runs. It
 * attaches ITEMS before creating the tab and attaching CREATIVE_MODE_TABS. TOMATO_PUDDING is only
 * created when farmersdelight is loaded, so the tab and any other reader must allow for it being
 * null.
 */
package com.telrinor.maid_survival.registry;

import com.github.tartaricacid.touhoulittlemaid.init.InitItems;
import com.telrinor.maid_survival.item.ForceChatBaubleItem;
import com.telrinor.maid_survival.item.MaidCommandItem;
import com.telrinor.maid_survival.item.PathAssistMaterialBaubleItem;
import com.telrinor.maid_survival.item.TomatoPuddingItem;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class ModItems {
    public static final String FARMERS_DELIGHT = "farmersdelight";
    public static final String KALEIDOSCOPE_COOKERY = "kaleidoscope_cookery";

    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "maid_survival");
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.f_279569_, "maid_survival");

    /**
     * All of these stay null until register runs. TOMATO_PUDDING also stays null afterwards when
     * farmersdelight is absent.
     */
    public static RegistryObject<Item> TOMATO_PUDDING;
    public static RegistryObject<Item> KALEIDOSCOPE_TOMATO_PUDDING;
    public static RegistryObject<Item> FORCE_CHAT_BAUBLE;
    public static RegistryObject<Item> PATH_ASSIST_MATERIAL_BAUBLE;
    public static RegistryObject<Item> MAID_COMMAND;
    public static RegistryObject<CreativeModeTab> MAID_SURVIVAL_TAB;

    /**
     * This flag lets register run its body only once, so entries are never registered twice.
     */
    private static boolean registered;

    private ModItems() {
    }

    public static void register() {
        if (registered) {
            return;
        }
        registered = true;

        if (ModList.get().isLoaded(FARMERS_DELIGHT)) {
            TOMATO_PUDDING = ITEMS.register("tomato_pudding",
                    () -> new TomatoPuddingItem(tomatoPuddingProperties(), false));
        }

        // This item is registered regardless of which other mods are loaded.
        KALEIDOSCOPE_TOMATO_PUDDING = ITEMS.register("kaleidoscope_tomato_pudding",
                () -> new TomatoPuddingItem(tomatoPuddingProperties(), true));
        FORCE_CHAT_BAUBLE = ITEMS.register("force_chat_bauble",
                () -> new ForceChatBaubleItem(new Item.Properties().m_41487_(1)));
        PATH_ASSIST_MATERIAL_BAUBLE = ITEMS.register("path_assist_material_bauble",
                () -> new PathAssistMaterialBaubleItem(new Item.Properties().m_41487_(1)));
        MAID_COMMAND = ITEMS.register("maid_command",
                () -> new MaidCommandItem(new Item.Properties().m_41487_(1)));

        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        ITEMS.register(modBus);

        // The icon and display-item lambdas call get only when they run, not here, which lets them
        // read the RegistryObject fields filled above.
        MAID_SURVIVAL_TAB = CREATIVE_MODE_TABS.register("maid_survival", () -> CreativeModeTab.builder()
                .m_257941_(Component.m_237115_("itemGroup.maid_survival"))
                .m_257737_(() -> new ItemStack(KALEIDOSCOPE_TOMATO_PUDDING.get()))
                .m_257501_((parameters, output) -> {
                    // This check skips the pudding when it was never registered, which avoids a
                    // NullPointerException.
                    if (TOMATO_PUDDING != null) {
                        output.m_246326_(TOMATO_PUDDING.get());
                    }
                    output.m_246326_(KALEIDOSCOPE_TOMATO_PUDDING.get());
                    output.m_246326_(FORCE_CHAT_BAUBLE.get());
                    output.m_246326_(PATH_ASSIST_MATERIAL_BAUBLE.get());
                    output.m_246326_(MAID_COMMAND.get());
                    // The items that follow come from vanilla and Touhou Little Maid and are
                    // listed after the mod's own items in this fixed order.
                    output.m_246326_(Items.f_42729_);
                    output.m_246326_(Items.f_42524_);
                    output.m_246326_(Items.f_42522_);
                    output.m_246326_(InitItems.SMART_SLAB_EMPTY.get());
                    output.m_246326_(Items.f_42655_);
                    output.m_246326_(Items.f_42447_);
                    output.m_246326_(Items.f_42446_);
                    output.m_246326_(Items.f_42686_);
                    output.m_246326_(Items.f_42741_);
                    output.m_246326_(Items.f_151059_);
                    output.m_246326_(Items.f_41996_);
                    output.m_246326_(Items.f_42584_);
                    output.m_246326_(Items.f_42613_);
                    output.m_246326_(Items.f_42452_);
                    output.m_246326_(Items.f_41863_);
                    output.m_246326_(Items.f_42740_);
                    output.m_246326_(Items.f_42499_);
                    output.m_246326_(Items.f_42574_);
                    output.m_246326_(Items.f_42590_);
                    output.m_246326_(Items.f_42747_);
                    output.m_246326_(Items.f_220211_);
                    output.m_246326_(Items.f_42001_);
                    output.m_246326_(Items.f_42329_);
                    output.m_246326_(Items.f_42594_);
                    output.m_246326_(Items.f_42048_);
                    output.m_246326_(Items.f_42102_);
                    output.m_246326_(Items.f_151035_);
                })
                .m_257652_());
        CREATIVE_MODE_TABS.register(modBus);
    }

    /**
     * Builds new Properties on each call so that the two puddings do not share one instance.
     */
    private static Item.Properties tomatoPuddingProperties() {
        return new Item.Properties().m_41487_(1).m_41489_(new FoodProperties.Builder()
                .m_38760_(10)
                .m_38758_(0.6F)
                .m_38767_());
    }

    /**
     * Returns true when either mod is loaded, whereas register creates TOMATO_PUDDING only for
     * FARMERS_DELIGHT. This can therefore be true while TOMATO_PUDDING is null.
     */
    public static boolean isTomatoPuddingIntegrationLoaded() {
        return ModList.get().isLoaded(FARMERS_DELIGHT) || ModList.get().isLoaded(KALEIDOSCOPE_COOKERY);
    }
}
