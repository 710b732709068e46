/*
 * Holds the deferred register for menu types under the maid_survival namespace and attaches it to
 * the mod event bus once.
 */
package com.telrinor.maid_survival.registry;

import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

public final class ModContainers {
    public static final DeferredRegister<MenuType<?>> CONTAINERS = DeferredRegister.create(ForgeRegistries.MENU_TYPES,
            "maid_survival");

    private static boolean registered;

    private ModContainers() {
    }

    /**
     * The registered flag turns repeated calls into no-ops, so the register is attached to the bus
     * only once.
     */
    public static void register() {
        if (registered) {
            return;
        }
        registered = true;

        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        CONTAINERS.register(modBus);
    }
}
