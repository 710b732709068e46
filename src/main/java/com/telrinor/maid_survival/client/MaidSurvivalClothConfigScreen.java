/*
 * Builds the mod's Cloth Config settings screen on top of five Forge config specs. create makes a
 * ConfigBuilder with the parent screen and a title, fills six tabs through the add...Category
 * methods, and returns the built screen. Each entry starts from the live value of a Forge
 * ConfigValue, gets a reset default and often a range, and is wired to a consumer from
 * safeSaveConsumer or safeSaveListConsumer. On save those consumers push values through
 * trySetConfigValue, which retries a failing set after a growing pause, and the saving runnable
 * then writes each spec through safeSave. A RuntimeException is logged as a warning instead of
 * propagating, so one failing value or spec does not stop the rest.
 */
package com.telrinor.maid_survival.client;
import com.telrinor.maid_survival.MaidSurvival;
import com.telrinor.maid_survival.config.GuardConfig;
import com.telrinor.maid_survival.config.PathAssistConfig;
import com.telrinor.maid_survival.config.WorkModeConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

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
     * The constructor is private and empty, so the class is only used through its static create
     * method and no instance ever holds state.
     */
    private MaidSurvivalClothConfigScreen() {
    }

    /**
     * Returns a fresh screen on every call and caches nothing. Every entry reads its config value
     * at the moment create runs, so the screen shows whatever the config values hold when it is
     * opened. The parent is handed to Cloth Config as the screen to go back to when this one
     * closes.
     */
    public static Screen create(Screen parent) {
        // The title and every entry label in this file come from Component.m_237115_ applied to a
        // key string under the config.maid_survival prefix, so renaming a key here also means
        // renaming it wherever the key's text is defined.
        ConfigBuilder builder = ConfigBuilder.create().setParentScreen(parent).setTitle(Component.m_237115_("config.maid_survival.title"));
        // Cloth Config runs the entries' save consumers before this runnable. By the time these
        // spec saves run, trySetConfigValue has already set the new values, and this step only
        // writes each spec out.
        builder.setSavingRunnable(() -> {
            // Each spec goes through its own safeSave call. A RuntimeException while saving
            // GuardConfig.SPEC is logged, and the four saves after it still run.
            safeSave(GuardConfig.SPEC);
            // The WorkModeConfig options on the adventure, survival, spectator, creative and
            // protection tabs are spread over three specs, COMMON_SPEC, DUEL_SPEC and
            // AI_CHAT_SPEC. All three are saved here, so a changed value is written out whichever
            // of them holds it.
            safeSave(WorkModeConfig.COMMON_SPEC);
            safeSave(WorkModeConfig.DUEL_SPEC);
            safeSave(WorkModeConfig.AI_CHAT_SPEC);
            // PathAssistConfig.SPEC backs every entry on the path assist tab, so that tab's
            // changes are written out by this last call.
            safeSave(PathAssistConfig.SPEC);
        });
        // One entry builder is shared by all six category methods. Each entry is started,
        // configured with a default, an optional range and a save consumer, and then built before
        // it is added to its category.
        ConfigEntryBuilder entries = builder.entryBuilder();
        // Categories are created in this order, and Cloth Config shows its tabs in the order they
        // were created. Because getOrCreateCategory reuses an existing tab for the same key, two
        // methods that passed the same key would merge their entries into one tab.
        addProtectionCategory(builder, entries);
        addAdventureCategory(builder, entries);
        addSurvivalCategory(builder, entries);
        addPathAssistCategory(builder, entries);
        addSpectatorCategory(builder, entries);
        addCreativeCategory(builder, entries);
        // build turns the configured builder into the screen. Entry values come back only through
        // the save consumers attached above, so no entry needs to be kept after this point.
        return builder.build();
    }

    /**
     * Fills the protection tab, mostly from GuardConfig but with one WorkModeConfig toggle among
     * them. It uses three entry kinds: boolean toggles, numeric fields bounded by setMin and
     * setMax, and integer sliders whose bounds are passed to the start call.
     */
    private static void addProtectionCategory(ConfigBuilder builder, ConfigEntryBuilder entries) {
        // getOrCreateCategory creates the tab for this key on first use and returns the existing
        // one on any later call with the same key.
        ConfigCategory category = builder.getOrCreateCategory(Component.m_237115_("config.maid_survival.category.protection"));
        // Every entry follows the same chain: start with a label and the value the config holds
        // now, set the default the entry's reset button restores, attach a consumer that writes
        // back through safeSaveConsumer, then build. The default given here lives only in the
        // screen; the ConfigValue's own default is declared elsewhere.
        category.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.enable_auto_soul_spell_guard"), GuardConfig.ENABLE_AUTO_SOUL_SPELL_GUARD.get()).setDefaultValue(true).setSaveConsumer(safeSaveConsumer(GuardConfig.ENABLE_AUTO_SOUL_SPELL_GUARD)).build());
        category.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.enable_lethal_damage_guard"), GuardConfig.ENABLE_LETHAL_DAMAGE_GUARD.get()).setDefaultValue(true).setSaveConsumer(safeSaveConsumer(GuardConfig.ENABLE_LETHAL_DAMAGE_GUARD)).build());
        // Ratio field with a reset value of 0.25. Cloth Config reports an error for a typed value
        // outside 0.01 to 1.0 instead of saving it, so zero cannot be entered here.
        category.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.health_threshold_ratio"), GuardConfig.HEALTH_THRESHOLD_RATIO.get()).setDefaultValue(0.25D).setMin(0.01D).setMax(1.0D).setSaveConsumer(safeSaveConsumer(GuardConfig.HEALTH_THRESHOLD_RATIO)).build());
        // Reset value 0.35 sits above the 0.25 of the threshold ratio. The screen does not tie the
        // two fields together, so each is checked only against its own 0.01 to 1.0 range.
        category.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.release_health_ratio"), GuardConfig.RELEASE_HEALTH_RATIO.get()).setDefaultValue(0.35D).setMin(0.01D).setMax(1.0D).setSaveConsumer(safeSaveConsumer(GuardConfig.RELEASE_HEALTH_RATIO)).build());
        // Debug toggles in this tab reset to false, while the feature toggles around them reset to
        // true.
        category.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.enable_soul_spell_guard_debug"), GuardConfig.ENABLE_SOUL_SPELL_GUARD_DEBUG.get()).setDefaultValue(false).setSaveConsumer(safeSaveConsumer(GuardConfig.ENABLE_SOUL_SPELL_GUARD_DEBUG)).build());
        category.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.enable_owner_rewind_pointer_debug"), GuardConfig.ENABLE_OWNER_REWIND_POINTER_DEBUG.get()).setDefaultValue(false).setSaveConsumer(safeSaveConsumer(GuardConfig.ENABLE_OWNER_REWIND_POINTER_DEBUG)).build());
        // Double field bounded to 1.0 to 256.0 with a reset value of 24.0. A typed 300 is reported
        // as out of range rather than clamped down to 256.
        category.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.owner_search_radius"), GuardConfig.OWNER_SEARCH_RADIUS.get()).setDefaultValue(24.0D).setMin(1.0D).setMax(256.0D).setSaveConsumer(safeSaveConsumer(GuardConfig.OWNER_SEARCH_RADIUS)).build());
        // Integer field from 0 to 86400 with a reset of 180. Read as seconds, as the name says,
        // the bound is one day (24 × 3600 = 86400) and the reset is three minutes.
        category.addEntry(entries.startIntField(Component.m_237115_("config.maid_survival.cooldown_seconds"), GuardConfig.COOLDOWN_SECONDS.get()).setDefaultValue(180).setMin(0).setMax(86400).setSaveConsumer(safeSaveConsumer(GuardConfig.COOLDOWN_SECONDS)).build());
        category.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.enable_equipment_effect_guard"), GuardConfig.ENABLE_EQUIPMENT_EFFECT_GUARD.get()).setDefaultValue(true).setSaveConsumer(safeSaveConsumer(GuardConfig.ENABLE_EQUIPMENT_EFFECT_GUARD)).build());
        // This toggle reads and writes a WorkModeConfig value even though it sits in the
        // protection tab. Its change is therefore written by one of the WorkModeConfig spec saves,
        // not by GuardConfig.SPEC.
        category.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.enable_true_power_of_maid_compat"), WorkModeConfig.ENABLE_TRUE_POWER_OF_MAID_COMPAT.get()).setDefaultValue(false).setSaveConsumer(safeSaveConsumer(WorkModeConfig.ENABLE_TRUE_POWER_OF_MAID_COMPAT)).build());
        category.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.enable_elytra_void_spectator_rescue"), GuardConfig.ENABLE_ELYTRA_VOID_SPECTATOR_RESCUE.get()).setDefaultValue(true).setSaveConsumer(safeSaveConsumer(GuardConfig.ENABLE_ELYTRA_VOID_SPECTATOR_RESCUE)).build());
        // Double field from -4096.0 to 320.0 with a reset of -64.0. Both negative and positive
        // heights can be entered.
        category.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.elytra_void_rescue_y"), GuardConfig.ELYTRA_VOID_RESCUE_Y.get()).setDefaultValue(-64.0D).setMin(-4096.0D).setMax(320.0D).setSaveConsumer(safeSaveConsumer(GuardConfig.ELYTRA_VOID_RESCUE_Y)).build());
        category.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.enable_elytra_void_rescue_debug"), GuardConfig.ENABLE_ELYTRA_VOID_RESCUE_DEBUG.get()).setDefaultValue(false).setSaveConsumer(safeSaveConsumer(GuardConfig.ENABLE_ELYTRA_VOID_RESCUE_DEBUG)).build());
        category.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.enable_maid_eating_pickup_guard"), GuardConfig.ENABLE_MAID_EATING_PICKUP_GUARD.get()).setDefaultValue(true).setSaveConsumer(safeSaveConsumer(GuardConfig.ENABLE_MAID_EATING_PICKUP_GUARD)).build());
        category.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.enable_maid_offhand_food_fix_debug"), GuardConfig.ENABLE_MAID_OFFHAND_FOOD_FIX_DEBUG.get()).setDefaultValue(false).setSaveConsumer(safeSaveConsumer(GuardConfig.ENABLE_MAID_OFFHAND_FOOD_FIX_DEBUG)).build());
        // startIntSlider takes its bounds in the call itself, so the slider can only produce
        // values from 0 to 200. The reset of 40 ticks is two seconds at the game's 20 ticks per
        // second.
        category.addEntry(entries.startIntSlider(Component.m_237115_("config.maid_survival.maid_eating_pickup_guard_extra_ticks"), GuardConfig.MAID_EATING_PICKUP_GUARD_EXTRA_TICKS.get(), 0, 200).setDefaultValue(40).setSaveConsumer(safeSaveConsumer(GuardConfig.MAID_EATING_PICKUP_GUARD_EXTRA_TICKS)).build());
        // Same 0 to 200 slider range as the entry above, with a reset of 60 ticks, which is three
        // seconds.
        category.addEntry(entries.startIntSlider(Component.m_237115_("config.maid_survival.maid_drop_pickup_block_ticks"), GuardConfig.MAID_DROP_PICKUP_BLOCK_TICKS.get(), 0, 200).setDefaultValue(60).setSaveConsumer(safeSaveConsumer(GuardConfig.MAID_DROP_PICKUP_BLOCK_TICKS)).build());
        category.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.trace_pointer_developer_mode"), GuardConfig.TRACE_POINTER_DEVELOPER_MODE.get()).setDefaultValue(false).setSaveConsumer(safeSaveConsumer(GuardConfig.TRACE_POINTER_DEVELOPER_MODE)).build());
        category.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.enable_nether_star_chunk_loader"), GuardConfig.ENABLE_NETHER_STAR_CHUNK_LOADER.get()).setDefaultValue(true).setSaveConsumer(safeSaveConsumer(GuardConfig.ENABLE_NETHER_STAR_CHUNK_LOADER)).build());
        // Slider limited to 0, 1 or 2 and reset to 0, the lowest setting.
        category.addEntry(entries.startIntSlider(Component.m_237115_("config.maid_survival.nether_star_chunk_loader_radius"), GuardConfig.NETHER_STAR_CHUNK_LOADER_RADIUS.get(), 0, 2).setDefaultValue(0).setSaveConsumer(safeSaveConsumer(GuardConfig.NETHER_STAR_CHUNK_LOADER_RADIUS)).build());
        // Interval slider from 5 to 200 ticks with a reset of 20, which is one second. The lower
        // bound of 5 means the interval can never be set to zero from this screen.
        category.addEntry(entries.startIntSlider(Component.m_237115_("config.maid_survival.nether_star_chunk_loader_interval_ticks"), GuardConfig.NETHER_STAR_CHUNK_LOADER_INTERVAL_TICKS.get(), 5, 200).setDefaultValue(20).setSaveConsumer(safeSaveConsumer(GuardConfig.NETHER_STAR_CHUNK_LOADER_INTERVAL_TICKS)).build());
        category.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.enable_maid_water_bucket_fall_guard"), GuardConfig.ENABLE_MAID_WATER_BUCKET_FALL_GUARD.get()).setDefaultValue(true).setSaveConsumer(safeSaveConsumer(GuardConfig.ENABLE_MAID_WATER_BUCKET_FALL_GUARD)).build());
        // Double field from 0.0 to 100.0 with a reset of 5.0; zero is accepted here, unlike the
        // ratio fields above.
        category.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.maid_water_bucket_fall_damage_threshold"), GuardConfig.MAID_WATER_BUCKET_FALL_DAMAGE_THRESHOLD.get()).setDefaultValue(5.0D).setMin(0.0D).setMax(100.0D).setSaveConsumer(safeSaveConsumer(GuardConfig.MAID_WATER_BUCKET_FALL_DAMAGE_THRESHOLD)).build());
    }

    // Adds every adventure-related WorkModeConfig entry, each saved through safeSaveConsumer.
    private static void addAdventureCategory(ConfigBuilder builder, ConfigEntryBuilder entry) {
        // The adventure tab uses multi-line builder chains. The shared builder is named entry here
        // instead of entries, but the start, default, optional range, consumer and build steps are
        // the same as in the other tabs.
        ConfigCategory category = builder.getOrCreateCategory(Component.m_237115_("config.maid_survival.category.adventure"));

        // The toggles that open the tab all reset to true, so pressing reset on each restores
        // every action kind as enabled.
        category.addEntry(entry.startBooleanToggle(
                        Component.m_237115_("config.maid_survival.enable_survival_assist_task"),
                        WorkModeConfig.ENABLE_SURVIVAL_ASSIST_TASK.get())
                .setDefaultValue(true)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.ENABLE_SURVIVAL_ASSIST_TASK))
                .build());
        category.addEntry(entry.startBooleanToggle(
                        Component.m_237115_("config.maid_survival.enable_survival_actions"),
                        WorkModeConfig.ENABLE_SURVIVAL_ACTIONS.get())
                .setDefaultValue(true)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.ENABLE_SURVIVAL_ACTIONS))
                .build());
        category.addEntry(entry.startBooleanToggle(
                        Component.m_237115_("config.maid_survival.enable_survival_attack_actions"),
                        WorkModeConfig.ENABLE_SURVIVAL_ATTACK_ACTIONS.get())
                .setDefaultValue(true)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.ENABLE_SURVIVAL_ATTACK_ACTIONS))
                .build());
        category.addEntry(entry.startBooleanToggle(
                        Component.m_237115_("config.maid_survival.enable_survival_bow_actions"),
                        WorkModeConfig.ENABLE_SURVIVAL_BOW_ACTIONS.get())
                .setDefaultValue(true)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.ENABLE_SURVIVAL_BOW_ACTIONS))
                .build());
        category.addEntry(entry.startBooleanToggle(
                        Component.m_237115_("config.maid_survival.enable_survival_crossbow_actions"),
                        WorkModeConfig.ENABLE_SURVIVAL_CROSSBOW_ACTIONS.get())
                .setDefaultValue(true)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.ENABLE_SURVIVAL_CROSSBOW_ACTIONS))
                .build());
        category.addEntry(entry.startBooleanToggle(
                        Component.m_237115_("config.maid_survival.enable_survival_trident_actions"),
                        WorkModeConfig.ENABLE_SURVIVAL_TRIDENT_ACTIONS.get())
                .setDefaultValue(true)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.ENABLE_SURVIVAL_TRIDENT_ACTIONS))
                .build());
        category.addEntry(entry.startBooleanToggle(
                        Component.m_237115_("config.maid_survival.enable_survival_danmaku_actions"),
                        WorkModeConfig.ENABLE_SURVIVAL_DANMAKU_ACTIONS.get())
                .setDefaultValue(true)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.ENABLE_SURVIVAL_DANMAKU_ACTIONS))
                .build());
        category.addEntry(entry.startBooleanToggle(
                        Component.m_237115_("config.maid_survival.enable_survival_slashblade_actions"),
                        WorkModeConfig.ENABLE_SURVIVAL_SLASHBLADE_ACTIONS.get())
                .setDefaultValue(true)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.ENABLE_SURVIVAL_SLASHBLADE_ACTIONS))
                .build());
        category.addEntry(entry.startBooleanToggle(
                        Component.m_237115_("config.maid_survival.enable_survival_tacz_actions"),
                        WorkModeConfig.ENABLE_SURVIVAL_TACZ_ACTIONS.get())
                .setDefaultValue(true)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.ENABLE_SURVIVAL_TACZ_ACTIONS))
                .build());
        category.addEntry(entry.startBooleanToggle(
                        Component.m_237115_("config.maid_survival.enable_survival_tacz_pvp"),
                        WorkModeConfig.ENABLE_SURVIVAL_TACZ_PVP.get())
                .setDefaultValue(true)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.ENABLE_SURVIVAL_TACZ_PVP))
                .build());
        // Integer slider from 0 to 200 ticks with a reset of 1. Zero is allowed by the slider even
        // though the reset value is one tick.
        category.addEntry(entry.startIntSlider(
                        Component.m_237115_("config.maid_survival.survival_tacz_min_shoot_cooldown_ticks"),
                        WorkModeConfig.SURVIVAL_TACZ_MIN_SHOOT_COOLDOWN_TICKS.get(),
                        0,
                        200)
                .setDefaultValue(1)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.SURVIVAL_TACZ_MIN_SHOOT_COOLDOWN_TICKS))
                .build());
        category.addEntry(entry.startBooleanToggle(
                        Component.m_237115_("config.maid_survival.enable_survival_feed_actions"),
                        WorkModeConfig.ENABLE_SURVIVAL_FEED_ACTIONS.get())
                .setDefaultValue(true)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.ENABLE_SURVIVAL_FEED_ACTIONS))
                .build());
        category.addEntry(entry.startBooleanToggle(
                        Component.m_237115_("config.maid_survival.enable_survival_fishing_actions"),
                        WorkModeConfig.ENABLE_SURVIVAL_FISHING_ACTIONS.get())
                .setDefaultValue(true)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.ENABLE_SURVIVAL_FISHING_ACTIONS))
                .build());
        category.addEntry(entry.startBooleanToggle(
                        Component.m_237115_("config.maid_survival.enable_survival_mining_actions"),
                        WorkModeConfig.ENABLE_SURVIVAL_MINING_ACTIONS.get())
                .setDefaultValue(true)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.ENABLE_SURVIVAL_MINING_ACTIONS))
                .build());
        // This and the next toggle both reset to true. The screen keeps them as independent values
        // and does not grey one out when the other is off.
        category.addEntry(entry.startBooleanToggle(
                        Component.m_237115_("config.maid_survival.enable_clock_command_master"),
                        WorkModeConfig.ENABLE_CLOCK_COMMAND_MASTER.get())
                .setDefaultValue(true)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.ENABLE_CLOCK_COMMAND_MASTER))
                .build());
        category.addEntry(entry.startBooleanToggle(
                        Component.m_237115_("config.maid_survival.enable_clock_command"),
                        WorkModeConfig.ENABLE_CLOCK_COMMAND.get())
                .setDefaultValue(true)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.ENABLE_CLOCK_COMMAND))
                .build());
        // Double field from 1.0 to 256.0 with a reset of 64.0, four times the reset of the 24.0
        // leash field that follows.
        category.addEntry(entry.startDoubleField(
                        Component.m_237115_("config.maid_survival.clock_command_radius"),
                        WorkModeConfig.CLOCK_COMMAND_RADIUS.get())
                .setDefaultValue(64.0D)
                .setMin(1.0D)
                .setMax(256.0D)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.CLOCK_COMMAND_RADIUS))
                .build());
        // Bounded to 1.0 to 64.0 with a reset of 24.0. The upper bound here is a quarter of the
        // radius field's 256 upper bound.
        category.addEntry(entry.startDoubleField(
                        Component.m_237115_("config.maid_survival.clock_command_owner_leash"),
                        WorkModeConfig.CLOCK_COMMAND_OWNER_LEASH.get())
                .setDefaultValue(24.0D)
                .setMin(1.0D)
                .setMax(64.0D)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.CLOCK_COMMAND_OWNER_LEASH))
                .build());
        // Bounded to 0.0 to 32.0, so zero extra reach is a valid setting; the reset is 5.0.
        category.addEntry(entry.startDoubleField(
                        Component.m_237115_("config.maid_survival.clock_command_focus_extra_reach"),
                        WorkModeConfig.CLOCK_COMMAND_FOCUS_EXTRA_REACH.get())
                .setDefaultValue(5.0D)
                .setMin(0.0D)
                .setMax(32.0D)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.CLOCK_COMMAND_FOCUS_EXTRA_REACH))
                .build());
        // Boolean.FALSE is passed as the default. setDefaultValue on a boolean toggle takes a
        // Boolean, so this gives the same result as the plain false used in other tabs.
        category.addEntry(entry.startBooleanToggle(
                        Component.m_237115_("config.maid_survival.enable_clock_command_debug"),
                        WorkModeConfig.ENABLE_CLOCK_COMMAND_DEBUG.get())
                .setDefaultValue(Boolean.FALSE)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.ENABLE_CLOCK_COMMAND_DEBUG))
                .build());
        // Slider from 5 to 200 ticks with a reset of 40, which is two seconds at 20 ticks per
        // second.
        category.addEntry(entry.startIntSlider(
                        Component.m_237115_("config.maid_survival.check_interval_ticks"),
                        WorkModeConfig.CHECK_INTERVAL_TICKS.get(),
                        5,
                        200)
                .setDefaultValue(40)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.CHECK_INTERVAL_TICKS))
                .build());
        // Slider from 0 to 600 ticks with a reset of 80. The top of the range is 30 seconds and
        // the reset is four seconds.
        category.addEntry(entry.startIntSlider(
                        Component.m_237115_("config.maid_survival.state_lock_ticks"),
                        WorkModeConfig.STATE_LOCK_TICKS.get(),
                        0,
                        600)
                .setDefaultValue(80)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.STATE_LOCK_TICKS))
                .build());
        // Slider from 5 to 200 ticks with a reset of 30, which is one and a half seconds.
        category.addEntry(entry.startIntSlider(
                        Component.m_237115_("config.maid_survival.fallback_step_ticks"),
                        WorkModeConfig.FALLBACK_STEP_TICKS.get(),
                        5,
                        200)
                .setDefaultValue(30)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.FALLBACK_STEP_TICKS))
                .build());
        // Bounded to 1.0 to 64.0 with a reset of 4.0. The ranged radius below resets to three
        // times this value.
        category.addEntry(entry.startDoubleField(
                        Component.m_237115_("config.maid_survival.melee_radius"),
                        WorkModeConfig.MELEE_RADIUS.get())
                .setDefaultValue(4.0D)
                .setMin(1.0D)
                .setMax(64.0D)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MELEE_RADIUS))
                .build());
        // Bounded to 1.0 to 128.0 with a reset of 12.0. The screen does not require it to stay
        // above the melee radius.
        category.addEntry(entry.startDoubleField(
                        Component.m_237115_("config.maid_survival.ranged_radius"),
                        WorkModeConfig.RANGED_RADIUS.get())
                .setDefaultValue(12.0D)
                .setMin(1.0D)
                .setMax(128.0D)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.RANGED_RADIUS))
                .build());
        // Slider from 0 to 20 with a reset of 12. The range matches the 20-point scale of a
        // player's food level.
        category.addEntry(entry.startIntSlider(
                        Component.m_237115_("config.maid_survival.feed_hunger_threshold"),
                        WorkModeConfig.FEED_HUNGER_THRESHOLD.get(),
                        0,
                        20)
                .setDefaultValue(12)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.FEED_HUNGER_THRESHOLD))
                .build());
        // Bounded to 1.0 to 64.0 with a reset of 8.0.
        category.addEntry(entry.startDoubleField(
                        Component.m_237115_("config.maid_survival.feed_owner_radius"),
                        WorkModeConfig.FEED_OWNER_RADIUS.get())
                .setDefaultValue(8.0D)
                .setMin(1.0D)
                .setMax(64.0D)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.FEED_OWNER_RADIUS))
                .build());
        category.addEntry(entry.startBooleanToggle(
                        Component.m_237115_("config.maid_survival.enable_survival_assist_debug_chat"),
                        WorkModeConfig.ENABLE_SURVIVAL_ASSIST_DEBUG_CHAT.get())
                .setDefaultValue(Boolean.FALSE)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.ENABLE_SURVIVAL_ASSIST_DEBUG_CHAT))
                .build());
        category.addEntry(entry.startBooleanToggle(
                        Component.m_237115_("config.maid_survival.enable_idle_end_rod_sleep_easter_egg_debug"),
                        WorkModeConfig.ENABLE_IDLE_END_ROD_SLEEP_EASTER_EGG_DEBUG.get())
                .setDefaultValue(Boolean.FALSE)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.ENABLE_IDLE_END_ROD_SLEEP_EASTER_EGG_DEBUG))
                .build());
        // Chance fields in this file are bounded to 0.0 to 1.0. This one resets to 0.6.
        category.addEntry(entry.startDoubleField(
                        Component.m_237115_("config.maid_survival.idle_end_rod_sleep_easter_egg_chance"),
                        WorkModeConfig.IDLE_END_ROD_SLEEP_EASTER_EGG_CHANCE.get())
                .setDefaultValue(0.6D)
                .setMin(0.0D)
                .setMax(1.0D)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.IDLE_END_ROD_SLEEP_EASTER_EGG_CHANCE))
                .build());
        // The duel group starts here. It mixes general duel toggles with a long run of
        // spectator-duel tuning values below.
        category.addEntry(entry.startBooleanToggle(
                        Component.m_237115_("config.maid_survival.enable_maid_duel_debug"),
                        WorkModeConfig.ENABLE_MAID_DUEL_DEBUG.get())
                .setDefaultValue(Boolean.FALSE)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.ENABLE_MAID_DUEL_DEBUG))
                .build());
        category.addEntry(entry.startBooleanToggle(
                        Component.m_237115_("config.maid_survival.enable_maid_duel_owner_equipment_durability_protection"),
                        WorkModeConfig.ENABLE_MAID_DUEL_OWNER_EQUIPMENT_DURABILITY_PROTECTION.get())
                .setDefaultValue(Boolean.TRUE)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.ENABLE_MAID_DUEL_OWNER_EQUIPMENT_DURABILITY_PROTECTION))
                .build());
        category.addEntry(entry.startBooleanToggle(
                        Component.m_237115_("config.maid_survival.enable_maid_hard_duel"),
                        WorkModeConfig.ENABLE_MAID_HARD_DUEL.get())
                .setDefaultValue(Boolean.TRUE)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.ENABLE_MAID_HARD_DUEL))
                .build());
        category.addEntry(entry.startBooleanToggle(
                        Component.m_237115_("config.maid_survival.enable_maid_spectator_hard_duel"),
                        WorkModeConfig.ENABLE_MAID_SPECTATOR_HARD_DUEL.get())
                .setDefaultValue(Boolean.TRUE)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.ENABLE_MAID_SPECTATOR_HARD_DUEL))
                .build());
        // Integer field from 20 to 1_200 with a reset of 100. The underscores are Java digit
        // separators, so 1_200 is 1200 ticks, or one minute; the reset is five seconds.
        category.addEntry(entry.startIntField(
                        Component.m_237115_("config.maid_survival.maid_spectator_hard_duel_prepare_ticks"),
                        WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_PREPARE_TICKS.get())
                .setDefaultValue(100)
                .setMin(20)
                .setMax(1_200)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_PREPARE_TICKS))
                .build());
        // Reset 6_000 ticks is 300 seconds, or five minutes. The bounds run from 100 ticks (five
        // seconds) to 72_000 ticks (one hour).
        category.addEntry(entry.startIntField(
                        Component.m_237115_("config.maid_survival.maid_spectator_hard_duel_duration_ticks"),
                        WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_DURATION_TICKS.get())
                .setDefaultValue(6_000)
                .setMin(100)
                .setMax(72_000)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_DURATION_TICKS))
                .build());
        // Double field from 0.01 to 2.0 with a reset of 0.4.
        category.addEntry(entry.startDoubleField(
                        Component.m_237115_("config.maid_survival.maid_spectator_hard_duel_move_speed"),
                        WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_MOVE_SPEED.get())
                .setDefaultValue(0.4D)
                .setMin(0.01D)
                .setMax(2.0D)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_MOVE_SPEED))
                .build());
        category.addEntry(entry.startBooleanToggle(
                        Component.m_237115_("config.maid_survival.enable_maid_spectator_hard_duel_charge"),
                        WorkModeConfig.ENABLE_MAID_SPECTATOR_HARD_DUEL_CHARGE.get())
                .setDefaultValue(Boolean.TRUE)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.ENABLE_MAID_SPECTATOR_HARD_DUEL_CHARGE))
                .build());
        // Chance field resetting to 0.7.
        category.addEntry(entry.startDoubleField(
                        Component.m_237115_("config.maid_survival.maid_spectator_hard_duel_charge_chance"),
                        WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_CHARGE_CHANCE.get())
                .setDefaultValue(0.7D)
                .setMin(0.0D)
                .setMax(1.0D)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_CHARGE_CHANCE))
                .build());
        // Bounded to 0.5 to 16.0 with a reset of 5.0.
        category.addEntry(entry.startDoubleField(
                        Component.m_237115_("config.maid_survival.maid_spectator_hard_duel_charge_distance"),
                        WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_CHARGE_DISTANCE.get())
                .setDefaultValue(5.0D)
                .setMin(0.5D)
                .setMax(16.0D)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_CHARGE_DISTANCE))
                .build());
        // Bounded to 0.0 to 1024.0, so zero damage is a valid input; the reset is 3.0.
        category.addEntry(entry.startDoubleField(
                        Component.m_237115_("config.maid_survival.maid_spectator_hard_duel_charge_damage"),
                        WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_CHARGE_DAMAGE.get())
                .setDefaultValue(3.0D)
                .setMin(0.0D)
                .setMax(1024.0D)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_CHARGE_DAMAGE))
                .build());
        // Integer field from 1 to 72_000 ticks with a reset of 20, which is one second. The lower
        // bound of 1 keeps a zero cooldown out of this field.
        category.addEntry(entry.startIntField(
                        Component.m_237115_("config.maid_survival.maid_spectator_hard_duel_charge_cooldown_ticks"),
                        WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_CHARGE_COOLDOWN_TICKS.get())
                .setDefaultValue(20)
                .setMin(1)
                .setMax(72_000)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_CHARGE_COOLDOWN_TICKS))
                .build());
        // Bounded to 1 to 80 ticks with a reset of 8. Eighty ticks caps it at four seconds.
        category.addEntry(entry.startIntField(
                        Component.m_237115_("config.maid_survival.maid_spectator_hard_duel_charge_duration_ticks"),
                        WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_CHARGE_DURATION_TICKS.get())
                .setDefaultValue(8)
                .setMin(1)
                .setMax(80)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_CHARGE_DURATION_TICKS))
                .build());
        category.addEntry(entry.startBooleanToggle(
                        Component.m_237115_("config.maid_survival.enable_maid_spectator_hard_duel_charge_debug"),
                        WorkModeConfig.ENABLE_MAID_SPECTATOR_HARD_DUEL_CHARGE_DEBUG.get())
                .setDefaultValue(Boolean.FALSE)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.ENABLE_MAID_SPECTATOR_HARD_DUEL_CHARGE_DEBUG))
                .build());
        // Bounded to 0.0 to 1024.0 with a reset of 2.0, the same range as the charge damage field
        // above.
        category.addEntry(entry.startDoubleField(
                        Component.m_237115_("config.maid_survival.maid_spectator_hard_duel_melee_base_attack_damage"),
                        WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_MELEE_BASE_ATTACK_DAMAGE.get())
                .setDefaultValue(2.0D)
                .setMin(0.0D)
                .setMax(1024.0D)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_MELEE_BASE_ATTACK_DAMAGE))
                .build());
        // The melee and ranged cooldowns share the same bounds, 1 to 72_000, and the same reset,
        // 20 ticks.
        category.addEntry(entry.startIntField(
                        Component.m_237115_("config.maid_survival.maid_spectator_hard_duel_melee_cooldown_ticks"),
                        WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_MELEE_COOLDOWN_TICKS.get())
                .setDefaultValue(20)
                .setMin(1)
                .setMax(72_000)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_MELEE_COOLDOWN_TICKS))
                .build());
        category.addEntry(entry.startIntField(
                        Component.m_237115_("config.maid_survival.maid_spectator_hard_duel_ranged_cooldown_ticks"),
                        WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_RANGED_COOLDOWN_TICKS.get())
                .setDefaultValue(20)
                .setMin(1)
                .setMax(72_000)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_RANGED_COOLDOWN_TICKS))
                .build());
        // Stop distance resets to 2.5 and the attack distance below to 3.0, both within 0.5 to
        // 8.0. The screen does not enforce any order between them.
        category.addEntry(entry.startDoubleField(
                        Component.m_237115_("config.maid_survival.maid_spectator_hard_duel_melee_stop_distance"),
                        WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_MELEE_STOP_DISTANCE.get())
                .setDefaultValue(2.5D)
                .setMin(0.5D)
                .setMax(8.0D)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_MELEE_STOP_DISTANCE))
                .build());
        category.addEntry(entry.startDoubleField(
                        Component.m_237115_("config.maid_survival.maid_spectator_hard_duel_melee_attack_distance"),
                        WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_MELEE_ATTACK_DISTANCE.get())
                .setDefaultValue(3.0D)
                .setMin(0.5D)
                .setMax(8.0D)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_MELEE_ATTACK_DISTANCE))
                .build());
        // Ratio resetting to 0.5, halfway through its 0.0 to 1.0 range.
        category.addEntry(entry.startDoubleField(
                        Component.m_237115_("config.maid_survival.maid_spectator_hard_duel_melee_invisibility_health_ratio"),
                        WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_MELEE_INVISIBILITY_HEALTH_RATIO.get())
                .setDefaultValue(0.5D)
                .setMin(0.0D)
                .setMax(1.0D)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_MELEE_INVISIBILITY_HEALTH_RATIO))
                .build());
        category.addEntry(entry.startDoubleField(
                        Component.m_237115_("config.maid_survival.maid_spectator_hard_duel_melee_invisibility_chance"),
                        WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_MELEE_INVISIBILITY_CHANCE.get())
                .setDefaultValue(0.3D)
                .setMin(0.0D)
                .setMax(1.0D)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_MELEE_INVISIBILITY_CHANCE))
                .build());
        // Bounded to 1 to 200 ticks with a reset of 100, which is five seconds.
        category.addEntry(entry.startIntField(
                        Component.m_237115_("config.maid_survival.maid_spectator_hard_duel_melee_invisibility_duration_ticks"),
                        WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_MELEE_INVISIBILITY_DURATION_TICKS.get())
                .setDefaultValue(100)
                .setMin(1)
                .setMax(200)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_MELEE_INVISIBILITY_DURATION_TICKS))
                .build());
        // Lower bound 20 and reset 200, so the shortest allowed cooldown is one second and the
        // reset is ten seconds.
        category.addEntry(entry.startIntField(
                        Component.m_237115_("config.maid_survival.maid_spectator_hard_duel_melee_invisibility_cooldown_ticks"),
                        WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_MELEE_INVISIBILITY_COOLDOWN_TICKS.get())
                .setDefaultValue(200)
                .setMin(20)
                .setMax(72_000)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_MELEE_INVISIBILITY_COOLDOWN_TICKS))
                .build());
        // Bounded to 20 to 72_000 ticks with a reset of 100, or five seconds.
        category.addEntry(entry.startIntField(
                        Component.m_237115_("config.maid_survival.maid_spectator_hard_duel_ender_pearl_cooldown_ticks"),
                        WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_ENDER_PEARL_COOLDOWN_TICKS.get())
                .setDefaultValue(100)
                .setMin(20)
                .setMax(72_000)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_ENDER_PEARL_COOLDOWN_TICKS))
                .build());
        // Chase ratio resets to 0.45 and the retreat ratio further down to 0.35. Both keep the 0.0
        // to 1.0 range and are not compared with each other.
        category.addEntry(entry.startDoubleField(
                        Component.m_237115_("config.maid_survival.maid_spectator_hard_duel_ender_pearl_chase_health_ratio"),
                        WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_ENDER_PEARL_CHASE_HEALTH_RATIO.get())
                .setDefaultValue(0.45D)
                .setMin(0.0D)
                .setMax(1.0D)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_ENDER_PEARL_CHASE_HEALTH_RATIO))
                .build());
        // Bounded to 1.0 to 64.0 with a reset of 12.0.
        category.addEntry(entry.startDoubleField(
                        Component.m_237115_("config.maid_survival.maid_spectator_hard_duel_ender_pearl_chase_distance"),
                        WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_ENDER_PEARL_CHASE_DISTANCE.get())
                .setDefaultValue(12.0D)
                .setMin(1.0D)
                .setMax(64.0D)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_ENDER_PEARL_CHASE_DISTANCE))
                .build());
        // Chance field resetting to 0.9.
        category.addEntry(entry.startDoubleField(
                        Component.m_237115_("config.maid_survival.maid_spectator_hard_duel_ender_pearl_chase_chance"),
                        WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_ENDER_PEARL_CHASE_CHANCE.get())
                .setDefaultValue(0.9D)
                .setMin(0.0D)
                .setMax(1.0D)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_ENDER_PEARL_CHASE_CHANCE))
                .build());
        category.addEntry(entry.startDoubleField(
                        Component.m_237115_("config.maid_survival.maid_spectator_hard_duel_ender_pearl_retreat_health_ratio"),
                        WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_ENDER_PEARL_RETREAT_HEALTH_RATIO.get())
                .setDefaultValue(0.35D)
                .setMin(0.0D)
                .setMax(1.0D)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_ENDER_PEARL_RETREAT_HEALTH_RATIO))
                .build());
        // Retreat distance resets to 14.0, two more than the 12.0 chase distance, within the same
        // 1.0 to 64.0 bounds.
        category.addEntry(entry.startDoubleField(
                        Component.m_237115_("config.maid_survival.maid_spectator_hard_duel_ender_pearl_retreat_distance"),
                        WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_ENDER_PEARL_RETREAT_DISTANCE.get())
                .setDefaultValue(14.0D)
                .setMin(1.0D)
                .setMax(64.0D)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_ENDER_PEARL_RETREAT_DISTANCE))
                .build());
        category.addEntry(entry.startDoubleField(
                        Component.m_237115_("config.maid_survival.maid_spectator_hard_duel_ender_pearl_retreat_chance"),
                        WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_ENDER_PEARL_RETREAT_CHANCE.get())
                .setDefaultValue(0.8D)
                .setMin(0.0D)
                .setMax(1.0D)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_ENDER_PEARL_RETREAT_CHANCE))
                .build());
        // The reset of 20 equals the lower bound, so the reset value is the shortest interval this
        // field accepts.
        category.addEntry(entry.startIntField(
                        Component.m_237115_("config.maid_survival.maid_spectator_hard_duel_ender_pearl_retreat_check_interval_ticks"),
                        WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_ENDER_PEARL_RETREAT_CHECK_INTERVAL_TICKS.get())
                .setDefaultValue(20)
                .setMin(20)
                .setMax(72_000)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_ENDER_PEARL_RETREAT_CHECK_INTERVAL_TICKS))
                .build());
        // Master toggle for the cobweb group that follows, resetting to true.
        category.addEntry(entry.startBooleanToggle(
                        Component.m_237115_("config.maid_survival.enable_maid_spectator_hard_duel_cobweb_tnt"),
                        WorkModeConfig.ENABLE_MAID_SPECTATOR_HARD_DUEL_COBWEB_TNT.get())
                .setDefaultValue(Boolean.TRUE)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.ENABLE_MAID_SPECTATOR_HARD_DUEL_COBWEB_TNT))
                .build());
        // Chance field resetting to 0.2.
        category.addEntry(entry.startDoubleField(
                        Component.m_237115_("config.maid_survival.maid_spectator_hard_duel_cobweb_chance"),
                        WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_COBWEB_CHANCE.get())
                .setDefaultValue(0.2D)
                .setMin(0.0D)
                .setMax(1.0D)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_COBWEB_CHANCE))
                .build());
        // Bounded to 1.0 to 8.0 with a reset of 3.5.
        category.addEntry(entry.startDoubleField(
                        Component.m_237115_("config.maid_survival.maid_spectator_hard_duel_cobweb_distance"),
                        WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_COBWEB_DISTANCE.get())
                .setDefaultValue(3.5D)
                .setMin(1.0D)
                .setMax(8.0D)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_COBWEB_DISTANCE))
                .build());
        // Bounded to 1 to 72_000 ticks with a reset of 120, which is six seconds.
        category.addEntry(entry.startIntField(
                        Component.m_237115_("config.maid_survival.maid_spectator_hard_duel_cobweb_cooldown_ticks"),
                        WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_COBWEB_COOLDOWN_TICKS.get())
                .setDefaultValue(120)
                .setMin(1)
                .setMax(72_000)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_COBWEB_COOLDOWN_TICKS))
                .build());
        // Chance field resetting to 0.35.
        category.addEntry(entry.startDoubleField(
                        Component.m_237115_("config.maid_survival.maid_spectator_hard_duel_cobweb_tnt_chain_chance"),
                        WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_COBWEB_TNT_CHAIN_CHANCE.get())
                .setDefaultValue(0.35D)
                .setMin(0.0D)
                .setMax(1.0D)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_COBWEB_TNT_CHAIN_CHANCE))
                .build());
        // Fuse bounded to 1 to 200 ticks with a reset of 40, which is two seconds.
        category.addEntry(entry.startIntField(
                        Component.m_237115_("config.maid_survival.maid_spectator_hard_duel_cobweb_tnt_fuse_ticks"),
                        WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_COBWEB_TNT_FUSE_TICKS.get())
                .setDefaultValue(40)
                .setMin(1)
                .setMax(200)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_COBWEB_TNT_FUSE_TICKS))
                .build());
        // Bounded to 2.0 to 64.0 with a reset of 12.0.
        category.addEntry(entry.startDoubleField(
                        Component.m_237115_("config.maid_survival.maid_spectator_hard_duel_cobweb_tnt_retreat_distance"),
                        WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_COBWEB_TNT_RETREAT_DISTANCE.get())
                .setDefaultValue(12.0D)
                .setMin(2.0D)
                .setMax(64.0D)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_COBWEB_TNT_RETREAT_DISTANCE))
                .build());
        category.addEntry(entry.startBooleanToggle(
                        Component.m_237115_("config.maid_survival.enable_maid_spectator_hard_duel_fireball"),
                        WorkModeConfig.ENABLE_MAID_SPECTATOR_HARD_DUEL_FIREBALL.get())
                .setDefaultValue(Boolean.TRUE)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.ENABLE_MAID_SPECTATOR_HARD_DUEL_FIREBALL))
                .build());
        // Bounded to 1.0 to 64.0 with a reset of 12.0.
        category.addEntry(entry.startDoubleField(
                        Component.m_237115_("config.maid_survival.maid_spectator_hard_duel_fireball_trigger_distance"),
                        WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_FIREBALL_TRIGGER_DISTANCE.get())
                .setDefaultValue(12.0D)
                .setMin(1.0D)
                .setMax(64.0D)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_FIREBALL_TRIGGER_DISTANCE))
                .build());
        // The reset of 1.0 is the top of the chance range, the only chance in this group that
        // resets to its maximum.
        category.addEntry(entry.startDoubleField(
                        Component.m_237115_("config.maid_survival.maid_spectator_hard_duel_fireball_chance"),
                        WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_FIREBALL_CHANCE.get())
                .setDefaultValue(1.0D)
                .setMin(0.0D)
                .setMax(1.0D)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_FIREBALL_CHANCE))
                .build());
        // Bounded to 1 to 72_000 ticks with a reset of 50, or two and a half seconds.
        category.addEntry(entry.startIntField(
                        Component.m_237115_("config.maid_survival.maid_spectator_hard_duel_fireball_cooldown_ticks"),
                        WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_FIREBALL_COOLDOWN_TICKS.get())
                .setDefaultValue(50)
                .setMin(1)
                .setMax(72_000)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_FIREBALL_COOLDOWN_TICKS))
                .build());
        // Count field from 0 to 8 with a reset of 1. The small-count field below runs from 0 to 16
        // with a reset of 3, and both accept zero.
        category.addEntry(entry.startIntField(
                        Component.m_237115_("config.maid_survival.maid_spectator_hard_duel_fireball_ghast_count"),
                        WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_FIREBALL_GHAST_COUNT.get())
                .setDefaultValue(1)
                .setMin(0)
                .setMax(8)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_FIREBALL_GHAST_COUNT))
                .build());
        category.addEntry(entry.startIntField(
                        Component.m_237115_("config.maid_survival.maid_spectator_hard_duel_fireball_small_count"),
                        WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_FIREBALL_SMALL_COUNT.get())
                .setDefaultValue(3)
                .setMin(0)
                .setMax(16)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_FIREBALL_SMALL_COUNT))
                .build());
        // Bounded to 0.05 to 4.0 with a reset of 0.65.
        category.addEntry(entry.startDoubleField(
                        Component.m_237115_("config.maid_survival.maid_spectator_hard_duel_fireball_speed"),
                        WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_FIREBALL_SPEED.get())
                .setDefaultValue(0.65D)
                .setMin(0.05D)
                .setMax(4.0D)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_FIREBALL_SPEED))
                .build());
        // Integer power from 0 to 8 with a reset of 2; zero is accepted.
        category.addEntry(entry.startIntField(
                        Component.m_237115_("config.maid_survival.maid_spectator_hard_duel_fireball_explosion_power"),
                        WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_FIREBALL_EXPLOSION_POWER.get())
                .setDefaultValue(2)
                .setMin(0)
                .setMax(8)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_FIREBALL_EXPLOSION_POWER))
                .build());
        category.addEntry(entry.startBooleanToggle(
                        Component.m_237115_("config.maid_survival.maid_spectator_hard_duel_fireball_destroy_blocks"),
                        WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_FIREBALL_DESTROY_BLOCKS.get())
                .setDefaultValue(Boolean.TRUE)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_FIREBALL_DESTROY_BLOCKS))
                .build());
        // The only adventure field with a negative reset, -0.14. Its bounds are -1.0 to 1.0, so
        // values of either sign can be entered.
        category.addEntry(entry.startDoubleField(
                        Component.m_237115_("config.maid_survival.maid_spectator_hard_duel_fireball_ghast_downward_bias"),
                        WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_FIREBALL_GHAST_DOWNWARD_BIAS.get())
                .setDefaultValue(-0.14D)
                .setMin(-1.0D)
                .setMax(1.0D)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_FIREBALL_GHAST_DOWNWARD_BIAS))
                .build());
        // Scatter bounded to 0.0 to 1.0 with a reset of 0.2.
        category.addEntry(entry.startDoubleField(
                        Component.m_237115_("config.maid_survival.maid_spectator_hard_duel_fireball_small_scatter"),
                        WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_FIREBALL_SMALL_SCATTER.get())
                .setDefaultValue(0.2D)
                .setMin(0.0D)
                .setMax(1.0D)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_FIREBALL_SMALL_SCATTER))
                .build());
        // Bounded to 0 to 72_000 ticks with a reset of 60, or three seconds; zero is allowed.
        category.addEntry(entry.startIntField(
                        Component.m_237115_("config.maid_survival.maid_spectator_hard_duel_fireball_suppress_pearl_ticks"),
                        WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_FIREBALL_SUPPRESS_PEARL_TICKS.get())
                .setDefaultValue(60)
                .setMin(0)
                .setMax(72_000)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_FIREBALL_SUPPRESS_PEARL_TICKS))
                .build());
        category.addEntry(entry.startBooleanToggle(
                        Component.m_237115_("config.maid_survival.enable_maid_spectator_hard_duel_silverfish_snowball"),
                        WorkModeConfig.ENABLE_MAID_SPECTATOR_HARD_DUEL_SILVERFISH_SNOWBALL.get())
                .setDefaultValue(Boolean.TRUE)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.ENABLE_MAID_SPECTATOR_HARD_DUEL_SILVERFISH_SNOWBALL))
                .build());
        // Min distance resets to 6.0 and the max distance below to 12.0, both within 0.0 to 64.0.
        // Nothing here stops the minimum from being entered above the maximum.
        category.addEntry(entry.startDoubleField(
                        Component.m_237115_("config.maid_survival.maid_spectator_hard_duel_silverfish_snowball_min_distance"),
                        WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_SILVERFISH_SNOWBALL_MIN_DISTANCE.get())
                .setDefaultValue(6.0D)
                .setMin(0.0D)
                .setMax(64.0D)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_SILVERFISH_SNOWBALL_MIN_DISTANCE))
                .build());
        category.addEntry(entry.startDoubleField(
                        Component.m_237115_("config.maid_survival.maid_spectator_hard_duel_silverfish_snowball_max_distance"),
                        WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_SILVERFISH_SNOWBALL_MAX_DISTANCE.get())
                .setDefaultValue(12.0D)
                .setMin(0.0D)
                .setMax(64.0D)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_SILVERFISH_SNOWBALL_MAX_DISTANCE))
                .build());
        category.addEntry(entry.startDoubleField(
                        Component.m_237115_("config.maid_survival.maid_spectator_hard_duel_silverfish_snowball_chance"),
                        WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_SILVERFISH_SNOWBALL_CHANCE.get())
                .setDefaultValue(0.8D)
                .setMin(0.0D)
                .setMax(1.0D)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_SILVERFISH_SNOWBALL_CHANCE))
                .build());
        // Bounded to 1 to 72_000 ticks with a reset of 40, or two seconds.
        category.addEntry(entry.startIntField(
                        Component.m_237115_("config.maid_survival.maid_spectator_hard_duel_silverfish_snowball_cooldown_ticks"),
                        WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_SILVERFISH_SNOWBALL_COOLDOWN_TICKS.get())
                .setDefaultValue(40)
                .setMin(1)
                .setMax(72_000)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_SILVERFISH_SNOWBALL_COOLDOWN_TICKS))
                .build());
        // Speed bounded to 0.1 to 4.0 with a reset of 2.25.
        category.addEntry(entry.startDoubleField(
                        Component.m_237115_("config.maid_survival.maid_spectator_hard_duel_silverfish_snowball_speed"),
                        WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_SILVERFISH_SNOWBALL_SPEED.get())
                .setDefaultValue(2.25D)
                .setMin(0.1D)
                .setMax(4.0D)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_SILVERFISH_SNOWBALL_SPEED))
                .build());
        // Bounded to 0.0 to 30.0 with a reset of 4.0.
        category.addEntry(entry.startDoubleField(
                        Component.m_237115_("config.maid_survival.maid_spectator_hard_duel_silverfish_snowball_inaccuracy"),
                        WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_SILVERFISH_SNOWBALL_INACCURACY.get())
                .setDefaultValue(4.0D)
                .setMin(0.0D)
                .setMax(30.0D)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_SILVERFISH_SNOWBALL_INACCURACY))
                .build());
        // Min count resets to 1 and max count to 4, both within 0 to 16. As with the distance
        // pair, the two fields are validated separately.
        category.addEntry(entry.startIntField(
                        Component.m_237115_("config.maid_survival.maid_spectator_hard_duel_silverfish_min_count"),
                        WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_SILVERFISH_MIN_COUNT.get())
                .setDefaultValue(1)
                .setMin(0)
                .setMax(16)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_SILVERFISH_MIN_COUNT))
                .build());
        category.addEntry(entry.startIntField(
                        Component.m_237115_("config.maid_survival.maid_spectator_hard_duel_silverfish_max_count"),
                        WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_SILVERFISH_MAX_COUNT.get())
                .setDefaultValue(4)
                .setMin(0)
                .setMax(16)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_SILVERFISH_MAX_COUNT))
                .build());
        // Hard-duel retreat speed resets to 0.17, while the plain duel retreat speed further down
        // resets to 0.145. Both share bounds of 0.01 to 1.0.
        category.addEntry(entry.startDoubleField(
                        Component.m_237115_("config.maid_survival.maid_hard_duel_ranged_close_retreat_speed"),
                        WorkModeConfig.MAID_HARD_DUEL_RANGED_CLOSE_RETREAT_SPEED.get())
                .setDefaultValue(0.17D)
                .setMin(0.01D)
                .setMax(1.0D)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_HARD_DUEL_RANGED_CLOSE_RETREAT_SPEED))
                .build());
        // The three shield-break chances reset to 0.15 for bow, 0.10 for crossbow and 0.20 for
        // trident, each within 0.0 to 1.0.
        category.addEntry(entry.startDoubleField(
                        Component.m_237115_("config.maid_survival.maid_hard_duel_bow_shield_break_chance"),
                        WorkModeConfig.MAID_HARD_DUEL_BOW_SHIELD_BREAK_CHANCE.get())
                .setDefaultValue(0.15D)
                .setMin(0.0D)
                .setMax(1.0D)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_HARD_DUEL_BOW_SHIELD_BREAK_CHANCE))
                .build());
        category.addEntry(entry.startDoubleField(
                        Component.m_237115_("config.maid_survival.maid_hard_duel_crossbow_shield_break_chance"),
                        WorkModeConfig.MAID_HARD_DUEL_CROSSBOW_SHIELD_BREAK_CHANCE.get())
                .setDefaultValue(0.10D)
                .setMin(0.0D)
                .setMax(1.0D)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_HARD_DUEL_CROSSBOW_SHIELD_BREAK_CHANCE))
                .build());
        category.addEntry(entry.startDoubleField(
                        Component.m_237115_("config.maid_survival.maid_hard_duel_trident_shield_break_chance"),
                        WorkModeConfig.MAID_HARD_DUEL_TRIDENT_SHIELD_BREAK_CHANCE.get())
                .setDefaultValue(0.20D)
                .setMin(0.0D)
                .setMax(1.0D)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_HARD_DUEL_TRIDENT_SHIELD_BREAK_CHANCE))
                .build());
        // Bounded to 0 to 1_200 ticks with a reset of 80, or four seconds.
        category.addEntry(entry.startIntField(
                        Component.m_237115_("config.maid_survival.maid_hard_duel_shield_cooldown_ticks"),
                        WorkModeConfig.MAID_HARD_DUEL_SHIELD_COOLDOWN_TICKS.get())
                .setDefaultValue(80)
                .setMin(0)
                .setMax(1_200)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_HARD_DUEL_SHIELD_COOLDOWN_TICKS))
                .build());
        // Chance field resetting to 0.10.
        category.addEntry(entry.startDoubleField(
                        Component.m_237115_("config.maid_survival.maid_hard_duel_slowness_chance"),
                        WorkModeConfig.MAID_HARD_DUEL_SLOWNESS_CHANCE.get())
                .setDefaultValue(0.10D)
                .setMin(0.0D)
                .setMax(1.0D)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_HARD_DUEL_SLOWNESS_CHANCE))
                .build());
        // Bounded to 0 to 1_200 ticks with a reset of 40, or two seconds.
        category.addEntry(entry.startIntField(
                        Component.m_237115_("config.maid_survival.maid_hard_duel_slowness_duration_ticks"),
                        WorkModeConfig.MAID_HARD_DUEL_SLOWNESS_DURATION_TICKS.get())
                .setDefaultValue(40)
                .setMin(0)
                .setMax(1_200)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_HARD_DUEL_SLOWNESS_DURATION_TICKS))
                .build());
        // Master toggle for the homing-arrow fields below, resetting to true.
        category.addEntry(entry.startBooleanToggle(
                        Component.m_237115_("config.maid_survival.enable_maid_hard_duel_homing_arrows"),
                        WorkModeConfig.ENABLE_MAID_HARD_DUEL_HOMING_ARROWS.get())
                .setDefaultValue(Boolean.TRUE)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.ENABLE_MAID_HARD_DUEL_HOMING_ARROWS))
                .build());
        category.addEntry(entry.startDoubleField(
                        Component.m_237115_("config.maid_survival.maid_hard_duel_homing_arrow_chance"),
                        WorkModeConfig.MAID_HARD_DUEL_HOMING_ARROW_CHANCE.get())
                .setDefaultValue(0.50D)
                .setMin(0.0D)
                .setMax(1.0D)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_HARD_DUEL_HOMING_ARROW_CHANCE))
                .build());
        // Bounded to 1 to 200 ticks with a reset of 20, or one second.
        category.addEntry(entry.startIntField(
                        Component.m_237115_("config.maid_survival.maid_hard_duel_homing_arrow_duration_ticks"),
                        WorkModeConfig.MAID_HARD_DUEL_HOMING_ARROW_DURATION_TICKS.get())
                .setDefaultValue(20)
                .setMin(1)
                .setMax(200)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_HARD_DUEL_HOMING_ARROW_DURATION_TICKS))
                .build());
        // Bounded to 0.0 to 1.0 with a reset of 0.14.
        category.addEntry(entry.startDoubleField(
                        Component.m_237115_("config.maid_survival.maid_hard_duel_homing_arrow_strength"),
                        WorkModeConfig.MAID_HARD_DUEL_HOMING_ARROW_STRENGTH.get())
                .setDefaultValue(0.14D)
                .setMin(0.0D)
                .setMax(1.0D)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_HARD_DUEL_HOMING_ARROW_STRENGTH))
                .build());
        // Bounded to 0.1 to 3.0 with a reset of 0.72.
        category.addEntry(entry.startDoubleField(
                        Component.m_237115_("config.maid_survival.maid_hard_duel_melee_footwork_speed"),
                        WorkModeConfig.MAID_HARD_DUEL_MELEE_FOOTWORK_SPEED.get())
                .setDefaultValue(0.72D)
                .setMin(0.1D)
                .setMax(3.0D)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_HARD_DUEL_MELEE_FOOTWORK_SPEED))
                .build());
        // Chance field resetting to 0.20.
        category.addEntry(entry.startDoubleField(
                        Component.m_237115_("config.maid_survival.maid_hard_duel_steal_food_chance"),
                        WorkModeConfig.MAID_HARD_DUEL_STEAL_FOOD_CHANCE.get())
                .setDefaultValue(0.20D)
                .setMin(0.0D)
                .setMax(1.0D)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_HARD_DUEL_STEAL_FOOD_CHANCE))
                .build());
        // Bounded to 1.0 to 5.0 with a reset of 1.2.
        category.addEntry(entry.startDoubleField(
                        Component.m_237115_("config.maid_survival.maid_duel_shield_strafe_distance"),
                        WorkModeConfig.MAID_DUEL_SHIELD_STRAFE_DISTANCE.get())
                .setDefaultValue(1.2D)
                .setMin(1.0D)
                .setMax(5.0D)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_DUEL_SHIELD_STRAFE_DISTANCE))
                .build());
        // Bounded to 1.0 to 16.0 with a reset of 4.9.
        category.addEntry(entry.startDoubleField(
                        Component.m_237115_("config.maid_survival.maid_duel_melee_distance"),
                        WorkModeConfig.MAID_DUEL_MELEE_DISTANCE.get())
                .setDefaultValue(4.9D)
                .setMin(1.0D)
                .setMax(16.0D)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_DUEL_MELEE_DISTANCE))
                .build());
        // Same bounds and reset as the spectator hard-duel duration above: 100 to 72_000 ticks,
        // resetting to 6_000 (five minutes).
        category.addEntry(entry.startIntField(
                        Component.m_237115_("config.maid_survival.maid_duel_duration_ticks"),
                        WorkModeConfig.MAID_DUEL_DURATION_TICKS.get())
                .setDefaultValue(6_000)
                .setMin(100)
                .setMax(72_000)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_DUEL_DURATION_TICKS))
                .build());
        // Adventure base damage resets to 1.0 and the spectator base damage below to 2.0, both
        // within 0.0 to 1024.0.
        category.addEntry(entry.startDoubleField(
                        Component.m_237115_("config.maid_survival.maid_duel_adventure_base_attack_damage"),
                        WorkModeConfig.MAID_DUEL_ADVENTURE_BASE_ATTACK_DAMAGE.get())
                .setDefaultValue(1.0D)
                .setMin(0.0D)
                .setMax(1024.0D)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_DUEL_ADVENTURE_BASE_ATTACK_DAMAGE))
                .build());
        category.addEntry(entry.startDoubleField(
                        Component.m_237115_("config.maid_survival.maid_duel_spectator_base_attack_damage"),
                        WorkModeConfig.MAID_DUEL_SPECTATOR_BASE_ATTACK_DAMAGE.get())
                .setDefaultValue(2.0D)
                .setMin(0.0D)
                .setMax(1024.0D)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_DUEL_SPECTATOR_BASE_ATTACK_DAMAGE))
                .build());
        // Bounded to 0.1 to 3.0 with a reset of 0.85.
        category.addEntry(entry.startDoubleField(
                        Component.m_237115_("config.maid_survival.maid_duel_adventure_move_speed"),
                        WorkModeConfig.MAID_DUEL_ADVENTURE_MOVE_SPEED.get())
                .setDefaultValue(0.85D)
                .setMin(0.1D)
                .setMax(3.0D)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_DUEL_ADVENTURE_MOVE_SPEED))
                .build());
        // Multiplier bounded to 0.1 to 5.0 with a reset of 2.5.
        category.addEntry(entry.startDoubleField(
                        Component.m_237115_("config.maid_survival.maid_duel_adventure_water_speed_multiplier"),
                        WorkModeConfig.MAID_DUEL_ADVENTURE_WATER_SPEED_MULTIPLIER.get())
                .setDefaultValue(2.5D)
                .setMin(0.1D)
                .setMax(5.0D)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_DUEL_ADVENTURE_WATER_SPEED_MULTIPLIER))
                .build());
        // Bounded to 20 to 72_000 ticks with a reset of 400, which is twenty seconds.
        category.addEntry(entry.startIntField(
                        Component.m_237115_("config.maid_survival.maid_duel_ranged_rush_check_interval_ticks"),
                        WorkModeConfig.MAID_DUEL_RANGED_RUSH_CHECK_INTERVAL_TICKS.get())
                .setDefaultValue(400)
                .setMin(20)
                .setMax(72_000)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_DUEL_RANGED_RUSH_CHECK_INTERVAL_TICKS))
                .build());
        // Chance field resetting to 0.5.
        category.addEntry(entry.startDoubleField(
                        Component.m_237115_("config.maid_survival.maid_duel_ranged_rush_chance"),
                        WorkModeConfig.MAID_DUEL_RANGED_RUSH_CHANCE.get())
                .setDefaultValue(0.5D)
                .setMin(0.0D)
                .setMax(1.0D)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_DUEL_RANGED_RUSH_CHANCE))
                .build());
        // Ratio field resetting to 0.5.
        category.addEntry(entry.startDoubleField(
                        Component.m_237115_("config.maid_survival.maid_duel_ranged_rush_health_ratio"),
                        WorkModeConfig.MAID_DUEL_RANGED_RUSH_HEALTH_RATIO.get())
                .setDefaultValue(0.5D)
                .setMin(0.0D)
                .setMax(1.0D)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_DUEL_RANGED_RUSH_HEALTH_RATIO))
                .build());
        // Same bounds and reset as the check interval above: 20 to 72_000 ticks, resetting to 400.
        category.addEntry(entry.startIntField(
                        Component.m_237115_("config.maid_survival.maid_duel_ranged_rush_duration_ticks"),
                        WorkModeConfig.MAID_DUEL_RANGED_RUSH_DURATION_TICKS.get())
                .setDefaultValue(400)
                .setMin(20)
                .setMax(72_000)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_DUEL_RANGED_RUSH_DURATION_TICKS))
                .build());
        // Bounded to 0.0 to 32.0 with a reset of 2.5.
        category.addEntry(entry.startDoubleField(
                        Component.m_237115_("config.maid_survival.maid_duel_ranged_vertical_threshold"),
                        WorkModeConfig.MAID_DUEL_RANGED_VERTICAL_THRESHOLD.get())
                .setDefaultValue(2.5D)
                .setMin(0.0D)
                .setMax(32.0D)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_DUEL_RANGED_VERTICAL_THRESHOLD))
                .build());
        // Ratio field resetting to 0.5.
        category.addEntry(entry.startDoubleField(
                        Component.m_237115_("config.maid_survival.maid_duel_ranged_retreat_health_ratio"),
                        WorkModeConfig.MAID_DUEL_RANGED_RETREAT_HEALTH_RATIO.get())
                .setDefaultValue(0.5D)
                .setMin(0.0D)
                .setMax(1.0D)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_DUEL_RANGED_RETREAT_HEALTH_RATIO))
                .build());
        // Trigger distance resets to 9.0 and retreat distance below to 13.0, both within 1.0 to
        // 32.0.
        category.addEntry(entry.startDoubleField(
                        Component.m_237115_("config.maid_survival.maid_duel_ranged_retreat_trigger_distance"),
                        WorkModeConfig.MAID_DUEL_RANGED_RETREAT_TRIGGER_DISTANCE.get())
                .setDefaultValue(9.0D)
                .setMin(1.0D)
                .setMax(32.0D)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_DUEL_RANGED_RETREAT_TRIGGER_DISTANCE))
                .build());
        category.addEntry(entry.startDoubleField(
                        Component.m_237115_("config.maid_survival.maid_duel_ranged_retreat_distance"),
                        WorkModeConfig.MAID_DUEL_RANGED_RETREAT_DISTANCE.get())
                .setDefaultValue(13.0D)
                .setMin(1.0D)
                .setMax(32.0D)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_DUEL_RANGED_RETREAT_DISTANCE))
                .build());
        // Lower bound of 4.5 rather than the 1.0 used by its neighbours; the reset is 8.0.
        category.addEntry(entry.startDoubleField(
                        Component.m_237115_("config.maid_survival.maid_duel_ranged_strafe_distance"),
                        WorkModeConfig.MAID_DUEL_RANGED_STRAFE_DISTANCE.get())
                .setDefaultValue(8.0D)
                .setMin(4.5D)
                .setMax(32.0D)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_DUEL_RANGED_STRAFE_DISTANCE))
                .build());
        // Bounded to 0.01 to 1.0 with a reset of 0.145.
        category.addEntry(entry.startDoubleField(
                        Component.m_237115_("config.maid_survival.maid_duel_ranged_close_retreat_speed"),
                        WorkModeConfig.MAID_DUEL_RANGED_CLOSE_RETREAT_SPEED.get())
                .setDefaultValue(0.145D)
                .setMin(0.01D)
                .setMax(1.0D)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_DUEL_RANGED_CLOSE_RETREAT_SPEED))
                .build());
        // Bounded to 20 to 72_000 ticks with a reset of 200, or ten seconds, twice the spectator
        // hard-duel pearl cooldown's reset.
        category.addEntry(entry.startIntField(
                        Component.m_237115_("config.maid_survival.maid_duel_ender_pearl_cooldown_ticks"),
                        WorkModeConfig.MAID_DUEL_ENDER_PEARL_COOLDOWN_TICKS.get())
                .setDefaultValue(200)
                .setMin(20)
                .setMax(72_000)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_DUEL_ENDER_PEARL_COOLDOWN_TICKS))
                .build());
        // Ratio field resetting to 0.7.
        category.addEntry(entry.startDoubleField(
                        Component.m_237115_("config.maid_survival.maid_duel_ender_pearl_chase_health_ratio"),
                        WorkModeConfig.MAID_DUEL_ENDER_PEARL_CHASE_HEALTH_RATIO.get())
                .setDefaultValue(0.7D)
                .setMin(0.0D)
                .setMax(1.0D)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_DUEL_ENDER_PEARL_CHASE_HEALTH_RATIO))
                .build());
        // Bounded to 1.0 to 64.0 with a reset of 20.0.
        category.addEntry(entry.startDoubleField(
                        Component.m_237115_("config.maid_survival.maid_duel_ender_pearl_chase_distance"),
                        WorkModeConfig.MAID_DUEL_ENDER_PEARL_CHASE_DISTANCE.get())
                .setDefaultValue(20.0D)
                .setMin(1.0D)
                .setMax(64.0D)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_DUEL_ENDER_PEARL_CHASE_DISTANCE))
                .build());
        // Chance field resetting to 0.7.
        category.addEntry(entry.startDoubleField(
                        Component.m_237115_("config.maid_survival.maid_duel_ender_pearl_chase_chance"),
                        WorkModeConfig.MAID_DUEL_ENDER_PEARL_CHASE_CHANCE.get())
                .setDefaultValue(0.7D)
                .setMin(0.0D)
                .setMax(1.0D)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_DUEL_ENDER_PEARL_CHASE_CHANCE))
                .build());
        // Ratio field resetting to 0.25.
        category.addEntry(entry.startDoubleField(
                        Component.m_237115_("config.maid_survival.maid_duel_ender_pearl_retreat_health_ratio"),
                        WorkModeConfig.MAID_DUEL_ENDER_PEARL_RETREAT_HEALTH_RATIO.get())
                .setDefaultValue(0.25D)
                .setMin(0.0D)
                .setMax(1.0D)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_DUEL_ENDER_PEARL_RETREAT_HEALTH_RATIO))
                .build());
        // Bounded to 1.0 to 64.0 with a reset of 12.0.
        category.addEntry(entry.startDoubleField(
                        Component.m_237115_("config.maid_survival.maid_duel_ender_pearl_retreat_distance"),
                        WorkModeConfig.MAID_DUEL_ENDER_PEARL_RETREAT_DISTANCE.get())
                .setDefaultValue(12.0D)
                .setMin(1.0D)
                .setMax(64.0D)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_DUEL_ENDER_PEARL_RETREAT_DISTANCE))
                .build());
        // Chance field resetting to 0.5.
        category.addEntry(entry.startDoubleField(
                        Component.m_237115_("config.maid_survival.maid_duel_ender_pearl_retreat_chance"),
                        WorkModeConfig.MAID_DUEL_ENDER_PEARL_RETREAT_CHANCE.get())
                .setDefaultValue(0.5D)
                .setMin(0.0D)
                .setMax(1.0D)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_DUEL_ENDER_PEARL_RETREAT_CHANCE))
                .build());
        // Bounded to 20 to 72_000 ticks with a reset of 40, or two seconds.
        category.addEntry(entry.startIntField(
                        Component.m_237115_("config.maid_survival.maid_duel_ender_pearl_retreat_check_interval_ticks"),
                        WorkModeConfig.MAID_DUEL_ENDER_PEARL_RETREAT_CHECK_INTERVAL_TICKS.get())
                .setDefaultValue(40)
                .setMin(20)
                .setMax(72_000)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_DUEL_ENDER_PEARL_RETREAT_CHECK_INTERVAL_TICKS))
                .build());
        // Bounded to 2.0 to 64.0 with a reset of 14.0.
        category.addEntry(entry.startDoubleField(
                        Component.m_237115_("config.maid_survival.maid_duel_ender_pearl_retreat_teleport_distance"),
                        WorkModeConfig.MAID_DUEL_ENDER_PEARL_RETREAT_TELEPORT_DISTANCE.get())
                .setDefaultValue(14.0D)
                .setMin(2.0D)
                .setMax(64.0D)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_DUEL_ENDER_PEARL_RETREAT_TELEPORT_DISTANCE))
                .build());
        // Slider from 5 to 600 ticks with a reset of 40, or two seconds.
        category.addEntry(entry.startIntSlider(
                        Component.m_237115_("config.maid_survival.developer_snapshot_interval_ticks"),
                        WorkModeConfig.DEVELOPER_SNAPSHOT_INTERVAL_TICKS.get(),
                        5,
                        600)
                .setDefaultValue(40)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.DEVELOPER_SNAPSHOT_INTERVAL_TICKS))
                .build());
        // The last entry of the adventure tab; its reset is false.
        category.addEntry(entry.startBooleanToggle(
                        Component.m_237115_("config.maid_survival.developer_mode"),
                        WorkModeConfig.DEVELOPER_MODE.get())
                .setDefaultValue(Boolean.FALSE)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.DEVELOPER_MODE))
                .build());
    }

    // Builds the survival-mode category of the config screen, adding an entry for each survival option.
    private static void addSurvivalCategory(ConfigBuilder builder, ConfigEntryBuilder entries) {
        // Unlike the adventure tab, each survival entry is written on one line, but the chain of
        // start, default, optional range, consumer and build is the same.
        ConfigCategory category = builder.getOrCreateCategory(Component.m_237115_("config.maid_survival.category.survival"));
        // The three feature toggles reset to true and the debug toggle after them to false.
        category.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.enable_survival_mode_task"), WorkModeConfig.ENABLE_SURVIVAL_MODE_TASK.get()).setDefaultValue(true).setSaveConsumer(safeSaveConsumer(WorkModeConfig.ENABLE_SURVIVAL_MODE_TASK)).build());
        category.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.enable_survival_mode_daily_favorability"), WorkModeConfig.ENABLE_SURVIVAL_MODE_DAILY_FAVORABILITY.get()).setDefaultValue(true).setSaveConsumer(safeSaveConsumer(WorkModeConfig.ENABLE_SURVIVAL_MODE_DAILY_FAVORABILITY)).build());
        category.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.enable_survival_mode_bonemeal"), WorkModeConfig.ENABLE_SURVIVAL_MODE_BONEMEAL.get()).setDefaultValue(true).setSaveConsumer(safeSaveConsumer(WorkModeConfig.ENABLE_SURVIVAL_MODE_BONEMEAL)).build());
        category.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.enable_survival_mode_debug"), WorkModeConfig.ENABLE_SURVIVAL_MODE_DEBUG.get()).setDefaultValue(false).setSaveConsumer(safeSaveConsumer(WorkModeConfig.ENABLE_SURVIVAL_MODE_DEBUG)).build());
        // Slider from 20 to 1200 ticks with a reset of 100, or five seconds.
        category.addEntry(entries.startIntSlider(Component.m_237115_("config.maid_survival.survival_mode_debug_interval_ticks"), WorkModeConfig.SURVIVAL_MODE_DEBUG_INTERVAL_TICKS.get(), 20, 1200).setDefaultValue(100).setSaveConsumer(safeSaveConsumer(WorkModeConfig.SURVIVAL_MODE_DEBUG_INTERVAL_TICKS)).build());
        // Integer field from 0 to 1000 with a reset of 10.
        category.addEntry(entries.startIntField(Component.m_237115_("config.maid_survival.survival_mode_daily_favorability_points"), WorkModeConfig.SURVIVAL_MODE_DAILY_FAVORABILITY_POINTS.get()).setDefaultValue(10).setMin(0).setMax(1000).setSaveConsumer(safeSaveConsumer(WorkModeConfig.SURVIVAL_MODE_DAILY_FAVORABILITY_POINTS)).build());
        // Bounded to 0 to 23999 with a reset of 1000. The range covers the 24000 ticks of one
        // Minecraft day, counted from zero.
        category.addEntry(entries.startIntField(Component.m_237115_("config.maid_survival.survival_mode_daily_favorability_time"), WorkModeConfig.SURVIVAL_MODE_DAILY_FAVORABILITY_TIME.get()).setDefaultValue(1000).setMin(0).setMax(23999).setSaveConsumer(safeSaveConsumer(WorkModeConfig.SURVIVAL_MODE_DAILY_FAVORABILITY_TIME)).build());
        // Bounded to 1.0 to 16.0 with a reset of 4.0.
        category.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.survival_mode_bonemeal_radius"), WorkModeConfig.SURVIVAL_MODE_BONEMEAL_RADIUS.get()).setDefaultValue(4.0D).setMin(1.0D).setMax(16.0D).setSaveConsumer(safeSaveConsumer(WorkModeConfig.SURVIVAL_MODE_BONEMEAL_RADIUS)).build());
        // Slider from 5 to 200 ticks with a reset of 20, or one second.
        category.addEntry(entries.startIntSlider(Component.m_237115_("config.maid_survival.survival_mode_bonemeal_interval_ticks"), WorkModeConfig.SURVIVAL_MODE_BONEMEAL_INTERVAL_TICKS.get(), 5, 200).setDefaultValue(20).setSaveConsumer(safeSaveConsumer(WorkModeConfig.SURVIVAL_MODE_BONEMEAL_INTERVAL_TICKS)).build());
        category.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.enable_lead_interaction"), WorkModeConfig.ENABLE_LEAD_INTERACTION.get()).setDefaultValue(true).setSaveConsumer(safeSaveConsumer(WorkModeConfig.ENABLE_LEAD_INTERACTION)).build());
        // Bounded to 1.0 to 32.0 with a reset of 6.0.
        category.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.lead_interaction_radius"), WorkModeConfig.LEAD_INTERACTION_RADIUS.get()).setDefaultValue(6.0D).setMin(1.0D).setMax(32.0D).setSaveConsumer(safeSaveConsumer(WorkModeConfig.LEAD_INTERACTION_RADIUS)).build());
        category.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.enable_tnt_interaction"), WorkModeConfig.ENABLE_TNT_INTERACTION.get()).setDefaultValue(true).setSaveConsumer(safeSaveConsumer(WorkModeConfig.ENABLE_TNT_INTERACTION)).build());
        // Bounded to 2.0 to 64.0 with a reset of 12.0.
        category.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.tnt_interaction_radius"), WorkModeConfig.TNT_INTERACTION_RADIUS.get()).setDefaultValue(12.0D).setMin(2.0D).setMax(64.0D).setSaveConsumer(safeSaveConsumer(WorkModeConfig.TNT_INTERACTION_RADIUS)).build());
        // Slider from 5 to 1200 ticks with a reset of 60, or three seconds.
        category.addEntry(entries.startIntSlider(Component.m_237115_("config.maid_survival.tnt_interaction_cooldown_ticks"), WorkModeConfig.TNT_INTERACTION_COOLDOWN_TICKS.get(), 5, 1200).setDefaultValue(60).setSaveConsumer(safeSaveConsumer(WorkModeConfig.TNT_INTERACTION_COOLDOWN_TICKS)).build());
        // Fuse slider from 10 to 200 ticks with a reset of 60, or three seconds.
        category.addEntry(entries.startIntSlider(Component.m_237115_("config.maid_survival.tnt_interaction_fuse_ticks"), WorkModeConfig.TNT_INTERACTION_FUSE_TICKS.get(), 10, 200).setDefaultValue(60).setSaveConsumer(safeSaveConsumer(WorkModeConfig.TNT_INTERACTION_FUSE_TICKS)).build());
        // Bounded to 0.1 to 3.0 with a reset of 0.75.
        category.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.tnt_interaction_throw_speed"), WorkModeConfig.TNT_INTERACTION_THROW_SPEED.get()).setDefaultValue(0.75D).setMin(0.1D).setMax(3.0D).setSaveConsumer(safeSaveConsumer(WorkModeConfig.TNT_INTERACTION_THROW_SPEED)).build());
        // Ratio field resetting to 0.7.
        category.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.tnt_interaction_burst_health_ratio"), WorkModeConfig.TNT_INTERACTION_BURST_HEALTH_RATIO.get()).setDefaultValue(0.7D).setMin(0.0D).setMax(1.0D).setSaveConsumer(safeSaveConsumer(WorkModeConfig.TNT_INTERACTION_BURST_HEALTH_RATIO)).build());
        // Slider from 1 to 16 with a reset of 3, so at least one throw is always configured.
        category.addEntry(entries.startIntSlider(Component.m_237115_("config.maid_survival.tnt_interaction_low_health_throw_count"), WorkModeConfig.TNT_INTERACTION_LOW_HEALTH_THROW_COUNT.get(), 1, 16).setDefaultValue(3).setSaveConsumer(safeSaveConsumer(WorkModeConfig.TNT_INTERACTION_LOW_HEALTH_THROW_COUNT)).build());
        // Double field from 0.0 to 32.0 with a reset of 4.0; zero is accepted.
        category.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.tnt_interaction_death_explosion_power"), WorkModeConfig.TNT_INTERACTION_DEATH_EXPLOSION_POWER.get()).setDefaultValue(4.0D).setMin(0.0D).setMax(32.0D).setSaveConsumer(safeSaveConsumer(WorkModeConfig.TNT_INTERACTION_DEATH_EXPLOSION_POWER)).build());
        category.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.enable_cake_interaction"), WorkModeConfig.ENABLE_CAKE_INTERACTION.get()).setDefaultValue(true).setSaveConsumer(safeSaveConsumer(WorkModeConfig.ENABLE_CAKE_INTERACTION)).build());
        // Bounded to 1.0 to 16.0 with a reset of 4.0.
        category.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.cake_interaction_radius"), WorkModeConfig.CAKE_INTERACTION_RADIUS.get()).setDefaultValue(4.0D).setMin(1.0D).setMax(16.0D).setSaveConsumer(safeSaveConsumer(WorkModeConfig.CAKE_INTERACTION_RADIUS)).build());
        // Check slider from 5 to 200 ticks resetting to 20, while the eat slider below runs from 5
        // to 1200 and resets to 80.
        category.addEntry(entries.startIntSlider(Component.m_237115_("config.maid_survival.cake_interaction_interval_ticks"), WorkModeConfig.CAKE_INTERACTION_INTERVAL_TICKS.get(), 5, 200).setDefaultValue(20).setSaveConsumer(safeSaveConsumer(WorkModeConfig.CAKE_INTERACTION_INTERVAL_TICKS)).build());
        category.addEntry(entries.startIntSlider(Component.m_237115_("config.maid_survival.cake_interaction_eat_interval_ticks"), WorkModeConfig.CAKE_INTERACTION_EAT_INTERVAL_TICKS.get(), 5, 1200).setDefaultValue(80).setSaveConsumer(safeSaveConsumer(WorkModeConfig.CAKE_INTERACTION_EAT_INTERVAL_TICKS)).build());
        category.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.cake_interaction_allow_all_stand_blocks"), WorkModeConfig.CAKE_INTERACTION_ALLOW_ALL_STAND_BLOCKS.get()).setDefaultValue(true).setSaveConsumer(safeSaveConsumer(WorkModeConfig.CAKE_INTERACTION_ALLOW_ALL_STAND_BLOCKS)).build());
        // String lists need copies. mutableStringList turns the value from get() and the immutable
        // List.of defaults into ArrayLists the entry can edit. The defaults mix plain namespaced
        // ids with #-prefixed ones, the form Minecraft uses for tags; how they are matched is up
        // to the code that reads this list. Saving goes through safeSaveListConsumer, which copies
        // the edited list again.
        category.addEntry(entries.startStrList(Component.m_237115_("config.maid_survival.cake_interaction_item_whitelist"), mutableStringList(WorkModeConfig.CAKE_INTERACTION_ITEM_WHITELIST.get())).setDefaultValue(mutableStringList(List.of("minecraft:cake", "#kaleidoscope_cookery:meals", "#kaleidoscope_cookery:feasts", "#farmersdelight:pies", "#farmersdelight:feasts"))).setSaveConsumer(safeSaveListConsumer(WorkModeConfig.CAKE_INTERACTION_ITEM_WHITELIST)).build());
        // Two #-prefixed default entries, copied into an editable list like the list above.
        category.addEntry(entries.startStrList(Component.m_237115_("config.maid_survival.cake_interaction_stand_block_whitelist"), mutableStringList(WorkModeConfig.CAKE_INTERACTION_STAND_BLOCK_WHITELIST.get())).setDefaultValue(mutableStringList(List.of("#touhou_little_maid:maid_snack_stand_block", "#kaleidoscope_cookery:table"))).setSaveConsumer(safeSaveListConsumer(WorkModeConfig.CAKE_INTERACTION_STAND_BLOCK_WHITELIST)).build());
        category.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.enable_kaleidoscope_chair_interaction"), WorkModeConfig.ENABLE_KALEIDOSCOPE_CHAIR_INTERACTION.get()).setDefaultValue(true).setSaveConsumer(safeSaveConsumer(WorkModeConfig.ENABLE_KALEIDOSCOPE_CHAIR_INTERACTION)).build());
        category.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.kaleidoscope_chair_interaction_radius"), WorkModeConfig.KALEIDOSCOPE_CHAIR_INTERACTION_RADIUS.get()).setDefaultValue(2.0D).setMin(0.5D).setMax(8.0D).setSaveConsumer(safeSaveConsumer(WorkModeConfig.KALEIDOSCOPE_CHAIR_INTERACTION_RADIUS)).build());
        // Slider from 5 to 200 ticks with a reset of 20.
        category.addEntry(entries.startIntSlider(Component.m_237115_("config.maid_survival.kaleidoscope_chair_interaction_interval_ticks"), WorkModeConfig.KALEIDOSCOPE_CHAIR_INTERACTION_INTERVAL_TICKS.get(), 5, 200).setDefaultValue(20).setSaveConsumer(safeSaveConsumer(WorkModeConfig.KALEIDOSCOPE_CHAIR_INTERACTION_INTERVAL_TICKS)).build());
        category.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.enable_kaleidoscope_chair_debug"), WorkModeConfig.ENABLE_KALEIDOSCOPE_CHAIR_DEBUG.get()).setDefaultValue(false).setSaveConsumer(safeSaveConsumer(WorkModeConfig.ENABLE_KALEIDOSCOPE_CHAIR_DEBUG)).build());
        category.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.enable_kaleidoscope_tavern_drinking"), WorkModeConfig.ENABLE_KALEIDOSCOPE_TAVERN_DRINKING.get()).setDefaultValue(true).setSaveConsumer(safeSaveConsumer(WorkModeConfig.ENABLE_KALEIDOSCOPE_TAVERN_DRINKING)).build());
        // Slider from 20 to 72000 ticks with a reset of 6000. At 20 ticks per second the top is
        // 3600 seconds, one hour, and the reset is five minutes.
        category.addEntry(entries.startIntSlider(Component.m_237115_("config.maid_survival.kaleidoscope_tavern_drinking_interval_ticks"), WorkModeConfig.KALEIDOSCOPE_TAVERN_DRINKING_INTERVAL_TICKS.get(), 20, 72000).setDefaultValue(6000).setSaveConsumer(safeSaveConsumer(WorkModeConfig.KALEIDOSCOPE_TAVERN_DRINKING_INTERVAL_TICKS)).build());
        // The reset list holds 23 ids, all in the same namespace. It is copied with
        // mutableStringList, so a user who removes entries and then resets gets all 23 back.
        category.addEntry(entries.startStrList(Component.m_237115_("config.maid_survival.kaleidoscope_tavern_drink_item_whitelist"), mutableStringList(WorkModeConfig.KALEIDOSCOPE_TAVERN_DRINK_ITEM_WHITELIST.get())).setDefaultValue(mutableStringList(List.of("kaleidoscope_tavern:wine", "kaleidoscope_tavern:champagne", "kaleidoscope_tavern:vodka", "kaleidoscope_tavern:brandy", "kaleidoscope_tavern:carignan", "kaleidoscope_tavern:sakura_wine", "kaleidoscope_tavern:plum_wine", "kaleidoscope_tavern:whiskey", "kaleidoscope_tavern:ice_wine", "kaleidoscope_tavern:polaris_sweet_white", "kaleidoscope_tavern:honey_wine", "kaleidoscope_tavern:red_queen", "kaleidoscope_tavern:miners_star", "kaleidoscope_tavern:rum", "kaleidoscope_tavern:riesling_dry_white", "kaleidoscope_tavern:sunset_glow", "kaleidoscope_tavern:madame_shexiang", "kaleidoscope_tavern:sweet_berry_wine", "kaleidoscope_tavern:sherry", "kaleidoscope_tavern:mother_snow", "kaleidoscope_tavern:luminous_bride", "kaleidoscope_tavern:glowflower_brew", "kaleidoscope_tavern:sauvignon_blanc_dry_white"))).setSaveConsumer(safeSaveListConsumer(WorkModeConfig.KALEIDOSCOPE_TAVERN_DRINK_ITEM_WHITELIST)).build());
        category.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.enable_kaleidoscope_tavern_drinking_debug"), WorkModeConfig.ENABLE_KALEIDOSCOPE_TAVERN_DRINKING_DEBUG.get()).setDefaultValue(false).setSaveConsumer(safeSaveConsumer(WorkModeConfig.ENABLE_KALEIDOSCOPE_TAVERN_DRINKING_DEBUG)).build());
        // Feature toggle resetting to true, followed by its debug toggle resetting to false.
        category.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.enable_maid_mischief_stealing"), WorkModeConfig.ENABLE_MAID_MISCHIEF_STEALING.get()).setDefaultValue(true).setSaveConsumer(safeSaveConsumer(WorkModeConfig.ENABLE_MAID_MISCHIEF_STEALING)).build());
        category.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.enable_maid_mischief_stealing_debug"), WorkModeConfig.ENABLE_MAID_MISCHIEF_STEALING_DEBUG.get()).setDefaultValue(false).setSaveConsumer(safeSaveConsumer(WorkModeConfig.ENABLE_MAID_MISCHIEF_STEALING_DEBUG)).build());
        category.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.enable_maid_auto_give_food"), WorkModeConfig.ENABLE_MAID_AUTO_GIVE_FOOD.get()).setDefaultValue(true).setSaveConsumer(safeSaveConsumer(WorkModeConfig.ENABLE_MAID_AUTO_GIVE_FOOD)).build());
        // Bounded to 20 to 72000 ticks with a reset of 600, or thirty seconds.
        category.addEntry(entries.startIntField(Component.m_237115_("config.maid_survival.maid_auto_give_food_interval_ticks"), WorkModeConfig.MAID_AUTO_GIVE_FOOD_INTERVAL_TICKS.get()).setDefaultValue(600).setMin(20).setMax(72000).setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_AUTO_GIVE_FOOD_INTERVAL_TICKS)).build());
        // Bounded to 1.0 to 32.0 with a reset of 5.0.
        category.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.maid_auto_give_food_radius"), WorkModeConfig.MAID_AUTO_GIVE_FOOD_RADIUS.get()).setDefaultValue(5.0D).setMin(1.0D).setMax(32.0D).setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_AUTO_GIVE_FOOD_RADIUS)).build());
        // Slider on the same 0 to 20 food scale as the feed threshold in the adventure tab, but
        // resetting to 16 instead of 12.
        category.addEntry(entries.startIntSlider(Component.m_237115_("config.maid_survival.maid_auto_give_food_hunger_threshold"), WorkModeConfig.MAID_AUTO_GIVE_FOOD_HUNGER_THRESHOLD.get(), 0, 20).setDefaultValue(16).setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_AUTO_GIVE_FOOD_HUNGER_THRESHOLD)).build());
        // Same bounds and reset as the give-food interval above: 20 to 72000 ticks, resetting to
        // 600.
        category.addEntry(entries.startIntField(Component.m_237115_("config.maid_survival.maid_mischief_stealing_interval_ticks"), WorkModeConfig.MAID_MISCHIEF_STEALING_INTERVAL_TICKS.get()).setDefaultValue(600).setMin(20).setMax(72000).setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_MISCHIEF_STEALING_INTERVAL_TICKS)).build());
        // Chance field resetting to 0.5.
        category.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.maid_mischief_stealing_chance"), WorkModeConfig.MAID_MISCHIEF_STEALING_CHANCE.get()).setDefaultValue(0.5D).setMin(0.0D).setMax(1.0D).setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_MISCHIEF_STEALING_CHANCE)).build());
        // Bounded to 1.0 to 32.0 with a reset of 4.0.
        category.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.maid_mischief_stealing_radius"), WorkModeConfig.MAID_MISCHIEF_STEALING_RADIUS.get()).setDefaultValue(4.0D).setMin(1.0D).setMax(32.0D).setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_MISCHIEF_STEALING_RADIUS)).build());
        category.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.maid_mischief_stealing_notify_owner"), WorkModeConfig.MAID_MISCHIEF_STEALING_NOTIFY_OWNER.get()).setDefaultValue(true).setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_MISCHIEF_STEALING_NOTIFY_OWNER)).build());
        category.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.enable_maid_playful_animation"), WorkModeConfig.ENABLE_MAID_PLAYFUL_ANIMATION.get()).setDefaultValue(true).setSaveConsumer(safeSaveConsumer(WorkModeConfig.ENABLE_MAID_PLAYFUL_ANIMATION)).build());
        // Bounded to 20 to 72000 ticks with a reset of 1200, or one minute.
        category.addEntry(entries.startIntField(Component.m_237115_("config.maid_survival.maid_playful_animation_interval_ticks"), WorkModeConfig.MAID_PLAYFUL_ANIMATION_INTERVAL_TICKS.get()).setDefaultValue(1200).setMin(20).setMax(72000).setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_PLAYFUL_ANIMATION_INTERVAL_TICKS)).build());
        // Chance field resetting to 0.8.
        category.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.maid_playful_animation_chance"), WorkModeConfig.MAID_PLAYFUL_ANIMATION_CHANCE.get()).setDefaultValue(0.8D).setMin(0.0D).setMax(1.0D).setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_PLAYFUL_ANIMATION_CHANCE)).build());
        category.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.maid_playful_animation_radius"), WorkModeConfig.MAID_PLAYFUL_ANIMATION_RADIUS.get()).setDefaultValue(6.0D).setMin(1.0D).setMax(32.0D).setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_PLAYFUL_ANIMATION_RADIUS)).build());
        // startStrField gives a free-text field with no range or format check here, so any string
        // the user types is passed to safeSaveConsumer unchanged. Reset restores "sneaking".
        category.addEntry(entries.startStrField(Component.m_237115_("config.maid_survival.maid_playful_ysm_roulette_animation_name"), WorkModeConfig.MAID_PLAYFUL_YSM_ROULETTE_ANIMATION_NAME.get()).setDefaultValue("sneaking").setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_PLAYFUL_YSM_ROULETTE_ANIMATION_NAME)).build());
        // Duration slider from 1 to 200 and gap slider from 0 to 200, both resetting to 3. Only
        // the gap can be set to zero.
        category.addEntry(entries.startIntSlider(Component.m_237115_("config.maid_survival.maid_playful_ysm_roulette_duration_ticks"), WorkModeConfig.MAID_PLAYFUL_YSM_ROULETTE_DURATION_TICKS.get(), 1, 200).setDefaultValue(3).setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_PLAYFUL_YSM_ROULETTE_DURATION_TICKS)).build());
        category.addEntry(entries.startIntSlider(Component.m_237115_("config.maid_survival.maid_playful_animation_gap_ticks"), WorkModeConfig.MAID_PLAYFUL_ANIMATION_GAP_TICKS.get(), 0, 200).setDefaultValue(3).setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_PLAYFUL_ANIMATION_GAP_TICKS)).build());
        // Slider from 1 to 10 with a reset of 3, so at least one repeat is always configured.
        category.addEntry(entries.startIntSlider(Component.m_237115_("config.maid_survival.maid_playful_animation_repeats"), WorkModeConfig.MAID_PLAYFUL_ANIMATION_REPEATS.get(), 1, 10).setDefaultValue(3).setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_PLAYFUL_ANIMATION_REPEATS)).build());
        // An experiment toggle that resets to false, unlike the feature toggles around it.
        category.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.enable_maid_carry_owner_experiment"), WorkModeConfig.ENABLE_MAID_CARRY_OWNER_EXPERIMENT.get()).setDefaultValue(false).setSaveConsumer(safeSaveConsumer(WorkModeConfig.ENABLE_MAID_CARRY_OWNER_EXPERIMENT)).build());
        // Bounded to 20 to 72000 ticks with a reset of 2400, or two minutes.
        category.addEntry(entries.startIntField(Component.m_237115_("config.maid_survival.maid_carry_owner_check_interval_ticks"), WorkModeConfig.MAID_CARRY_OWNER_CHECK_INTERVAL_TICKS.get()).setDefaultValue(2400).setMin(20).setMax(72000).setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_CARRY_OWNER_CHECK_INTERVAL_TICKS)).build());
        // Chance field resetting to 0.9.
        category.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.maid_carry_owner_chance"), WorkModeConfig.MAID_CARRY_OWNER_CHANCE.get()).setDefaultValue(0.9D).setMin(0.0D).setMax(1.0D).setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_CARRY_OWNER_CHANCE)).build());
        // Bounded to 1.0 to 8.0 with a reset of 2.5.
        category.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.maid_carry_owner_radius"), WorkModeConfig.MAID_CARRY_OWNER_RADIUS.get()).setDefaultValue(2.5D).setMin(1.0D).setMax(8.0D).setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_CARRY_OWNER_RADIUS)).build());
        // Slider from 20 to 1200 ticks with a reset of 505, a little over 25 seconds.
        category.addEntry(entries.startIntSlider(Component.m_237115_("config.maid_survival.maid_carry_owner_duration_ticks"), WorkModeConfig.MAID_CARRY_OWNER_DURATION_TICKS.get(), 20, 1200).setDefaultValue(505).setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_CARRY_OWNER_DURATION_TICKS)).build());
        // Free-text field with no validation here; reset restores "carryon:player".
        category.addEntry(entries.startStrField(Component.m_237115_("config.maid_survival.maid_carry_owner_ysm_animation_name"), WorkModeConfig.MAID_CARRY_OWNER_YSM_ANIMATION_NAME.get()).setDefaultValue("carryon:player").setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_CARRY_OWNER_YSM_ANIMATION_NAME)).build());
        category.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.enable_caught_entity_ysm_animation"), WorkModeConfig.ENABLE_CAUGHT_ENTITY_YSM_ANIMATION.get()).setDefaultValue(false).setSaveConsumer(safeSaveConsumer(WorkModeConfig.ENABLE_CAUGHT_ENTITY_YSM_ANIMATION)).build());
        // The reset list comes from WorkModeConfig.defaultMaidLeadWaitYsmAnimationNames() rather
        // than an inline List.of. It is copied through mutableStringList, so editing it in the
        // screen cannot change the list that method returns.
        category.addEntry(entries.startStrList(Component.m_237115_("config.maid_survival.maid_lead_wait_ysm_animation_names"), mutableStringList(WorkModeConfig.MAID_LEAD_WAIT_YSM_ANIMATION_NAMES.get())).setDefaultValue(mutableStringList(WorkModeConfig.defaultMaidLeadWaitYsmAnimationNames())).setSaveConsumer(safeSaveListConsumer(WorkModeConfig.MAID_LEAD_WAIT_YSM_ANIMATION_NAMES)).build());
        // Slider from 1 to 1200 ticks with a reset of 100, or five seconds.
        category.addEntry(entries.startIntSlider(Component.m_237115_("config.maid_survival.maid_lead_wait_ysm_animation_duration_ticks"), WorkModeConfig.MAID_LEAD_WAIT_YSM_ANIMATION_DURATION_TICKS.get(), 1, 1200).setDefaultValue(100).setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_LEAD_WAIT_YSM_ANIMATION_DURATION_TICKS)).build());
        // This list and the one below take their reset lists from WorkModeConfig helper methods
        // and save through safeSaveListConsumer like every other string list here.
        category.addEntry(entries.startStrList(Component.m_237115_("config.maid_survival.maid_lead_wait_bubble_texts"), mutableStringList(WorkModeConfig.MAID_LEAD_WAIT_BUBBLE_TEXTS.get())).setDefaultValue(mutableStringList(WorkModeConfig.defaultMaidLeadWaitBubbleTexts())).setSaveConsumer(safeSaveListConsumer(WorkModeConfig.MAID_LEAD_WAIT_BUBBLE_TEXTS)).build());
        category.addEntry(entries.startStrList(Component.m_237115_("config.maid_survival.tlm_wander_guard_bubble_texts"), mutableStringList(WorkModeConfig.TLM_WANDER_GUARD_BUBBLE_TEXTS.get())).setDefaultValue(mutableStringList(WorkModeConfig.defaultTlmWanderGuardBubbleTexts())).setSaveConsumer(safeSaveListConsumer(WorkModeConfig.TLM_WANDER_GUARD_BUBBLE_TEXTS)).build());
        category.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.enable_maid_carry_owner_debug"), WorkModeConfig.ENABLE_MAID_CARRY_OWNER_DEBUG.get()).setDefaultValue(false).setSaveConsumer(safeSaveConsumer(WorkModeConfig.ENABLE_MAID_CARRY_OWNER_DEBUG)).build());
        category.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.enable_maid_carry_owner_state_debug"), WorkModeConfig.ENABLE_MAID_CARRY_OWNER_STATE_DEBUG.get()).setDefaultValue(false).setSaveConsumer(safeSaveConsumer(WorkModeConfig.ENABLE_MAID_CARRY_OWNER_STATE_DEBUG)).build());
        category.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.enable_maid_carry_owner_ysm_princess_compat"), WorkModeConfig.ENABLE_MAID_CARRY_OWNER_YSM_PRINCESS_COMPAT.get()).setDefaultValue(true).setSaveConsumer(safeSaveConsumer(WorkModeConfig.ENABLE_MAID_CARRY_OWNER_YSM_PRINCESS_COMPAT)).build());
        // One of the few survival fields whose range goes below zero: -1.0 to 1.0, resetting to
        // 0.85.
        category.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.maid_carry_owner_front_distance"), WorkModeConfig.MAID_CARRY_OWNER_FRONT_DISTANCE.get()).setDefaultValue(0.85D).setMin(-1.0D).setMax(1.0D).setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_CARRY_OWNER_FRONT_DISTANCE)).build());
        // Bounded to -1.0 to 2.0 with a reset of 0.37.
        category.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.maid_carry_owner_height_offset"), WorkModeConfig.MAID_CARRY_OWNER_HEIGHT_OFFSET.get()).setDefaultValue(0.37D).setMin(-1.0D).setMax(2.0D).setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_CARRY_OWNER_HEIGHT_OFFSET)).build());
        // Yaw offset bounded to 0.0 to 360.0, a full turn, resetting to 10.0.
        category.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.maid_carry_owner_owner_yaw_offset"), WorkModeConfig.MAID_CARRY_OWNER_OWNER_YAW_OFFSET.get()).setDefaultValue(10.0D).setMin(0.0D).setMax(360.0D).setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_CARRY_OWNER_OWNER_YAW_OFFSET)).build());
        // Client distance and height thresholds share bounds of 0.0 to 2.0 and reset to 0.5 and
        // 0.45.
        category.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.maid_carry_owner_client_distance_threshold"), WorkModeConfig.MAID_CARRY_OWNER_CLIENT_DISTANCE_THRESHOLD.get()).setDefaultValue(0.5D).setMin(0.0D).setMax(2.0D).setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_CARRY_OWNER_CLIENT_DISTANCE_THRESHOLD)).build());
        category.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.maid_carry_owner_client_height_threshold"), WorkModeConfig.MAID_CARRY_OWNER_CLIENT_HEIGHT_THRESHOLD.get()).setDefaultValue(0.45D).setMin(0.0D).setMax(2.0D).setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_CARRY_OWNER_CLIENT_HEIGHT_THRESHOLD)).build());
        // Yaw threshold bounded to 0.0 to 180.0, half a turn, resetting to 10.0.
        category.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.maid_carry_owner_client_yaw_threshold"), WorkModeConfig.MAID_CARRY_OWNER_CLIENT_YAW_THRESHOLD.get()).setDefaultValue(10.0D).setMin(0.0D).setMax(180.0D).setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_CARRY_OWNER_CLIENT_YAW_THRESHOLD)).build());
        // The three camera pitch fields share bounds of -90 to 90, the range of Minecraft's
        // vertical look angle. The min and max resets of -70 and 70 form a symmetric band, but
        // each field is validated on its own, so the minimum could be entered above the maximum.
        category.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.maid_carry_owner_camera_pitch_offset"), WorkModeConfig.MAID_CARRY_OWNER_CAMERA_PITCH_OFFSET.get()).setDefaultValue(0.0D).setMin(-90.0D).setMax(90.0D).setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_CARRY_OWNER_CAMERA_PITCH_OFFSET)).build());
        category.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.maid_carry_owner_camera_min_pitch"), WorkModeConfig.MAID_CARRY_OWNER_CAMERA_MIN_PITCH.get()).setDefaultValue(-70.0D).setMin(-90.0D).setMax(90.0D).setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_CARRY_OWNER_CAMERA_MIN_PITCH)).build());
        category.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.maid_carry_owner_camera_max_pitch"), WorkModeConfig.MAID_CARRY_OWNER_CAMERA_MAX_PITCH.get()).setDefaultValue(70.0D).setMin(-90.0D).setMax(90.0D).setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_CARRY_OWNER_CAMERA_MAX_PITCH)).build());
    }

    /**
     * The path assist tab calls its helpers through the class name and boxes booleans with
     * Boolean.valueOf. Both forms behave the same as the bare calls and literals used in the other
     * tabs.
     */
    private static void addPathAssistCategory(ConfigBuilder builder, ConfigEntryBuilder entries) {
        ConfigCategory category = builder.getOrCreateCategory(Component.m_237115_("config.maid_survival.category.path_assist"));
        // The master toggle resets to false while the path assist toggle below resets to true. The
        // screen keeps both as independent values.
        category.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.enable_path_assist_master"), PathAssistConfig.ENABLE_PATH_ASSIST_MASTER.get()).setDefaultValue(Boolean.valueOf(false)).setSaveConsumer(MaidSurvivalClothConfigScreen.safeSaveConsumer(PathAssistConfig.ENABLE_PATH_ASSIST_MASTER)).build());
        category.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.enable_path_assist"), PathAssistConfig.ENABLE_PATH_ASSIST.get()).setDefaultValue(Boolean.valueOf(true)).setSaveConsumer(MaidSurvivalClothConfigScreen.safeSaveConsumer(PathAssistConfig.ENABLE_PATH_ASSIST)).build());
        category.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.enable_block_placing"), PathAssistConfig.ENABLE_BLOCK_PLACING.get()).setDefaultValue(Boolean.valueOf(true)).setSaveConsumer(MaidSurvivalClothConfigScreen.safeSaveConsumer(PathAssistConfig.ENABLE_BLOCK_PLACING)).build());
        category.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.enable_block_breaking"), PathAssistConfig.ENABLE_BLOCK_BREAKING.get()).setDefaultValue(Boolean.valueOf(true)).setSaveConsumer(MaidSurvivalClothConfigScreen.safeSaveConsumer(PathAssistConfig.ENABLE_BLOCK_BREAKING)).build());
        // Toggle resetting to true, which affects the break whitelist list at the end of this tab.
        category.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.ignore_break_block_whitelist"), PathAssistConfig.IGNORE_BREAK_BLOCK_WHITELIST.get()).setDefaultValue(Boolean.valueOf(true)).setSaveConsumer(MaidSurvivalClothConfigScreen.safeSaveConsumer(PathAssistConfig.IGNORE_BREAK_BLOCK_WHITELIST)).build());
        // Slider from 1 to 30 seconds with a reset of 2.
        category.addEntry(entries.startIntSlider(Component.m_237115_("config.maid_survival.path_assist_stuck_seconds"), PathAssistConfig.STUCK_SECONDS.get(), 1, 30).setDefaultValue(2).setSaveConsumer(MaidSurvivalClothConfigScreen.safeSaveConsumer(PathAssistConfig.STUCK_SECONDS)).build());
        // Slider from 1 to 100 ticks with a reset of 10, or half a second.
        category.addEntry(entries.startIntSlider(Component.m_237115_("config.maid_survival.action_interval_ticks"), PathAssistConfig.ACTION_INTERVAL_TICKS.get(), 1, 100).setDefaultValue(10).setSaveConsumer(MaidSurvivalClothConfigScreen.safeSaveConsumer(PathAssistConfig.ACTION_INTERVAL_TICKS)).build());
        // Place limit bounded to 1 to 128 with a reset of 15; the break limit below is bounded to
        // 1 to 64 with a reset of 8.
        category.addEntry(entries.startIntField(Component.m_237115_("config.maid_survival.max_blocks_placed_per_attempt"), PathAssistConfig.MAX_BLOCKS_PLACED_PER_ATTEMPT.get()).setDefaultValue(15).setMin(1).setMax(128).setSaveConsumer(MaidSurvivalClothConfigScreen.safeSaveConsumer(PathAssistConfig.MAX_BLOCKS_PLACED_PER_ATTEMPT)).build());
        category.addEntry(entries.startIntField(Component.m_237115_("config.maid_survival.max_blocks_broken_per_attempt"), PathAssistConfig.MAX_BLOCKS_BROKEN_PER_ATTEMPT.get()).setDefaultValue(8).setMin(1).setMax(64).setSaveConsumer(MaidSurvivalClothConfigScreen.safeSaveConsumer(PathAssistConfig.MAX_BLOCKS_BROKEN_PER_ATTEMPT)).build());
        category.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.enable_suffocation_escape_mining"), PathAssistConfig.ENABLE_SUFFOCATION_ESCAPE_MINING.get()).setDefaultValue(Boolean.valueOf(true)).setSaveConsumer(MaidSurvivalClothConfigScreen.safeSaveConsumer(PathAssistConfig.ENABLE_SUFFOCATION_ESCAPE_MINING)).build());
        // Window slider from 1 to 200 ticks resetting to 40, and cooldown slider below from 1 to
        // 100 resetting to 10.
        category.addEntry(entries.startIntSlider(Component.m_237115_("config.maid_survival.suffocation_escape_window_ticks"), PathAssistConfig.SUFFOCATION_ESCAPE_WINDOW_TICKS.get(), 1, 200).setDefaultValue(40).setSaveConsumer(MaidSurvivalClothConfigScreen.safeSaveConsumer(PathAssistConfig.SUFFOCATION_ESCAPE_WINDOW_TICKS)).build());
        category.addEntry(entries.startIntSlider(Component.m_237115_("config.maid_survival.suffocation_escape_cooldown_ticks"), PathAssistConfig.SUFFOCATION_ESCAPE_COOLDOWN_TICKS.get(), 1, 100).setDefaultValue(10).setSaveConsumer(MaidSurvivalClothConfigScreen.safeSaveConsumer(PathAssistConfig.SUFFOCATION_ESCAPE_COOLDOWN_TICKS)).build());
        category.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.enable_path_assist_pickup_toggle"), PathAssistConfig.ENABLE_PICKUP_TOGGLE.get()).setDefaultValue(Boolean.valueOf(true)).setSaveConsumer(MaidSurvivalClothConfigScreen.safeSaveConsumer(PathAssistConfig.ENABLE_PICKUP_TOGGLE)).build());
        category.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.pickup_toggle_debug_logging"), PathAssistConfig.PICKUP_TOGGLE_DEBUG_LOGGING.get()).setDefaultValue(Boolean.valueOf(false)).setSaveConsumer(MaidSurvivalClothConfigScreen.safeSaveConsumer(PathAssistConfig.PICKUP_TOGGLE_DEBUG_LOGGING)).build());
        // doubleValue unboxes the Double returned by get() before the field is started. A null
        // value would throw a NullPointerException while the screen is being built, not at save
        // time.
        category.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.start_distance"), PathAssistConfig.START_DISTANCE.get().doubleValue()).setDefaultValue(3.0).setMin(1.0).setMax(128.0).setSaveConsumer(MaidSurvivalClothConfigScreen.safeSaveConsumer(PathAssistConfig.START_DISTANCE)).build());
        // Stop distance resets to 1.5, below the 3.0 start distance. Both have an upper bound of
        // 128.0 but different lower bounds, 0.5 and 1.0, and their order is not enforced.
        category.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.stop_distance"), PathAssistConfig.STOP_DISTANCE.get().doubleValue()).setDefaultValue(1.5).setMin(0.5).setMax(128.0).setSaveConsumer(MaidSurvivalClothConfigScreen.safeSaveConsumer(PathAssistConfig.STOP_DISTANCE)).build());
        // The three vertical tolerances share bounds of 0.0 to 16.0. The first resets to 1.5 and
        // the other two to 1.25.
        category.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.position_target_vertical_tolerance"), PathAssistConfig.POSITION_TARGET_VERTICAL_TOLERANCE.get().doubleValue()).setDefaultValue(1.5).setMin(0.0).setMax(16.0).setSaveConsumer(MaidSurvivalClothConfigScreen.safeSaveConsumer(PathAssistConfig.POSITION_TARGET_VERTICAL_TOLERANCE)).build());
        category.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.path_assist_native_release_vertical_tolerance"), PathAssistConfig.PATH_ASSIST_NATIVE_RELEASE_VERTICAL_TOLERANCE.get().doubleValue()).setDefaultValue(1.25).setMin(0.0).setMax(16.0).setSaveConsumer(MaidSurvivalClothConfigScreen.safeSaveConsumer(PathAssistConfig.PATH_ASSIST_NATIVE_RELEASE_VERTICAL_TOLERANCE)).build());
        category.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.native_move_target_vertical_tolerance"), PathAssistConfig.NATIVE_MOVE_TARGET_VERTICAL_TOLERANCE.get().doubleValue()).setDefaultValue(1.25).setMin(0.0).setMax(16.0).setSaveConsumer(MaidSurvivalClothConfigScreen.safeSaveConsumer(PathAssistConfig.NATIVE_MOVE_TARGET_VERTICAL_TOLERANCE)).build());
        // Bounded to 0.5 to 16.0 with a reset of 1.5.
        category.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.horizontal_bridge_stop_distance"), PathAssistConfig.HORIZONTAL_BRIDGE_STOP_DISTANCE.get().doubleValue()).setDefaultValue(1.5).setMin(0.5).setMax(16.0).setSaveConsumer(MaidSurvivalClothConfigScreen.safeSaveConsumer(PathAssistConfig.HORIZONTAL_BRIDGE_STOP_DISTANCE)).build());
        // Bounded to 0.0 to 8.0 with a reset of 1.99, just under two.
        category.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.horizontal_bridge_max_height_diff"), PathAssistConfig.HORIZONTAL_BRIDGE_MAX_HEIGHT_DIFF.get().doubleValue()).setDefaultValue(1.99).setMin(0.0).setMax(8.0).setSaveConsumer(MaidSurvivalClothConfigScreen.safeSaveConsumer(PathAssistConfig.HORIZONTAL_BRIDGE_MAX_HEIGHT_DIFF)).build());
        // Bounded to 0.01 to 1.0 with a reset of 0.2.
        category.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.horizontal_bridge_nudge_speed"), PathAssistConfig.HORIZONTAL_BRIDGE_NUDGE_SPEED.get().doubleValue()).setDefaultValue(0.2).setMin(0.01).setMax(1.0).setSaveConsumer(MaidSurvivalClothConfigScreen.safeSaveConsumer(PathAssistConfig.HORIZONTAL_BRIDGE_NUDGE_SPEED)).build());
        // Bounded to 0.0 to 16.0 with a reset of 0.5.
        category.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.tlm_wander_guard_distance_tolerance"), PathAssistConfig.TLM_WANDER_GUARD_DISTANCE_TOLERANCE.get().doubleValue()).setDefaultValue(0.5).setMin(0.0).setMax(16.0).setSaveConsumer(MaidSurvivalClothConfigScreen.safeSaveConsumer(PathAssistConfig.TLM_WANDER_GUARD_DISTANCE_TOLERANCE)).build());
        // intValue unboxes the Integer from get(), the int counterpart of the doubleValue calls
        // above. Bounded to 1 to 72000 ticks, resetting to 160, or eight seconds.
        category.addEntry(entries.startIntField(Component.m_237115_("config.maid_survival.tlm_wander_guard_disable_ticks"), PathAssistConfig.TLM_WANDER_GUARD_DISABLE_TICKS.get().intValue()).setDefaultValue(160).setMin(1).setMax(72000).setSaveConsumer(MaidSurvivalClothConfigScreen.safeSaveConsumer(PathAssistConfig.TLM_WANDER_GUARD_DISABLE_TICKS)).build());
        category.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.enable_native_fall_support"), PathAssistConfig.ENABLE_NATIVE_FALL_SUPPORT.get()).setDefaultValue(Boolean.valueOf(true)).setSaveConsumer(MaidSurvivalClothConfigScreen.safeSaveConsumer(PathAssistConfig.ENABLE_NATIVE_FALL_SUPPORT)).build());
        category.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.native_fall_support_debug_logging"), PathAssistConfig.NATIVE_FALL_SUPPORT_DEBUG_LOGGING.get()).setDefaultValue(Boolean.valueOf(false)).setSaveConsumer(MaidSurvivalClothConfigScreen.safeSaveConsumer(PathAssistConfig.NATIVE_FALL_SUPPORT_DEBUG_LOGGING)).build());
        // The only range in this tab that is entirely negative, -5.0 to -0.01, so zero and
        // positive values are rejected; the reset is -0.45.
        category.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.native_fall_support_speed_threshold"), PathAssistConfig.NATIVE_FALL_SUPPORT_SPEED_THRESHOLD.get().doubleValue()).setDefaultValue(-0.45).setMin(-5.0).setMax(-0.01).setSaveConsumer(MaidSurvivalClothConfigScreen.safeSaveConsumer(PathAssistConfig.NATIVE_FALL_SUPPORT_SPEED_THRESHOLD)).build());
        // Slider from 1 to 600 seconds, ten minutes at most, with a reset of 10.
        category.addEntry(entries.startIntSlider(Component.m_237115_("config.maid_survival.placed_block_lifetime_seconds"), PathAssistConfig.PLACED_BLOCK_LIFETIME_SECONDS.get(), 1, 600).setDefaultValue(10).setSaveConsumer(MaidSurvivalClothConfigScreen.safeSaveConsumer(PathAssistConfig.PLACED_BLOCK_LIFETIME_SECONDS)).build());
        // Slider from 1 to 20 with a reset of 3; the cooldown field below is bounded to 20 to
        // 72000 ticks with a reset of 200, or ten seconds.
        category.addEntry(entries.startIntSlider(Component.m_237115_("config.maid_survival.failed_attempts_before_cooldown"), PathAssistConfig.FAILED_ATTEMPTS_BEFORE_COOLDOWN.get(), 1, 20).setDefaultValue(3).setSaveConsumer(MaidSurvivalClothConfigScreen.safeSaveConsumer(PathAssistConfig.FAILED_ATTEMPTS_BEFORE_COOLDOWN)).build());
        category.addEntry(entries.startIntField(Component.m_237115_("config.maid_survival.failed_attempt_cooldown_ticks"), PathAssistConfig.FAILED_ATTEMPT_COOLDOWN_TICKS.get()).setDefaultValue(200).setMin(20).setMax(72000).setSaveConsumer(MaidSurvivalClothConfigScreen.safeSaveConsumer(PathAssistConfig.FAILED_ATTEMPT_COOLDOWN_TICKS)).build());
        category.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.require_named_place_blocks"), PathAssistConfig.REQUIRE_NAMED_PLACE_BLOCKS.get()).setDefaultValue(Boolean.valueOf(true)).setSaveConsumer(MaidSurvivalClothConfigScreen.safeSaveConsumer(PathAssistConfig.REQUIRE_NAMED_PLACE_BLOCKS)).build());
        category.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.enable_place_block_absolute_whitelist"), PathAssistConfig.ENABLE_PLACE_BLOCK_ABSOLUTE_WHITELIST.get()).setDefaultValue(Boolean.valueOf(true)).setSaveConsumer(MaidSurvivalClothConfigScreen.safeSaveConsumer(PathAssistConfig.ENABLE_PLACE_BLOCK_ABSOLUTE_WHITELIST)).build());
        // Free-text field with no validation here; reset restores "item".
        category.addEntry(entries.startStrField(Component.m_237115_("config.maid_survival.place_block_required_name"), PathAssistConfig.PLACE_BLOCK_REQUIRED_NAME.get()).setDefaultValue("item").setSaveConsumer(MaidSurvivalClothConfigScreen.safeSaveConsumer(PathAssistConfig.PLACE_BLOCK_REQUIRED_NAME)).build());
        category.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.enable_near_blocked_assist"), PathAssistConfig.ENABLE_NEAR_BLOCKED_ASSIST.get()).setDefaultValue(Boolean.valueOf(false)).setSaveConsumer(MaidSurvivalClothConfigScreen.safeSaveConsumer(PathAssistConfig.ENABLE_NEAR_BLOCKED_ASSIST)).build());
        // Bounded to 1.0 to 16.0 with a reset of 1.5.
        category.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.near_blocked_distance"), PathAssistConfig.NEAR_BLOCKED_DISTANCE.get().doubleValue()).setDefaultValue(1.5).setMin(1.0).setMax(16.0).setSaveConsumer(MaidSurvivalClothConfigScreen.safeSaveConsumer(PathAssistConfig.NEAR_BLOCKED_DISTANCE)).build());
        // The four debugging and developer toggles that follow all reset to false.
        category.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.path_debug_logging"), PathAssistConfig.DEBUG_LOGGING.get()).setDefaultValue(Boolean.valueOf(false)).setSaveConsumer(MaidSurvivalClothConfigScreen.safeSaveConsumer(PathAssistConfig.DEBUG_LOGGING)).build());
        category.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.path_debug_chat_message"), PathAssistConfig.SHOW_DEBUG_CHAT_MESSAGE.get()).setDefaultValue(Boolean.valueOf(false)).setSaveConsumer(MaidSurvivalClothConfigScreen.safeSaveConsumer(PathAssistConfig.SHOW_DEBUG_CHAT_MESSAGE)).build());
        category.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.show_safe_point_marker"), PathAssistConfig.SHOW_SAFE_POINT_MARKER.get()).setDefaultValue(Boolean.valueOf(false)).setSaveConsumer(MaidSurvivalClothConfigScreen.safeSaveConsumer(PathAssistConfig.SHOW_SAFE_POINT_MARKER)).build());
        category.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.path_developer_mode"), PathAssistConfig.DEVELOPER_MODE.get()).setDefaultValue(Boolean.valueOf(false)).setSaveConsumer(MaidSurvivalClothConfigScreen.safeSaveConsumer(PathAssistConfig.DEVELOPER_MODE)).build());
        // The reset list comes from PathAssistConfig.defaultPlaceBlockItems() and is copied before
        // use, like the lists in the survival tab.
        category.addEntry(entries.startStrList(Component.m_237115_("config.maid_survival.place_block_items"), MaidSurvivalClothConfigScreen.mutableStringList(PathAssistConfig.PLACE_BLOCK_ITEMS.get())).setDefaultValue(MaidSurvivalClothConfigScreen.mutableStringList(PathAssistConfig.defaultPlaceBlockItems())).setSaveConsumer(MaidSurvivalClothConfigScreen.safeSaveListConsumer(PathAssistConfig.PLACE_BLOCK_ITEMS)).build());
        // The reset list comes from PathAssistConfig.defaultBreakBlockWhitelist() and is copied
        // through mutableStringList; saving goes through safeSaveListConsumer.
        category.addEntry(entries.startStrList(Component.m_237115_("config.maid_survival.break_block_whitelist"), MaidSurvivalClothConfigScreen.mutableStringList(PathAssistConfig.BREAK_BLOCK_WHITELIST.get())).setDefaultValue(MaidSurvivalClothConfigScreen.mutableStringList(PathAssistConfig.defaultBreakBlockWhitelist())).setSaveConsumer(MaidSurvivalClothConfigScreen.safeSaveListConsumer(PathAssistConfig.BREAK_BLOCK_WHITELIST)).build());
    }

    /**
     * Fills the spectator tab from WorkModeConfig values using the same entry chain as the other
     * one-line tabs.
     */
    private static void addSpectatorCategory(ConfigBuilder builder, ConfigEntryBuilder entries) {
        ConfigCategory category = builder.getOrCreateCategory(Component.m_237115_("config.maid_survival.category.spectator"));
        category.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.enable_spectator_mode_task"), WorkModeConfig.ENABLE_SPECTATOR_MODE_TASK.get()).setDefaultValue(true).setSaveConsumer(safeSaveConsumer(WorkModeConfig.ENABLE_SPECTATOR_MODE_TASK)).build());
        category.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.enable_spectator_glowing"), WorkModeConfig.ENABLE_SPECTATOR_GLOWING.get()).setDefaultValue(true).setSaveConsumer(safeSaveConsumer(WorkModeConfig.ENABLE_SPECTATOR_GLOWING)).build());
        // Slider from 20 to 1200 ticks with a reset of 200, or ten seconds.
        category.addEntry(entries.startIntSlider(Component.m_237115_("config.maid_survival.spectator_glow_refresh_ticks"), WorkModeConfig.SPECTATOR_GLOW_REFRESH_TICKS.get(), 20, 1200).setDefaultValue(200).setSaveConsumer(safeSaveConsumer(WorkModeConfig.SPECTATOR_GLOW_REFRESH_TICKS)).build());
        // Target and hover fly speeds share bounds of 0.05 to 2.0 and reset to 0.55 and 1.2.
        category.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.spectator_target_fly_speed"), WorkModeConfig.SPECTATOR_TARGET_FLY_SPEED.get()).setDefaultValue(0.55D).setMin(0.05D).setMax(2.0D).setSaveConsumer(safeSaveConsumer(WorkModeConfig.SPECTATOR_TARGET_FLY_SPEED)).build());
        category.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.spectator_hover_fly_speed"), WorkModeConfig.SPECTATOR_HOVER_FLY_SPEED.get()).setDefaultValue(1.2D).setMin(0.05D).setMax(2.0D).setSaveConsumer(safeSaveConsumer(WorkModeConfig.SPECTATOR_HOVER_FLY_SPEED)).build());
        // Bounded to 0.01 to 2.0 with a reset of 0.14.
        category.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.spectator_duel_ranged_positioning_speed"), WorkModeConfig.SPECTATOR_DUEL_RANGED_POSITIONING_SPEED.get()).setDefaultValue(0.14D).setMin(0.01D).setMax(2.0D).setSaveConsumer(safeSaveConsumer(WorkModeConfig.SPECTATOR_DUEL_RANGED_POSITIONING_SPEED)).build());
        // Min and max height share bounds of -16.0 to 32.0 and reset to 1.0 and 2.0. The screen
        // does not check that the minimum stays below the maximum.
        category.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.spectator_duel_ranged_min_height"), WorkModeConfig.SPECTATOR_DUEL_RANGED_MIN_HEIGHT.get()).setDefaultValue(1.0D).setMin(-16.0D).setMax(32.0D).setSaveConsumer(safeSaveConsumer(WorkModeConfig.SPECTATOR_DUEL_RANGED_MIN_HEIGHT)).build());
        category.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.spectator_duel_ranged_max_height"), WorkModeConfig.SPECTATOR_DUEL_RANGED_MAX_HEIGHT.get()).setDefaultValue(2.0D).setMin(-16.0D).setMax(32.0D).setSaveConsumer(safeSaveConsumer(WorkModeConfig.SPECTATOR_DUEL_RANGED_MAX_HEIGHT)).build());
        // Bonus bounded to 0.0 to 1024.0 with a reset of 10.0.
        category.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.spectator_attack_damage_bonus"), WorkModeConfig.SPECTATOR_ATTACK_DAMAGE_BONUS.get()).setDefaultValue(10.0D).setMin(0.0D).setMax(1024.0D).setSaveConsumer(safeSaveConsumer(WorkModeConfig.SPECTATOR_ATTACK_DAMAGE_BONUS)).build());
        // Horizontal reach resets to 3.0 with a floor of 0.5; vertical reach below also resets to
        // 3.0 but accepts zero.
        category.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.spectator_attack_horizontal_reach"), WorkModeConfig.SPECTATOR_ATTACK_HORIZONTAL_REACH.get()).setDefaultValue(3.0D).setMin(0.5D).setMax(16.0D).setSaveConsumer(safeSaveConsumer(WorkModeConfig.SPECTATOR_ATTACK_HORIZONTAL_REACH)).build());
        category.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.spectator_attack_vertical_reach"), WorkModeConfig.SPECTATOR_ATTACK_VERTICAL_REACH.get()).setDefaultValue(3.0D).setMin(0.0D).setMax(16.0D).setSaveConsumer(safeSaveConsumer(WorkModeConfig.SPECTATOR_ATTACK_VERTICAL_REACH)).build());

        // Bounded to 0.0 to 16.0 with a reset of 2.0.
        category.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.spectator_vertical_dead_zone"), WorkModeConfig.SPECTATOR_VERTICAL_DEAD_ZONE.get()).setDefaultValue(2.0D).setMin(0.0D).setMax(16.0D).setSaveConsumer(safeSaveConsumer(WorkModeConfig.SPECTATOR_VERTICAL_DEAD_ZONE)).build());
        // Bounded to 1.0 to 64.0 with a reset of 8.0.
        category.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.spectator_attack_owner_leash"), WorkModeConfig.SPECTATOR_ATTACK_OWNER_LEASH.get()).setDefaultValue(8.0D).setMin(1.0D).setMax(64.0D).setSaveConsumer(safeSaveConsumer(WorkModeConfig.SPECTATOR_ATTACK_OWNER_LEASH)).build());
        // Bounded to 8.0 to 1024.0 with a reset of 70.0.
        category.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.spectator_owner_teleport_distance"), WorkModeConfig.SPECTATOR_OWNER_TELEPORT_DISTANCE.get()).setDefaultValue(70.0D).setMin(8.0D).setMax(1024.0D).setSaveConsumer(safeSaveConsumer(WorkModeConfig.SPECTATOR_OWNER_TELEPORT_DISTANCE)).build());
        // Slider from 1 to 20 ticks. The reset of 1 is the smallest value the slider allows.
        category.addEntry(entries.startIntSlider(Component.m_237115_("config.maid_survival.spectator_move_interval_ticks"), WorkModeConfig.SPECTATOR_MOVE_INTERVAL_TICKS.get(), 1, 20).setDefaultValue(1).setSaveConsumer(safeSaveConsumer(WorkModeConfig.SPECTATOR_MOVE_INTERVAL_TICKS)).build());
        // Bounded to 0.5 to 6.0 with a reset of 0.85.
        category.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.spectator_owner_personal_space"), WorkModeConfig.SPECTATOR_OWNER_PERSONAL_SPACE.get()).setDefaultValue(0.85D).setMin(0.5D).setMax(6.0D).setSaveConsumer(safeSaveConsumer(WorkModeConfig.SPECTATOR_OWNER_PERSONAL_SPACE)).build());
        // The two animation toggles reset to false while the third, below them, resets to true.
        category.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.enable_spectator_fall_flying_animation"), WorkModeConfig.ENABLE_SPECTATOR_FALL_FLYING_ANIMATION.get()).setDefaultValue(false).setSaveConsumer(safeSaveConsumer(WorkModeConfig.ENABLE_SPECTATOR_FALL_FLYING_ANIMATION)).build());
        category.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.enable_spectator_ysm_elytra_animation"), WorkModeConfig.ENABLE_SPECTATOR_YSM_ELYTRA_ANIMATION.get()).setDefaultValue(false).setSaveConsumer(safeSaveConsumer(WorkModeConfig.ENABLE_SPECTATOR_YSM_ELYTRA_ANIMATION)).build());
        category.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.enable_spectator_ysm_roulette_animation"), WorkModeConfig.ENABLE_SPECTATOR_YSM_ROULETTE_ANIMATION.get()).setDefaultValue(true).setSaveConsumer(safeSaveConsumer(WorkModeConfig.ENABLE_SPECTATOR_YSM_ROULETTE_ANIMATION)).build());
        // Free-text field with no validation here; reset restores "fly".
        category.addEntry(entries.startStrField(Component.m_237115_("config.maid_survival.spectator_ysm_roulette_animation_name"), WorkModeConfig.SPECTATOR_YSM_ROULETTE_ANIMATION_NAME.get()).setDefaultValue("fly").setSaveConsumer(safeSaveConsumer(WorkModeConfig.SPECTATOR_YSM_ROULETTE_ANIMATION_NAME)).build());
        // Slider from 5 to 200 ticks with a reset of 40, or two seconds.
        category.addEntry(entries.startIntSlider(Component.m_237115_("config.maid_survival.spectator_ysm_roulette_refresh_ticks"), WorkModeConfig.SPECTATOR_YSM_ROULETTE_REFRESH_TICKS.get(), 5, 200).setDefaultValue(40).setSaveConsumer(safeSaveConsumer(WorkModeConfig.SPECTATOR_YSM_ROULETTE_REFRESH_TICKS)).build());
    }

    // Adds the creative-mode settings category to the config screen.
    private static void addCreativeCategory(ConfigBuilder builder, ConfigEntryBuilder entries) {
        // The local is named creativeMode instead of category, but it is used the same way.
        ConfigCategory creativeMode = builder.getOrCreateCategory(Component.m_237115_("config.maid_survival.category.creative"));
        // The toggles here reset to true apart from the debug and conversation toggles, which
        // reset to false.
        creativeMode.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.enable_creative_mode_task"), WorkModeConfig.ENABLE_CREATIVE_MODE_TASK.get()).setDefaultValue(true).setSaveConsumer(safeSaveConsumer(WorkModeConfig.ENABLE_CREATIVE_MODE_TASK)).build());
        creativeMode.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.enable_creative_ai_commands"), WorkModeConfig.ENABLE_CREATIVE_AI_COMMANDS.get()).setDefaultValue(true).setSaveConsumer(safeSaveConsumer(WorkModeConfig.ENABLE_CREATIVE_AI_COMMANDS)).build());
        creativeMode.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.enable_creative_ai_auto_prompt"), WorkModeConfig.ENABLE_CREATIVE_AI_AUTO_PROMPT.get()).setDefaultValue(true).setSaveConsumer(safeSaveConsumer(WorkModeConfig.ENABLE_CREATIVE_AI_AUTO_PROMPT)).build());
        creativeMode.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.enable_creative_ai_external_chat_context"), WorkModeConfig.ENABLE_CREATIVE_AI_EXTERNAL_CHAT_CONTEXT.get()).setDefaultValue(true).setSaveConsumer(safeSaveConsumer(WorkModeConfig.ENABLE_CREATIVE_AI_EXTERNAL_CHAT_CONTEXT)).build());
        creativeMode.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.enable_force_chat_bauble_recipe"), WorkModeConfig.ENABLE_FORCE_CHAT_BAUBLE_RECIPE.get()).setDefaultValue(true).setSaveConsumer(safeSaveConsumer(WorkModeConfig.ENABLE_FORCE_CHAT_BAUBLE_RECIPE)).build());
        creativeMode.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.prefer_maid_survival_chat"), WorkModeConfig.PREFER_MAID_SURVIVAL_CHAT.get()).setDefaultValue(true).setSaveConsumer(safeSaveConsumer(WorkModeConfig.PREFER_MAID_SURVIVAL_CHAT)).build());
        creativeMode.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.enable_creative_ai_auto_chat_delay_debug"), WorkModeConfig.ENABLE_CREATIVE_AI_AUTO_CHAT_DELAY_DEBUG.get()).setDefaultValue(false).setSaveConsumer(safeSaveConsumer(WorkModeConfig.ENABLE_CREATIVE_AI_AUTO_CHAT_DELAY_DEBUG)).build());
        creativeMode.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.enable_creative_ai_verity_bridge"), WorkModeConfig.ENABLE_CREATIVE_AI_VERITY_BRIDGE.get()).setDefaultValue(true).setSaveConsumer(safeSaveConsumer(WorkModeConfig.ENABLE_CREATIVE_AI_VERITY_BRIDGE)).build());
        creativeMode.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.show_creative_ai_verity_bridge_message"), WorkModeConfig.SHOW_CREATIVE_AI_VERITY_BRIDGE_MESSAGE.get()).setDefaultValue(true).setSaveConsumer(safeSaveConsumer(WorkModeConfig.SHOW_CREATIVE_AI_VERITY_BRIDGE_MESSAGE)).build());
        creativeMode.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.enable_creative_ai_special_templates"), WorkModeConfig.ENABLE_CREATIVE_AI_SPECIAL_TEMPLATES.get()).setDefaultValue(true).setSaveConsumer(safeSaveConsumer(WorkModeConfig.ENABLE_CREATIVE_AI_SPECIAL_TEMPLATES)).build());
        creativeMode.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.enable_creative_ai_real_time_context"), WorkModeConfig.ENABLE_CREATIVE_AI_REAL_TIME_CONTEXT.get()).setDefaultValue(true).setSaveConsumer(safeSaveConsumer(WorkModeConfig.ENABLE_CREATIVE_AI_REAL_TIME_CONTEXT)).build());
        creativeMode.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.enable_creative_ai_afk_detection"), WorkModeConfig.ENABLE_CREATIVE_AI_AFK_DETECTION.get()).setDefaultValue(true).setSaveConsumer(safeSaveConsumer(WorkModeConfig.ENABLE_CREATIVE_AI_AFK_DETECTION)).build());
        creativeMode.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.enable_creative_ai_random_block_context"), WorkModeConfig.ENABLE_CREATIVE_AI_RANDOM_BLOCK_CONTEXT.get()).setDefaultValue(true).setSaveConsumer(safeSaveConsumer(WorkModeConfig.ENABLE_CREATIVE_AI_RANDOM_BLOCK_CONTEXT)).build());
        creativeMode.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.enable_creative_ai_mcmod_lookup"), WorkModeConfig.ENABLE_CREATIVE_AI_MCMOD_LOOKUP.get()).setDefaultValue(true).setSaveConsumer(safeSaveConsumer(WorkModeConfig.ENABLE_CREATIVE_AI_MCMOD_LOOKUP)).build());
        creativeMode.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.enable_creative_ai_maid_conversation"), WorkModeConfig.ENABLE_CREATIVE_AI_MAID_CONVERSATION.get()).setDefaultValue(false).setSaveConsumer(safeSaveConsumer(WorkModeConfig.ENABLE_CREATIVE_AI_MAID_CONVERSATION)).build());
        creativeMode.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.enable_creative_ai_maid_conversation_debug"), WorkModeConfig.ENABLE_CREATIVE_AI_MAID_CONVERSATION_DEBUG.get()).setDefaultValue(false).setSaveConsumer(safeSaveConsumer(WorkModeConfig.ENABLE_CREATIVE_AI_MAID_CONVERSATION_DEBUG)).build());
        creativeMode.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.show_creative_ai_maid_conversation_debug_message"), WorkModeConfig.SHOW_CREATIVE_AI_MAID_CONVERSATION_DEBUG_MESSAGE.get()).setDefaultValue(false).setSaveConsumer(safeSaveConsumer(WorkModeConfig.SHOW_CREATIVE_AI_MAID_CONVERSATION_DEBUG_MESSAGE)).build());
        // Integer field from 0 to 10 with a reset of 3.
        creativeMode.addEntry(entries.startIntField(Component.m_237115_("config.maid_survival.creative_mode_required_favorability_level"), WorkModeConfig.CREATIVE_MODE_REQUIRED_FAVORABILITY_LEVEL.get()).setDefaultValue(3).setMin(0).setMax(10).setSaveConsumer(safeSaveConsumer(WorkModeConfig.CREATIVE_MODE_REQUIRED_FAVORABILITY_LEVEL)).build());
        // Bounded to 0 to 1_000_000 with a reset of 6000.
        creativeMode.addEntry(entries.startIntField(Component.m_237115_("config.maid_survival.creative_mode_required_jiuhu_exp"), WorkModeConfig.CREATIVE_MODE_REQUIRED_JIUHU_EXP.get()).setDefaultValue(6000).setMin(0).setMax(1_000_000).setSaveConsumer(safeSaveConsumer(WorkModeConfig.CREATIVE_MODE_REQUIRED_JIUHU_EXP)).build());
        // Double field with a reset of 1000.0 and bounds of 0.0 to 1_000_000.0, the widest damage
        // range in the file.
        creativeMode.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.creative_mode_attack_damage"), WorkModeConfig.CREATIVE_MODE_ATTACK_DAMAGE.get()).setDefaultValue(1000.0D).setMin(0.0D).setMax(1_000_000.0D).setSaveConsumer(safeSaveConsumer(WorkModeConfig.CREATIVE_MODE_ATTACK_DAMAGE)).build());
        // Bounded to 0 to 3_600 seconds, one hour, with a reset of 5.
        creativeMode.addEntry(entries.startIntField(Component.m_237115_("config.maid_survival.creative_ai_dangerous_command_cooldown_seconds"), WorkModeConfig.CREATIVE_AI_DANGEROUS_COMMAND_COOLDOWN_SECONDS.get()).setDefaultValue(5).setMin(0).setMax(3_600).setSaveConsumer(safeSaveConsumer(WorkModeConfig.CREATIVE_AI_DANGEROUS_COMMAND_COOLDOWN_SECONDS)).build());
        // Slider from 0 to 1_200 ticks resetting to 0, its lowest value.
        creativeMode.addEntry(entries.startIntSlider(Component.m_237115_("config.maid_survival.creative_ai_command_cooldown_ticks"), WorkModeConfig.CREATIVE_AI_COMMAND_COOLDOWN_TICKS.get(), 0, 1_200).setDefaultValue(0).setSaveConsumer(safeSaveConsumer(WorkModeConfig.CREATIVE_AI_COMMAND_COOLDOWN_TICKS)).build());
        // Bounded to 100 to 72_000 ticks with a reset of 1_800, which is ninety seconds.
        creativeMode.addEntry(entries.startIntField(Component.m_237115_("config.maid_survival.creative_ai_auto_prompt_interval_ticks"), WorkModeConfig.CREATIVE_AI_AUTO_PROMPT_INTERVAL_TICKS.get()).setDefaultValue(1_800).setMin(100).setMax(72_000).setSaveConsumer(safeSaveConsumer(WorkModeConfig.CREATIVE_AI_AUTO_PROMPT_INTERVAL_TICKS)).build());
        // Slider from 0 to 32 with a reset of 8.
        creativeMode.addEntry(entries.startIntSlider(Component.m_237115_("config.maid_survival.creative_ai_external_chat_max_lines"), WorkModeConfig.CREATIVE_AI_EXTERNAL_CHAT_MAX_LINES.get(), 0, 32).setDefaultValue(8).setSaveConsumer(safeSaveConsumer(WorkModeConfig.CREATIVE_AI_EXTERNAL_CHAT_MAX_LINES)).build());
        // TTL bounded to 0 to 72_000 ticks with a reset of 6_000, or five minutes.
        creativeMode.addEntry(entries.startIntField(Component.m_237115_("config.maid_survival.creative_ai_external_chat_memory_ttl_ticks"), WorkModeConfig.CREATIVE_AI_EXTERNAL_CHAT_MEMORY_TTL_TICKS.get()).setDefaultValue(6_000).setMin(0).setMax(72_000).setSaveConsumer(safeSaveConsumer(WorkModeConfig.CREATIVE_AI_EXTERNAL_CHAT_MEMORY_TTL_TICKS)).build());
        // Bounded to 0 to 72_000 ticks with a reset of 300, or fifteen seconds.
        creativeMode.addEntry(entries.startIntField(Component.m_237115_("config.maid_survival.creative_ai_external_chat_delay_ticks"), WorkModeConfig.CREATIVE_AI_EXTERNAL_CHAT_DELAY_TICKS.get()).setDefaultValue(300).setMin(0).setMax(72_000).setSaveConsumer(safeSaveConsumer(WorkModeConfig.CREATIVE_AI_EXTERNAL_CHAT_DELAY_TICKS)).build());
        // The two bridge cooldowns both reset to 600 ticks (thirty seconds) but have different
        // floors, 20 and 0.
        creativeMode.addEntry(entries.startIntField(Component.m_237115_("config.maid_survival.creative_ai_verity_bridge_cooldown_ticks"), WorkModeConfig.CREATIVE_AI_VERITY_BRIDGE_COOLDOWN_TICKS.get()).setDefaultValue(600).setMin(20).setMax(72_000).setSaveConsumer(safeSaveConsumer(WorkModeConfig.CREATIVE_AI_VERITY_BRIDGE_COOLDOWN_TICKS)).build());
        creativeMode.addEntry(entries.startIntField(Component.m_237115_("config.maid_survival.creative_ai_bridge_global_cooldown_ticks"), WorkModeConfig.CREATIVE_AI_BRIDGE_GLOBAL_COOLDOWN_TICKS.get()).setDefaultValue(600).setMin(0).setMax(72_000).setSaveConsumer(safeSaveConsumer(WorkModeConfig.CREATIVE_AI_BRIDGE_GLOBAL_COOLDOWN_TICKS)).build());
        // Bounded to 1 to 7_200 seconds, two hours, with a reset of 180, which is three minutes.
        creativeMode.addEntry(entries.startIntField(Component.m_237115_("config.maid_survival.creative_ai_dangerous_command_expire_seconds"), WorkModeConfig.CREATIVE_AI_DANGEROUS_COMMAND_EXPIRE_SECONDS.get()).setDefaultValue(180).setMin(1).setMax(7_200).setSaveConsumer(safeSaveConsumer(WorkModeConfig.CREATIVE_AI_DANGEROUS_COMMAND_EXPIRE_SECONDS)).build());
        // Length field from 1 to 4_096 with a reset of 1_024, a quarter of the maximum.
        creativeMode.addEntry(entries.startIntField(Component.m_237115_("config.maid_survival.creative_ai_max_command_length"), WorkModeConfig.CREATIVE_AI_MAX_COMMAND_LENGTH.get()).setDefaultValue(1_024).setMin(1).setMax(4_096).setSaveConsumer(safeSaveConsumer(WorkModeConfig.CREATIVE_AI_MAX_COMMAND_LENGTH)).build());
        // Bounded to 100 to 72_000 ticks with a reset of 12_000, or ten minutes.
        creativeMode.addEntry(entries.startIntField(Component.m_237115_("config.maid_survival.creative_ai_special_template_interval_ticks"), WorkModeConfig.CREATIVE_AI_SPECIAL_TEMPLATE_INTERVAL_TICKS.get()).setDefaultValue(12_000).setMin(100).setMax(72_000).setSaveConsumer(safeSaveConsumer(WorkModeConfig.CREATIVE_AI_SPECIAL_TEMPLATE_INTERVAL_TICKS)).build());
        // The widest tick range in the file. 1_200 ticks is one minute, the reset of 36_000 is
        // 1800 seconds or thirty minutes, and the cap of 1_728_000 ticks is 86400 seconds, one
        // full day of real time at 20 ticks per second.
        creativeMode.addEntry(entries.startIntField(Component.m_237115_("config.maid_survival.creative_ai_real_time_context_interval_ticks"), WorkModeConfig.CREATIVE_AI_REAL_TIME_CONTEXT_INTERVAL_TICKS.get()).setDefaultValue(36_000).setMin(1_200).setMax(1_728_000).setSaveConsumer(safeSaveConsumer(WorkModeConfig.CREATIVE_AI_REAL_TIME_CONTEXT_INTERVAL_TICKS)).build());
        // Slider from 1 to 20 with a reset of 3.
        creativeMode.addEntry(entries.startIntSlider(Component.m_237115_("config.maid_survival.creative_ai_afk_sample_count"), WorkModeConfig.CREATIVE_AI_AFK_SAMPLE_COUNT.get(), 1, 20).setDefaultValue(3).setSaveConsumer(safeSaveConsumer(WorkModeConfig.CREATIVE_AI_AFK_SAMPLE_COUNT)).build());
        // Bounded to 20 to 72_000 ticks with a reset of 1_200, or one minute.
        creativeMode.addEntry(entries.startIntField(Component.m_237115_("config.maid_survival.creative_ai_afk_check_interval_ticks"), WorkModeConfig.CREATIVE_AI_AFK_CHECK_INTERVAL_TICKS.get()).setDefaultValue(1_200).setMin(20).setMax(72_000).setSaveConsumer(safeSaveConsumer(WorkModeConfig.CREATIVE_AI_AFK_CHECK_INTERVAL_TICKS)).build());
        // Bounded to 100 to 72_000 ticks with a reset of 6_000, or five minutes.
        creativeMode.addEntry(entries.startIntField(Component.m_237115_("config.maid_survival.creative_ai_random_block_context_interval_ticks"), WorkModeConfig.CREATIVE_AI_RANDOM_BLOCK_CONTEXT_INTERVAL_TICKS.get()).setDefaultValue(6_000).setMin(100).setMax(72_000).setSaveConsumer(safeSaveConsumer(WorkModeConfig.CREATIVE_AI_RANDOM_BLOCK_CONTEXT_INTERVAL_TICKS)).build());
        // Radius slider from 0 to 8 resetting to 2, and below-layers slider from 0 to 4 resetting
        // to 1. Both accept zero.
        creativeMode.addEntry(entries.startIntSlider(Component.m_237115_("config.maid_survival.creative_ai_random_block_context_horizontal_radius"), WorkModeConfig.CREATIVE_AI_RANDOM_BLOCK_CONTEXT_HORIZONTAL_RADIUS.get(), 0, 8).setDefaultValue(2).setSaveConsumer(safeSaveConsumer(WorkModeConfig.CREATIVE_AI_RANDOM_BLOCK_CONTEXT_HORIZONTAL_RADIUS)).build());
        creativeMode.addEntry(entries.startIntSlider(Component.m_237115_("config.maid_survival.creative_ai_random_block_context_below_layers"), WorkModeConfig.CREATIVE_AI_RANDOM_BLOCK_CONTEXT_BELOW_LAYERS.get(), 0, 4).setDefaultValue(1).setSaveConsumer(safeSaveConsumer(WorkModeConfig.CREATIVE_AI_RANDOM_BLOCK_CONTEXT_BELOW_LAYERS)).build());
        // Sample slider from 1 to 8 with a reset of 3.
        creativeMode.addEntry(entries.startIntSlider(Component.m_237115_("config.maid_survival.creative_ai_random_block_context_sample_count"), WorkModeConfig.CREATIVE_AI_RANDOM_BLOCK_CONTEXT_SAMPLE_COUNT.get(), 1, 8).setDefaultValue(3).setSaveConsumer(safeSaveConsumer(WorkModeConfig.CREATIVE_AI_RANDOM_BLOCK_CONTEXT_SAMPLE_COUNT)).build());
        // Slider from 1 to 8 seconds with a reset of 3.
        creativeMode.addEntry(entries.startIntSlider(Component.m_237115_("config.maid_survival.creative_ai_mcmod_lookup_timeout_seconds"), WorkModeConfig.CREATIVE_AI_MCMOD_LOOKUP_TIMEOUT_SECONDS.get(), 1, 8).setDefaultValue(3).setSaveConsumer(safeSaveConsumer(WorkModeConfig.CREATIVE_AI_MCMOD_LOOKUP_TIMEOUT_SECONDS)).build());
        // Slider from 0 to 72_000 ticks with a reset of 1_200, or one minute. The range is large
        // for a slider, so each pixel of travel skips many values.
        creativeMode.addEntry(entries.startIntSlider(Component.m_237115_("config.maid_survival.creative_ai_maid_conversation_global_cooldown_ticks"), WorkModeConfig.CREATIVE_AI_MAID_CONVERSATION_GLOBAL_COOLDOWN_TICKS.get(), 0, 72_000).setDefaultValue(1_200).setSaveConsumer(safeSaveConsumer(WorkModeConfig.CREATIVE_AI_MAID_CONVERSATION_GLOBAL_COOLDOWN_TICKS)).build());
        // Rounds slider from 1 to 10 with a reset of 3.
        creativeMode.addEntry(entries.startIntSlider(Component.m_237115_("config.maid_survival.creative_ai_maid_conversation_max_rounds"), WorkModeConfig.CREATIVE_AI_MAID_CONVERSATION_MAX_ROUNDS.get(), 1, 10).setDefaultValue(3).setSaveConsumer(safeSaveConsumer(WorkModeConfig.CREATIVE_AI_MAID_CONVERSATION_MAX_ROUNDS)).build());
        // Slider from 60 to 2_400 ticks, three seconds to two minutes, with a reset of 300, or
        // fifteen seconds.
        creativeMode.addEntry(entries.startIntSlider(Component.m_237115_("config.maid_survival.creative_ai_maid_conversation_timeout_ticks"), WorkModeConfig.CREATIVE_AI_MAID_CONVERSATION_TIMEOUT_TICKS.get(), 60, 2_400).setDefaultValue(300).setSaveConsumer(safeSaveConsumer(WorkModeConfig.CREATIVE_AI_MAID_CONVERSATION_TIMEOUT_TICKS)).build());
        // Bounded to 1.0 to 128.0 with a reset of 16.0.
        creativeMode.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.creative_mode_attack_radius"), WorkModeConfig.CREATIVE_MODE_ATTACK_RADIUS.get()).setDefaultValue(16.0D).setMin(1.0D).setMax(128.0D).setSaveConsumer(safeSaveConsumer(WorkModeConfig.CREATIVE_MODE_ATTACK_RADIUS)).build());
        // Bounded to 0.0 to 32.0 with a reset of 4.0.
        creativeMode.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.creative_ai_verity_prompt_radius"), WorkModeConfig.CREATIVE_AI_VERITY_PROMPT_RADIUS.get()).setDefaultValue(4.0D).setMin(0.0D).setMax(32.0D).setSaveConsumer(safeSaveConsumer(WorkModeConfig.CREATIVE_AI_VERITY_PROMPT_RADIUS)).build());
        // Chance field resetting to 0.08.
        creativeMode.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.creative_ai_special_template_chance"), WorkModeConfig.CREATIVE_AI_SPECIAL_TEMPLATE_CHANCE.get()).setDefaultValue(0.08D).setMin(0.0D).setMax(1.0D).setSaveConsumer(safeSaveConsumer(WorkModeConfig.CREATIVE_AI_SPECIAL_TEMPLATE_CHANCE)).build());
        // Epsilon bounded to 0.0 to 16.0 resetting to 0.35; resume distance below bounded to 0.1
        // to 64.0 resetting to 1.5.
        creativeMode.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.creative_ai_afk_position_epsilon"), WorkModeConfig.CREATIVE_AI_AFK_POSITION_EPSILON.get()).setDefaultValue(0.35D).setMin(0.0D).setMax(16.0D).setSaveConsumer(safeSaveConsumer(WorkModeConfig.CREATIVE_AI_AFK_POSITION_EPSILON)).build());
        creativeMode.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.creative_ai_afk_resume_distance"), WorkModeConfig.CREATIVE_AI_AFK_RESUME_DISTANCE.get()).setDefaultValue(1.5D).setMin(0.1D).setMax(64.0D).setSaveConsumer(safeSaveConsumer(WorkModeConfig.CREATIVE_AI_AFK_RESUME_DISTANCE)).build());
        // Chance field resetting to 0.2.
        creativeMode.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.creative_ai_random_block_context_chance"), WorkModeConfig.CREATIVE_AI_RANDOM_BLOCK_CONTEXT_CHANCE.get()).setDefaultValue(0.2D).setMin(0.0D).setMax(1.0D).setSaveConsumer(safeSaveConsumer(WorkModeConfig.CREATIVE_AI_RANDOM_BLOCK_CONTEXT_CHANCE)).build());
        // Chance resetting to 0.06, followed by a special-event chance resetting to 0.30.
        creativeMode.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.creative_ai_maid_conversation_chance"), WorkModeConfig.CREATIVE_AI_MAID_CONVERSATION_CHANCE.get()).setDefaultValue(0.06D).setMin(0.0D).setMax(1.0D).setSaveConsumer(safeSaveConsumer(WorkModeConfig.CREATIVE_AI_MAID_CONVERSATION_CHANCE)).build());
        creativeMode.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.creative_ai_maid_conversation_special_event_chance"), WorkModeConfig.CREATIVE_AI_MAID_CONVERSATION_SPECIAL_EVENT_CHANCE.get()).setDefaultValue(0.30D).setMin(0.0D).setMax(1.0D).setSaveConsumer(safeSaveConsumer(WorkModeConfig.CREATIVE_AI_MAID_CONVERSATION_SPECIAL_EVENT_CHANCE)).build());
        // Bounded to 1.0 to 32.0 with a reset of 8.0.
        creativeMode.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.creative_ai_maid_conversation_radius"), WorkModeConfig.CREATIVE_AI_MAID_CONVERSATION_RADIUS.get()).setDefaultValue(8.0D).setMin(1.0D).setMax(32.0D).setSaveConsumer(safeSaveConsumer(WorkModeConfig.CREATIVE_AI_MAID_CONVERSATION_RADIUS)).build());
        // Chance field resetting to 0.12.
        creativeMode.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.creative_ai_maid_conversation_show_item_chance"), WorkModeConfig.CREATIVE_AI_MAID_CONVERSATION_SHOW_ITEM_CHANCE.get()).setDefaultValue(0.12D).setMin(0.0D).setMax(1.0D).setSaveConsumer(safeSaveConsumer(WorkModeConfig.CREATIVE_AI_MAID_CONVERSATION_SHOW_ITEM_CHANCE)).build());
        // Slider from 1 to 200 ticks with a reset of 10, or half a second.
        creativeMode.addEntry(entries.startIntSlider(Component.m_237115_("config.maid_survival.creative_mode_attack_interval_ticks"), WorkModeConfig.CREATIVE_MODE_ATTACK_INTERVAL_TICKS.get(), 1, 200).setDefaultValue(10).setSaveConsumer(safeSaveConsumer(WorkModeConfig.CREATIVE_MODE_ATTACK_INTERVAL_TICKS)).build());
        // Free-text fields with no check that the typed value is one the reading code knows;
        // resets restore "all_modes" and "auto".
        creativeMode.addEntry(entries.startStrField(Component.m_237115_("config.maid_survival.creative_ai_auto_prompt_scope"), WorkModeConfig.CREATIVE_AI_AUTO_PROMPT_SCOPE.get()).setDefaultValue("all_modes").setSaveConsumer(safeSaveConsumer(WorkModeConfig.CREATIVE_AI_AUTO_PROMPT_SCOPE)).build());
        creativeMode.addEntry(entries.startStrField(Component.m_237115_("config.maid_survival.creative_ai_prompt_style"), WorkModeConfig.CREATIVE_AI_PROMPT_STYLE.get()).setDefaultValue("auto").setSaveConsumer(safeSaveConsumer(WorkModeConfig.CREATIVE_AI_PROMPT_STYLE)).build());
        // Debug toggle resetting to false, followed by its interval slider from 20 to 1_200 ticks
        // with a reset of 100.
        creativeMode.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.enable_creative_ai_debug"), WorkModeConfig.ENABLE_CREATIVE_AI_DEBUG.get()).setDefaultValue(false).setSaveConsumer(safeSaveConsumer(WorkModeConfig.ENABLE_CREATIVE_AI_DEBUG)).build());
        creativeMode.addEntry(entries.startIntSlider(Component.m_237115_("config.maid_survival.creative_ai_debug_interval_ticks"), WorkModeConfig.CREATIVE_AI_DEBUG_INTERVAL_TICKS.get(), 20, 1_200).setDefaultValue(100).setSaveConsumer(safeSaveConsumer(WorkModeConfig.CREATIVE_AI_DEBUG_INTERVAL_TICKS)).build());
        // Both keyword lists take their reset lists from WorkModeConfig helper methods and save
        // through safeSaveListConsumer.
        creativeMode.addEntry(entries.startStrList(Component.m_237115_("config.maid_survival.creative_ai_direct_command_keywords"), mutableStringList(WorkModeConfig.CREATIVE_AI_DIRECT_COMMAND_KEYWORDS.get())).setDefaultValue(mutableStringList(WorkModeConfig.defaultCreativeAiDirectCommandKeywords())).setSaveConsumer(safeSaveListConsumer(WorkModeConfig.CREATIVE_AI_DIRECT_COMMAND_KEYWORDS)).build());
        creativeMode.addEntry(entries.startStrList(Component.m_237115_("config.maid_survival.creative_ai_dangerous_command_keywords"), mutableStringList(WorkModeConfig.CREATIVE_AI_DANGEROUS_COMMAND_KEYWORDS.get())).setDefaultValue(mutableStringList(WorkModeConfig.defaultCreativeAiDangerousCommandKeywords())).setSaveConsumer(safeSaveListConsumer(WorkModeConfig.CREATIVE_AI_DANGEROUS_COMMAND_KEYWORDS)).build());
        // Each of these two lists resets to two entries that differ only in the case of the first
        // letter, so both spellings are present after a reset.
        creativeMode.addEntry(entries.startStrList(Component.m_237115_("config.maid_survival.creative_ai_external_chat_keywords"), mutableStringList(WorkModeConfig.CREATIVE_AI_EXTERNAL_CHAT_KEYWORDS.get())).setDefaultValue(mutableStringList(List.of("Verity", "verity"))).setSaveConsumer(safeSaveListConsumer(WorkModeConfig.CREATIVE_AI_EXTERNAL_CHAT_KEYWORDS)).build());
        creativeMode.addEntry(entries.startStrList(Component.m_237115_("config.maid_survival.creative_ai_bridge_entity_keywords"), mutableStringList(WorkModeConfig.CREATIVE_AI_BRIDGE_ENTITY_KEYWORDS.get())).setDefaultValue(mutableStringList(List.of("Verity", "verity"))).setSaveConsumer(safeSaveListConsumer(WorkModeConfig.CREATIVE_AI_BRIDGE_ENTITY_KEYWORDS)).build());
        // startTextField gives a plain text box. These three values are saved through the same
        // generic safeSaveConsumer as other strings, with nothing special in how they are stored.
        creativeMode.addEntry(entries.startTextField(Component.m_237115_("config.maid_survival.creative_ai_mcmod_session_cookie"), WorkModeConfig.CREATIVE_AI_MCMOD_COOKIE.get()).setDefaultValue("").setSaveConsumer(safeSaveConsumer(WorkModeConfig.CREATIVE_AI_MCMOD_COOKIE)).build());
        creativeMode.addEntry(entries.startTextField(Component.m_237115_("config.maid_survival.creative_ai_mcmod_username"), WorkModeConfig.CREATIVE_AI_MCMOD_USERNAME.get()).setDefaultValue("").setSaveConsumer(safeSaveConsumer(WorkModeConfig.CREATIVE_AI_MCMOD_USERNAME)).build());
        creativeMode.addEntry(entries.startTextField(Component.m_237115_("config.maid_survival.creative_ai_mcmod_password"), WorkModeConfig.CREATIVE_AI_MCMOD_PASSWORD.get()).setDefaultValue("").setSaveConsumer(safeSaveConsumer(WorkModeConfig.CREATIVE_AI_MCMOD_PASSWORD)).build());
        // A text description has no value, default or save consumer. It only shows its label text
        // inside the tab, so nothing from it reaches trySetConfigValue.
        creativeMode.addEntry(entries.startTextDescription(Component.m_237115_("config.maid_survival.creative_ai_prompt_note")).build());
        // The reset text comes from WorkModeConfig.defaultCreativeAiAutoPromptGuide(), so the
        // guide can be restored after the user edits it in this larger text field.
        creativeMode.addEntry(entries.startTextField(Component.m_237115_("config.maid_survival.creative_ai_auto_prompt_guide"), WorkModeConfig.CREATIVE_AI_AUTO_PROMPT_GUIDE.get()).setDefaultValue(WorkModeConfig.defaultCreativeAiAutoPromptGuide()).setSaveConsumer(safeSaveConsumer(WorkModeConfig.CREATIVE_AI_AUTO_PROMPT_GUIDE)).build());
    }

    /**
     * Copies a list of String, or of any subtype of it, into a new ArrayList<String>. Cloth
     * Config's string-list entries take a List<String>, which a List<? extends String> from the
     * config cannot be passed as directly. The copy also gives the entry its own editable list, so
     * editing the screen does not change the config's list or an immutable List.of default.
     */
    private static java.util.List<String> mutableStringList(List<? extends String> source) {
        // An empty source gives an empty list. A null source would throw from the ArrayList
        // constructor while the screen is being built.
        return new ArrayList<>(source);
    }

    /**
     * Builds the save consumer for any single-valued entry. T ties the consumer's input type to
     * the ConfigValue's type, so a Boolean toggle can only be wired to a ConfigValue<Boolean>, a
     * double field to a ConfigValue<Double>, and so on.
     */
    private static <T> Consumer<T> safeSaveConsumer(net.minecraftforge.common.ForgeConfigSpec.ConfigValue<T> value) {
        // The returned lambda runs once per entry each time Cloth Config saves, and captures only
        // the ConfigValue it was built for.
        return newValue -> {
            // trySetConfigValue returns false after it has already logged the cause, so a failed
            // value produces two warnings: the detailed one from inside the retry loop and this
            // shorter one naming the path.
            if (!trySetConfigValue(value, newValue)) {
                // value.getPath() identifies which option failed; the placeholder receives the
                // whole path as Forge reports it.
                MaidSurvival.LOGGER.warn("[Maid Survival] Cloth config save failed for {}", value.getPath());
            }
        };
    }

    /**
     * A separate builder is needed for lists because Cloth Config's string-list entries expect a
     * Consumer<List<String>>, while the list ConfigValues are typed List<? extends String>.
     * safeSaveConsumer's single T cannot satisfy both types.
     */
    private static Consumer<List<String>> safeSaveListConsumer(net.minecraftforge.common.ForgeConfigSpec.ConfigValue<List<? extends String>> value) {
        return newValue -> {
            // newValue is copied into a fresh ArrayList before being set, so the stored list is
            // not the same object the Cloth Config entry keeps editing.
            if (!trySetConfigValue(value, new ArrayList<>(newValue))) {
                MaidSurvival.LOGGER.warn("[Maid Survival] Cloth config save failed for {}", value.getPath());
            }
        };
    }

    // Retries the set a few times, doubling the wait after each failure.
    private static boolean trySetConfigValue(net.minecraftforge.common.ForgeConfigSpec.ConfigValue<?> value, Object newValue) {
        // Example trace with every set failing: attempt 0 fails and sleeps 40 ms, attempt 1 fails
        // and sleeps 80 ms, attempt 2 fails, logs with the exception and returns false. That is
        // three tries and 120 ms of waiting. A success on any attempt returns true at once.
        final int maxAttempts = 3;
        // The first pause is 40 ms; after each sleep it doubles. With three attempts only two
        // pauses happen, so the third value, 160 ms, is computed but never slept.
        long delayMillis = 40L;
        for (int attempt = 0; attempt < maxAttempts; attempt++) {
            try {
                // The cast is unchecked. Generic types are erased at runtime, so the cast itself
                // cannot fail. Type agreement between newValue and the ConfigValue therefore rests
                // on safeSaveConsumer and safeSaveListConsumer pairing each consumer's type with
                // its value's type.
                @SuppressWarnings("unchecked")
                net.minecraftforge.common.ForgeConfigSpec.ConfigValue<Object> typedValue = (net.minecraftforge.common.ForgeConfigSpec.ConfigValue<Object>) value;
                // Only a RuntimeException from set is caught and retried. Any other Throwable
                // leaves this method, and the consumer that called it, uncaught.
                typedValue.set(newValue);
                return true;
            } catch (RuntimeException ex) {
                // On the last attempt there is nothing left to retry, so the exception is logged
                // with the path and attempt count and false is returned without sleeping.
                if (attempt + 1 >= maxAttempts) {
                    MaidSurvival.LOGGER.warn("[Maid Survival] Cloth config save failed for {} after {} attempts", value.getPath(), maxAttempts, ex);
                    return false;
                }
                try {
                    // The pause happens on whatever thread Cloth Config runs the save consumers
                    // on, so up to 120 ms per failing value is spent waiting there.
                    Thread.sleep(delayMillis);
                    // Doubling happens only after a completed sleep, so the next failure waits
                    // twice as long as the last.
                    delayMillis *= 2L;
                } catch (InterruptedException interruptedException) {
                    // Restores the thread's interrupt flag, which catching InterruptedException
                    // clears, so code further up the stack can still see the interrupt. The method
                    // then gives up at once instead of trying again.
                    Thread.currentThread().interrupt();
                    MaidSurvival.LOGGER.warn("[Maid Survival] Cloth config save interrupted for {}", value.getPath(), interruptedException);
                    return false;
                }
            }
        }
        // Every path through the loop returns when maxAttempts is positive, so this return is
        // reached only with a non-positive attempt count.
        return false;
    }

    /**
     * Writes one spec out. Called once per spec from the saving runnable after the values have
     * been set.
     */
    private static void safeSave(ForgeConfigSpec spec) {
        try {
            // save is Forge's call that writes the spec's current values out. Each spec is handled
            // independently, so nothing here depends on the order of the five calls.
            spec.save();
        } catch (RuntimeException ex) {
            // The warning carries the exception but not which spec failed, since the spec is not
            // part of the message.
            MaidSurvival.LOGGER.warn("[Maid Survival] Cloth config spec save failed", ex);
        }
    }
}
