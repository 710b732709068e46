/*
 * Client-only setup hooks on the mod event bus. onClientSetup queues registration of the spectator
 * animation states and the command compass property. initOptionalConfigScreen has no event
 * annotation and so is called directly. It subscribes several client handler classes to the Forge
 * game event bus and, only when cloth_config is loaded, provides a config screen factory that
 * builds its screen through MaidSurvivalClothConfigScreen.
 */
package com.telrinor.maid_survival.client;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(modid = "maid_survival", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class MaidSurvivalClient {
    private static boolean registeredRuntimeEvents;

    private MaidSurvivalClient() {
    }

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // enqueueWork runs the lambda later on the main thread instead of the parallel setup
        // thread that delivers this event.
        event.enqueueWork(() -> {
            MaidSpectatorAnimationController.registerAnimationState();
            MaidCommandCompassProperty.register();
        });
    }

    public static void initOptionalConfigScreen() {
        // Runtime events are registered before the cloth_config check, so the renderers and
        // controllers work even without that mod.
        registerRuntimeEvents();
        if (!ModList.get().isLoaded("cloth_config")) {
            return;
        }
        ModLoadingContext.get().registerExtensionPoint(
                ConfigScreenHandler.ConfigScreenFactory.class,
                () -> new ConfigScreenHandler.ConfigScreenFactory((client, parent) -> MaidSurvivalClothConfigScreen.create(parent)));
    }

    private static void registerRuntimeEvents() {
        if (registeredRuntimeEvents) {
            return;
        }
        // Registering class objects subscribes their static @SubscribeEvent methods; the flag
        // stops a second call from registering them twice.
        registeredRuntimeEvents = true;
        MinecraftForge.EVENT_BUS.register(ExternalAIChatClientCapture.class);
        MinecraftForge.EVENT_BUS.register(MaidCarryOwnerCameraController.class);
        MinecraftForge.EVENT_BUS.register(ClockCommandClientController.class);
        MinecraftForge.EVENT_BUS.register(MaidSlashBladeRankRenderer.class);
        MinecraftForge.EVENT_BUS.register(PathAssistTargetRenderer.class);
    }
}
