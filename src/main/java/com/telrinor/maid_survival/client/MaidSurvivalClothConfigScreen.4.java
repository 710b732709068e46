package com.telrinor.maid_survival.client;
import com.telrinor.maid_survival.config.PathAssistConfig;
import java.util.List;

import me.shedaniel.clothconfig2.api.ConfigBuilder;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.api.ConfigEntryBuilder;
import net.minecraft.network.chat.Component;

/**
 * This class builds the Cloth Config category for the PathAssistConfig settings. Sliders get their
 * bounds as arguments, while the int and double fields get them from setMin and setMax.
 */
public final class MaidSurvivalClothConfigScreen {
    /**
     * Entries appear in the category in the order they are added below, so moving a line changes
     * where that setting shows up on the screen. Each entry shows the value currently read from
     * PathAssistConfig. The value passed to setDefaultValue only sets what the reset button
     * restores, and the stored value changes only when the save consumer runs.
     */
    private static void addPathAssistCategory(ConfigBuilder builder, ConfigEntryBuilder entries) {
        ConfigCategory category = builder.getOrCreateCategory(Component.m_237115_("config.maid_survival.category.path_assist"));
        // The master toggle defaults to false, while the toggles below it default to true. After a
        // reset, this is the one path assist switch that ends up off.
        category.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.enable_path_assist_master"), (Boolean)PathAssistConfig.ENABLE_PATH_ASSIST_MASTER.get()).setDefaultValue(Boolean.valueOf(false)).setSaveConsumer(MaidSurvivalClothConfigScreen.safeSaveConsumer(PathAssistConfig.ENABLE_PATH_ASSIST_MASTER)).build());
        category.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.enable_path_assist"), (Boolean)PathAssistConfig.ENABLE_PATH_ASSIST.get()).setDefaultValue(Boolean.valueOf(true)).setSaveConsumer(MaidSurvivalClothConfigScreen.safeSaveConsumer(PathAssistConfig.ENABLE_PATH_ASSIST)).build());
        category.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.enable_block_placing"), (Boolean)PathAssistConfig.ENABLE_BLOCK_PLACING.get()).setDefaultValue(Boolean.valueOf(true)).setSaveConsumer(MaidSurvivalClothConfigScreen.safeSaveConsumer(PathAssistConfig.ENABLE_BLOCK_PLACING)).build());
        category.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.enable_block_breaking"), (Boolean)PathAssistConfig.ENABLE_BLOCK_BREAKING.get()).setDefaultValue(Boolean.valueOf(true)).setSaveConsumer(MaidSurvivalClothConfigScreen.safeSaveConsumer(PathAssistConfig.ENABLE_BLOCK_BREAKING)).build());
        category.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.ignore_break_block_whitelist"), (Boolean)PathAssistConfig.IGNORE_BREAK_BLOCK_WHITELIST.get()).setDefaultValue(Boolean.valueOf(true)).setSaveConsumer(MaidSurvivalClothConfigScreen.safeSaveConsumer(PathAssistConfig.IGNORE_BREAK_BLOCK_WHITELIST)).build());
        // This value is in seconds, unlike the tick-based settings around it. The default of 2
        // equals 40 ticks, and the slider caps it at 30 seconds.
        category.addEntry(entries.startIntSlider(Component.m_237115_("config.maid_survival.path_assist_stuck_seconds"), (Integer)PathAssistConfig.STUCK_SECONDS.get(), 1, 30).setDefaultValue(2).setSaveConsumer(MaidSurvivalClothConfigScreen.safeSaveConsumer(PathAssistConfig.STUCK_SECONDS)).build());
        // The default of 10 ticks is half a second between actions. The slider allows 1 to 100
        // ticks, which is 0.05 to 5 seconds.
        category.addEntry(entries.startIntSlider(Component.m_237115_("config.maid_survival.action_interval_ticks"), (Integer)PathAssistConfig.ACTION_INTERVAL_TICKS.get(), 1, 100).setDefaultValue(10).setSaveConsumer(MaidSurvivalClothConfigScreen.safeSaveConsumer(PathAssistConfig.ACTION_INTERVAL_TICKS)).build());
        // The per-attempt cap for placing allows up to 128 blocks. The cap for breaking on the
        // next line stops at 64, and both caps have a floor of 1.
        category.addEntry(entries.startIntField(Component.m_237115_("config.maid_survival.max_blocks_placed_per_attempt"), (Integer)PathAssistConfig.MAX_BLOCKS_PLACED_PER_ATTEMPT.get()).setDefaultValue(15).setMin(1).setMax(128).setSaveConsumer(MaidSurvivalClothConfigScreen.safeSaveConsumer(PathAssistConfig.MAX_BLOCKS_PLACED_PER_ATTEMPT)).build());
        category.addEntry(entries.startIntField(Component.m_237115_("config.maid_survival.max_blocks_broken_per_attempt"), (Integer)PathAssistConfig.MAX_BLOCKS_BROKEN_PER_ATTEMPT.get()).setDefaultValue(8).setMin(1).setMax(64).setSaveConsumer(MaidSurvivalClothConfigScreen.safeSaveConsumer(PathAssistConfig.MAX_BLOCKS_BROKEN_PER_ATTEMPT)).build());
        category.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.enable_suffocation_escape_mining"), (Boolean)PathAssistConfig.ENABLE_SUFFOCATION_ESCAPE_MINING.get()).setDefaultValue(Boolean.valueOf(true)).setSaveConsumer(MaidSurvivalClothConfigScreen.safeSaveConsumer(PathAssistConfig.ENABLE_SUFFOCATION_ESCAPE_MINING)).build());
        // The default window of 40 ticks is 2 seconds, and the slider allows up to 200 ticks,
        // which is 10 seconds.
        category.addEntry(entries.startIntSlider(Component.m_237115_("config.maid_survival.suffocation_escape_window_ticks"), (Integer)PathAssistConfig.SUFFOCATION_ESCAPE_WINDOW_TICKS.get(), 1, 200).setDefaultValue(40).setSaveConsumer(MaidSurvivalClothConfigScreen.safeSaveConsumer(PathAssistConfig.SUFFOCATION_ESCAPE_WINDOW_TICKS)).build());
        // The default of 10 ticks is half a second, and the cooldown cannot go below 1 tick.
        category.addEntry(entries.startIntSlider(Component.m_237115_("config.maid_survival.suffocation_escape_cooldown_ticks"), (Integer)PathAssistConfig.SUFFOCATION_ESCAPE_COOLDOWN_TICKS.get(), 1, 100).setDefaultValue(10).setSaveConsumer(MaidSurvivalClothConfigScreen.safeSaveConsumer(PathAssistConfig.SUFFOCATION_ESCAPE_COOLDOWN_TICKS)).build());
        category.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.enable_path_assist_pickup_toggle"), (Boolean)PathAssistConfig.ENABLE_PICKUP_TOGGLE.get()).setDefaultValue(Boolean.valueOf(true)).setSaveConsumer(MaidSurvivalClothConfigScreen.safeSaveConsumer(PathAssistConfig.ENABLE_PICKUP_TOGGLE)).build());
        category.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.pickup_toggle_debug_logging"), (Boolean)PathAssistConfig.PICKUP_TOGGLE_DEBUG_LOGGING.get()).setDefaultValue(Boolean.valueOf(false)).setSaveConsumer(MaidSurvivalClothConfigScreen.safeSaveConsumer(PathAssistConfig.PICKUP_TOGGLE_DEBUG_LOGGING)).build());
        // The start distance has a floor of 1.0 and the stop distance below has a floor of 0.5.
        // Each field checks only its own bounds, so these two values are never compared with each
        // other here.
        category.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.start_distance"), ((Double)PathAssistConfig.START_DISTANCE.get()).doubleValue()).setDefaultValue(3.0).setMin(1.0).setMax(128.0).setSaveConsumer(MaidSurvivalClothConfigScreen.safeSaveConsumer(PathAssistConfig.START_DISTANCE)).build());
        category.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.stop_distance"), ((Double)PathAssistConfig.STOP_DISTANCE.get()).doubleValue()).setDefaultValue(1.5).setMin(0.5).setMax(128.0).setSaveConsumer(MaidSurvivalClothConfigScreen.safeSaveConsumer(PathAssistConfig.STOP_DISTANCE)).build());
        // All of the vertical tolerances, including this one, accept 0.0, which means no vertical
        // slack at all. Each one is capped at 16.0.
        category.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.position_target_vertical_tolerance"), ((Double)PathAssistConfig.POSITION_TARGET_VERTICAL_TOLERANCE.get()).doubleValue()).setDefaultValue(1.5).setMin(0.0).setMax(16.0).setSaveConsumer(MaidSurvivalClothConfigScreen.safeSaveConsumer(PathAssistConfig.POSITION_TARGET_VERTICAL_TOLERANCE)).build());
        category.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.path_assist_native_release_vertical_tolerance"), ((Double)PathAssistConfig.PATH_ASSIST_NATIVE_RELEASE_VERTICAL_TOLERANCE.get()).doubleValue()).setDefaultValue(1.25).setMin(0.0).setMax(16.0).setSaveConsumer(MaidSurvivalClothConfigScreen.safeSaveConsumer(PathAssistConfig.PATH_ASSIST_NATIVE_RELEASE_VERTICAL_TOLERANCE)).build());
        category.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.native_move_target_vertical_tolerance"), ((Double)PathAssistConfig.NATIVE_MOVE_TARGET_VERTICAL_TOLERANCE.get()).doubleValue()).setDefaultValue(1.25).setMin(0.0).setMax(16.0).setSaveConsumer(MaidSurvivalClothConfigScreen.safeSaveConsumer(PathAssistConfig.NATIVE_MOVE_TARGET_VERTICAL_TOLERANCE)).build());
        category.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.horizontal_bridge_stop_distance"), ((Double)PathAssistConfig.HORIZONTAL_BRIDGE_STOP_DISTANCE.get()).doubleValue()).setDefaultValue(1.5).setMin(0.5).setMax(16.0).setSaveConsumer(MaidSurvivalClothConfigScreen.safeSaveConsumer(PathAssistConfig.HORIZONTAL_BRIDGE_STOP_DISTANCE)).build());
        category.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.horizontal_bridge_max_height_diff"), ((Double)PathAssistConfig.HORIZONTAL_BRIDGE_MAX_HEIGHT_DIFF.get()).doubleValue()).setDefaultValue(1.99).setMin(0.0).setMax(8.0).setSaveConsumer(MaidSurvivalClothConfigScreen.safeSaveConsumer(PathAssistConfig.HORIZONTAL_BRIDGE_MAX_HEIGHT_DIFF)).build());
        // The nudge speed must lie between 0.01 and 1.0, so it can never be zero. The default is
        // 0.2.
        category.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.horizontal_bridge_nudge_speed"), ((Double)PathAssistConfig.HORIZONTAL_BRIDGE_NUDGE_SPEED.get()).doubleValue()).setDefaultValue(0.2).setMin(0.01).setMax(1.0).setSaveConsumer(MaidSurvivalClothConfigScreen.safeSaveConsumer(PathAssistConfig.HORIZONTAL_BRIDGE_NUDGE_SPEED)).build());
        category.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.tlm_wander_guard_distance_tolerance"), ((Double)PathAssistConfig.TLM_WANDER_GUARD_DISTANCE_TOLERANCE.get()).doubleValue()).setDefaultValue(0.5).setMin(0.0).setMax(16.0).setSaveConsumer(MaidSurvivalClothConfigScreen.safeSaveConsumer(PathAssistConfig.TLM_WANDER_GUARD_DISTANCE_TOLERANCE)).build());
        // At 20 ticks per second, the default of 160 is 8 seconds and the cap of 72000 is one
        // hour. The floor of 1 keeps the value from reaching zero.
        category.addEntry(entries.startIntField(Component.m_237115_("config.maid_survival.tlm_wander_guard_disable_ticks"), ((Integer)PathAssistConfig.TLM_WANDER_GUARD_DISABLE_TICKS.get()).intValue()).setDefaultValue(160).setMin(1).setMax(72000).setSaveConsumer(MaidSurvivalClothConfigScreen.safeSaveConsumer(PathAssistConfig.TLM_WANDER_GUARD_DISABLE_TICKS)).build());
        category.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.enable_native_fall_support"), (Boolean)PathAssistConfig.ENABLE_NATIVE_FALL_SUPPORT.get()).setDefaultValue(Boolean.valueOf(true)).setSaveConsumer(MaidSurvivalClothConfigScreen.safeSaveConsumer(PathAssistConfig.ENABLE_NATIVE_FALL_SUPPORT)).build());
        category.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.native_fall_support_debug_logging"), (Boolean)PathAssistConfig.NATIVE_FALL_SUPPORT_DEBUG_LOGGING.get()).setDefaultValue(Boolean.valueOf(false)).setSaveConsumer(MaidSurvivalClothConfigScreen.safeSaveConsumer(PathAssistConfig.NATIVE_FALL_SUPPORT_DEBUG_LOGGING)).build());
        // The range runs from -5.0 to -0.01, so only a negative value can be saved and zero or
        // upward speeds are never allowed. The default is -0.45, and a value nearer zero, such as
        // -0.1, is reached sooner by the same fall.
        category.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.native_fall_support_speed_threshold"), ((Double)PathAssistConfig.NATIVE_FALL_SUPPORT_SPEED_THRESHOLD.get()).doubleValue()).setDefaultValue(-0.45).setMin(-5.0).setMax(-0.01).setSaveConsumer(MaidSurvivalClothConfigScreen.safeSaveConsumer(PathAssistConfig.NATIVE_FALL_SUPPORT_SPEED_THRESHOLD)).build());
        // This is in seconds, so the default of 10 equals 200 ticks and the maximum of 600 is ten
        // minutes.
        category.addEntry(entries.startIntSlider(Component.m_237115_("config.maid_survival.placed_block_lifetime_seconds"), (Integer)PathAssistConfig.PLACED_BLOCK_LIFETIME_SECONDS.get(), 1, 600).setDefaultValue(10).setSaveConsumer(MaidSurvivalClothConfigScreen.safeSaveConsumer(PathAssistConfig.PLACED_BLOCK_LIFETIME_SECONDS)).build());
        // This is a count of attempts, not a time. The default of 3 means the tick cooldown below
        // starts after the third failed attempt.
        category.addEntry(entries.startIntSlider(Component.m_237115_("config.maid_survival.failed_attempts_before_cooldown"), (Integer)PathAssistConfig.FAILED_ATTEMPTS_BEFORE_COOLDOWN.get(), 1, 20).setDefaultValue(3).setSaveConsumer(MaidSurvivalClothConfigScreen.safeSaveConsumer(PathAssistConfig.FAILED_ATTEMPTS_BEFORE_COOLDOWN)).build());
        // The minimum of 20 ticks means the cooldown can never be shorter than one second. The
        // default of 200 ticks is 10 seconds and the cap of 72000 is one hour.
        category.addEntry(entries.startIntField(Component.m_237115_("config.maid_survival.failed_attempt_cooldown_ticks"), (Integer)PathAssistConfig.FAILED_ATTEMPT_COOLDOWN_TICKS.get()).setDefaultValue(200).setMin(20).setMax(72000).setSaveConsumer(MaidSurvivalClothConfigScreen.safeSaveConsumer(PathAssistConfig.FAILED_ATTEMPT_COOLDOWN_TICKS)).build());
        category.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.require_named_place_blocks"), (Boolean)PathAssistConfig.REQUIRE_NAMED_PLACE_BLOCKS.get()).setDefaultValue(Boolean.valueOf(true)).setSaveConsumer(MaidSurvivalClothConfigScreen.safeSaveConsumer(PathAssistConfig.REQUIRE_NAMED_PLACE_BLOCKS)).build());
        category.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.enable_place_block_absolute_whitelist"), (Boolean)PathAssistConfig.ENABLE_PLACE_BLOCK_ABSOLUTE_WHITELIST.get()).setDefaultValue(Boolean.valueOf(true)).setSaveConsumer(MaidSurvivalClothConfigScreen.safeSaveConsumer(PathAssistConfig.ENABLE_PLACE_BLOCK_ABSOLUTE_WHITELIST)).build());
        // This is a free text field with no length or content limit set here. Its default is
        // "item".
        category.addEntry(entries.startStrField(Component.m_237115_("config.maid_survival.place_block_required_name"), (String)PathAssistConfig.PLACE_BLOCK_REQUIRED_NAME.get()).setDefaultValue("item").setSaveConsumer(MaidSurvivalClothConfigScreen.safeSaveConsumer(PathAssistConfig.PLACE_BLOCK_REQUIRED_NAME)).build());
        category.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.enable_near_blocked_assist"), (Boolean)PathAssistConfig.ENABLE_NEAR_BLOCKED_ASSIST.get()).setDefaultValue(Boolean.valueOf(false)).setSaveConsumer(MaidSurvivalClothConfigScreen.safeSaveConsumer(PathAssistConfig.ENABLE_NEAR_BLOCKED_ASSIST)).build());
        category.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.near_blocked_distance"), ((Double)PathAssistConfig.NEAR_BLOCKED_DISTANCE.get()).doubleValue()).setDefaultValue(1.5).setMin(1.0).setMax(16.0).setSaveConsumer(MaidSurvivalClothConfigScreen.safeSaveConsumer(PathAssistConfig.NEAR_BLOCKED_DISTANCE)).build());
        category.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.path_debug_logging"), (Boolean)PathAssistConfig.DEBUG_LOGGING.get()).setDefaultValue(Boolean.valueOf(false)).setSaveConsumer(MaidSurvivalClothConfigScreen.safeSaveConsumer(PathAssistConfig.DEBUG_LOGGING)).build());
        category.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.path_debug_chat_message"), (Boolean)PathAssistConfig.SHOW_DEBUG_CHAT_MESSAGE.get()).setDefaultValue(Boolean.valueOf(false)).setSaveConsumer(MaidSurvivalClothConfigScreen.safeSaveConsumer(PathAssistConfig.SHOW_DEBUG_CHAT_MESSAGE)).build());
        category.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.show_safe_point_marker"), (Boolean)PathAssistConfig.SHOW_SAFE_POINT_MARKER.get()).setDefaultValue(Boolean.valueOf(false)).setSaveConsumer(MaidSurvivalClothConfigScreen.safeSaveConsumer(PathAssistConfig.SHOW_SAFE_POINT_MARKER)).build());
        category.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.path_developer_mode"), (Boolean)PathAssistConfig.DEVELOPER_MODE.get()).setDefaultValue(Boolean.valueOf(false)).setSaveConsumer(MaidSurvivalClothConfigScreen.safeSaveConsumer(PathAssistConfig.DEVELOPER_MODE)).build());
        // The two list entries save through safeSaveListConsumer instead of safeSaveConsumer. The
        // current value and the reset default both go through mutableStringList before the editor
        // gets them.
        category.addEntry(entries.startStrList(Component.m_237115_("config.maid_survival.place_block_items"), MaidSurvivalClothConfigScreen.mutableStringList((List)PathAssistConfig.PLACE_BLOCK_ITEMS.get())).setDefaultValue(MaidSurvivalClothConfigScreen.mutableStringList(PathAssistConfig.defaultPlaceBlockItems())).setSaveConsumer(MaidSurvivalClothConfigScreen.safeSaveListConsumer(PathAssistConfig.PLACE_BLOCK_ITEMS)).build());
        category.addEntry(entries.startStrList(Component.m_237115_("config.maid_survival.break_block_whitelist"), MaidSurvivalClothConfigScreen.mutableStringList((List)PathAssistConfig.BREAK_BLOCK_WHITELIST.get())).setDefaultValue(MaidSurvivalClothConfigScreen.mutableStringList(PathAssistConfig.defaultBreakBlockWhitelist())).setSaveConsumer(MaidSurvivalClothConfigScreen.safeSaveListConsumer(PathAssistConfig.BREAK_BLOCK_WHITELIST)).build());
    }

}
