package com.telrinor.maid_survival.client;

import com.telrinor.maid_survival.MaidSurvival;
import com.telrinor.maid_survival.config.WorkModeConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import me.shedaniel.clothconfig2.api.ConfigBuilder;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.api.ConfigEntryBuilder;
import net.minecraft.network.chat.Component;
import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Builds the Cloth Config screen entries for WorkModeConfig. Every entry writes back through
 * safeSaveConsumer or safeSaveListConsumer, so a failed write is logged and never thrown back into
 * the screen's save.
 */
public final class MaidSurvivalClothConfigScreen {
    // Adds the creative-mode settings category to the config screen.
    private static void addCreativeCategory(ConfigBuilder builder, ConfigEntryBuilder entries) {
        ConfigCategory creativeMode = builder.getOrCreateCategory(Component.m_237115_("config.maid_survival.category.creative"));
        // Every entry follows the same shape: the live config value as the start, a default for
        // the screen's reset button, and a save consumer that writes back. The default given here
        // only drives reset and is not checked against the spec's own default, so the two must be
        // kept in step by hand.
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
        // setMin and setMax bound what the int field accepts on the screen, here 0 to 10.
        creativeMode.addEntry(entries.startIntField(Component.m_237115_("config.maid_survival.creative_mode_required_favorability_level"), WorkModeConfig.CREATIVE_MODE_REQUIRED_FAVORABILITY_LEVEL.get()).setDefaultValue(3).setMin(0).setMax(10).setSaveConsumer(safeSaveConsumer(WorkModeConfig.CREATIVE_MODE_REQUIRED_FAVORABILITY_LEVEL)).build());
        creativeMode.addEntry(entries.startIntField(Component.m_237115_("config.maid_survival.creative_mode_required_jiuhu_exp"), WorkModeConfig.CREATIVE_MODE_REQUIRED_JIUHU_EXP.get()).setDefaultValue(6000).setMin(0).setMax(1_000_000).setSaveConsumer(safeSaveConsumer(WorkModeConfig.CREATIVE_MODE_REQUIRED_JIUHU_EXP)).build());
        creativeMode.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.creative_mode_attack_damage"), WorkModeConfig.CREATIVE_MODE_ATTACK_DAMAGE.get()).setDefaultValue(1000.0D).setMin(0.0D).setMax(1_000_000.0D).setSaveConsumer(safeSaveConsumer(WorkModeConfig.CREATIVE_MODE_ATTACK_DAMAGE)).build());
        creativeMode.addEntry(entries.startIntField(Component.m_237115_("config.maid_survival.creative_ai_dangerous_command_cooldown_seconds"), WorkModeConfig.CREATIVE_AI_DANGEROUS_COMMAND_COOLDOWN_SECONDS.get()).setDefaultValue(5).setMin(0).setMax(3_600).setSaveConsumer(safeSaveConsumer(WorkModeConfig.CREATIVE_AI_DANGEROUS_COMMAND_COOLDOWN_SECONDS)).build());
        // Sliders take their bounds as the last two arguments instead of setMin and setMax. At 20
        // ticks per second, 0 to 1 200 ticks is 0 to 60 s.
        creativeMode.addEntry(entries.startIntSlider(Component.m_237115_("config.maid_survival.creative_ai_command_cooldown_ticks"), WorkModeConfig.CREATIVE_AI_COMMAND_COOLDOWN_TICKS.get(), 0, 1_200).setDefaultValue(0).setSaveConsumer(safeSaveConsumer(WorkModeConfig.CREATIVE_AI_COMMAND_COOLDOWN_TICKS)).build());
        // At 20 ticks per second the default of 1 800 ticks is 90 s. The bounds of 100 to 72 000
        // ticks are 5 s to 1 hour.
        creativeMode.addEntry(entries.startIntField(Component.m_237115_("config.maid_survival.creative_ai_auto_prompt_interval_ticks"), WorkModeConfig.CREATIVE_AI_AUTO_PROMPT_INTERVAL_TICKS.get()).setDefaultValue(1_800).setMin(100).setMax(72_000).setSaveConsumer(safeSaveConsumer(WorkModeConfig.CREATIVE_AI_AUTO_PROMPT_INTERVAL_TICKS)).build());
        creativeMode.addEntry(entries.startIntSlider(Component.m_237115_("config.maid_survival.creative_ai_external_chat_max_lines"), WorkModeConfig.CREATIVE_AI_EXTERNAL_CHAT_MAX_LINES.get(), 0, 32).setDefaultValue(8).setSaveConsumer(safeSaveConsumer(WorkModeConfig.CREATIVE_AI_EXTERNAL_CHAT_MAX_LINES)).build());
        // A minimum of 0 is allowed here. The 6 000-tick default is 5 minutes.
        creativeMode.addEntry(entries.startIntField(Component.m_237115_("config.maid_survival.creative_ai_external_chat_memory_ttl_ticks"), WorkModeConfig.CREATIVE_AI_EXTERNAL_CHAT_MEMORY_TTL_TICKS.get()).setDefaultValue(6_000).setMin(0).setMax(72_000).setSaveConsumer(safeSaveConsumer(WorkModeConfig.CREATIVE_AI_EXTERNAL_CHAT_MEMORY_TTL_TICKS)).build());
        creativeMode.addEntry(entries.startIntField(Component.m_237115_("config.maid_survival.creative_ai_external_chat_delay_ticks"), WorkModeConfig.CREATIVE_AI_EXTERNAL_CHAT_DELAY_TICKS.get()).setDefaultValue(300).setMin(0).setMax(72_000).setSaveConsumer(safeSaveConsumer(WorkModeConfig.CREATIVE_AI_EXTERNAL_CHAT_DELAY_TICKS)).build());
        // Unlike the global bridge cooldown below, which may be 0, this one is held to at least 20
        // ticks (1 s). The 600-tick default is 30 s.
        creativeMode.addEntry(entries.startIntField(Component.m_237115_("config.maid_survival.creative_ai_verity_bridge_cooldown_ticks"), WorkModeConfig.CREATIVE_AI_VERITY_BRIDGE_COOLDOWN_TICKS.get()).setDefaultValue(600).setMin(20).setMax(72_000).setSaveConsumer(safeSaveConsumer(WorkModeConfig.CREATIVE_AI_VERITY_BRIDGE_COOLDOWN_TICKS)).build());
        creativeMode.addEntry(entries.startIntField(Component.m_237115_("config.maid_survival.creative_ai_bridge_global_cooldown_ticks"), WorkModeConfig.CREATIVE_AI_BRIDGE_GLOBAL_COOLDOWN_TICKS.get()).setDefaultValue(600).setMin(0).setMax(72_000).setSaveConsumer(safeSaveConsumer(WorkModeConfig.CREATIVE_AI_BRIDGE_GLOBAL_COOLDOWN_TICKS)).build());
        // Measured in seconds, not ticks. The range of 1 to 7 200 is up to 2 hours, and the
        // default of 180 is 3 minutes.
        creativeMode.addEntry(entries.startIntField(Component.m_237115_("config.maid_survival.creative_ai_dangerous_command_expire_seconds"), WorkModeConfig.CREATIVE_AI_DANGEROUS_COMMAND_EXPIRE_SECONDS.get()).setDefaultValue(180).setMin(1).setMax(7_200).setSaveConsumer(safeSaveConsumer(WorkModeConfig.CREATIVE_AI_DANGEROUS_COMMAND_EXPIRE_SECONDS)).build());
        creativeMode.addEntry(entries.startIntField(Component.m_237115_("config.maid_survival.creative_ai_max_command_length"), WorkModeConfig.CREATIVE_AI_MAX_COMMAND_LENGTH.get()).setDefaultValue(1_024).setMin(1).setMax(4_096).setSaveConsumer(safeSaveConsumer(WorkModeConfig.CREATIVE_AI_MAX_COMMAND_LENGTH)).build());
        creativeMode.addEntry(entries.startIntField(Component.m_237115_("config.maid_survival.creative_ai_special_template_interval_ticks"), WorkModeConfig.CREATIVE_AI_SPECIAL_TEMPLATE_INTERVAL_TICKS.get()).setDefaultValue(12_000).setMin(100).setMax(72_000).setSaveConsumer(safeSaveConsumer(WorkModeConfig.CREATIVE_AI_SPECIAL_TEMPLATE_INTERVAL_TICKS)).build());
        // The default of 36 000 ticks is 30 minutes. The bounds of 1 200 to 1 728 000 ticks are 1
        // minute to 24 hours (1 728 000 / 20 = 86 400 s).
        creativeMode.addEntry(entries.startIntField(Component.m_237115_("config.maid_survival.creative_ai_real_time_context_interval_ticks"), WorkModeConfig.CREATIVE_AI_REAL_TIME_CONTEXT_INTERVAL_TICKS.get()).setDefaultValue(36_000).setMin(1_200).setMax(1_728_000).setSaveConsumer(safeSaveConsumer(WorkModeConfig.CREATIVE_AI_REAL_TIME_CONTEXT_INTERVAL_TICKS)).build());
        creativeMode.addEntry(entries.startIntSlider(Component.m_237115_("config.maid_survival.creative_ai_afk_sample_count"), WorkModeConfig.CREATIVE_AI_AFK_SAMPLE_COUNT.get(), 1, 20).setDefaultValue(3).setSaveConsumer(safeSaveConsumer(WorkModeConfig.CREATIVE_AI_AFK_SAMPLE_COUNT)).build());
        creativeMode.addEntry(entries.startIntField(Component.m_237115_("config.maid_survival.creative_ai_afk_check_interval_ticks"), WorkModeConfig.CREATIVE_AI_AFK_CHECK_INTERVAL_TICKS.get()).setDefaultValue(1_200).setMin(20).setMax(72_000).setSaveConsumer(safeSaveConsumer(WorkModeConfig.CREATIVE_AI_AFK_CHECK_INTERVAL_TICKS)).build());
        creativeMode.addEntry(entries.startIntField(Component.m_237115_("config.maid_survival.creative_ai_random_block_context_interval_ticks"), WorkModeConfig.CREATIVE_AI_RANDOM_BLOCK_CONTEXT_INTERVAL_TICKS.get()).setDefaultValue(6_000).setMin(100).setMax(72_000).setSaveConsumer(safeSaveConsumer(WorkModeConfig.CREATIVE_AI_RANDOM_BLOCK_CONTEXT_INTERVAL_TICKS)).build());
        creativeMode.addEntry(entries.startIntSlider(Component.m_237115_("config.maid_survival.creative_ai_random_block_context_horizontal_radius"), WorkModeConfig.CREATIVE_AI_RANDOM_BLOCK_CONTEXT_HORIZONTAL_RADIUS.get(), 0, 8).setDefaultValue(2).setSaveConsumer(safeSaveConsumer(WorkModeConfig.CREATIVE_AI_RANDOM_BLOCK_CONTEXT_HORIZONTAL_RADIUS)).build());
        creativeMode.addEntry(entries.startIntSlider(Component.m_237115_("config.maid_survival.creative_ai_random_block_context_below_layers"), WorkModeConfig.CREATIVE_AI_RANDOM_BLOCK_CONTEXT_BELOW_LAYERS.get(), 0, 4).setDefaultValue(1).setSaveConsumer(safeSaveConsumer(WorkModeConfig.CREATIVE_AI_RANDOM_BLOCK_CONTEXT_BELOW_LAYERS)).build());
        creativeMode.addEntry(entries.startIntSlider(Component.m_237115_("config.maid_survival.creative_ai_random_block_context_sample_count"), WorkModeConfig.CREATIVE_AI_RANDOM_BLOCK_CONTEXT_SAMPLE_COUNT.get(), 1, 8).setDefaultValue(3).setSaveConsumer(safeSaveConsumer(WorkModeConfig.CREATIVE_AI_RANDOM_BLOCK_CONTEXT_SAMPLE_COUNT)).build());
        creativeMode.addEntry(entries.startIntSlider(Component.m_237115_("config.maid_survival.creative_ai_mcmod_lookup_timeout_seconds"), WorkModeConfig.CREATIVE_AI_MCMOD_LOOKUP_TIMEOUT_SECONDS.get(), 1, 8).setDefaultValue(3).setSaveConsumer(safeSaveConsumer(WorkModeConfig.CREATIVE_AI_MCMOD_LOOKUP_TIMEOUT_SECONDS)).build());
        // This slider runs over 0 to 72 000 ticks, up to 1 hour. The default of 1 200 ticks is 60
        // s.
        creativeMode.addEntry(entries.startIntSlider(Component.m_237115_("config.maid_survival.creative_ai_maid_conversation_global_cooldown_ticks"), WorkModeConfig.CREATIVE_AI_MAID_CONVERSATION_GLOBAL_COOLDOWN_TICKS.get(), 0, 72_000).setDefaultValue(1_200).setSaveConsumer(safeSaveConsumer(WorkModeConfig.CREATIVE_AI_MAID_CONVERSATION_GLOBAL_COOLDOWN_TICKS)).build());
        creativeMode.addEntry(entries.startIntSlider(Component.m_237115_("config.maid_survival.creative_ai_maid_conversation_max_rounds"), WorkModeConfig.CREATIVE_AI_MAID_CONVERSATION_MAX_ROUNDS.get(), 1, 10).setDefaultValue(3).setSaveConsumer(safeSaveConsumer(WorkModeConfig.CREATIVE_AI_MAID_CONVERSATION_MAX_ROUNDS)).build());
        // 60 to 2 400 ticks is 3 s to 2 minutes, and the 300-tick default is 15 s.
        creativeMode.addEntry(entries.startIntSlider(Component.m_237115_("config.maid_survival.creative_ai_maid_conversation_timeout_ticks"), WorkModeConfig.CREATIVE_AI_MAID_CONVERSATION_TIMEOUT_TICKS.get(), 60, 2_400).setDefaultValue(300).setSaveConsumer(safeSaveConsumer(WorkModeConfig.CREATIVE_AI_MAID_CONVERSATION_TIMEOUT_TICKS)).build());
        creativeMode.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.creative_mode_attack_radius"), WorkModeConfig.CREATIVE_MODE_ATTACK_RADIUS.get()).setDefaultValue(16.0D).setMin(1.0D).setMax(128.0D).setSaveConsumer(safeSaveConsumer(WorkModeConfig.CREATIVE_MODE_ATTACK_RADIUS)).build());
        creativeMode.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.creative_ai_verity_prompt_radius"), WorkModeConfig.CREATIVE_AI_VERITY_PROMPT_RADIUS.get()).setDefaultValue(4.0D).setMin(0.0D).setMax(32.0D).setSaveConsumer(safeSaveConsumer(WorkModeConfig.CREATIVE_AI_VERITY_PROMPT_RADIUS)).build());
        // Chance entries are bounded to 0.0–1.0 as probabilities, so 0.08 means 8 %.
        creativeMode.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.creative_ai_special_template_chance"), WorkModeConfig.CREATIVE_AI_SPECIAL_TEMPLATE_CHANCE.get()).setDefaultValue(0.08D).setMin(0.0D).setMax(1.0D).setSaveConsumer(safeSaveConsumer(WorkModeConfig.CREATIVE_AI_SPECIAL_TEMPLATE_CHANCE)).build());
        creativeMode.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.creative_ai_afk_position_epsilon"), WorkModeConfig.CREATIVE_AI_AFK_POSITION_EPSILON.get()).setDefaultValue(0.35D).setMin(0.0D).setMax(16.0D).setSaveConsumer(safeSaveConsumer(WorkModeConfig.CREATIVE_AI_AFK_POSITION_EPSILON)).build());
        // The lower bound is 0.1 rather than 0, unlike the position epsilon above, which may be 0.
        creativeMode.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.creative_ai_afk_resume_distance"), WorkModeConfig.CREATIVE_AI_AFK_RESUME_DISTANCE.get()).setDefaultValue(1.5D).setMin(0.1D).setMax(64.0D).setSaveConsumer(safeSaveConsumer(WorkModeConfig.CREATIVE_AI_AFK_RESUME_DISTANCE)).build());
        creativeMode.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.creative_ai_random_block_context_chance"), WorkModeConfig.CREATIVE_AI_RANDOM_BLOCK_CONTEXT_CHANCE.get()).setDefaultValue(0.2D).setMin(0.0D).setMax(1.0D).setSaveConsumer(safeSaveConsumer(WorkModeConfig.CREATIVE_AI_RANDOM_BLOCK_CONTEXT_CHANCE)).build());
        creativeMode.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.creative_ai_maid_conversation_chance"), WorkModeConfig.CREATIVE_AI_MAID_CONVERSATION_CHANCE.get()).setDefaultValue(0.06D).setMin(0.0D).setMax(1.0D).setSaveConsumer(safeSaveConsumer(WorkModeConfig.CREATIVE_AI_MAID_CONVERSATION_CHANCE)).build());
        creativeMode.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.creative_ai_maid_conversation_special_event_chance"), WorkModeConfig.CREATIVE_AI_MAID_CONVERSATION_SPECIAL_EVENT_CHANCE.get()).setDefaultValue(0.30D).setMin(0.0D).setMax(1.0D).setSaveConsumer(safeSaveConsumer(WorkModeConfig.CREATIVE_AI_MAID_CONVERSATION_SPECIAL_EVENT_CHANCE)).build());
        creativeMode.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.creative_ai_maid_conversation_radius"), WorkModeConfig.CREATIVE_AI_MAID_CONVERSATION_RADIUS.get()).setDefaultValue(8.0D).setMin(1.0D).setMax(32.0D).setSaveConsumer(safeSaveConsumer(WorkModeConfig.CREATIVE_AI_MAID_CONVERSATION_RADIUS)).build());
        creativeMode.addEntry(entries.startDoubleField(Component.m_237115_("config.maid_survival.creative_ai_maid_conversation_show_item_chance"), WorkModeConfig.CREATIVE_AI_MAID_CONVERSATION_SHOW_ITEM_CHANCE.get()).setDefaultValue(0.12D).setMin(0.0D).setMax(1.0D).setSaveConsumer(safeSaveConsumer(WorkModeConfig.CREATIVE_AI_MAID_CONVERSATION_SHOW_ITEM_CHANCE)).build());
        creativeMode.addEntry(entries.startIntSlider(Component.m_237115_("config.maid_survival.creative_mode_attack_interval_ticks"), WorkModeConfig.CREATIVE_MODE_ATTACK_INTERVAL_TICKS.get(), 1, 200).setDefaultValue(10).setSaveConsumer(safeSaveConsumer(WorkModeConfig.CREATIVE_MODE_ATTACK_INTERVAL_TICKS)).build());
        // No allowed set of values is enforced on the screen, so whatever text is entered goes to
        // the save consumer unchanged.
        creativeMode.addEntry(entries.startStrField(Component.m_237115_("config.maid_survival.creative_ai_auto_prompt_scope"), WorkModeConfig.CREATIVE_AI_AUTO_PROMPT_SCOPE.get()).setDefaultValue("all_modes").setSaveConsumer(safeSaveConsumer(WorkModeConfig.CREATIVE_AI_AUTO_PROMPT_SCOPE)).build());
        creativeMode.addEntry(entries.startStrField(Component.m_237115_("config.maid_survival.creative_ai_prompt_style"), WorkModeConfig.CREATIVE_AI_PROMPT_STYLE.get()).setDefaultValue("auto").setSaveConsumer(safeSaveConsumer(WorkModeConfig.CREATIVE_AI_PROMPT_STYLE)).build());
        creativeMode.addEntry(entries.startBooleanToggle(Component.m_237115_("config.maid_survival.enable_creative_ai_debug"), WorkModeConfig.ENABLE_CREATIVE_AI_DEBUG.get()).setDefaultValue(false).setSaveConsumer(safeSaveConsumer(WorkModeConfig.ENABLE_CREATIVE_AI_DEBUG)).build());
        creativeMode.addEntry(entries.startIntSlider(Component.m_237115_("config.maid_survival.creative_ai_debug_interval_ticks"), WorkModeConfig.CREATIVE_AI_DEBUG_INTERVAL_TICKS.get(), 20, 1_200).setDefaultValue(100).setSaveConsumer(safeSaveConsumer(WorkModeConfig.CREATIVE_AI_DEBUG_INTERVAL_TICKS)).build());
        // The starting list and the default list are both fresh copies. The list editor therefore
        // gets its own mutable lists, separate from what the config and the defaults method
        // return.
        creativeMode.addEntry(entries.startStrList(Component.m_237115_("config.maid_survival.creative_ai_direct_command_keywords"), mutableStringList(WorkModeConfig.CREATIVE_AI_DIRECT_COMMAND_KEYWORDS.get())).setDefaultValue(mutableStringList(WorkModeConfig.defaultCreativeAiDirectCommandKeywords())).setSaveConsumer(safeSaveListConsumer(WorkModeConfig.CREATIVE_AI_DIRECT_COMMAND_KEYWORDS)).build());
        creativeMode.addEntry(entries.startStrList(Component.m_237115_("config.maid_survival.creative_ai_dangerous_command_keywords"), mutableStringList(WorkModeConfig.CREATIVE_AI_DANGEROUS_COMMAND_KEYWORDS.get())).setDefaultValue(mutableStringList(WorkModeConfig.defaultCreativeAiDangerousCommandKeywords())).setSaveConsumer(safeSaveListConsumer(WorkModeConfig.CREATIVE_AI_DANGEROUS_COMMAND_KEYWORDS)).build());
        // The default lists both capitalisations as two separate keywords.
        creativeMode.addEntry(entries.startStrList(Component.m_237115_("config.maid_survival.creative_ai_external_chat_keywords"), mutableStringList(WorkModeConfig.CREATIVE_AI_EXTERNAL_CHAT_KEYWORDS.get())).setDefaultValue(mutableStringList(List.of("Verity", "verity"))).setSaveConsumer(safeSaveListConsumer(WorkModeConfig.CREATIVE_AI_EXTERNAL_CHAT_KEYWORDS)).build());
        creativeMode.addEntry(entries.startStrList(Component.m_237115_("config.maid_survival.creative_ai_bridge_entity_keywords"), mutableStringList(WorkModeConfig.CREATIVE_AI_BRIDGE_ENTITY_KEYWORDS.get())).setDefaultValue(mutableStringList(List.of("Verity", "verity"))).setSaveConsumer(safeSaveListConsumer(WorkModeConfig.CREATIVE_AI_BRIDGE_ENTITY_KEYWORDS)).build());
        creativeMode.addEntry(entries.startTextField(Component.m_237115_("config.maid_survival.creative_ai_mcmod_session_cookie"), WorkModeConfig.CREATIVE_AI_MCMOD_COOKIE.get()).setDefaultValue("").setSaveConsumer(safeSaveConsumer(WorkModeConfig.CREATIVE_AI_MCMOD_COOKIE)).build());
        creativeMode.addEntry(entries.startTextField(Component.m_237115_("config.maid_survival.creative_ai_mcmod_username"), WorkModeConfig.CREATIVE_AI_MCMOD_USERNAME.get()).setDefaultValue("").setSaveConsumer(safeSaveConsumer(WorkModeConfig.CREATIVE_AI_MCMOD_USERNAME)).build());
        creativeMode.addEntry(entries.startTextField(Component.m_237115_("config.maid_survival.creative_ai_mcmod_password"), WorkModeConfig.CREATIVE_AI_MCMOD_PASSWORD.get()).setDefaultValue("").setSaveConsumer(safeSaveConsumer(WorkModeConfig.CREATIVE_AI_MCMOD_PASSWORD)).build());
        // A description entry carries no value and no save consumer. It only shows the translated
        // note among the settings.
        creativeMode.addEntry(entries.startTextDescription(Component.m_237115_("config.maid_survival.creative_ai_prompt_note")).build());
        // The default comes from WorkModeConfig.defaultCreativeAiAutoPromptGuide(), so reset on
        // the screen restores the same text the config uses as its default.
        creativeMode.addEntry(entries.startTextField(Component.m_237115_("config.maid_survival.creative_ai_auto_prompt_guide"), WorkModeConfig.CREATIVE_AI_AUTO_PROMPT_GUIDE.get()).setDefaultValue(WorkModeConfig.defaultCreativeAiAutoPromptGuide()).setSaveConsumer(safeSaveConsumer(WorkModeConfig.CREATIVE_AI_AUTO_PROMPT_GUIDE)).build());
    }

    /**
     * Copies any List of Strings into a new ArrayList typed List<String>, which the string-list
     * entries take. An empty source gives an empty list. A null source makes the ArrayList
     * constructor throw NullPointerException.
     */
    private static java.util.List<String> mutableStringList(List<? extends String> source) {
        return new ArrayList<>(source);
    }

    /**
     * Wraps a typed config value as the screen's save callback. On failure the problem is logged
     * twice: once with the exception inside trySetConfigValue, then with this shorter line naming
     * the path.
     */
    private static <T> Consumer<T> safeSaveConsumer(net.minecraftforge.common.ForgeConfigSpec.ConfigValue<T> value) {
        return newValue -> {
            if (!trySetConfigValue(value, newValue)) {
                MaidSurvival.LOGGER.warn("[Maid Survival] Cloth config save failed for {}", value.getPath());
            }
        };
    }

    /**
     * This is the list variant, because the spec entry is typed List<? extends String> while Cloth
     * list entries hand over List<String>. The incoming list is copied into a new ArrayList before
     * set, so the config never holds the list object the editor passed in.
     */
    private static Consumer<List<String>> safeSaveListConsumer(net.minecraftforge.common.ForgeConfigSpec.ConfigValue<List<? extends String>> value) {
        return newValue -> {
            if (!trySetConfigValue(value, new ArrayList<>(newValue))) {
                MaidSurvival.LOGGER.warn("[Maid Survival] Cloth config save failed for {}", value.getPath());
            }
        };
    }

    // Retries the set a few times, doubling the wait after each failure.
    private static boolean trySetConfigValue(net.minecraftforge.common.ForgeConfigSpec.ConfigValue<?> value, Object newValue) {
        final int maxAttempts = 3;
        long delayMillis = 40L;
        for (int attempt = 0; attempt < maxAttempts; attempt++) {
            try {
                // The cast only satisfies the compiler and checks nothing. newValue has to be of
                // the type the spec declared for this entry. A ClassCastException or validation
                // error raised by set is a RuntimeException, so it is retried like any other
                // failure.
                @SuppressWarnings("unchecked")
                net.minecraftforge.common.ForgeConfigSpec.ConfigValue<Object> typedValue = (net.minecraftforge.common.ForgeConfigSpec.ConfigValue<Object>) value;
                typedValue.set(newValue);
                return true;
            } catch (RuntimeException ex) {
                // On the last attempt this logs with the exception and gives up without sleeping.
                // Moving the sleep above this check would add a pointless wait before returning
                // false.
                if (attempt + 1 >= maxAttempts) {
                    MaidSurvival.LOGGER.warn("[Maid Survival] Cloth config save failed for {} after {} attempts", value.getPath(), maxAttempts, ex);
                    return false;
                }
                try {
                    Thread.sleep(delayMillis);
                    // The delay is doubled only after a completed sleep, which makes the waits 40
                    // ms and then 80 ms.
                    delayMillis *= 2L;
                } catch (InterruptedException interruptedException) {
                    // This restores the interrupt flag so code further up still sees the
                    // interrupt. Retrying stops at once and the save is reported as failed.
                    Thread.currentThread().interrupt();
                    MaidSurvival.LOGGER.warn("[Maid Survival] Cloth config save interrupted for {}", value.getPath(), interruptedException);
                    return false;
                }
            }
        }
        // This is reached only if maxAttempts were 0 or less, because every pass of the loop
        // either returns or sleeps and continues. It is still needed for the method to compile.
        return false;
    }

    /**
     * Saves the whole spec. Any RuntimeException from save() is logged and swallowed, so the
     * caller cannot tell whether the file was written.
     */
    private static void safeSave(ForgeConfigSpec spec) {
        try {
            spec.save();
        } catch (RuntimeException ex) {
            MaidSurvival.LOGGER.warn("[Maid Survival] Cloth config spec save failed", ex);
        }
    }
}
