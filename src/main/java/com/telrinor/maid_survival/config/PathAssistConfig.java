/*
 * Declares the path assist settings as a Forge config spec that is built once, in the static
 * block, when the class is loaded. Each public field is a handle that other code reads through
 * get() on each use. SPEC is the object handed to Forge so that the values load from the TOML
 * file. Numeric entries carry bounds that Forge validates, and the two list entries accept only
 * strings. The two default-list methods supply the list entries' defaults and can also be called
 * on their own.
 */
package com.telrinor.maid_survival.config;

import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Forge config spec for path assist. Every value sits in the single "path_assist" table, so its
 * TOML keys are read as path_assist.<name>. Defaults and ranges match the config screen's entries.
 */
public final class PathAssistConfig {
    /**
     * Assigned last in the static block, after every value has been defined, so it contains all of
     * them.
     */
    public static final ForgeConfigSpec SPEC;

    /**
     * Defaults to false, while enable_path_assist defaults to true.
     */
    public static final ForgeConfigSpec.BooleanValue ENABLE_PATH_ASSIST_MASTER;
    public static final ForgeConfigSpec.BooleanValue ENABLE_PATH_ASSIST;
    public static final ForgeConfigSpec.BooleanValue ENABLE_BLOCK_PLACING;
    public static final ForgeConfigSpec.BooleanValue ENABLE_BLOCK_BREAKING;
    public static final ForgeConfigSpec.BooleanValue IGNORE_BREAK_BLOCK_WHITELIST;
    /**
     * Its TOML key is path_assist_stuck_seconds, not stuck_seconds; the range is 1 to 30 and the
     * default is 2.
     */
    public static final ForgeConfigSpec.IntValue STUCK_SECONDS;
    public static final ForgeConfigSpec.IntValue ACTION_INTERVAL_TICKS;
    public static final ForgeConfigSpec.IntValue MAX_BLOCKS_PLACED_PER_ATTEMPT;
    public static final ForgeConfigSpec.IntValue MAX_BLOCKS_BROKEN_PER_ATTEMPT;
    public static final ForgeConfigSpec.BooleanValue ENABLE_SUFFOCATION_ESCAPE_MINING;
    public static final ForgeConfigSpec.IntValue SUFFOCATION_ESCAPE_WINDOW_TICKS;
    public static final ForgeConfigSpec.IntValue SUFFOCATION_ESCAPE_COOLDOWN_TICKS;
    /**
     * Its TOML key is enable_path_assist_pickup_toggle, which differs from the field name.
     */
    public static final ForgeConfigSpec.BooleanValue ENABLE_PICKUP_TOGGLE;
    public static final ForgeConfigSpec.BooleanValue PICKUP_TOGGLE_DEBUG_LOGGING;
    public static final ForgeConfigSpec.DoubleValue START_DISTANCE;
    public static final ForgeConfigSpec.DoubleValue STOP_DISTANCE;
    public static final ForgeConfigSpec.DoubleValue POSITION_TARGET_VERTICAL_TOLERANCE;
    public static final ForgeConfigSpec.DoubleValue PATH_ASSIST_NATIVE_RELEASE_VERTICAL_TOLERANCE;
    public static final ForgeConfigSpec.DoubleValue NATIVE_MOVE_TARGET_VERTICAL_TOLERANCE;
    public static final ForgeConfigSpec.DoubleValue HORIZONTAL_BRIDGE_STOP_DISTANCE;
    public static final ForgeConfigSpec.DoubleValue HORIZONTAL_BRIDGE_MAX_HEIGHT_DIFF;
    public static final ForgeConfigSpec.DoubleValue HORIZONTAL_BRIDGE_NUDGE_SPEED;
    public static final ForgeConfigSpec.DoubleValue TLM_WANDER_GUARD_DISTANCE_TOLERANCE;
    public static final ForgeConfigSpec.IntValue TLM_WANDER_GUARD_DISABLE_TICKS;
    public static final ForgeConfigSpec.BooleanValue ENABLE_NATIVE_FALL_SUPPORT;
    public static final ForgeConfigSpec.BooleanValue NATIVE_FALL_SUPPORT_DEBUG_LOGGING;
    public static final ForgeConfigSpec.DoubleValue NATIVE_FALL_SUPPORT_SPEED_THRESHOLD;
    public static final ForgeConfigSpec.IntValue PLACED_BLOCK_LIFETIME_SECONDS;
    public static final ForgeConfigSpec.IntValue FAILED_ATTEMPTS_BEFORE_COOLDOWN;
    public static final ForgeConfigSpec.IntValue FAILED_ATTEMPT_COOLDOWN_TICKS;
    public static final ForgeConfigSpec.BooleanValue REQUIRE_NAMED_PLACE_BLOCKS;
    public static final ForgeConfigSpec.BooleanValue ENABLE_PLACE_BLOCK_ABSOLUTE_WHITELIST;
    public static final ForgeConfigSpec.ConfigValue<String> PLACE_BLOCK_REQUIRED_NAME;
    public static final ForgeConfigSpec.BooleanValue ENABLE_NEAR_BLOCKED_ASSIST;
    public static final ForgeConfigSpec.DoubleValue NEAR_BLOCKED_DISTANCE;
    /**
     * These four keys use the path_ prefix and differ from the field names: path_debug_logging,
     * path_debug_chat_message, show_safe_point_marker and path_developer_mode.
     */
    public static final ForgeConfigSpec.BooleanValue DEBUG_LOGGING;
    public static final ForgeConfigSpec.BooleanValue SHOW_DEBUG_CHAT_MESSAGE;
    public static final ForgeConfigSpec.BooleanValue SHOW_SAFE_POINT_MARKER;
    public static final ForgeConfigSpec.BooleanValue DEVELOPER_MODE;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> PLACE_BLOCK_ITEMS;
    public static final ForgeConfigSpec.ConfigValue<List<? extends String>> BREAK_BLOCK_WHITELIST;

    static {
        // Each define on this builder returns the handle assigned to a field, and the builder
        // keeps the entry for the spec it builds.
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();

        // Opens the table; every define up to the pop at the end lands inside it.
        builder.push("path_assist");
        ENABLE_PATH_ASSIST_MASTER = builder
                .comment("Master switch shown in path assist debug output.")
                .define("enable_path_assist_master", false);
        ENABLE_PATH_ASSIST = builder
                .comment("Lets a maid on a manual move command place and break blocks when her path is blocked.")
                .define("enable_path_assist", true);
        ENABLE_BLOCK_PLACING = builder
                .comment("Lets path assist place blocks to bridge or climb.")
                .define("enable_block_placing", true);
        ENABLE_BLOCK_BREAKING = builder
                .comment("Lets path assist break blocks that block the path.")
                .define("enable_block_breaking", true);
        // With the default true, break_block_whitelist only takes effect once this is turned off,
        // as both entries' descriptions state.
        IGNORE_BREAK_BLOCK_WHITELIST = builder
                .comment("When true, path assist may break any breakable block, not only the break whitelist.")
                .define("ignore_break_block_whitelist", true);
        // This is in seconds, not ticks.
        STUCK_SECONDS = builder
                .comment("Seconds without progress before the maid counts as stuck.")
                .defineInRange("path_assist_stuck_seconds", 2, 1, 30);
        // The default of 10 ticks is half a second at 20 ticks per second.
        ACTION_INTERVAL_TICKS = builder
                .comment("Ticks between two path assist actions.")
                .defineInRange("action_interval_ticks", 10, 1, 100);
        // The placing cap of 15 by default is nearly twice the breaking cap of 8; their upper
        // bounds are 128 and 64.
        MAX_BLOCKS_PLACED_PER_ATTEMPT = builder
                .comment("Maximum blocks placed in one path assist attempt.")
                .defineInRange("max_blocks_placed_per_attempt", 15, 1, 128);
        MAX_BLOCKS_BROKEN_PER_ATTEMPT = builder
                .comment("Maximum blocks broken in one path assist attempt.")
                .defineInRange("max_blocks_broken_per_attempt", 8, 1, 64);
        ENABLE_SUFFOCATION_ESCAPE_MINING = builder
                .comment("Lets a maid mine her way out when she is suffocating in blocks.")
                .define("enable_suffocation_escape_mining", true);
        // The default of 40 ticks gives a two second window after suffocation damage.
        SUFFOCATION_ESCAPE_WINDOW_TICKS = builder
                .comment("Ticks after suffocation damage during which escape mining may run.")
                .defineInRange("suffocation_escape_window_ticks", 40, 1, 200);
        SUFFOCATION_ESCAPE_COOLDOWN_TICKS = builder
                .comment("Ticks between two escape mining actions.")
                .defineInRange("suffocation_escape_cooldown_ticks", 10, 1, 100);
        ENABLE_PICKUP_TOGGLE = builder
                .comment("Turns the maid's item pickup off while path assist works, and back on afterwards.")
                .define("enable_path_assist_pickup_toggle", true);
        PICKUP_TOGGLE_DEBUG_LOGGING = builder
                .comment("Logs each pickup toggle made by path assist.")
                .define("pickup_toggle_debug_logging", false);
        // With the defaults, a maid 2 blocks from her target is under 3.0, so assist does not
        // start, and it stops once she is within 1.5.
        START_DISTANCE = builder
                .comment("Minimum distance in blocks to the target before path assist starts.")
                .defineInRange("start_distance", 3.0D, 1.0D, 128.0D);
        // Its lower bound is 0.5, while start_distance cannot go below 1.0.
        STOP_DISTANCE = builder
                .comment("Distance in blocks to the target at which path assist stops.")
                .defineInRange("stop_distance", 1.5D, 0.5D, 128.0D);
        // The three vertical tolerances are separate entries that share the range 0 to 16; this
        // one defaults to 1.5, the other two to 1.25.
        POSITION_TARGET_VERTICAL_TOLERANCE = builder
                .comment("Vertical slack in blocks for reaching a position target.")
                .defineInRange("position_target_vertical_tolerance", 1.5D, 0.0D, 16.0D);
        PATH_ASSIST_NATIVE_RELEASE_VERTICAL_TOLERANCE = builder
                .comment("Vertical slack in blocks before path assist hands a target back to native movement.")
                .defineInRange("path_assist_native_release_vertical_tolerance", 1.25D, 0.0D, 16.0D);
        NATIVE_MOVE_TARGET_VERTICAL_TOLERANCE = builder
                .comment("Vertical slack in blocks for native movement to count a target as reached.")
                .defineInRange("native_move_target_vertical_tolerance", 1.25D, 0.0D, 16.0D);
        HORIZONTAL_BRIDGE_STOP_DISTANCE = builder
                .comment("Horizontal distance in blocks at which a horizontal bridge stops.")
                .defineInRange("horizontal_bridge_stop_distance", 1.5D, 0.5D, 16.0D);
        // The default is 1.99 blocks, so a height difference of exactly 2.0 lies above it.
        HORIZONTAL_BRIDGE_MAX_HEIGHT_DIFF = builder
                .comment("Largest height difference in blocks that a horizontal bridge handles.")
                .defineInRange("horizontal_bridge_max_height_diff", 1.99D, 0.0D, 8.0D);
        // The range runs from 0.01 to 1.0, so the nudge can never be set to zero.
        HORIZONTAL_BRIDGE_NUDGE_SPEED = builder
                .comment("Speed of the nudge that moves the maid onto a bridge block.")
                .defineInRange("horizontal_bridge_nudge_speed", 0.2D, 0.01D, 1.0D);
        TLM_WANDER_GUARD_DISTANCE_TOLERANCE = builder
                .comment("Distance in blocks within which TLM's own wandering is held back near a move target.")
                .defineInRange("tlm_wander_guard_distance_tolerance", 0.5D, 0.0D, 16.0D);
        // The upper bound of 72000 ticks is one hour at 20 ticks per second; the default 160 is
        // eight seconds.
        TLM_WANDER_GUARD_DISABLE_TICKS = builder
                .comment("Ticks for which TLM's own wandering stays held back.")
                .defineInRange("tlm_wander_guard_disable_ticks", 160, 1, 72000);
        ENABLE_NATIVE_FALL_SUPPORT = builder
                .comment("Places a block under a maid who falls during native movement.")
                .define("enable_native_fall_support", true);
        NATIVE_FALL_SUPPORT_DEBUG_LOGGING = builder
                .comment("Logs native fall support decisions.")
                .define("native_fall_support_debug_logging", false);
        // Only negative values: the support reacts to a downward speed.
        NATIVE_FALL_SUPPORT_SPEED_THRESHOLD = builder
                .comment("Vertical speed at or below which native fall support reacts.")
                .defineInRange("native_fall_support_speed_threshold", -0.45D, -5.0D, -0.01D);
        // The default is 10 seconds and the upper bound 600 is ten minutes.
        PLACED_BLOCK_LIFETIME_SECONDS = builder
                .comment("Seconds before a block placed by path assist while the material bauble is worn is removed again.")
                .defineInRange("placed_block_lifetime_seconds", 10, 1, 600);
        // With the defaults, the third failed attempt is the one that starts the 200 tick
        // cooldown.
        FAILED_ATTEMPTS_BEFORE_COOLDOWN = builder
                .comment("Failed path assist attempts before the cooldown starts.")
                .defineInRange("failed_attempts_before_cooldown", 3, 1, 20);
        // The lower bound of 20 ticks makes the shortest possible cooldown one second; the default
        // 200 is ten seconds.
        FAILED_ATTEMPT_COOLDOWN_TICKS = builder
                .comment("Cooldown in ticks after too many failed attempts.")
                .defineInRange("failed_attempt_cooldown_ticks", 200, 20, 72000);
        REQUIRE_NAMED_PLACE_BLOCKS = builder
                .comment("When true, path assist only places blocks named place_block_required_name, or the fixed whitelist blocks.")
                .define("require_named_place_blocks", true);
        // Only has an effect together with require_named_place_blocks; both default to true, so
        // the fixed whitelist blocks can be placed unnamed from the start.
        ENABLE_PLACE_BLOCK_ABSOLUTE_WHITELIST = builder
                .comment("Lets the fixed whitelist blocks be placed without the required name.")
                .define("enable_place_block_absolute_whitelist", true);
        // The default required name is the literal text item.
        PLACE_BLOCK_REQUIRED_NAME = builder
                .comment("Custom name a block stack must carry to be placed when named place blocks are required.")
                .define("place_block_required_name", "item");
        // Off by default, so near_blocked_distance only matters once this is turned on.
        ENABLE_NEAR_BLOCKED_ASSIST = builder
                .comment("Lets path assist also start when the maid is blocked close to her target.")
                .define("enable_near_blocked_assist", false);
        // The range starts at 1.0, unlike stop_distance, which may go down to 0.5.
        NEAR_BLOCKED_DISTANCE = builder
                .comment("Distance in blocks that counts as close to the target for near-blocked assist.")
                .defineInRange("near_blocked_distance", 1.5D, 1.0D, 16.0D);
        DEBUG_LOGGING = builder
                .comment("Writes path assist diagnostics to the server log.")
                .define("path_debug_logging", false);
        SHOW_DEBUG_CHAT_MESSAGE = builder
                .comment("Sends path assist diagnostics to the owner's chat.")
                .define("path_debug_chat_message", false);
        SHOW_SAFE_POINT_MARKER = builder
                .comment("Shows a marker at the safe point chosen for a move target.")
                .define("show_safe_point_marker", false);
        DEVELOPER_MODE = builder
                .comment("Writes detailed path assist checkpoints. This is meant for short diagnostics.")
                .define("path_developer_mode", false);
        // List order is priority order: the first listed item found in the maid's inventory wins.
        PLACE_BLOCK_ITEMS = builder
                .comment("Block item IDs path assist may place, in priority order.")
                .defineListAllowEmpty("place_block_items", PathAssistConfig::defaultPlaceBlockItems,
                        value -> value instanceof String);
        // Entries only have to be strings; whether an ID names a real block is not checked when
        // the file loads. defineListAllowEmpty also accepts an empty list.
        BREAK_BLOCK_WHITELIST = builder
                .comment("Block IDs path assist may break when ignore_break_block_whitelist is false, besides the fixed natural blocks.")
                .defineListAllowEmpty("break_block_whitelist", PathAssistConfig::defaultBreakBlockWhitelist,
                        value -> value instanceof String);
        // Closes the one table pushed above before the spec is built.
        builder.pop();

        // The built spec is fixed; later changes to the file update the values, not the set of
        // entries.
        SPEC = builder.build();
    }

    /**
     * The blocks that path assist's fixed place-block whitelist holds.
     */
    public static List<String> defaultPlaceBlockItems() {
        // Dirt is listed first, so with the default list a maid carrying both dirt and cobblestone
        // places dirt.
        return List.of("minecraft:dirt", "minecraft:cobblestone", "minecraft:netherrack", "minecraft:end_stone",
                "minecraft:cobbled_deepslate");
    }

    /**
     * Common natural blocks that a path through the ground runs into.
     */
    public static List<String> defaultBreakBlockWhitelist() {
        // Nine IDs; dirt, cobblestone, cobbled_deepslate and netherrack appear in the default
        // place list too, so with both defaults path assist may break the same kinds of blocks it
        // places.
        return List.of("minecraft:dirt", "minecraft:grass_block", "minecraft:stone", "minecraft:cobblestone",
                "minecraft:deepslate", "minecraft:cobbled_deepslate", "minecraft:gravel", "minecraft:sand",
                "minecraft:netherrack");
    }

    /**
     * Holds constants only and is never instantiated.
     */
    private PathAssistConfig() {
    }
}
