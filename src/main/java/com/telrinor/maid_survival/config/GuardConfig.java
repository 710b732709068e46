/*
 * Declares every option for the maid guard features in one Forge config spec and exposes each as a
 * static handle. A static initializer registers each option with its default and allowed range
 * inside one table, then freezes the builder into SPEC. Other code reads current values through
 * the typed fields. Forge config values only hold loaded data once SPEC has been registered and
 * the file read, so reading them earlier fails.
 */
package com.telrinor.maid_survival.config;

import net.minecraftforge.common.ForgeConfigSpec;

public final class GuardConfig {
    /**
     * Assigned last in the static block, after every define call and the closing pop, because
     * building freezes the set of keys and their ranges.
     */
    public static final ForgeConfigSpec SPEC;

    /**
     * Like the other BooleanValue fields, this comes from define, which gives a default but no
     * range check.
     */
    public static final ForgeConfigSpec.BooleanValue ENABLE_AUTO_SOUL_SPELL_GUARD;
    public static final ForgeConfigSpec.BooleanValue ENABLE_LETHAL_DAMAGE_GUARD;
    /**
     * Ratio of current to maximum health, limited to 0.01 through 1.0. A value of 1.0 makes the
     * threshold check hold at any health up to full.
     */
    public static final ForgeConfigSpec.DoubleValue HEALTH_THRESHOLD_RATIO;
    /**
     * Shares the 0.01 to 1.0 range, so a released maid never comes back at zero health.
     */
    public static final ForgeConfigSpec.DoubleValue RELEASE_HEALTH_RATIO;
    /**
     * Measured in blocks. Values outside 1 to 256 are not accepted by the spec.
     */
    public static final ForgeConfigSpec.DoubleValue OWNER_SEARCH_RADIUS;
    /**
     * Whole seconds. Zero turns the cooldown off, and the maximum of 86400 equals 24 × 3600, one
     * day.
     */
    public static final ForgeConfigSpec.IntValue COOLDOWN_SECONDS;
    public static final ForgeConfigSpec.BooleanValue ENABLE_EQUIPMENT_EFFECT_GUARD;
    public static final ForgeConfigSpec.BooleanValue ENABLE_ELYTRA_VOID_SPECTATOR_RESCUE;
    /**
     * Allowed from -4096 up to 320. The default is -64.
     */
    public static final ForgeConfigSpec.DoubleValue ELYTRA_VOID_RESCUE_Y;
    public static final ForgeConfigSpec.BooleanValue ENABLE_ELYTRA_VOID_RESCUE_DEBUG;
    public static final ForgeConfigSpec.BooleanValue ENABLE_MAID_EATING_PICKUP_GUARD;
    public static final ForgeConfigSpec.BooleanValue ENABLE_MAID_OFFHAND_FOOD_FIX_DEBUG;
    /**
     * Ticks; at the standard 20 ticks per second, the default of 40 is two seconds and the cap of
     * 200 is ten seconds.
     */
    public static final ForgeConfigSpec.IntValue MAID_EATING_PICKUP_GUARD_EXTRA_TICKS;
    /**
     * Same 0 to 200 tick range as the eating guard, so the default of 60 is three seconds.
     */
    public static final ForgeConfigSpec.IntValue MAID_DROP_PICKUP_BLOCK_TICKS;
    public static final ForgeConfigSpec.BooleanValue TRACE_POINTER_DEVELOPER_MODE;
    public static final ForgeConfigSpec.BooleanValue ENABLE_NETHER_STAR_CHUNK_LOADER;
    /**
     * Capped at 2 so the number of force-loaded chunks per maid stays small. Zero keeps only the
     * maid's own chunk.
     */
    public static final ForgeConfigSpec.IntValue NETHER_STAR_CHUNK_LOADER_RADIUS;
    /**
     * The lower bound of 5 ticks (a quarter second) stops the refresh from running every tick. The
     * upper bound of 200 is ten seconds.
     */
    public static final ForgeConfigSpec.IntValue NETHER_STAR_CHUNK_LOADER_INTERVAL_TICKS;
    public static final ForgeConfigSpec.BooleanValue ENABLE_MAID_WATER_BUCKET_FALL_GUARD;
    /**
     * Compared against the original fall damage amount, from 0 up to 100. Zero lets any counted
     * fall qualify.
     */
    public static final ForgeConfigSpec.DoubleValue MAID_WATER_BUCKET_FALL_DAMAGE_THRESHOLD;
    public static final ForgeConfigSpec.BooleanValue ENABLE_SOUL_SPELL_GUARD_DEBUG;
    /**
     * All four debug and diagnostic switches default to false, so nothing extra is written unless
     * a user turns them on.
     */
    public static final ForgeConfigSpec.BooleanValue ENABLE_OWNER_REWIND_POINTER_DEBUG;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();

        // Every key defined until the matching pop lands under the TOML table
        // maid_soul_spell_guard. Its path in the file is therefore maid_soul_spell_guard.<key>.
        builder.push("maid_soul_spell_guard");
        ENABLE_AUTO_SOUL_SPELL_GUARD = builder
                .comment("Enables automatic Soul Spell return when a maid is below the health threshold.")
                .define("enable_auto_soul_spell_guard", true);
        ENABLE_LETHAL_DAMAGE_GUARD = builder
                .comment("Cancels lethal damage and returns the maid to a Soul Spell when possible.")
                .define("enable_lethal_damage_guard", true);
        HEALTH_THRESHOLD_RATIO = builder
                .comment("Health ratio at or below which the maid tries to return to an owner's empty Soul Spell.")
                .defineInRange("health_threshold_ratio", 0.25D, 0.01D, 1.0D);
        RELEASE_HEALTH_RATIO = builder
                .comment("Health ratio restored when a maid saved by this mod is released from the Soul Spell.")
                .defineInRange("release_health_ratio", 0.35D, 0.01D, 1.0D);
        OWNER_SEARCH_RADIUS = builder
                .comment("Maximum distance in blocks between maid and owner for automatic return.")
                .defineInRange("owner_search_radius", 24.0D, 1.0D, 256.0D);
        COOLDOWN_SECONDS = builder
                .comment("Cooldown after a successful automatic return. During cooldown, the maid cannot auto-return again.")
                .defineInRange("cooldown_seconds", 180, 0, 86400);
        ENABLE_EQUIPMENT_EFFECT_GUARD = builder
                .comment("Grants simple protective potion effects from special equipment: turtle helmet gives Water Breathing, netherite armor gives Fire Resistance.")
                .define("enable_equipment_effect_guard", true);
        ENABLE_ELYTRA_VOID_SPECTATOR_RESCUE = builder
                .comment("When an elytra-equipped maid falls below the configured Y level, switch to Spectator Mode if unlocked and teleport her to the owner.")
                .define("enable_elytra_void_spectator_rescue", true);
        ELYTRA_VOID_RESCUE_Y = builder
                .comment("Y level below which an elytra-equipped maid tries Spectator Mode rescue.")
                .defineInRange("elytra_void_rescue_y", -64.0D, -4096.0D, 320.0D);
        ENABLE_ELYTRA_VOID_RESCUE_DEBUG = builder
                .comment("Writes short owner-only debug snapshots after Elytra Void Spectator Rescue triggers.")
                .define("enable_elytra_void_rescue_debug", false);
        ENABLE_MAID_EATING_PICKUP_GUARD = builder
                .comment("Prevents a Touhou Little Maid inventory race where item pickup can occupy the food's original backpack slot while the maid is eating.")
                .define("enable_maid_eating_pickup_guard", true);
        ENABLE_MAID_OFFHAND_FOOD_FIX_DEBUG = builder
                .comment("Writes owner chat and server log diagnostics for the offhand food preservation fix.")
                .define("enable_maid_offhand_food_fix_debug", false);
        MAID_EATING_PICKUP_GUARD_EXTRA_TICKS = builder
                .comment("Extra ticks to block normal item pickup after the maid finishes eating, giving TLM time to restore hand and backpack items.")
                .defineInRange("maid_eating_pickup_guard_extra_ticks", 40, 0, 200);
        MAID_DROP_PICKUP_BLOCK_TICKS = builder
                .comment("Ticks to block a maid from picking items back up after maid_drop_item drops them.")
                .defineInRange("maid_drop_pickup_block_ticks", 60, 0, 200);
        TRACE_POINTER_DEVELOPER_MODE = builder
                .comment("Writes Trace Pointer rescue checkpoints to the server log and owner chat. This is meant for short diagnostics.")
                .define("trace_pointer_developer_mode", false);
        ENABLE_NETHER_STAR_CHUNK_LOADER = builder
                .comment("If a maid carries a Nether Star, force-load chunks around her.")
                .define("enable_nether_star_chunk_loader", true);
        NETHER_STAR_CHUNK_LOADER_RADIUS = builder
                .comment("Chunk radius force-loaded around a Nether Star maid. 0 means only the maid's current chunk.")
                .defineInRange("nether_star_chunk_loader_radius", 0, 0, 2);
        NETHER_STAR_CHUNK_LOADER_INTERVAL_TICKS = builder
                .comment("Ticks between Nether Star chunk loader refreshes.")
                .defineInRange("nether_star_chunk_loader_interval_ticks", 20, 5, 200);
        ENABLE_MAID_WATER_BUCKET_FALL_GUARD = builder
                .comment("Lets a maid use a water bucket to place water and avoid heavy fall damage in the Overworld and End.")
                .define("enable_maid_water_bucket_fall_guard", true);
        MAID_WATER_BUCKET_FALL_DAMAGE_THRESHOLD = builder
                .comment("Minimum original fall damage required before the maid uses a water bucket.")
                .defineInRange("maid_water_bucket_fall_damage_threshold", 5.0D, 0.0D, 100.0D);
        ENABLE_SOUL_SPELL_GUARD_DEBUG = builder
                .comment("Writes owner-only debug lines for Soul Spell return and lethal-damage handling.")
                .define("enable_soul_spell_guard_debug", false);
        ENABLE_OWNER_REWIND_POINTER_DEBUG = builder
                .comment("Writes owner-only debug lines for Trace Pointer rescue handling.")
                .define("enable_owner_rewind_pointer_debug", false);
        // Closes the table opened by push. The push and pop must pair up before build is called.
        builder.pop();

        SPEC = builder.build();
    }

    /**
     * A private constructor with no body, so the class is used only through its static fields.
     */
    private GuardConfig() {
    }
}
