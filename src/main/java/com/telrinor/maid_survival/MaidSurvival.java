/*
 * Forge mod entry point: the constructor runs once when the mod is loaded and sets up the whole
 * mod in a fixed sequence. It registers items, containers and networking, logs the loaded version,
 * migrates old work-mode settings and registers five COMMON config files. It then registers a
 * recipe condition serializer and installs a config skill. Client-only setup goes through
 * DistExecutor so it runs only on a physical client. Finally, each guard, path, task, AI and
 * advancement class is registered with the Forge event bus so its static event handlers start
 * receiving events.
 */
package com.telrinor.maid_survival;

import com.mojang.logging.LogUtils;
import com.telrinor.maid_survival.advancement.MaidSurvivalAdvancements;
import com.telrinor.maid_survival.ai.CreativeAIDebugController;
import com.telrinor.maid_survival.ai.CreativeAISkillInstaller;
import com.telrinor.maid_survival.ai.CreativeAutoPromptController;
import com.telrinor.maid_survival.ai.CreativeMaidConversationController;
import com.telrinor.maid_survival.ai.OwnerHomeMemory;
import com.telrinor.maid_survival.client.MaidDuelTooltip;
import com.telrinor.maid_survival.client.MaidSurvivalClient;
import com.telrinor.maid_survival.config.GuardConfig;
import com.telrinor.maid_survival.config.PathAssistConfig;
import com.telrinor.maid_survival.config.WorkModeConfig;
import com.telrinor.maid_survival.config.WorkModeConfigMigration;
import com.telrinor.maid_survival.guard.MaidClockCeasefirePickupGuard;
import com.telrinor.maid_survival.guard.MaidCreativeDamageGuard;
import com.telrinor.maid_survival.guard.MaidDuelDurabilityGuard;
import com.telrinor.maid_survival.guard.MaidEatingPickupGuard;
import com.telrinor.maid_survival.guard.MaidElytraFallGuard;
import com.telrinor.maid_survival.guard.MaidEquipmentGuard;
import com.telrinor.maid_survival.guard.MaidNetherStarChunkLoader;
import com.telrinor.maid_survival.guard.MaidSoulSpellGuard;
import com.telrinor.maid_survival.guard.MaidSpectatorDamageGuard;
import com.telrinor.maid_survival.guard.MaidWaterBucketFallGuard;
import com.telrinor.maid_survival.guard.OwnerRewindPointerGuard;
import com.telrinor.maid_survival.item.MaidCommandItem;
import com.telrinor.maid_survival.item.MaidCommandReachController;
import com.telrinor.maid_survival.network.MaidSurvivalNetwork;
import com.telrinor.maid_survival.path.MaidManualMoveCommandController;
import com.telrinor.maid_survival.path.MaidPathAssist;
import com.telrinor.maid_survival.path.MaidPathAssistMode;
import com.telrinor.maid_survival.path.PathAssistPlacedBlockTracker;
import com.telrinor.maid_survival.recipe.ForceChatBaubleRecipeCondition;
import com.telrinor.maid_survival.registry.ModContainers;
import com.telrinor.maid_survival.registry.ModItems;
import com.telrinor.maid_survival.task.IdleEndCandleSleepEasterEggController;
import com.telrinor.maid_survival.task.MaidCakeInteractionController;
import com.telrinor.maid_survival.task.MaidCarryOwnerExperimentController;
import com.telrinor.maid_survival.task.MaidClockCommandController;
import com.telrinor.maid_survival.task.MaidCreativeModeController;
import com.telrinor.maid_survival.task.MaidDuelController;
import com.telrinor.maid_survival.task.MaidKaleidoscopeChairInteractionController;
import com.telrinor.maid_survival.task.MaidKaleidoscopeTavernDrinkController;
import com.telrinor.maid_survival.task.MaidLeadInteractionController;
import com.telrinor.maid_survival.task.MaidMischiefController;
import com.telrinor.maid_survival.task.MaidSlashBladePvpController;
import com.telrinor.maid_survival.task.MaidSpectatorHardDuelController;
import com.telrinor.maid_survival.task.MaidSpectatorModeController;
import com.telrinor.maid_survival.task.MaidSpellDuelDamageCompatController;
import com.telrinor.maid_survival.task.MaidSurvivalAssistController;
import com.telrinor.maid_survival.task.MaidSurvivalModeController;
import com.telrinor.maid_survival.task.MaidTaczPvpController;
import com.telrinor.maid_survival.task.MaidTntInteractionController;

import java.io.Serializable;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.crafting.CraftingHelper;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;

import org.slf4j.Logger;

/**
 * Forge constructs this class for the mod whose id matches the annotation value; reusing MOD_ID
 * keeps the annotation and the rest of the code on one string.
 */
@Mod(MaidSurvival.MOD_ID)
public class MaidSurvival {
    /**
     * Shared mod id; MaidSurvivalAdvancements builds its ids with the same literal string rather
     * than reading this constant, so both must change together.
     */
    public static final String MOD_ID = "maid_survival";
    /**
     * Single logger shared by the load messages below.
     */
    public static final Logger LOGGER = LogUtils.getLogger();

    public MaidSurvival() {
        // Registered first in the constructor; MaidSurvivalAdvancements later reads
        // ModItems.TOMATO_PUDDING and KALEIDOSCOPE_TOMATO_PUDDING and treats an absent or unfilled
        // RegistryObject as no match.
        ModItems.register();
        ModContainers.register();
        MaidSurvivalNetwork.init();
        // Looks up this mod's own container to read its version; if the lookup yields nothing, the
        // log line shows "unknown" instead of throwing.
        String version = ModList.get().getModContainerById(MOD_ID).map(container -> container.getModInfo().getVersion().toString()).orElse("unknown");
        LOGGER.info("[Maid Survival] Loading Maid Survival {}", version);
        // Placed ahead of every registerConfig call, so any file it copies is already on disk when
        // the new file names are registered.
        WorkModeConfigMigration.copyOldWorkModeConfigIfNeeded();
        // Each spec gets its own file name under the COMMON type, so the five setting groups are
        // kept in separate files; WorkModeConfig supplies three of the five specs.
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, GuardConfig.SPEC, "maid-survival-guard.toml");
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, PathAssistConfig.SPEC,
                "maid-survival-path-assist.toml");
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, WorkModeConfig.COMMON_SPEC,
                "maid-survival-common.toml");
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, WorkModeConfig.DUEL_SPEC,
                "maid-survival-duel.toml");
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, WorkModeConfig.AI_CHAT_SPEC,
                "maid-survival-ai-chat.toml");
        // Registers the serializer for ForceChatBaubleRecipeCondition in the constructor, before
        // recipes are read, so recipe JSON naming this condition can be parsed.
        CraftingHelper.register(ForceChatBaubleRecipeCondition.SERIALIZER);
        CreativeAISkillInstaller.installConfigSkill();
        // safeRunWhenOn runs the supplied runnable only on the client dist; the intersection cast
        // with Serializable lets DistExecutor's safe variant inspect the method reference it is
        // given.
        DistExecutor.safeRunWhenOn(Dist.CLIENT, () -> (DistExecutor.SafeRunnable & Serializable) MaidSurvivalClient::initOptionalConfigScreen);
        // MaidDuelTooltip is registered on the event bus only on the client, so a dedicated server
        // never registers that tooltip handler.
        DistExecutor.safeRunWhenOn(Dist.CLIENT, () -> (DistExecutor.SafeRunnable & Serializable)
                () -> MinecraftForge.EVENT_BUS.register(MaidDuelTooltip.class));
        // These file names are written out by hand and must be kept in step with the
        // registerConfig calls above.
        LOGGER.debug("[Maid Survival] Registered config files: maid-survival-guard.toml, "
                + "maid-survival-path-assist.toml, maid-survival-common.toml, maid-survival-duel.toml, "
                + "maid-survival-ai-chat.toml");
        // Registering a Class object subscribes its static @SubscribeEvent methods, so every class
        // listed here must keep its handlers static; guards come first, then path assist, command
        // items, task controllers, AI controllers and advancements.
        MinecraftForge.EVENT_BUS.register(MaidSoulSpellGuard.class);
        MinecraftForge.EVENT_BUS.register(OwnerRewindPointerGuard.class);
        MinecraftForge.EVENT_BUS.register(MaidCreativeDamageGuard.class);
        MinecraftForge.EVENT_BUS.register(MaidEatingPickupGuard.class);
        MinecraftForge.EVENT_BUS.register(MaidElytraFallGuard.class);
        MinecraftForge.EVENT_BUS.register(MaidWaterBucketFallGuard.class);
        MinecraftForge.EVENT_BUS.register(MaidEquipmentGuard.class);
        MinecraftForge.EVENT_BUS.register(MaidClockCeasefirePickupGuard.class);
        MinecraftForge.EVENT_BUS.register(MaidNetherStarChunkLoader.class);
        MinecraftForge.EVENT_BUS.register(MaidSpectatorDamageGuard.class);
        MinecraftForge.EVENT_BUS.register(MaidDuelDurabilityGuard.class);
        MinecraftForge.EVENT_BUS.register(MaidPathAssist.class);
        MinecraftForge.EVENT_BUS.register(PathAssistPlacedBlockTracker.class);
        MinecraftForge.EVENT_BUS.register(MaidCommandReachController.class);
        MinecraftForge.EVENT_BUS.register(MaidCommandItem.class);
        MinecraftForge.EVENT_BUS.register(MaidPathAssistMode.class);
        MinecraftForge.EVENT_BUS.register(MaidManualMoveCommandController.class);
        MinecraftForge.EVENT_BUS.register(MaidSurvivalAssistController.class);
        MinecraftForge.EVENT_BUS.register(MaidSurvivalModeController.class);
        MinecraftForge.EVENT_BUS.register(MaidLeadInteractionController.class);
        MinecraftForge.EVENT_BUS.register(MaidTntInteractionController.class);
        MinecraftForge.EVENT_BUS.register(MaidCakeInteractionController.class);
        MinecraftForge.EVENT_BUS.register(MaidKaleidoscopeChairInteractionController.class);
        MinecraftForge.EVENT_BUS.register(MaidKaleidoscopeTavernDrinkController.class);
        MinecraftForge.EVENT_BUS.register(IdleEndCandleSleepEasterEggController.class);
        MinecraftForge.EVENT_BUS.register(MaidMischiefController.class);
        MinecraftForge.EVENT_BUS.register(MaidCarryOwnerExperimentController.class);
        MinecraftForge.EVENT_BUS.register(MaidClockCommandController.class);
        MinecraftForge.EVENT_BUS.register(MaidSpectatorModeController.class);
        MinecraftForge.EVENT_BUS.register(MaidSlashBladePvpController.class);
        MinecraftForge.EVENT_BUS.register(MaidTaczPvpController.class);
        MinecraftForge.EVENT_BUS.register(MaidCreativeModeController.class);
        MinecraftForge.EVENT_BUS.register(MaidDuelController.class);
        MinecraftForge.EVENT_BUS.register(MaidSpectatorHardDuelController.class);
        MinecraftForge.EVENT_BUS.register(MaidSpellDuelDamageCompatController.class);
        MinecraftForge.EVENT_BUS.register(CreativeAutoPromptController.class);
        MinecraftForge.EVENT_BUS.register(CreativeMaidConversationController.class);
        MinecraftForge.EVENT_BUS.register(OwnerHomeMemory.class);
        MinecraftForge.EVENT_BUS.register(CreativeAIDebugController.class);
        // This is how MaidSurvivalAdvancements receives the player tick, living death and living
        // tick events its static handlers listen for.
        MinecraftForge.EVENT_BUS.register(MaidSurvivalAdvancements.class);
    }
}
