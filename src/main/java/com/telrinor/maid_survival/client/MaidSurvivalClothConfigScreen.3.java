package com.telrinor.maid_survival.client;

import com.telrinor.maid_survival.config.WorkModeConfig;
import java.util.List;

import me.shedaniel.clothconfig2.api.ConfigBuilder;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.api.ConfigEntryBuilder;
import net.minecraft.network.chat.Component;

/**
 * This class builds the Cloth Config screen for the mod's survival settings. It is final, and the
 * method shown is static, so no instance is needed.
 */
public final class MaidSurvivalClothConfigScreen {

    // Builds the survival-mode category of the config screen, adding an entry for each survival option.
    private static void addSurvivalCategory(ConfigBuilder builder, ConfigEntryBuilder entries) {
        // getOrCreateCategory returns the existing category when one with the same title is
        // already registered, so calling this method twice would append a second copy of every
        // entry to the same tab.
        ConfigCategory category = builder.getOrCreateCategory(Component.m_237115_("config.maid_survival.category.survival"));
        // Each setDefaultValue literal is a separate copy of that option's default, apart from
        // WorkModeConfig. The reset button restores this literal, so changing a default in
        // WorkModeConfig needs the same change here. Entries appear on screen in the order they
        // are added.
        category.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.enable_survival_mode_task"), WorkModeConfig.ENABLE_SURVIVAL_MODE_TASK.get()).setDefaultValue(true).setSaveConsumer(safeSaveConsumer(WorkModeConfig.ENABLE_SURVIVAL_MODE_TASK)).build());
        category.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.enable_survival_mode_daily_favorability"), WorkModeConfig.ENABLE_SURVIVAL_MODE_DAILY_FAVORABILITY.get()).setDefaultValue(true).setSaveConsumer(safeSaveConsumer(WorkModeConfig.ENABLE_SURVIVAL_MODE_DAILY_FAVORABILITY)).build());
        category.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.enable_survival_mode_bonemeal"), WorkModeConfig.ENABLE_SURVIVAL_MODE_BONEMEAL.get()).setDefaultValue(true).setSaveConsumer(safeSaveConsumer(WorkModeConfig.ENABLE_SURVIVAL_MODE_BONEMEAL)).build());
        category.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.enable_survival_mode_debug"), WorkModeConfig.ENABLE_SURVIVAL_MODE_DEBUG.get()).setDefaultValue(false).setSaveConsumer(safeSaveConsumer(WorkModeConfig.ENABLE_SURVIVAL_MODE_DEBUG)).build());
        // Ticks run at 20 per second, so this slider spans 1 to 60 seconds and the default of 100
        // ticks is 5 seconds.
        category.addEntry(entries.startIntSlider(Component.m_237115_("config.maid_survival.survival_mode_debug_interval_ticks"), WorkModeConfig.SURVIVAL_MODE_DEBUG_INTERVAL_TICKS.get(), 20, 1200).setDefaultValue(100).setSaveConsumer(safeSaveConsumer(WorkModeConfig.SURVIVAL_MODE_DEBUG_INTERVAL_TICKS)).build());
        // Fields take their bounds through setMin and setMax, and a typed value outside them is
        // flagged as an error rather than clamped. Sliders take their bounds as arguments and
        // cannot be dragged outside them.
        category.addEntry(entries.startIntField(Component.m_237115_("config.maid_survival.survival_mode_daily_favorability_points"), WorkModeConfig.SURVIVAL_MODE_DAILY_FAVORABILITY_POINTS.get()).setDefaultValue(10).setMin(0).setMax(1000).setSaveConsumer(safeSaveConsumer(WorkModeConfig.SURVIVAL_MODE_DAILY_FAVORABILITY_POINTS)).build());
        // The bounds 0 to 23999 span exactly one 24000-tick Minecraft day. The default 1000 lies
        // 1000 ticks past the point where the day counter wraps to zero.
        category.addEntry(entries.startIntField(Component.m_237115_("config.maid_survival.survival_mode_daily_favorability_time"), WorkModeConfig.SURVIVAL_MODE_DAILY_FAVORABILITY_TIME.get()).setDefaultValue(1000).setMin(0).setMax(23999).setSaveConsumer(safeSaveConsumer(WorkModeConfig.SURVIVAL_MODE_DAILY_FAVORABILITY_TIME)).build());
        // The bonemeal radius runs from 1 to 16 with a default of 4.0. The cake radius further
        // down uses the same bounds.
        category.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.survival_mode_bonemeal_radius"), WorkModeConfig.SURVIVAL_MODE_BONEMEAL_RADIUS.get()).setDefaultValue(4.0D).setMin(1.0D).setMax(16.0D).setSaveConsumer(safeSaveConsumer(WorkModeConfig.SURVIVAL_MODE_BONEMEAL_RADIUS)).build());
        // The range of 5 to 200 ticks runs from 0.25 to 10 seconds, and the default of 20 ticks is
        // one second. The cake and chair interval sliders below use the same bounds and default.
        category.addEntry(entries.startIntSlider(Component.m_237115_("config.maid_survival.survival_mode_bonemeal_interval_ticks"), WorkModeConfig.SURVIVAL_MODE_BONEMEAL_INTERVAL_TICKS.get(), 5, 200).setDefaultValue(20).setSaveConsumer(safeSaveConsumer(WorkModeConfig.SURVIVAL_MODE_BONEMEAL_INTERVAL_TICKS)).build());
        category.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.enable_lead_interaction"), WorkModeConfig.ENABLE_LEAD_INTERACTION.get()).setDefaultValue(true).setSaveConsumer(safeSaveConsumer(WorkModeConfig.ENABLE_LEAD_INTERACTION)).build());
        category.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.lead_interaction_radius"), WorkModeConfig.LEAD_INTERACTION_RADIUS.get()).setDefaultValue(6.0D).setMin(1.0D).setMax(32.0D).setSaveConsumer(safeSaveConsumer(WorkModeConfig.LEAD_INTERACTION_RADIUS)).build());
        category.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.enable_tnt_interaction"), WorkModeConfig.ENABLE_TNT_INTERACTION.get()).setDefaultValue(true).setSaveConsumer(safeSaveConsumer(WorkModeConfig.ENABLE_TNT_INTERACTION)).build());
        category.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.tnt_interaction_radius"), WorkModeConfig.TNT_INTERACTION_RADIUS.get()).setDefaultValue(12.0D).setMin(2.0D).setMax(64.0D).setSaveConsumer(safeSaveConsumer(WorkModeConfig.TNT_INTERACTION_RADIUS)).build());
        // The range of 5 to 1200 ticks runs from a quarter second to one minute. The default of 60
        // ticks is 3 seconds.
        category.addEntry(entries.startIntSlider(Component.m_237115_("config.maid_survival.tnt_interaction_cooldown_ticks"), WorkModeConfig.TNT_INTERACTION_COOLDOWN_TICKS.get(), 5, 1200).setDefaultValue(60).setSaveConsumer(safeSaveConsumer(WorkModeConfig.TNT_INTERACTION_COOLDOWN_TICKS)).build());
        // The range is 0.5 to 10 seconds, and the default of 60 ticks is 3 seconds.
        category.addEntry(entries.startIntSlider(Component.m_237115_("config.maid_survival.tnt_interaction_fuse_ticks"), WorkModeConfig.TNT_INTERACTION_FUSE_TICKS.get(), 10, 200).setDefaultValue(60).setSaveConsumer(safeSaveConsumer(WorkModeConfig.TNT_INTERACTION_FUSE_TICKS)).build());
        category.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.tnt_interaction_throw_speed"), WorkModeConfig.TNT_INTERACTION_THROW_SPEED.get()).setDefaultValue(0.75D).setMin(0.1D).setMax(3.0D).setSaveConsumer(safeSaveConsumer(WorkModeConfig.TNT_INTERACTION_THROW_SPEED)).build());
        // This value is a fraction from 0 to 1, so the default 0.7 is 70 percent.
        category.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.tnt_interaction_burst_health_ratio"), WorkModeConfig.TNT_INTERACTION_BURST_HEALTH_RATIO.get()).setDefaultValue(0.7D).setMin(0.0D).setMax(1.0D).setSaveConsumer(safeSaveConsumer(WorkModeConfig.TNT_INTERACTION_BURST_HEALTH_RATIO)).build());
        category.addEntry(entries.startIntSlider(Component.m_237115_("config.maid_survival.tnt_interaction_low_health_throw_count"), WorkModeConfig.TNT_INTERACTION_LOW_HEALTH_THROW_COUNT.get(), 1, 16).setDefaultValue(3).setSaveConsumer(safeSaveConsumer(WorkModeConfig.TNT_INTERACTION_LOW_HEALTH_THROW_COUNT)).build());
        // A power of 0 is allowed. The default 4.0 equals the explosion power of vanilla TNT.
        category.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.tnt_interaction_death_explosion_power"), WorkModeConfig.TNT_INTERACTION_DEATH_EXPLOSION_POWER.get()).setDefaultValue(4.0D).setMin(0.0D).setMax(32.0D).setSaveConsumer(safeSaveConsumer(WorkModeConfig.TNT_INTERACTION_DEATH_EXPLOSION_POWER)).build());
        category.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.enable_cake_interaction"), WorkModeConfig.ENABLE_CAKE_INTERACTION.get()).setDefaultValue(true).setSaveConsumer(safeSaveConsumer(WorkModeConfig.ENABLE_CAKE_INTERACTION)).build());
        category.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.cake_interaction_radius"), WorkModeConfig.CAKE_INTERACTION_RADIUS.get()).setDefaultValue(4.0D).setMin(1.0D).setMax(16.0D).setSaveConsumer(safeSaveConsumer(WorkModeConfig.CAKE_INTERACTION_RADIUS)).build());
        category.addEntry(entries.startIntSlider(Component.m_237115_("config.maid_survival.cake_interaction_interval_ticks"), WorkModeConfig.CAKE_INTERACTION_INTERVAL_TICKS.get(), 5, 200).setDefaultValue(20).setSaveConsumer(safeSaveConsumer(WorkModeConfig.CAKE_INTERACTION_INTERVAL_TICKS)).build());
        // The default of 80 ticks is 4 seconds.
        category.addEntry(entries.startIntSlider(Component.m_237115_("config.maid_survival.cake_interaction_eat_interval_ticks"), WorkModeConfig.CAKE_INTERACTION_EAT_INTERVAL_TICKS.get(), 5, 1200).setDefaultValue(80).setSaveConsumer(safeSaveConsumer(WorkModeConfig.CAKE_INTERACTION_EAT_INTERVAL_TICKS)).build());
        category.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.cake_interaction_allow_all_stand_blocks"), WorkModeConfig.CAKE_INTERACTION_ALLOW_ALL_STAND_BLOCKS.get()).setDefaultValue(true).setSaveConsumer(safeSaveConsumer(WorkModeConfig.CAKE_INTERACTION_ALLOW_ALL_STAND_BLOCKS)).build());
        // In Minecraft's id syntax, entries starting with "#" name tags and the one plain entry
        // names a single item. List.of gives an immutable list, and both this default and the
        // stored value pass through mutableStringList before reaching the editor.
        category.addEntry(entries.startStrList(Component.m_237115_("config.maid_survival.cake_interaction_item_whitelist"), mutableStringList(WorkModeConfig.CAKE_INTERACTION_ITEM_WHITELIST.get())).setDefaultValue(mutableStringList(List.of("minecraft:cake", "#kaleidoscope_cookery:meals", "#kaleidoscope_cookery:feasts", "#farmersdelight:pies", "#farmersdelight:feasts"))).setSaveConsumer(safeSaveListConsumer(WorkModeConfig.CAKE_INTERACTION_ITEM_WHITELIST)).build());
        category.addEntry(entries.startStrList(Component.m_237115_("config.maid_survival.cake_interaction_stand_block_whitelist"), mutableStringList(WorkModeConfig.CAKE_INTERACTION_STAND_BLOCK_WHITELIST.get())).setDefaultValue(mutableStringList(List.of("#touhou_little_maid:maid_snack_stand_block", "#kaleidoscope_cookery:table"))).setSaveConsumer(safeSaveListConsumer(WorkModeConfig.CAKE_INTERACTION_STAND_BLOCK_WHITELIST)).build());
        category.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.enable_kaleidoscope_chair_interaction"), WorkModeConfig.ENABLE_KALEIDOSCOPE_CHAIR_INTERACTION.get()).setDefaultValue(true).setSaveConsumer(safeSaveConsumer(WorkModeConfig.ENABLE_KALEIDOSCOPE_CHAIR_INTERACTION)).build());
        // This radius has the lowest minimum of any radius here, 0.5 blocks, and it defaults to
        // 2.0.
        category.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.kaleidoscope_chair_interaction_radius"), WorkModeConfig.KALEIDOSCOPE_CHAIR_INTERACTION_RADIUS.get()).setDefaultValue(2.0D).setMin(0.5D).setMax(8.0D).setSaveConsumer(safeSaveConsumer(WorkModeConfig.KALEIDOSCOPE_CHAIR_INTERACTION_RADIUS)).build());
        category.addEntry(entries.startIntSlider(Component.m_237115_("config.maid_survival.kaleidoscope_chair_interaction_interval_ticks"), WorkModeConfig.KALEIDOSCOPE_CHAIR_INTERACTION_INTERVAL_TICKS.get(), 5, 200).setDefaultValue(20).setSaveConsumer(safeSaveConsumer(WorkModeConfig.KALEIDOSCOPE_CHAIR_INTERACTION_INTERVAL_TICKS)).build());
        category.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.enable_kaleidoscope_chair_debug"), WorkModeConfig.ENABLE_KALEIDOSCOPE_CHAIR_DEBUG.get()).setDefaultValue(false).setSaveConsumer(safeSaveConsumer(WorkModeConfig.ENABLE_KALEIDOSCOPE_CHAIR_DEBUG)).build());
        category.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.enable_kaleidoscope_tavern_drinking"), WorkModeConfig.ENABLE_KALEIDOSCOPE_TAVERN_DRINKING.get()).setDefaultValue(true).setSaveConsumer(safeSaveConsumer(WorkModeConfig.ENABLE_KALEIDOSCOPE_TAVERN_DRINKING)).build());
        // The range of 20 to 72000 ticks runs from 1 second to 1 hour, and the default of 6000
        // ticks is 5 minutes.
        category.addEntry(entries.startIntSlider(Component.m_237115_("config.maid_survival.kaleidoscope_tavern_drinking_interval_ticks"), WorkModeConfig.KALEIDOSCOPE_TAVERN_DRINKING_INTERVAL_TICKS.get(), 20, 72000).setDefaultValue(6000).setSaveConsumer(safeSaveConsumer(WorkModeConfig.KALEIDOSCOPE_TAVERN_DRINKING_INTERVAL_TICKS)).build());
        // This long literal list is the only source of the drink whitelist default on this screen.
        // Editing the list here does not change WorkModeConfig's own default.
        category.addEntry(entries.startStrList(Component.m_237115_("config.maid_survival.kaleidoscope_tavern_drink_item_whitelist"), mutableStringList(WorkModeConfig.KALEIDOSCOPE_TAVERN_DRINK_ITEM_WHITELIST.get())).setDefaultValue(mutableStringList(List.of("kaleidoscope_tavern:wine", "kaleidoscope_tavern:champagne", "kaleidoscope_tavern:vodka", "kaleidoscope_tavern:brandy", "kaleidoscope_tavern:carignan", "kaleidoscope_tavern:sakura_wine", "kaleidoscope_tavern:plum_wine", "kaleidoscope_tavern:whiskey", "kaleidoscope_tavern:ice_wine", "kaleidoscope_tavern:polaris_sweet_white", "kaleidoscope_tavern:honey_wine", "kaleidoscope_tavern:red_queen", "kaleidoscope_tavern:miners_star", "kaleidoscope_tavern:rum", "kaleidoscope_tavern:riesling_dry_white", "kaleidoscope_tavern:sunset_glow", "kaleidoscope_tavern:madame_shexiang", "kaleidoscope_tavern:sweet_berry_wine", "kaleidoscope_tavern:sherry", "kaleidoscope_tavern:mother_snow", "kaleidoscope_tavern:luminous_bride", "kaleidoscope_tavern:glowflower_brew", "kaleidoscope_tavern:sauvignon_blanc_dry_white"))).setSaveConsumer(safeSaveListConsumer(WorkModeConfig.KALEIDOSCOPE_TAVERN_DRINK_ITEM_WHITELIST)).build());
        category.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.enable_kaleidoscope_tavern_drinking_debug"), WorkModeConfig.ENABLE_KALEIDOSCOPE_TAVERN_DRINKING_DEBUG.get()).setDefaultValue(false).setSaveConsumer(safeSaveConsumer(WorkModeConfig.ENABLE_KALEIDOSCOPE_TAVERN_DRINKING_DEBUG)).build());
        category.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.enable_maid_mischief_stealing"), WorkModeConfig.ENABLE_MAID_MISCHIEF_STEALING.get()).setDefaultValue(true).setSaveConsumer(safeSaveConsumer(WorkModeConfig.ENABLE_MAID_MISCHIEF_STEALING)).build());
        category.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.enable_maid_mischief_stealing_debug"), WorkModeConfig.ENABLE_MAID_MISCHIEF_STEALING_DEBUG.get()).setDefaultValue(false).setSaveConsumer(safeSaveConsumer(WorkModeConfig.ENABLE_MAID_MISCHIEF_STEALING_DEBUG)).build());
        category.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.enable_maid_auto_give_food"), WorkModeConfig.ENABLE_MAID_AUTO_GIVE_FOOD.get()).setDefaultValue(true).setSaveConsumer(safeSaveConsumer(WorkModeConfig.ENABLE_MAID_AUTO_GIVE_FOOD)).build());
        // The default of 600 ticks is 30 seconds. The upper bound of 72000 ticks, one hour, is
        // shared by the other interval fields below.
        category.addEntry(entries.startIntField(Component.m_237115_("config.maid_survival.maid_auto_give_food_interval_ticks"), WorkModeConfig.MAID_AUTO_GIVE_FOOD_INTERVAL_TICKS.get()).setDefaultValue(600).setMin(20).setMax(72000).setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_AUTO_GIVE_FOOD_INTERVAL_TICKS)).build());
        category.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.maid_auto_give_food_radius"), WorkModeConfig.MAID_AUTO_GIVE_FOOD_RADIUS.get()).setDefaultValue(5.0D).setMin(1.0D).setMax(32.0D).setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_AUTO_GIVE_FOOD_RADIUS)).build());
        // Minecraft's food level runs from 0 to 20, which is exactly this slider's range. The
        // default is 16.
        category.addEntry(entries.startIntSlider(Component.m_237115_("config.maid_survival.maid_auto_give_food_hunger_threshold"), WorkModeConfig.MAID_AUTO_GIVE_FOOD_HUNGER_THRESHOLD.get(), 0, 20).setDefaultValue(16).setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_AUTO_GIVE_FOOD_HUNGER_THRESHOLD)).build());
        category.addEntry(entries.startIntField(Component.m_237115_("config.maid_survival.maid_mischief_stealing_interval_ticks"), WorkModeConfig.MAID_MISCHIEF_STEALING_INTERVAL_TICKS.get()).setDefaultValue(600).setMin(20).setMax(72000).setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_MISCHIEF_STEALING_INTERVAL_TICKS)).build());
        // This value is a fraction from 0 to 1 with a default of 0.5. The playful-animation and
        // carry-owner chance fields below use the same range.
        category.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.maid_mischief_stealing_chance"), WorkModeConfig.MAID_MISCHIEF_STEALING_CHANCE.get()).setDefaultValue(0.5D).setMin(0.0D).setMax(1.0D).setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_MISCHIEF_STEALING_CHANCE)).build());
        category.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.maid_mischief_stealing_radius"), WorkModeConfig.MAID_MISCHIEF_STEALING_RADIUS.get()).setDefaultValue(4.0D).setMin(1.0D).setMax(32.0D).setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_MISCHIEF_STEALING_RADIUS)).build());
        category.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.maid_mischief_stealing_notify_owner"), WorkModeConfig.MAID_MISCHIEF_STEALING_NOTIFY_OWNER.get()).setDefaultValue(true).setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_MISCHIEF_STEALING_NOTIFY_OWNER)).build());
        category.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.enable_maid_playful_animation"), WorkModeConfig.ENABLE_MAID_PLAYFUL_ANIMATION.get()).setDefaultValue(true).setSaveConsumer(safeSaveConsumer(WorkModeConfig.ENABLE_MAID_PLAYFUL_ANIMATION)).build());
        // The default of 1200 ticks is one minute.
        category.addEntry(entries.startIntField(Component.m_237115_("config.maid_survival.maid_playful_animation_interval_ticks"), WorkModeConfig.MAID_PLAYFUL_ANIMATION_INTERVAL_TICKS.get()).setDefaultValue(1200).setMin(20).setMax(72000).setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_PLAYFUL_ANIMATION_INTERVAL_TICKS)).build());
        category.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.maid_playful_animation_chance"), WorkModeConfig.MAID_PLAYFUL_ANIMATION_CHANCE.get()).setDefaultValue(0.8D).setMin(0.0D).setMax(1.0D).setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_PLAYFUL_ANIMATION_CHANCE)).build());
        category.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.maid_playful_animation_radius"), WorkModeConfig.MAID_PLAYFUL_ANIMATION_RADIUS.get()).setDefaultValue(6.0D).setMin(1.0D).setMax(32.0D).setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_PLAYFUL_ANIMATION_RADIUS)).build());
        // This plain string field has no length or format check, so the screen accepts an empty
        // name.
        category.addEntry(entries.startStrField(Component.m_237115_("config.maid_survival.maid_playful_ysm_roulette_animation_name"), WorkModeConfig.MAID_PLAYFUL_YSM_ROULETTE_ANIMATION_NAME.get()).setDefaultValue("sneaking").setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_PLAYFUL_YSM_ROULETTE_ANIMATION_NAME)).build());
        // The default of 3 ticks is 0.15 seconds, within a range of 1 to 200 ticks.
        category.addEntry(entries.startIntSlider(Component.m_237115_("config.maid_survival.maid_playful_ysm_roulette_duration_ticks"), WorkModeConfig.MAID_PLAYFUL_YSM_ROULETTE_DURATION_TICKS.get(), 1, 200).setDefaultValue(3).setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_PLAYFUL_YSM_ROULETTE_DURATION_TICKS)).build());
        // Of the three playful-animation sliders, only the gap has a minimum of 0, so a gap of
        // zero ticks is a valid setting.
        category.addEntry(entries.startIntSlider(Component.m_237115_("config.maid_survival.maid_playful_animation_gap_ticks"), WorkModeConfig.MAID_PLAYFUL_ANIMATION_GAP_TICKS.get(), 0, 200).setDefaultValue(3).setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_PLAYFUL_ANIMATION_GAP_TICKS)).build());
        category.addEntry(entries.startIntSlider(Component.m_237115_("config.maid_survival.maid_playful_animation_repeats"), WorkModeConfig.MAID_PLAYFUL_ANIMATION_REPEATS.get(), 1, 10).setDefaultValue(3).setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_PLAYFUL_ANIMATION_REPEATS)).build());
        category.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.enable_maid_carry_owner_experiment"), WorkModeConfig.ENABLE_MAID_CARRY_OWNER_EXPERIMENT.get()).setDefaultValue(false).setSaveConsumer(safeSaveConsumer(WorkModeConfig.ENABLE_MAID_CARRY_OWNER_EXPERIMENT)).build());
        // The default of 2400 ticks is two minutes.
        category.addEntry(entries.startIntField(Component.m_237115_("config.maid_survival.maid_carry_owner_check_interval_ticks"), WorkModeConfig.MAID_CARRY_OWNER_CHECK_INTERVAL_TICKS.get()).setDefaultValue(2400).setMin(20).setMax(72000).setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_CARRY_OWNER_CHECK_INTERVAL_TICKS)).build());
        category.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.maid_carry_owner_chance"), WorkModeConfig.MAID_CARRY_OWNER_CHANCE.get()).setDefaultValue(0.9D).setMin(0.0D).setMax(1.0D).setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_CARRY_OWNER_CHANCE)).build());
        category.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.maid_carry_owner_radius"), WorkModeConfig.MAID_CARRY_OWNER_RADIUS.get()).setDefaultValue(2.5D).setMin(1.0D).setMax(8.0D).setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_CARRY_OWNER_RADIUS)).build());
        // The default of 505 ticks is about 25.25 seconds, inside the range of 20 to 1200 ticks.
        category.addEntry(entries.startIntSlider(Component.m_237115_("config.maid_survival.maid_carry_owner_duration_ticks"), WorkModeConfig.MAID_CARRY_OWNER_DURATION_TICKS.get(), 20, 1200).setDefaultValue(505).setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_CARRY_OWNER_DURATION_TICKS)).build());
        // This field is a free string like the one above, and its default is "carryon:player".
        category.addEntry(entries.startStrField(Component.m_237115_("config.maid_survival.maid_carry_owner_ysm_animation_name"), WorkModeConfig.MAID_CARRY_OWNER_YSM_ANIMATION_NAME.get()).setDefaultValue("carryon:player").setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_CARRY_OWNER_YSM_ANIMATION_NAME)).build());
        category.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.enable_caught_entity_ysm_animation"), WorkModeConfig.ENABLE_CAUGHT_ENTITY_YSM_ANIMATION.get()).setDefaultValue(false).setSaveConsumer(safeSaveConsumer(WorkModeConfig.ENABLE_CAUGHT_ENTITY_YSM_ANIMATION)).build());
        // This default and the two bubble-text list defaults below come from WorkModeConfig
        // methods instead of literals, so the screen and the config share a single source for
        // them.
        category.addEntry(entries.startStrList(Component.m_237115_("config.maid_survival.maid_lead_wait_ysm_animation_names"), mutableStringList(WorkModeConfig.MAID_LEAD_WAIT_YSM_ANIMATION_NAMES.get())).setDefaultValue(mutableStringList(WorkModeConfig.defaultMaidLeadWaitYsmAnimationNames())).setSaveConsumer(safeSaveListConsumer(WorkModeConfig.MAID_LEAD_WAIT_YSM_ANIMATION_NAMES)).build());
        category.addEntry(entries.startIntSlider(Component.m_237115_("config.maid_survival.maid_lead_wait_ysm_animation_duration_ticks"), WorkModeConfig.MAID_LEAD_WAIT_YSM_ANIMATION_DURATION_TICKS.get(), 1, 1200).setDefaultValue(100).setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_LEAD_WAIT_YSM_ANIMATION_DURATION_TICKS)).build());
        category.addEntry(entries.startStrList(Component.m_237115_("config.maid_survival.maid_lead_wait_bubble_texts"), mutableStringList(WorkModeConfig.MAID_LEAD_WAIT_BUBBLE_TEXTS.get())).setDefaultValue(mutableStringList(WorkModeConfig.defaultMaidLeadWaitBubbleTexts())).setSaveConsumer(safeSaveListConsumer(WorkModeConfig.MAID_LEAD_WAIT_BUBBLE_TEXTS)).build());
        category.addEntry(entries.startStrList(Component.m_237115_("config.maid_survival.tlm_wander_guard_bubble_texts"), mutableStringList(WorkModeConfig.TLM_WANDER_GUARD_BUBBLE_TEXTS.get())).setDefaultValue(mutableStringList(WorkModeConfig.defaultTlmWanderGuardBubbleTexts())).setSaveConsumer(safeSaveListConsumer(WorkModeConfig.TLM_WANDER_GUARD_BUBBLE_TEXTS)).build());
        category.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.enable_maid_carry_owner_debug"), WorkModeConfig.ENABLE_MAID_CARRY_OWNER_DEBUG.get()).setDefaultValue(false).setSaveConsumer(safeSaveConsumer(WorkModeConfig.ENABLE_MAID_CARRY_OWNER_DEBUG)).build());
        category.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.enable_maid_carry_owner_state_debug"), WorkModeConfig.ENABLE_MAID_CARRY_OWNER_STATE_DEBUG.get()).setDefaultValue(false).setSaveConsumer(safeSaveConsumer(WorkModeConfig.ENABLE_MAID_CARRY_OWNER_STATE_DEBUG)).build());
        category.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.enable_maid_carry_owner_ysm_princess_compat"), WorkModeConfig.ENABLE_MAID_CARRY_OWNER_YSM_PRINCESS_COMPAT.get()).setDefaultValue(true).setSaveConsumer(safeSaveConsumer(WorkModeConfig.ENABLE_MAID_CARRY_OWNER_YSM_PRINCESS_COMPAT)).build());
        // Unlike the radii above, the front distance and the height offset below accept negative
        // values, down to -1.0.
        category.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.maid_carry_owner_front_distance"), WorkModeConfig.MAID_CARRY_OWNER_FRONT_DISTANCE.get()).setDefaultValue(0.85D).setMin(-1.0D).setMax(1.0D).setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_CARRY_OWNER_FRONT_DISTANCE)).build());
        category.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.maid_carry_owner_height_offset"), WorkModeConfig.MAID_CARRY_OWNER_HEIGHT_OFFSET.get()).setDefaultValue(0.37D).setMin(-1.0D).setMax(2.0D).setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_CARRY_OWNER_HEIGHT_OFFSET)).build());
        // The yaw offset covers a full turn, 0 to 360 degrees, with a default of 10.
        category.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.maid_carry_owner_owner_yaw_offset"), WorkModeConfig.MAID_CARRY_OWNER_OWNER_YAW_OFFSET.get()).setDefaultValue(10.0D).setMin(0.0D).setMax(360.0D).setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_CARRY_OWNER_OWNER_YAW_OFFSET)).build());
        category.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.maid_carry_owner_client_distance_threshold"), WorkModeConfig.MAID_CARRY_OWNER_CLIENT_DISTANCE_THRESHOLD.get()).setDefaultValue(0.5D).setMin(0.0D).setMax(2.0D).setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_CARRY_OWNER_CLIENT_DISTANCE_THRESHOLD)).build());
        category.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.maid_carry_owner_client_height_threshold"), WorkModeConfig.MAID_CARRY_OWNER_CLIENT_HEIGHT_THRESHOLD.get()).setDefaultValue(0.45D).setMin(0.0D).setMax(2.0D).setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_CARRY_OWNER_CLIENT_HEIGHT_THRESHOLD)).build());
        // This threshold stops at 180, half a turn, while the yaw offset above allows the full
        // 360.
        category.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.maid_carry_owner_client_yaw_threshold"), WorkModeConfig.MAID_CARRY_OWNER_CLIENT_YAW_THRESHOLD.get()).setDefaultValue(10.0D).setMin(0.0D).setMax(180.0D).setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_CARRY_OWNER_CLIENT_YAW_THRESHOLD)).build());
        // All three pitch fields use Minecraft's vertical look range of -90 to 90 degrees. Each
        // bound is checked on its own against that range, and the screen sets no order between the
        // minimum and maximum. Their defaults of -70 and 70 sit on either side of this offset's
        // default of 0.
        category.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.maid_carry_owner_camera_pitch_offset"), WorkModeConfig.MAID_CARRY_OWNER_CAMERA_PITCH_OFFSET.get()).setDefaultValue(0.0D).setMin(-90.0D).setMax(90.0D).setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_CARRY_OWNER_CAMERA_PITCH_OFFSET)).build());
        category.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.maid_carry_owner_camera_min_pitch"), WorkModeConfig.MAID_CARRY_OWNER_CAMERA_MIN_PITCH.get()).setDefaultValue(-70.0D).setMin(-90.0D).setMax(90.0D).setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_CARRY_OWNER_CAMERA_MIN_PITCH)).build());
        category.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.maid_carry_owner_camera_max_pitch"), WorkModeConfig.MAID_CARRY_OWNER_CAMERA_MAX_PITCH.get()).setDefaultValue(70.0D).setMin(-90.0D).setMax(90.0D).setSaveConsumer(safeSaveConsumer(WorkModeConfig.MAID_CARRY_OWNER_CAMERA_MAX_PITCH)).build());
    }

}
