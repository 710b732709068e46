/*
 * Provides a diagnostics layer for the creative-mode maid AI: two operator commands, a periodic
 * per-maid status log on living ticks, and a rate-limited log for tool triggers. Per-maid and
 * global snapshots both check the same four tool ids, context category, skill list and skill file.
 * The per-maid form adds command-access flags and the service status. Tick logging and trigger
 * logging share the configured interval, clamped to at least 20. Only the trigger log keeps state
 * between calls, in a concurrent map.
 */
package com.telrinor.maid_survival.ai;

import com.github.tartaricacid.touhoulittlemaid.ai.agent.context.GameContextRegister;
import com.github.tartaricacid.touhoulittlemaid.ai.agent.skill.SkillLoader;
import com.github.tartaricacid.touhoulittlemaid.ai.agent.tool.ToolRegister;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.mojang.brigadier.CommandDispatcher;
import com.telrinor.maid_survival.MaidSurvival;
import com.telrinor.maid_survival.config.WorkModeConfig;
import com.telrinor.maid_survival.task.TaskCreativeMode;

import java.nio.file.Files;
import java.util.Comparator;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.StreamSupport;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class CreativeAIDebugController {
    /**
     * Holds the tick of the last trigger log per key of maid UUID, a colon and tool id, so each
     * tool on each maid is throttled on its own.
     */
    private static final Map<String, Long> LAST_TRIGGER_LOG_TICK = new ConcurrentHashMap<>();

    private CreativeAIDebugController() {
    }

    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();
        // Builds one root literal with two sibling literals. Each child carries its own requires
        // check at level 2, so neither runs for sources below it.
        dispatcher.register(Commands.m_82127_("maid_survival")
                .then(Commands.m_82127_("creative_ai_debug")
                        .requires(source -> source.m_6761_(2))
                        .executes(context -> runDebugCommand(context.getSource())))
                .then(Commands.m_82127_("creative_exp_zero")
                        .requires(source -> source.m_6761_(2))
                        .executes(context -> runCreativeExpZeroCommand(context.getSource()))));
        MaidSurvival.LOGGER.info("[CreativeAIDev] registered commands /maid_survival creative_ai_debug, /maid_survival creative_exp_zero");
    }

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        // Returns early for anything that is not a maid and for maids on a level where the check
        // returns true, before any config is read.
        if (!(event.getEntity() instanceof EntityMaid maid) || maid.m_9236_().m_5776_()) {
            return;
        }
        if (!WorkModeConfig.ENABLE_CREATIVE_AI_DEBUG.get() || !TaskCreativeMode.isCreativeTask(maid)) {
            return;
        }
        // The config value is clamped, so a setting of 5 still gives 20 and a setting of 100 gives
        // 100.
        int interval = Math.max(20, WorkModeConfig.CREATIVE_AI_DEBUG_INTERVAL_TICKS.get());
        // Logs only when the maid's counter is an exact multiple of the interval. With interval
        // 20, values 0, 20, 40 and so on log, and the rest return.
        if (maid.f_19797_ % interval != 0) {
            return;
        }
        String snapshot = buildSnapshot(maid);
        MaidSurvival.LOGGER.info("[CreativeAIDev] {}", snapshot);
        ServerPlayer owner = CreativeCommandAccess.getServerOwner(maid);
        if (owner != null) {
            // The owner lookup may give null, and then the snapshot goes only to the server log.
            owner.m_5661_(Component.m_237113_("[CreativeAIDev] " + snapshot), false);
        }
    }

    public static void onToolTrigger(EntityMaid maid, String toolId, boolean result) {
        if (!WorkModeConfig.ENABLE_CREATIVE_AI_DEBUG.get() || maid.m_9236_().m_5776_()) {
            return;
        }
        int interval = Math.max(20, WorkModeConfig.CREATIVE_AI_DEBUG_INTERVAL_TICKS.get());
        long now = maid.m_9236_().m_46467_();
        String key = maid.m_20148_() + ":" + toolId;
        // Defaulting to minus the interval lets the first trigger always log. At tick 0 with
        // interval 20, 0 minus -20 is 20, which is not below 20.
        long last = LAST_TRIGGER_LOG_TICK.getOrDefault(key, (long) -interval);
        if (now - last < interval) {
            return;
        }
        // The timestamp is stored only when a log is written, so suppressed triggers do not push
        // the next allowed log further out.
        LAST_TRIGGER_LOG_TICK.put(key, now);
        MaidSurvival.LOGGER.info("[CreativeAIDev] trigger tool={} result={} {}", toolId, result, buildSnapshot(maid));
    }

    /**
     * Combines the service status with registration and access flags. Every flag is recomputed on
     * each call, so the result reflects registries and files at that moment.
     */
    public static String buildSnapshot(EntityMaid maid) {
        boolean executeToolRegistered = ToolRegister.getAllTools().containsKey("creative_execute_command");
        boolean confirmToolRegistered = ToolRegister.getAllTools().containsKey("creative_confirm_command");
        boolean registryToolRegistered = ToolRegister.getAllTools().containsKey("creative_search_registry");
        boolean verityToolRegistered = ToolRegister.getAllTools().containsKey("creative_talk_to_verity");
        boolean contextRegistered = GameContextRegister.hasCategory("maid_survival_creative");
        boolean skillLoaded = !SkillLoader.getAllSkills().isEmpty();
        boolean configSkillFile = Files.isRegularFile(CreativeAISkillInstaller.configSkillPath());
        boolean triggerReady = CreativeCommandAccess.isCommandFeatureEnabled(maid);
        boolean executable = CreativeCommandAccess.canUseCreativeCommands(maid);
        return "%s, tool_execute=%s, tool_confirm=%s, tool_registry=%s, tool_verity=%s, context=%s, skill_loaded=%s, config_skill_file=%s, trigger_ready=%s, executable=%s"
                .formatted(CreativeCommandService.status(maid), executeToolRegistered, confirmToolRegistered, registryToolRegistered, verityToolRegistered, contextRegistered, skillLoaded, configSkillFile, triggerReady, executable);
    }

    /**
     * Holds the same registry and file checks as the per-maid snapshot, minus the maid-specific
     * fields. It adds the skill path and both creative AI config switches.
     */
    public static String buildGlobalSnapshot() {
        boolean executeToolRegistered = ToolRegister.getAllTools().containsKey("creative_execute_command");
        boolean confirmToolRegistered = ToolRegister.getAllTools().containsKey("creative_confirm_command");
        boolean registryToolRegistered = ToolRegister.getAllTools().containsKey("creative_search_registry");
        boolean verityToolRegistered = ToolRegister.getAllTools().containsKey("creative_talk_to_verity");
        boolean contextRegistered = GameContextRegister.hasCategory("maid_survival_creative");
        boolean skillLoaded = !SkillLoader.getAllSkills().isEmpty();
        boolean configSkillFile = Files.isRegularFile(CreativeAISkillInstaller.configSkillPath());
        return "global tool_execute=%s, tool_confirm=%s, tool_registry=%s, tool_verity=%s, context=%s, skill_loaded=%s, config_skill_file=%s, config_skill_path=%s, ai_commands_enabled=%s, debug_enabled=%s"
                .formatted(executeToolRegistered, confirmToolRegistered, registryToolRegistered, verityToolRegistered, contextRegistered, skillLoaded, configSkillFile, CreativeAISkillInstaller.configSkillPath(), WorkModeConfig.ENABLE_CREATIVE_AI_COMMANDS.get(), WorkModeConfig.ENABLE_CREATIVE_AI_DEBUG.get());
    }

    private static int runDebugCommand(CommandSourceStack source) {
        String global = buildGlobalSnapshot();
        // Sends the global snapshot back to the source first, so it is reported even when no maid
        // is found.
        source.m_288197_(() -> Component.m_237113_("[CreativeAIDev] " + global), false);
        MaidSurvival.LOGGER.info("[CreativeAIDev] command {}", global);

        ServerPlayer player = source.m_230896_();
        // A source that yields no player skips the search and falls through to the not-found
        // reply.
        Optional<EntityMaid> maid = player == null ? Optional.empty() : findNearestMaid(player);
        if (maid.isPresent()) {
            // Appends the auto-prompt status, which only this command reports, not the tick or
            // trigger logs.
            String snapshot = buildSnapshot(maid.get()) + ", " + CreativeAutoPromptController.autoPromptStatus(maid.get());
            source.m_288197_(() -> Component.m_237113_("[CreativeAIDev] nearest " + snapshot), false);
            MaidSurvival.LOGGER.info("[CreativeAIDev] command nearest {}", snapshot);
        } else {
            source.m_288197_(() -> Component.m_237113_("[CreativeAIDev] 没找到你附近 96 格内已加载的女仆。"), false);
            MaidSurvival.LOGGER.info("[CreativeAIDev] command found no loaded maid near source");
        }
        // Returns 1 in both branches, so the command counts as successful whether or not a maid
        // was found.
        return 1;
    }

    private static int runCreativeExpZeroCommand(CommandSourceStack source) {
        // Writing 0 and then saving stores the new requirement in the config file as well as in
        // memory.
        WorkModeConfig.CREATIVE_MODE_REQUIRED_JIUHU_EXP.set(0);
        WorkModeConfig.CREATIVE_MODE_REQUIRED_JIUHU_EXP.save();
        // Passes true here while the debug replies pass false, so this reply is sent with the
        // other flag value.
        source.m_288197_(() -> Component.m_237113_("[Maid Survival] 创造模式酒壶经验需求已设为 0。"), true);
        MaidSurvival.LOGGER.info("[CreativeAIDev] command set creative_mode_required_jiuhu_exp=0");
        return 1;
    }

    private static Optional<EntityMaid> findNearestMaid(ServerPlayer player) {
        ServerLevel level = player.m_284548_();
        UUID playerId = player.m_20148_();
        // getExactSizeIfKnown returns -1 when the size is unknown, so this shortcut fires only
        // when the spliterator reports exactly zero. In every other case the entities are
        // streamed.
        if (level.m_8583_().spliterator().getExactSizeIfKnown() == 0L) {
            return Optional.empty();
        }
        // Maids owned by the player come first, then the closest one within 96 blocks
        return StreamSupport.stream(level.m_8583_().spliterator(), false)
                .filter(entity -> entity instanceof EntityMaid)
                .map(entity -> (EntityMaid) entity)
                .filter(maid -> maid.m_20280_(player) <= 96.0D * 96.0D)
                .min(Comparator
                        .comparing((EntityMaid maid) -> !isOwnedBy(maid, playerId))
                        .thenComparingDouble(maid -> maid.m_20280_(player)));
    }

    /**
     * A maid whose owner lookup gives null counts as not owned, so it sorts after owned maids.
     */
    private static boolean isOwnedBy(EntityMaid maid, UUID playerId) {
        Entity owner = maid.m_269323_();
        return owner != null && owner.m_20148_().equals(playerId);
    }
}
