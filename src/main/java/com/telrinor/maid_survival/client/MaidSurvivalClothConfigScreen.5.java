package com.telrinor.maid_survival.client;
import com.telrinor.maid_survival.config.WorkModeConfig;

import me.shedaniel.clothconfig2.api.ConfigBuilder;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.api.ConfigEntryBuilder;
import net.minecraft.network.chat.Component;

public final class MaidSurvivalClothConfigScreen {
    /**
     * Adds the spectator category to the screen. Each entry starts from the value WorkModeConfig
     * holds when the screen is built and writes back through safeSaveConsumer on save. Entries
     * appear in the order they are added.
     */
    private static void addSpectatorCategory(ConfigBuilder builder, ConfigEntryBuilder entries) {
        // getOrCreateCategory reuses an existing category with the same title, so a second call
        // would append a duplicate set of entries to it.
        ConfigCategory category = builder.getOrCreateCategory(Component.m_237115_("config.maid_survival.category.spectator"));
        // The value passed to setDefaultValue is what the screen's reset button restores. Keep
        // each one in step with the default declared in WorkModeConfig, or a reset will store a
        // different value than a fresh config file.
        category.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.enable_spectator_mode_task"), WorkModeConfig.ENABLE_SPECTATOR_MODE_TASK.get()).setDefaultValue(true).setSaveConsumer(safeSaveConsumer(WorkModeConfig.ENABLE_SPECTATOR_MODE_TASK)).build());
        category.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.enable_spectator_glowing"), WorkModeConfig.ENABLE_SPECTATOR_GLOWING.get()).setDefaultValue(true).setSaveConsumer(safeSaveConsumer(WorkModeConfig.ENABLE_SPECTATOR_GLOWING)).build());
        // The slider bounds 20 to 1200 ticks are 1 to 60 seconds at 20 ticks per second. The
        // default of 200 is 10 seconds.
        category.addEntry(entries.startIntSlider(Component.m_237115_("config.maid_survival.spectator_glow_refresh_ticks"), WorkModeConfig.SPECTATOR_GLOW_REFRESH_TICKS.get(), 20, 1200).setDefaultValue(200).setSaveConsumer(safeSaveConsumer(WorkModeConfig.SPECTATOR_GLOW_REFRESH_TICKS)).build());
        // A double field marks typed values outside setMin and setMax as invalid instead of
        // clamping them.
        category.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.spectator_target_fly_speed"), WorkModeConfig.SPECTATOR_TARGET_FLY_SPEED.get()).setDefaultValue(0.55D).setMin(0.05D).setMax(2.0D).setSaveConsumer(safeSaveConsumer(WorkModeConfig.SPECTATOR_TARGET_FLY_SPEED)).build());
        category.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.spectator_hover_fly_speed"), WorkModeConfig.SPECTATOR_HOVER_FLY_SPEED.get()).setDefaultValue(1.2D).setMin(0.05D).setMax(2.0D).setSaveConsumer(safeSaveConsumer(WorkModeConfig.SPECTATOR_HOVER_FLY_SPEED)).build());
        category.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.spectator_duel_ranged_positioning_speed"), WorkModeConfig.SPECTATOR_DUEL_RANGED_POSITIONING_SPEED.get()).setDefaultValue(0.14D).setMin(0.01D).setMax(2.0D).setSaveConsumer(safeSaveConsumer(WorkModeConfig.SPECTATOR_DUEL_RANGED_POSITIONING_SPEED)).build());
        // This bound and the max height bound are each checked on their own. Neither field is
        // checked against the other.
        category.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.spectator_duel_ranged_min_height"), WorkModeConfig.SPECTATOR_DUEL_RANGED_MIN_HEIGHT.get()).setDefaultValue(1.0D).setMin(-16.0D).setMax(32.0D).setSaveConsumer(safeSaveConsumer(WorkModeConfig.SPECTATOR_DUEL_RANGED_MIN_HEIGHT)).build());
        category.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.spectator_duel_ranged_max_height"), WorkModeConfig.SPECTATOR_DUEL_RANGED_MAX_HEIGHT.get()).setDefaultValue(2.0D).setMin(-16.0D).setMax(32.0D).setSaveConsumer(safeSaveConsumer(WorkModeConfig.SPECTATOR_DUEL_RANGED_MAX_HEIGHT)).build());
        category.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.spectator_attack_damage_bonus"), WorkModeConfig.SPECTATOR_ATTACK_DAMAGE_BONUS.get()).setDefaultValue(10.0D).setMin(0.0D).setMax(1024.0D).setSaveConsumer(safeSaveConsumer(WorkModeConfig.SPECTATOR_ATTACK_DAMAGE_BONUS)).build());
        category.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.spectator_attack_horizontal_reach"), WorkModeConfig.SPECTATOR_ATTACK_HORIZONTAL_REACH.get()).setDefaultValue(3.0D).setMin(0.5D).setMax(16.0D).setSaveConsumer(safeSaveConsumer(WorkModeConfig.SPECTATOR_ATTACK_HORIZONTAL_REACH)).build());
        category.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.spectator_attack_vertical_reach"), WorkModeConfig.SPECTATOR_ATTACK_VERTICAL_REACH.get()).setDefaultValue(3.0D).setMin(0.0D).setMax(16.0D).setSaveConsumer(safeSaveConsumer(WorkModeConfig.SPECTATOR_ATTACK_VERTICAL_REACH)).build());

        category.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.spectator_vertical_dead_zone"), WorkModeConfig.SPECTATOR_VERTICAL_DEAD_ZONE.get()).setDefaultValue(2.0D).setMin(0.0D).setMax(16.0D).setSaveConsumer(safeSaveConsumer(WorkModeConfig.SPECTATOR_VERTICAL_DEAD_ZONE)).build());
        category.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.spectator_attack_owner_leash"), WorkModeConfig.SPECTATOR_ATTACK_OWNER_LEASH.get()).setDefaultValue(8.0D).setMin(1.0D).setMax(64.0D).setSaveConsumer(safeSaveConsumer(WorkModeConfig.SPECTATOR_ATTACK_OWNER_LEASH)).build());
        category.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.spectator_owner_teleport_distance"), WorkModeConfig.SPECTATOR_OWNER_TELEPORT_DISTANCE.get()).setDefaultValue(70.0D).setMin(8.0D).setMax(1024.0D).setSaveConsumer(safeSaveConsumer(WorkModeConfig.SPECTATOR_OWNER_TELEPORT_DISTANCE)).build());
        // A value of 1 acts every tick. The top of the range, 20, acts about once a second.
        category.addEntry(entries.startIntSlider(Component.m_237115_("config.maid_survival.spectator_move_interval_ticks"), WorkModeConfig.SPECTATOR_MOVE_INTERVAL_TICKS.get(), 1, 20).setDefaultValue(1).setSaveConsumer(safeSaveConsumer(WorkModeConfig.SPECTATOR_MOVE_INTERVAL_TICKS)).build());
        category.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.spectator_owner_personal_space"), WorkModeConfig.SPECTATOR_OWNER_PERSONAL_SPACE.get()).setDefaultValue(0.85D).setMin(0.5D).setMax(6.0D).setSaveConsumer(safeSaveConsumer(WorkModeConfig.SPECTATOR_OWNER_PERSONAL_SPACE)).build());
        category.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.enable_spectator_fall_flying_animation"), WorkModeConfig.ENABLE_SPECTATOR_FALL_FLYING_ANIMATION.get()).setDefaultValue(true).setSaveConsumer(safeSaveConsumer(WorkModeConfig.ENABLE_SPECTATOR_FALL_FLYING_ANIMATION)).build());
        category.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.enable_spectator_ysm_elytra_animation"), WorkModeConfig.ENABLE_SPECTATOR_YSM_ELYTRA_ANIMATION.get()).setDefaultValue(false).setSaveConsumer(safeSaveConsumer(WorkModeConfig.ENABLE_SPECTATOR_YSM_ELYTRA_ANIMATION)).build());
        category.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.enable_spectator_ysm_roulette_animation"), WorkModeConfig.ENABLE_SPECTATOR_YSM_ROULETTE_ANIMATION.get()).setDefaultValue(false).setSaveConsumer(safeSaveConsumer(WorkModeConfig.ENABLE_SPECTATOR_YSM_ROULETTE_ANIMATION)).build());
        // This is free text with no length or content check, so an empty name reaches the save
        // consumer unchanged.
        category.addEntry(entries.startStrField(Component.m_237115_("config.maid_survival.spectator_ysm_roulette_animation_name"), WorkModeConfig.SPECTATOR_YSM_ROULETTE_ANIMATION_NAME.get()).setDefaultValue("fly").setSaveConsumer(safeSaveConsumer(WorkModeConfig.SPECTATOR_YSM_ROULETTE_ANIMATION_NAME)).build());
        // The range of 5 to 200 ticks is 0.25 to 10 seconds. The default of 40 is 2 seconds.
        category.addEntry(entries.startIntSlider(Component.m_237115_("config.maid_survival.spectator_ysm_roulette_refresh_ticks"), WorkModeConfig.SPECTATOR_YSM_ROULETTE_REFRESH_TICKS.get(), 5, 200).setDefaultValue(40).setSaveConsumer(safeSaveConsumer(WorkModeConfig.SPECTATOR_YSM_ROULETTE_REFRESH_TICKS)).build());
    }

}
