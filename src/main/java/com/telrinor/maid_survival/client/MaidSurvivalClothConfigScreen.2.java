package com.telrinor.maid_survival.client;

import com.telrinor.maid_survival.config.WorkModeConfig;

import me.shedaniel.clothconfig2.api.ConfigBuilder;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.api.ConfigEntryBuilder;
import net.minecraft.network.chat.Component;

/**
 * Holds the Cloth Config screen entries for the mod's WorkModeConfig values. Every entry reads its
 * starting value with get() when the screen is built, so the screen shows values as they stood at
 * that moment.
 */
public final class MaidSurvivalClothConfigScreen {

    // Adds every adventure-related WorkModeConfig entry, each saved through safeSaveConsumer.
    private static void addAdventureCategory(ConfigBuilder builder, ConfigEntryBuilder entry) {
        // getOrCreateCategory returns the existing category when one with this title is already
        // registered on the builder. Calling this method twice on one builder would therefore
        // append a second copy of every entry to the same tab rather than make a new tab.
        ConfigCategory category = builder.getOrCreateCategory(Component.m_237115_("config.maid_survival.category.adventure"));

        // Cloth Config lists entries in the order they are added, so the order of the addEntry
        // calls below is the order the player sees. Moving a block moves its row on the screen.
        // Each setDefaultValue is only what the entry's reset button restores; it does not change
        // the stored value.
        category.addEntry(entry.startBooleanToggle(
                        Component.m_237115_("config.maid_survival.enable_survival_assist_task"),
                        WorkModeConfig.ENABLE_SURVIVAL_ASSIST_TASK.get())
                .setDefaultValue(true)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.ENABLE_SURVIVAL_ASSIST_TASK))
                .build());
        // The general actions toggle comes before the per-weapon toggles so the broad switch sits
        // above the narrower ones in the list.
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
        // This toggle is kept next to the TACZ actions toggle and before the TACZ cooldown slider
        // so all TACZ rows stay together on screen.
        category.addEntry(entry.startBooleanToggle(
                        Component.m_237115_("config.maid_survival.enable_survival_tacz_pvp"),
                        WorkModeConfig.ENABLE_SURVIVAL_TACZ_PVP.get())
                .setDefaultValue(true)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.ENABLE_SURVIVAL_TACZ_PVP))
                .build());
        // A slider takes its bounds as arguments and cannot leave them, so no setMin or setMax is
        // needed. At 20 ticks per second, the 0..200 range spans 0 to 10 seconds. The default of 1
        // is the smallest value above zero, and 0 is still allowed.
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
        // The master clock-command toggle is placed above the plain clock-command toggle and the
        // clock settings that follow.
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
        // A typed double field is checked against setMin and setMax instead of slider bounds. This
        // radius accepts 1..256 and resets to 64.
        category.addEntry(entry.startDoubleField(
                        Component.m_237115_("config.maid_survival.clock_command_radius"),
                        WorkModeConfig.CLOCK_COMMAND_RADIUS.get())
                .setDefaultValue(64.0D)
                .setMin(1.0D)
                .setMax(256.0D)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.CLOCK_COMMAND_RADIUS))
                .build());
        // The bounds 1..64 are checked independently of the radius above. Nothing on this screen
        // keeps the leash below the radius; the defaults of 24 and 64 merely happen to.
        category.addEntry(entry.startDoubleField(
                        Component.m_237115_("config.maid_survival.clock_command_owner_leash"),
                        WorkModeConfig.CLOCK_COMMAND_OWNER_LEASH.get())
                .setDefaultValue(24.0D)
                .setMin(1.0D)
                .setMax(64.0D)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.CLOCK_COMMAND_OWNER_LEASH))
                .build());
        // The minimum here is 0 rather than 1, so zero extra reach can be entered.
        category.addEntry(entry.startDoubleField(
                        Component.m_237115_("config.maid_survival.clock_command_focus_extra_reach"),
                        WorkModeConfig.CLOCK_COMMAND_FOCUS_EXTRA_REACH.get())
                .setDefaultValue(5.0D)
                .setMin(0.0D)
                .setMax(32.0D)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.CLOCK_COMMAND_FOCUS_EXTRA_REACH))
                .build());
        // Debug toggles reset to off. Boolean.FALSE and the literal false box to the same value
        // for setDefaultValue.
        category.addEntry(entry.startBooleanToggle(
                        Component.m_237115_("config.maid_survival.enable_clock_command_debug"),
                        WorkModeConfig.ENABLE_CLOCK_COMMAND_DEBUG.get())
                .setDefaultValue(Boolean.FALSE)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.ENABLE_CLOCK_COMMAND_DEBUG))
                .build());
        // The lower bound of 5 stops this interval from dropping to every tick. With the default
        // of 40 ticks, it fires every 2 seconds; at the bound of 5 ticks, it fires four times a
        // second.
        category.addEntry(entry.startIntSlider(
                        Component.m_237115_("config.maid_survival.check_interval_ticks"),
                        WorkModeConfig.CHECK_INTERVAL_TICKS.get(),
                        5,
                        200)
                .setDefaultValue(40)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.CHECK_INTERVAL_TICKS))
                .build());
        // This lock allows 0, unlike the two neighbouring intervals that start at 5. 600 ticks is
        // 30 seconds, and the default of 80 ticks is 4 seconds.
        category.addEntry(entry.startIntSlider(
                        Component.m_237115_("config.maid_survival.state_lock_ticks"),
                        WorkModeConfig.STATE_LOCK_TICKS.get(),
                        0,
                        600)
                .setDefaultValue(80)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.STATE_LOCK_TICKS))
                .build());
        // Same 5..200 bounds as the check interval. The default of 30 ticks is 1.5 seconds.
        category.addEntry(entry.startIntSlider(
                        Component.m_237115_("config.maid_survival.fallback_step_ticks"),
                        WorkModeConfig.FALLBACK_STEP_TICKS.get(),
                        5,
                        200)
                .setDefaultValue(30)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.FALLBACK_STEP_TICKS))
                .build());
        // The melee radius caps at 64, while the ranged radius below caps at 128. The two are
        // bounded separately, and only their defaults of 4 and 12 keep melee smaller.
        category.addEntry(entry.startDoubleField(
                        Component.m_237115_("config.maid_survival.melee_radius"),
                        WorkModeConfig.MELEE_RADIUS.get())
                .setDefaultValue(4.0D)
                .setMin(1.0D)
                .setMax(64.0D)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MELEE_RADIUS))
                .build());
        category.addEntry(entry.startDoubleField(
                        Component.m_237115_("config.maid_survival.ranged_radius"),
                        WorkModeConfig.RANGED_RADIUS.get())
                .setDefaultValue(12.0D)
                .setMin(1.0D)
                .setMax(128.0D)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.RANGED_RADIUS))
                .build());
        // 0..20 matches the range of a Minecraft food level, where 20 is full. The default of 12
        // sits at 60% of that range.
        category.addEntry(entry.startIntSlider(
                        Component.m_237115_("config.maid_survival.feed_hunger_threshold"),
                        WorkModeConfig.FEED_HUNGER_THRESHOLD.get(),
                        0,
                        20)
                .setDefaultValue(12)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.FEED_HUNGER_THRESHOLD))
                .build());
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
        // Chance fields are kept to 0..1, so they read as fractions; the default of 0.6 is 60%.
        category.addEntry(entry.startDoubleField(
                        Component.m_237115_("config.maid_survival.idle_end_rod_sleep_easter_egg_chance"),
                        WorkModeConfig.IDLE_END_ROD_SLEEP_EASTER_EGG_CHANCE.get())
                .setDefaultValue(0.6D)
                .setMin(0.0D)
                .setMax(1.0D)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.IDLE_END_ROD_SLEEP_EASTER_EGG_CHANCE))
                .build());
        category.addEntry(entry.startBooleanToggle(
                        Component.m_237115_("config.maid_survival.enable_maid_duel_debug"),
                        WorkModeConfig.ENABLE_MAID_DUEL_DEBUG.get())
                .setDefaultValue(Boolean.FALSE)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.ENABLE_MAID_DUEL_DEBUG))
                .build());
        // This protection toggle resets to on, unlike the debug toggles around it.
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
        // Prepare time is typed, not slid, with bounds of 20..1200 ticks, which is 1 second to 1
        // minute. The default of 100 ticks is 5 seconds.
        category.addEntry(entry.startIntField(
                        Component.m_237115_("config.maid_survival.maid_spectator_hard_duel_prepare_ticks"),
                        WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_PREPARE_TICKS.get())
                .setDefaultValue(100)
                .setMin(20)
                .setMax(1_200)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_PREPARE_TICKS))
                .build());
        // The bounds of 100..72000 ticks are 5 seconds to 1 hour. The default of 6000 ticks is 5
        // minutes.
        category.addEntry(entry.startIntField(
                        Component.m_237115_("config.maid_survival.maid_spectator_hard_duel_duration_ticks"),
                        WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_DURATION_TICKS.get())
                .setDefaultValue(6_000)
                .setMin(100)
                .setMax(72_000)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_DURATION_TICKS))
                .build());
        // The minimum is 0.01 rather than 0, so a speed of zero cannot be entered.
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
        // Charge chance is a fraction in 0..1; the default of 0.7 is 70%.
        category.addEntry(entry.startDoubleField(
                        Component.m_237115_("config.maid_survival.maid_spectator_hard_duel_charge_chance"),
                        WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_CHARGE_CHANCE.get())
                .setDefaultValue(0.7D)
                .setMin(0.0D)
                .setMax(1.0D)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_CHARGE_CHANCE))
                .build());
        // The minimum of 0.5 keeps the charge distance above zero.
        category.addEntry(entry.startDoubleField(
                        Component.m_237115_("config.maid_survival.maid_spectator_hard_duel_charge_distance"),
                        WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_CHARGE_DISTANCE.get())
                .setDefaultValue(5.0D)
                .setMin(0.5D)
                .setMax(16.0D)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_CHARGE_DISTANCE))
                .build());
        // Damage fields share the wide 0..1024 range, and 0 is accepted.
        category.addEntry(entry.startDoubleField(
                        Component.m_237115_("config.maid_survival.maid_spectator_hard_duel_charge_damage"),
                        WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_CHARGE_DAMAGE.get())
                .setDefaultValue(3.0D)
                .setMin(0.0D)
                .setMax(1024.0D)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_CHARGE_DAMAGE))
                .build());
        // Cooldowns in this group start at 1, so a zero cooldown cannot be entered here. 72000
        // ticks is 1 hour.
        category.addEntry(entry.startIntField(
                        Component.m_237115_("config.maid_survival.maid_spectator_hard_duel_charge_cooldown_ticks"),
                        WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_CHARGE_COOLDOWN_TICKS.get())
                .setDefaultValue(20)
                .setMin(1)
                .setMax(72_000)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_CHARGE_COOLDOWN_TICKS))
                .build());
        // Charge duration is held to 1..80 ticks, up to 4 seconds. The default of 8 ticks is 0.4
        // seconds.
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
        // This spectator melee base damage resets to 2.0, the same as the spectator duel base
        // damage further down.
        category.addEntry(entry.startDoubleField(
                        Component.m_237115_("config.maid_survival.maid_spectator_hard_duel_melee_base_attack_damage"),
                        WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_MELEE_BASE_ATTACK_DAMAGE.get())
                .setDefaultValue(2.0D)
                .setMin(0.0D)
                .setMax(1024.0D)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_MELEE_BASE_ATTACK_DAMAGE))
                .build());
        category.addEntry(entry.startIntField(
                        Component.m_237115_("config.maid_survival.maid_spectator_hard_duel_melee_cooldown_ticks"),
                        WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_MELEE_COOLDOWN_TICKS.get())
                .setDefaultValue(20)
                .setMin(1)
                .setMax(72_000)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_MELEE_COOLDOWN_TICKS))
                .build());
        // The ranged cooldown mirrors the melee cooldown above: both are 1..72000 and reset to 20
        // ticks, which is 1 second.
        category.addEntry(entry.startIntField(
                        Component.m_237115_("config.maid_survival.maid_spectator_hard_duel_ranged_cooldown_ticks"),
                        WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_RANGED_COOLDOWN_TICKS.get())
                .setDefaultValue(20)
                .setMin(1)
                .setMax(72_000)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_RANGED_COOLDOWN_TICKS))
                .build());
        // Stop and attack distances are bounded separately, both 0.5..8. Only their defaults of
        // 2.5 and 3.0 put the stop distance inside the attack distance.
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
        // Health ratios are kept to 0..1 as fractions; the default of 0.5 is one half.
        category.addEntry(entry.startDoubleField(
                        Component.m_237115_("config.maid_survival.maid_spectator_hard_duel_melee_invisibility_health_ratio"),
                        WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_MELEE_INVISIBILITY_HEALTH_RATIO.get())
                .setDefaultValue(0.5D)
                .setMin(0.0D)
                .setMax(1.0D)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_MELEE_INVISIBILITY_HEALTH_RATIO))
                .build());
        // The default of 0.3 is a 30% chance.
        category.addEntry(entry.startDoubleField(
                        Component.m_237115_("config.maid_survival.maid_spectator_hard_duel_melee_invisibility_chance"),
                        WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_MELEE_INVISIBILITY_CHANCE.get())
                .setDefaultValue(0.3D)
                .setMin(0.0D)
                .setMax(1.0D)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_MELEE_INVISIBILITY_CHANCE))
                .build());
        // Invisibility lasts 1..200 ticks, up to 10 seconds. The default of 100 ticks is 5
        // seconds.
        category.addEntry(entry.startIntField(
                        Component.m_237115_("config.maid_survival.maid_spectator_hard_duel_melee_invisibility_duration_ticks"),
                        WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_MELEE_INVISIBILITY_DURATION_TICKS.get())
                .setDefaultValue(100)
                .setMin(1)
                .setMax(200)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_MELEE_INVISIBILITY_DURATION_TICKS))
                .build());
        // This cooldown starts at 20 ticks rather than 1, so it cannot be shorter than 1 second.
        // The default of 200 ticks is 10 seconds.
        category.addEntry(entry.startIntField(
                        Component.m_237115_("config.maid_survival.maid_spectator_hard_duel_melee_invisibility_cooldown_ticks"),
                        WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_MELEE_INVISIBILITY_COOLDOWN_TICKS.get())
                .setDefaultValue(200)
                .setMin(20)
                .setMax(72_000)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_MELEE_INVISIBILITY_COOLDOWN_TICKS))
                .build());
        // Pearl cooldown also starts at 20 ticks; the default of 100 ticks is 5 seconds.
        category.addEntry(entry.startIntField(
                        Component.m_237115_("config.maid_survival.maid_spectator_hard_duel_ender_pearl_cooldown_ticks"),
                        WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_ENDER_PEARL_COOLDOWN_TICKS.get())
                .setDefaultValue(100)
                .setMin(20)
                .setMax(72_000)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_ENDER_PEARL_COOLDOWN_TICKS))
                .build());
        // The chase ratio of 0.45 and the retreat ratio of 0.35 below are independent fields;
        // nothing here keeps one above the other.
        category.addEntry(entry.startDoubleField(
                        Component.m_237115_("config.maid_survival.maid_spectator_hard_duel_ender_pearl_chase_health_ratio"),
                        WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_ENDER_PEARL_CHASE_HEALTH_RATIO.get())
                .setDefaultValue(0.45D)
                .setMin(0.0D)
                .setMax(1.0D)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_ENDER_PEARL_CHASE_HEALTH_RATIO))
                .build());
        // The chase and retreat distances share the 1..64 bounds but are set separately; the
        // defaults are 12 and 14.
        category.addEntry(entry.startDoubleField(
                        Component.m_237115_("config.maid_survival.maid_spectator_hard_duel_ender_pearl_chase_distance"),
                        WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_ENDER_PEARL_CHASE_DISTANCE.get())
                .setDefaultValue(12.0D)
                .setMin(1.0D)
                .setMax(64.0D)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_ENDER_PEARL_CHASE_DISTANCE))
                .build());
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
        // The default equals the minimum of 20 ticks, so this check interval is already at its
        // fastest allowed rate of once a second.
        category.addEntry(entry.startIntField(
                        Component.m_237115_("config.maid_survival.maid_spectator_hard_duel_ender_pearl_retreat_check_interval_ticks"),
                        WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_ENDER_PEARL_RETREAT_CHECK_INTERVAL_TICKS.get())
                .setDefaultValue(20)
                .setMin(20)
                .setMax(72_000)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_ENDER_PEARL_RETREAT_CHECK_INTERVAL_TICKS))
                .build());
        // This one toggle covers both the cobweb and the TNT rows that follow, which is why those
        // rows are grouped after it.
        category.addEntry(entry.startBooleanToggle(
                        Component.m_237115_("config.maid_survival.enable_maid_spectator_hard_duel_cobweb_tnt"),
                        WorkModeConfig.ENABLE_MAID_SPECTATOR_HARD_DUEL_COBWEB_TNT.get())
                .setDefaultValue(Boolean.TRUE)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.ENABLE_MAID_SPECTATOR_HARD_DUEL_COBWEB_TNT))
                .build());
        category.addEntry(entry.startDoubleField(
                        Component.m_237115_("config.maid_survival.maid_spectator_hard_duel_cobweb_chance"),
                        WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_COBWEB_CHANCE.get())
                .setDefaultValue(0.2D)
                .setMin(0.0D)
                .setMax(1.0D)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_COBWEB_CHANCE))
                .build());
        // Cobweb distance is held to 1..8; the default of 3.5 lies in the lower half.
        category.addEntry(entry.startDoubleField(
                        Component.m_237115_("config.maid_survival.maid_spectator_hard_duel_cobweb_distance"),
                        WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_COBWEB_DISTANCE.get())
                .setDefaultValue(3.5D)
                .setMin(1.0D)
                .setMax(8.0D)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_COBWEB_DISTANCE))
                .build());
        // The default of 120 ticks is 6 seconds.
        category.addEntry(entry.startIntField(
                        Component.m_237115_("config.maid_survival.maid_spectator_hard_duel_cobweb_cooldown_ticks"),
                        WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_COBWEB_COOLDOWN_TICKS.get())
                .setDefaultValue(120)
                .setMin(1)
                .setMax(72_000)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_COBWEB_COOLDOWN_TICKS))
                .build());
        // The chain chance of 0.35 is 35%.
        category.addEntry(entry.startDoubleField(
                        Component.m_237115_("config.maid_survival.maid_spectator_hard_duel_cobweb_tnt_chain_chance"),
                        WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_COBWEB_TNT_CHAIN_CHANCE.get())
                .setDefaultValue(0.35D)
                .setMin(0.0D)
                .setMax(1.0D)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_COBWEB_TNT_CHAIN_CHANCE))
                .build());
        // The fuse runs 1..200 ticks, up to 10 seconds. The default of 40 ticks is 2 seconds.
        category.addEntry(entry.startIntField(
                        Component.m_237115_("config.maid_survival.maid_spectator_hard_duel_cobweb_tnt_fuse_ticks"),
                        WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_COBWEB_TNT_FUSE_TICKS.get())
                .setDefaultValue(40)
                .setMin(1)
                .setMax(200)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_COBWEB_TNT_FUSE_TICKS))
                .build());
        // The minimum of 2 is higher than most distance fields here, so the retreat can never be
        // shorter than 2.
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
        // The trigger distance resets to 12 within 1..64.
        category.addEntry(entry.startDoubleField(
                        Component.m_237115_("config.maid_survival.maid_spectator_hard_duel_fireball_trigger_distance"),
                        WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_FIREBALL_TRIGGER_DISTANCE.get())
                .setDefaultValue(12.0D)
                .setMin(1.0D)
                .setMax(64.0D)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_FIREBALL_TRIGGER_DISTANCE))
                .build());
        // The default of 1.0 is the top of the range, a 100% chance.
        category.addEntry(entry.startDoubleField(
                        Component.m_237115_("config.maid_survival.maid_spectator_hard_duel_fireball_chance"),
                        WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_FIREBALL_CHANCE.get())
                .setDefaultValue(1.0D)
                .setMin(0.0D)
                .setMax(1.0D)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_FIREBALL_CHANCE))
                .build());
        // The default of 50 ticks is 2.5 seconds.
        category.addEntry(entry.startIntField(
                        Component.m_237115_("config.maid_survival.maid_spectator_hard_duel_fireball_cooldown_ticks"),
                        WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_FIREBALL_COOLDOWN_TICKS.get())
                .setDefaultValue(50)
                .setMin(1)
                .setMax(72_000)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_FIREBALL_COOLDOWN_TICKS))
                .build());
        // Counts accept 0, so either fireball kind can be turned off by count alone. Ghast count
        // caps at 8.
        category.addEntry(entry.startIntField(
                        Component.m_237115_("config.maid_survival.maid_spectator_hard_duel_fireball_ghast_count"),
                        WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_FIREBALL_GHAST_COUNT.get())
                .setDefaultValue(1)
                .setMin(0)
                .setMax(8)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_FIREBALL_GHAST_COUNT))
                .build());
        // The small fireball count caps at 16, twice the ghast cap, and resets to 3.
        category.addEntry(entry.startIntField(
                        Component.m_237115_("config.maid_survival.maid_spectator_hard_duel_fireball_small_count"),
                        WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_FIREBALL_SMALL_COUNT.get())
                .setDefaultValue(3)
                .setMin(0)
                .setMax(16)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_FIREBALL_SMALL_COUNT))
                .build());
        // Speed is held to 0.05..4; the default is 0.65.
        category.addEntry(entry.startDoubleField(
                        Component.m_237115_("config.maid_survival.maid_spectator_hard_duel_fireball_speed"),
                        WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_FIREBALL_SPEED.get())
                .setDefaultValue(0.65D)
                .setMin(0.05D)
                .setMax(4.0D)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_FIREBALL_SPEED))
                .build());
        // Explosion power is an integer field in 0..8, and 0 is accepted; the default is 2.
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
        // This is the only field in the category whose range runs below zero (-1..1). The default
        // of -0.14 is negative.
        category.addEntry(entry.startDoubleField(
                        Component.m_237115_("config.maid_survival.maid_spectator_hard_duel_fireball_ghast_downward_bias"),
                        WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_FIREBALL_GHAST_DOWNWARD_BIAS.get())
                .setDefaultValue(-0.14D)
                .setMin(-1.0D)
                .setMax(1.0D)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_FIREBALL_GHAST_DOWNWARD_BIAS))
                .build());
        // Scatter is held to 0..1; the default is 0.2.
        category.addEntry(entry.startDoubleField(
                        Component.m_237115_("config.maid_survival.maid_spectator_hard_duel_fireball_small_scatter"),
                        WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_FIREBALL_SMALL_SCATTER.get())
                .setDefaultValue(0.2D)
                .setMin(0.0D)
                .setMax(1.0D)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_FIREBALL_SMALL_SCATTER))
                .build());
        // 0 is allowed, unlike most tick fields here. The default of 60 ticks is 3 seconds, and
        // the maximum of 72000 is 1 hour.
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
        // The minimum and maximum distances are separate fields, each 0..64. Nothing on this
        // screen keeps the minimum at or below the maximum; only the defaults of 6 and 12 are
        // ordered.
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
        // The default of 0.8 is an 80% chance.
        category.addEntry(entry.startDoubleField(
                        Component.m_237115_("config.maid_survival.maid_spectator_hard_duel_silverfish_snowball_chance"),
                        WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_SILVERFISH_SNOWBALL_CHANCE.get())
                .setDefaultValue(0.8D)
                .setMin(0.0D)
                .setMax(1.0D)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_SILVERFISH_SNOWBALL_CHANCE))
                .build());
        // The default of 40 ticks is 2 seconds.
        category.addEntry(entry.startIntField(
                        Component.m_237115_("config.maid_survival.maid_spectator_hard_duel_silverfish_snowball_cooldown_ticks"),
                        WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_SILVERFISH_SNOWBALL_COOLDOWN_TICKS.get())
                .setDefaultValue(40)
                .setMin(1)
                .setMax(72_000)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_SILVERFISH_SNOWBALL_COOLDOWN_TICKS))
                .build());
        // Speed is held to 0.1..4; the default of 2.25 sits well above the fireball speed default
        // of 0.65.
        category.addEntry(entry.startDoubleField(
                        Component.m_237115_("config.maid_survival.maid_spectator_hard_duel_silverfish_snowball_speed"),
                        WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_SILVERFISH_SNOWBALL_SPEED.get())
                .setDefaultValue(2.25D)
                .setMin(0.1D)
                .setMax(4.0D)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_SILVERFISH_SNOWBALL_SPEED))
                .build());
        // Inaccuracy is held to 0..30, and 0 is accepted; the default is 4.
        category.addEntry(entry.startDoubleField(
                        Component.m_237115_("config.maid_survival.maid_spectator_hard_duel_silverfish_snowball_inaccuracy"),
                        WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_SILVERFISH_SNOWBALL_INACCURACY.get())
                .setDefaultValue(4.0D)
                .setMin(0.0D)
                .setMax(30.0D)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_SILVERFISH_SNOWBALL_INACCURACY))
                .build());
        // The minimum and maximum counts are bounded separately, each 0..16. Nothing on this
        // screen keeps the minimum at or below the maximum; only the defaults of 1 and 4 are
        // ordered.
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
        // This hard-duel retreat speed resets to 0.17, a little above the plain duel's 0.145
        // further down. Both fields use the same 0.01..1 bounds.
        category.addEntry(entry.startDoubleField(
                        Component.m_237115_("config.maid_survival.maid_hard_duel_ranged_close_retreat_speed"),
                        WorkModeConfig.MAID_HARD_DUEL_RANGED_CLOSE_RETREAT_SPEED.get())
                .setDefaultValue(0.17D)
                .setMin(0.01D)
                .setMax(1.0D)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_HARD_DUEL_RANGED_CLOSE_RETREAT_SPEED))
                .build());
        // The three shield-break chances are separate fractions with defaults of 15%, 10% and 20%
        // for bow, crossbow and trident.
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
        // The shield cooldown allows 0 and caps at 1200 ticks, which is 1 minute. The default of
        // 80 ticks is 4 seconds.
        category.addEntry(entry.startIntField(
                        Component.m_237115_("config.maid_survival.maid_hard_duel_shield_cooldown_ticks"),
                        WorkModeConfig.MAID_HARD_DUEL_SHIELD_COOLDOWN_TICKS.get())
                .setDefaultValue(80)
                .setMin(0)
                .setMax(1_200)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_HARD_DUEL_SHIELD_COOLDOWN_TICKS))
                .build());
        category.addEntry(entry.startDoubleField(
                        Component.m_237115_("config.maid_survival.maid_hard_duel_slowness_chance"),
                        WorkModeConfig.MAID_HARD_DUEL_SLOWNESS_CHANCE.get())
                .setDefaultValue(0.10D)
                .setMin(0.0D)
                .setMax(1.0D)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_HARD_DUEL_SLOWNESS_CHANCE))
                .build());
        // The slowness duration allows 0 and caps at 1200 ticks. The default of 40 ticks is 2
        // seconds.
        category.addEntry(entry.startIntField(
                        Component.m_237115_("config.maid_survival.maid_hard_duel_slowness_duration_ticks"),
                        WorkModeConfig.MAID_HARD_DUEL_SLOWNESS_DURATION_TICKS.get())
                .setDefaultValue(40)
                .setMin(0)
                .setMax(1_200)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_HARD_DUEL_SLOWNESS_DURATION_TICKS))
                .build());
        // This toggle resets to on and sits above the three homing arrow fields so it heads that
        // group.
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
        // The minimum is 1, so this duration cannot be zero. The default of 20 ticks is 1 second,
        // and the maximum of 200 ticks is 10 seconds.
        category.addEntry(entry.startIntField(
                        Component.m_237115_("config.maid_survival.maid_hard_duel_homing_arrow_duration_ticks"),
                        WorkModeConfig.MAID_HARD_DUEL_HOMING_ARROW_DURATION_TICKS.get())
                .setDefaultValue(20)
                .setMin(1)
                .setMax(200)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_HARD_DUEL_HOMING_ARROW_DURATION_TICKS))
                .build());
        // Strength is a 0..1 value; the default is 0.14.
        category.addEntry(entry.startDoubleField(
                        Component.m_237115_("config.maid_survival.maid_hard_duel_homing_arrow_strength"),
                        WorkModeConfig.MAID_HARD_DUEL_HOMING_ARROW_STRENGTH.get())
                .setDefaultValue(0.14D)
                .setMin(0.0D)
                .setMax(1.0D)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_HARD_DUEL_HOMING_ARROW_STRENGTH))
                .build());
        // Footwork speed is held to 0.1..3; the default is 0.72.
        category.addEntry(entry.startDoubleField(
                        Component.m_237115_("config.maid_survival.maid_hard_duel_melee_footwork_speed"),
                        WorkModeConfig.MAID_HARD_DUEL_MELEE_FOOTWORK_SPEED.get())
                .setDefaultValue(0.72D)
                .setMin(0.1D)
                .setMax(3.0D)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_HARD_DUEL_MELEE_FOOTWORK_SPEED))
                .build());
        category.addEntry(entry.startDoubleField(
                        Component.m_237115_("config.maid_survival.maid_hard_duel_steal_food_chance"),
                        WorkModeConfig.MAID_HARD_DUEL_STEAL_FOOD_CHANCE.get())
                .setDefaultValue(0.20D)
                .setMin(0.0D)
                .setMax(1.0D)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_HARD_DUEL_STEAL_FOOD_CHANCE))
                .build());
        // The minimum of 1 and maximum of 5 keep this strafe distance short; the default is 1.2.
        category.addEntry(entry.startDoubleField(
                        Component.m_237115_("config.maid_survival.maid_duel_shield_strafe_distance"),
                        WorkModeConfig.MAID_DUEL_SHIELD_STRAFE_DISTANCE.get())
                .setDefaultValue(1.2D)
                .setMin(1.0D)
                .setMax(5.0D)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_DUEL_SHIELD_STRAFE_DISTANCE))
                .build());
        // The default of 4.9 sits within 1..16.
        category.addEntry(entry.startDoubleField(
                        Component.m_237115_("config.maid_survival.maid_duel_melee_distance"),
                        WorkModeConfig.MAID_DUEL_MELEE_DISTANCE.get())
                .setDefaultValue(4.9D)
                .setMin(1.0D)
                .setMax(16.0D)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_DUEL_MELEE_DISTANCE))
                .build());
        // These are the same bounds and default as the spectator hard-duel duration: 100..72000
        // ticks, with a default of 6000 ticks, which is 5 minutes.
        category.addEntry(entry.startIntField(
                        Component.m_237115_("config.maid_survival.maid_duel_duration_ticks"),
                        WorkModeConfig.MAID_DUEL_DURATION_TICKS.get())
                .setDefaultValue(6_000)
                .setMin(100)
                .setMax(72_000)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_DUEL_DURATION_TICKS))
                .build());
        // The adventure and spectator base damages are separate fields sharing 0..1024, with
        // defaults of 1.0 and 2.0.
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
        category.addEntry(entry.startDoubleField(
                        Component.m_237115_("config.maid_survival.maid_duel_adventure_move_speed"),
                        WorkModeConfig.MAID_DUEL_ADVENTURE_MOVE_SPEED.get())
                .setDefaultValue(0.85D)
                .setMin(0.1D)
                .setMax(3.0D)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_DUEL_ADVENTURE_MOVE_SPEED))
                .build());
        // This is a multiplier in 0.1..5. The default of 2.5 multiplies a base value by two and a
        // half.
        category.addEntry(entry.startDoubleField(
                        Component.m_237115_("config.maid_survival.maid_duel_adventure_water_speed_multiplier"),
                        WorkModeConfig.MAID_DUEL_ADVENTURE_WATER_SPEED_MULTIPLIER.get())
                .setDefaultValue(2.5D)
                .setMin(0.1D)
                .setMax(5.0D)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_DUEL_ADVENTURE_WATER_SPEED_MULTIPLIER))
                .build());
        // The check interval starts at 20 ticks. The default of 400 ticks is 20 seconds.
        category.addEntry(entry.startIntField(
                        Component.m_237115_("config.maid_survival.maid_duel_ranged_rush_check_interval_ticks"),
                        WorkModeConfig.MAID_DUEL_RANGED_RUSH_CHECK_INTERVAL_TICKS.get())
                .setDefaultValue(400)
                .setMin(20)
                .setMax(72_000)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_DUEL_RANGED_RUSH_CHECK_INTERVAL_TICKS))
                .build());
        category.addEntry(entry.startDoubleField(
                        Component.m_237115_("config.maid_survival.maid_duel_ranged_rush_chance"),
                        WorkModeConfig.MAID_DUEL_RANGED_RUSH_CHANCE.get())
                .setDefaultValue(0.5D)
                .setMin(0.0D)
                .setMax(1.0D)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_DUEL_RANGED_RUSH_CHANCE))
                .build());
        // The default of 0.5 is one half.
        category.addEntry(entry.startDoubleField(
                        Component.m_237115_("config.maid_survival.maid_duel_ranged_rush_health_ratio"),
                        WorkModeConfig.MAID_DUEL_RANGED_RUSH_HEALTH_RATIO.get())
                .setDefaultValue(0.5D)
                .setMin(0.0D)
                .setMax(1.0D)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_DUEL_RANGED_RUSH_HEALTH_RATIO))
                .build());
        // The default of 400 ticks, 20 seconds, equals the rush check interval above, but the two
        // fields are set independently.
        category.addEntry(entry.startIntField(
                        Component.m_237115_("config.maid_survival.maid_duel_ranged_rush_duration_ticks"),
                        WorkModeConfig.MAID_DUEL_RANGED_RUSH_DURATION_TICKS.get())
                .setDefaultValue(400)
                .setMin(20)
                .setMax(72_000)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_DUEL_RANGED_RUSH_DURATION_TICKS))
                .build());
        // The threshold accepts 0 up to 32; the default is 2.5.
        category.addEntry(entry.startDoubleField(
                        Component.m_237115_("config.maid_survival.maid_duel_ranged_vertical_threshold"),
                        WorkModeConfig.MAID_DUEL_RANGED_VERTICAL_THRESHOLD.get())
                .setDefaultValue(2.5D)
                .setMin(0.0D)
                .setMax(32.0D)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_DUEL_RANGED_VERTICAL_THRESHOLD))
                .build());
        category.addEntry(entry.startDoubleField(
                        Component.m_237115_("config.maid_survival.maid_duel_ranged_retreat_health_ratio"),
                        WorkModeConfig.MAID_DUEL_RANGED_RETREAT_HEALTH_RATIO.get())
                .setDefaultValue(0.5D)
                .setMin(0.0D)
                .setMax(1.0D)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_DUEL_RANGED_RETREAT_HEALTH_RATIO))
                .build());
        // The trigger distance and retreat distance share the 1..32 bounds. Only the defaults of 9
        // and 13 keep the retreat beyond the trigger.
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
        // The minimum of 4.5 is the highest lower bound among the duel distances, so this strafe
        // distance cannot be set closer than 4.5.
        category.addEntry(entry.startDoubleField(
                        Component.m_237115_("config.maid_survival.maid_duel_ranged_strafe_distance"),
                        WorkModeConfig.MAID_DUEL_RANGED_STRAFE_DISTANCE.get())
                .setDefaultValue(8.0D)
                .setMin(4.5D)
                .setMax(32.0D)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_DUEL_RANGED_STRAFE_DISTANCE))
                .build());
        category.addEntry(entry.startDoubleField(
                        Component.m_237115_("config.maid_survival.maid_duel_ranged_close_retreat_speed"),
                        WorkModeConfig.MAID_DUEL_RANGED_CLOSE_RETREAT_SPEED.get())
                .setDefaultValue(0.145D)
                .setMin(0.01D)
                .setMax(1.0D)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_DUEL_RANGED_CLOSE_RETREAT_SPEED))
                .build());
        // The plain duel pearl cooldown defaults to 200 ticks, which is 10 seconds. That is twice
        // the spectator hard-duel pearl default of 100 ticks.
        category.addEntry(entry.startIntField(
                        Component.m_237115_("config.maid_survival.maid_duel_ender_pearl_cooldown_ticks"),
                        WorkModeConfig.MAID_DUEL_ENDER_PEARL_COOLDOWN_TICKS.get())
                .setDefaultValue(200)
                .setMin(20)
                .setMax(72_000)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_DUEL_ENDER_PEARL_COOLDOWN_TICKS))
                .build());
        // The chase ratio default of 0.7 and the retreat ratio default of 0.25 are independent
        // fields; nothing here orders them.
        category.addEntry(entry.startDoubleField(
                        Component.m_237115_("config.maid_survival.maid_duel_ender_pearl_chase_health_ratio"),
                        WorkModeConfig.MAID_DUEL_ENDER_PEARL_CHASE_HEALTH_RATIO.get())
                .setDefaultValue(0.7D)
                .setMin(0.0D)
                .setMax(1.0D)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_DUEL_ENDER_PEARL_CHASE_HEALTH_RATIO))
                .build());
        category.addEntry(entry.startDoubleField(
                        Component.m_237115_("config.maid_survival.maid_duel_ender_pearl_chase_distance"),
                        WorkModeConfig.MAID_DUEL_ENDER_PEARL_CHASE_DISTANCE.get())
                .setDefaultValue(20.0D)
                .setMin(1.0D)
                .setMax(64.0D)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_DUEL_ENDER_PEARL_CHASE_DISTANCE))
                .build());
        category.addEntry(entry.startDoubleField(
                        Component.m_237115_("config.maid_survival.maid_duel_ender_pearl_chase_chance"),
                        WorkModeConfig.MAID_DUEL_ENDER_PEARL_CHASE_CHANCE.get())
                .setDefaultValue(0.7D)
                .setMin(0.0D)
                .setMax(1.0D)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_DUEL_ENDER_PEARL_CHASE_CHANCE))
                .build());
        category.addEntry(entry.startDoubleField(
                        Component.m_237115_("config.maid_survival.maid_duel_ender_pearl_retreat_health_ratio"),
                        WorkModeConfig.MAID_DUEL_ENDER_PEARL_RETREAT_HEALTH_RATIO.get())
                .setDefaultValue(0.25D)
                .setMin(0.0D)
                .setMax(1.0D)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_DUEL_ENDER_PEARL_RETREAT_HEALTH_RATIO))
                .build());
        category.addEntry(entry.startDoubleField(
                        Component.m_237115_("config.maid_survival.maid_duel_ender_pearl_retreat_distance"),
                        WorkModeConfig.MAID_DUEL_ENDER_PEARL_RETREAT_DISTANCE.get())
                .setDefaultValue(12.0D)
                .setMin(1.0D)
                .setMax(64.0D)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_DUEL_ENDER_PEARL_RETREAT_DISTANCE))
                .build());
        category.addEntry(entry.startDoubleField(
                        Component.m_237115_("config.maid_survival.maid_duel_ender_pearl_retreat_chance"),
                        WorkModeConfig.MAID_DUEL_ENDER_PEARL_RETREAT_CHANCE.get())
                .setDefaultValue(0.5D)
                .setMin(0.0D)
                .setMax(1.0D)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_DUEL_ENDER_PEARL_RETREAT_CHANCE))
                .build());
        // The default of 40 ticks is 2 seconds, and the minimum is 20 ticks, which is 1 second.
        category.addEntry(entry.startIntField(
                        Component.m_237115_("config.maid_survival.maid_duel_ender_pearl_retreat_check_interval_ticks"),
                        WorkModeConfig.MAID_DUEL_ENDER_PEARL_RETREAT_CHECK_INTERVAL_TICKS.get())
                .setDefaultValue(40)
                .setMin(20)
                .setMax(72_000)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_DUEL_ENDER_PEARL_RETREAT_CHECK_INTERVAL_TICKS))
                .build());
        // The minimum of 2 keeps the teleport distance from being tiny; the default is 14.
        category.addEntry(entry.startDoubleField(
                        Component.m_237115_("config.maid_survival.maid_duel_ender_pearl_retreat_teleport_distance"),
                        WorkModeConfig.MAID_DUEL_ENDER_PEARL_RETREAT_TELEPORT_DISTANCE.get())
                .setDefaultValue(14.0D)
                .setMin(2.0D)
                .setMax(64.0D)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_DUEL_ENDER_PEARL_RETREAT_TELEPORT_DISTANCE))
                .build());
        // A slider from 5 to 600 ticks, which is 0.25 to 30 seconds. The default of 40 ticks is 2
        // seconds.
        category.addEntry(entry.startIntSlider(
                        Component.m_237115_("config.maid_survival.developer_snapshot_interval_ticks"),
                        WorkModeConfig.DEVELOPER_SNAPSHOT_INTERVAL_TICKS.get(),
                        5,
                        600)
                .setDefaultValue(40)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.DEVELOPER_SNAPSHOT_INTERVAL_TICKS))
                .build());
        // Developer mode is added last, so it appears at the bottom of the category. It resets to
        // off.
        category.addEntry(entry.startBooleanToggle(
                        Component.m_237115_("config.maid_survival.developer_mode"),
                        WorkModeConfig.DEVELOPER_MODE.get())
                .setDefaultValue(Boolean.FALSE)
                .setSaveConsumer(safeSaveConsumer(WorkModeConfig.DEVELOPER_MODE))
                .build());
    }
}
