package com.telrinor.maid_survival.client;
import com.telrinor.maid_survival.config.GuardConfig;
import com.telrinor.maid_survival.config.PathAssistConfig;
import com.telrinor.maid_survival.config.WorkModeConfig;

import me.shedaniel.clothconfig2.api.ConfigBuilder;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.api.ConfigEntryBuilder;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Builds the Cloth Config screen for the mod.
 */
public final class MaidSurvivalClothConfigScreen {
    /**
     * Static factory holder only; never instantiated.
     */
    private MaidSurvivalClothConfigScreen() {
    }

    /**
     * Builds a fresh screen on every call, reading each field's current value from the config
     * specs at that moment.
     */
    public static Screen create(Screen parent) {
        ConfigBuilder builder = ConfigBuilder.create().setParentScreen(parent).setTitle(Component.m_237115_("config.maid_survival.title"));
        // Cloth Config runs this once per save, after every entry's save consumer has set its
        // value. It saves every spec the entries write to, because one category can mix specs (see
        // the Protection category).
        builder.setSavingRunnable(() -> {
            safeSave(GuardConfig.SPEC);
            safeSave(WorkModeConfig.COMMON_SPEC);
            safeSave(WorkModeConfig.DUEL_SPEC);
            safeSave(WorkModeConfig.AI_CHAT_SPEC);
            safeSave(PathAssistConfig.SPEC);
        });
        // One entry builder is shared by all categories.
        ConfigEntryBuilder entries = builder.entryBuilder();
        // Categories become tabs in the order they are created here, so reordering these calls
        // reorders the tabs.
        addProtectionCategory(builder, entries);
        addAdventureCategory(builder, entries);
        addSurvivalCategory(builder, entries);
        addPathAssistCategory(builder, entries);
        addSpectatorCategory(builder, entries);
        addCreativeCategory(builder, entries);
        return builder.build();
    }

    /**
     * Mostly GuardConfig values, but one toggle writes to WorkModeConfig. The saving runnable must
     * keep saving both specs.
     */
    private static void addProtectionCategory(ConfigBuilder builder, ConfigEntryBuilder entries) {
        ConfigCategory category = builder.getOrCreateCategory(Component.m_237115_("config.maid_survival.category.protection"));
        // Each entry starts from the spec's current value. The default set here is only what the
        // screen's reset button restores, so it must stay in step with the spec's own default.
        category.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.enable_auto_soul_spell_guard"), (Boolean)GuardConfig.ENABLE_AUTO_SOUL_SPELL_GUARD.get()).setDefaultValue(true).setSaveConsumer(safeSaveConsumer(GuardConfig.ENABLE_AUTO_SOUL_SPELL_GUARD)).build());
        category.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.enable_lethal_damage_guard"), (Boolean)GuardConfig.ENABLE_LETHAL_DAMAGE_GUARD.get()).setDefaultValue(true).setSaveConsumer(safeSaveConsumer(GuardConfig.ENABLE_LETHAL_DAMAGE_GUARD)).build());
        // Default 0.25 is a quarter of max health. Accepted range is 0.01 to 1.0.
        category.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.health_threshold_ratio"), (Double)GuardConfig.HEALTH_THRESHOLD_RATIO.get()).setDefaultValue(0.25D).setMin(0.01D).setMax(1.0D).setSaveConsumer(safeSaveConsumer(GuardConfig.HEALTH_THRESHOLD_RATIO)).build());
        // Bounded on its own (0.01 to 1.0); the screen places no order between this ratio and the
        // threshold above.
        category.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.release_health_ratio"), (Double)GuardConfig.RELEASE_HEALTH_RATIO.get()).setDefaultValue(0.35D).setMin(0.01D).setMax(1.0D).setSaveConsumer(safeSaveConsumer(GuardConfig.RELEASE_HEALTH_RATIO)).build());
        category.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.enable_soul_spell_guard_debug"), (Boolean)GuardConfig.ENABLE_SOUL_SPELL_GUARD_DEBUG.get()).setDefaultValue(false).setSaveConsumer(safeSaveConsumer(GuardConfig.ENABLE_SOUL_SPELL_GUARD_DEBUG)).build());
        category.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.enable_owner_rewind_pointer_debug"), (Boolean)GuardConfig.ENABLE_OWNER_REWIND_POINTER_DEBUG.get()).setDefaultValue(false).setSaveConsumer(safeSaveConsumer(GuardConfig.ENABLE_OWNER_REWIND_POINTER_DEBUG)).build());
        category.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.owner_search_radius"), (Double)GuardConfig.OWNER_SEARCH_RADIUS.get()).setDefaultValue(24.0D).setMin(1.0D).setMax(256.0D).setSaveConsumer(safeSaveConsumer(GuardConfig.OWNER_SEARCH_RADIUS)).build());
        // 0 is accepted. The cap of 86400 seconds is one day, and the default 180 is three
        // minutes.
        category.addEntry(entries.startIntField(Component.m_237115_("config.maid_survival.cooldown_seconds"), (Integer)GuardConfig.COOLDOWN_SECONDS.get()).setDefaultValue(180).setMin(0).setMax(86400).setSaveConsumer(safeSaveConsumer(GuardConfig.COOLDOWN_SECONDS)).build());
        category.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.enable_equipment_effect_guard"), (Boolean)GuardConfig.ENABLE_EQUIPMENT_EFFECT_GUARD.get()).setDefaultValue(true).setSaveConsumer(safeSaveConsumer(GuardConfig.ENABLE_EQUIPMENT_EFFECT_GUARD)).build());
        category.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.enable_true_power_of_maid_compat"), (Boolean)WorkModeConfig.ENABLE_TRUE_POWER_OF_MAID_COMPAT.get()).setDefaultValue(false).setSaveConsumer(safeSaveConsumer(WorkModeConfig.ENABLE_TRUE_POWER_OF_MAID_COMPAT)).build());
        category.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.enable_elytra_void_spectator_rescue"), (Boolean)GuardConfig.ENABLE_ELYTRA_VOID_SPECTATOR_RESCUE.get()).setDefaultValue(true).setSaveConsumer(safeSaveConsumer(GuardConfig.ENABLE_ELYTRA_VOID_SPECTATOR_RESCUE)).build());
        // The default of -64 matches the overworld's lowest build height. The range reaches far
        // below it, down to -4096.
        category.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.elytra_void_rescue_y"), (Double)GuardConfig.ELYTRA_VOID_RESCUE_Y.get()).setDefaultValue(-64.0D).setMin(-4096.0D).setMax(320.0D).setSaveConsumer(safeSaveConsumer(GuardConfig.ELYTRA_VOID_RESCUE_Y)).build());
        category.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.enable_elytra_void_rescue_debug"), (Boolean)GuardConfig.ENABLE_ELYTRA_VOID_RESCUE_DEBUG.get()).setDefaultValue(false).setSaveConsumer(safeSaveConsumer(GuardConfig.ENABLE_ELYTRA_VOID_RESCUE_DEBUG)).build());
        category.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.enable_maid_eating_pickup_guard"), (Boolean)GuardConfig.ENABLE_MAID_EATING_PICKUP_GUARD.get()).setDefaultValue(true).setSaveConsumer(safeSaveConsumer(GuardConfig.ENABLE_MAID_EATING_PICKUP_GUARD)).build());
        category.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.enable_maid_offhand_food_fix_debug"), (Boolean)GuardConfig.ENABLE_MAID_OFFHAND_FOOD_FIX_DEBUG.get()).setDefaultValue(false).setSaveConsumer(safeSaveConsumer(GuardConfig.ENABLE_MAID_OFFHAND_FOOD_FIX_DEBUG)).build());
        // Slider bounds 0 to 200 ticks. The default 40 ticks is 2 seconds at 20 ticks per second.
        category.addEntry(entries.startIntSlider(Component.m_237115_("config.maid_survival.maid_eating_pickup_guard_extra_ticks"), (Integer)GuardConfig.MAID_EATING_PICKUP_GUARD_EXTRA_TICKS.get(), 0, 200).setDefaultValue(40).setSaveConsumer(safeSaveConsumer(GuardConfig.MAID_EATING_PICKUP_GUARD_EXTRA_TICKS)).build());
        // The default 60 ticks is 3 seconds; the slider is limited to 0 to 200.
        category.addEntry(entries.startIntSlider(Component.m_237115_("config.maid_survival.maid_drop_pickup_block_ticks"), (Integer)GuardConfig.MAID_DROP_PICKUP_BLOCK_TICKS.get(), 0, 200).setDefaultValue(60).setSaveConsumer(safeSaveConsumer(GuardConfig.MAID_DROP_PICKUP_BLOCK_TICKS)).build());
        category.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.trace_pointer_developer_mode"), (Boolean)GuardConfig.TRACE_POINTER_DEVELOPER_MODE.get()).setDefaultValue(false).setSaveConsumer(safeSaveConsumer(GuardConfig.TRACE_POINTER_DEVELOPER_MODE)).build());
        category.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.enable_nether_star_chunk_loader"), (Boolean)GuardConfig.ENABLE_NETHER_STAR_CHUNK_LOADER.get()).setDefaultValue(true).setSaveConsumer(safeSaveConsumer(GuardConfig.ENABLE_NETHER_STAR_CHUNK_LOADER)).build());
        // The slider allows only 0, 1 or 2, with 0 as the default.
        category.addEntry(entries.startIntSlider(Component.m_237115_("config.maid_survival.nether_star_chunk_loader_radius"), (Integer)GuardConfig.NETHER_STAR_CHUNK_LOADER_RADIUS.get(), 0, 2).setDefaultValue(0).setSaveConsumer(safeSaveConsumer(GuardConfig.NETHER_STAR_CHUNK_LOADER_RADIUS)).build());
        // Minimum 5 ticks. The default 20 ticks is one second at 20 ticks per second.
        category.addEntry(entries.startIntSlider(Component.m_237115_("config.maid_survival.nether_star_chunk_loader_interval_ticks"), (Integer)GuardConfig.NETHER_STAR_CHUNK_LOADER_INTERVAL_TICKS.get(), 5, 200).setDefaultValue(20).setSaveConsumer(safeSaveConsumer(GuardConfig.NETHER_STAR_CHUNK_LOADER_INTERVAL_TICKS)).build());
        category.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.enable_maid_water_bucket_fall_guard"), (Boolean)GuardConfig.ENABLE_MAID_WATER_BUCKET_FALL_GUARD.get()).setDefaultValue(true).setSaveConsumer(safeSaveConsumer(GuardConfig.ENABLE_MAID_WATER_BUCKET_FALL_GUARD)).build());
        // Default 5.0, accepted range 0 to 100.
        category.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.maid_water_bucket_fall_damage_threshold"), (Double)GuardConfig.MAID_WATER_BUCKET_FALL_DAMAGE_THRESHOLD.get()).setDefaultValue(5.0D).setMin(0.0D).setMax(100.0D).setSaveConsumer(safeSaveConsumer(GuardConfig.MAID_WATER_BUCKET_FALL_DAMAGE_THRESHOLD)).build());
    }

}
