/*
 * Runs the mod's debug and experience commands on a booted host and checks the text that lands in
 * the owner's received messages. Each test boots its own host and turns off the mcmod lookup right
 * after boot. WorkModeConfig values and the config file under the shared static temp directory
 * outlast a test, so the last test puts back the switches it changed.
 */
package com.telrinor.maid_survival.ai;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.tartaricacid.touhoulittlemaid.entity.task.TaskManager;
import com.telrinor.maid_survival.config.WorkModeConfig;
import com.telrinor.maid_survival.task.TaskCreativeMode;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.Vec2;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.ExampleHost;

class CreativeAIDebugControllerTest {
    @TempDir
    static Path gameDir;

    /**
     * Turns the owner's received chat components into plain strings, in the order they arrived, so
     * index 0 is the first line a command sent.
     */
    private static List<String> said(ExampleHost host) {
        return host.owner.receivedMessages.stream().map(Component::getString).toList();
    }

    // /maid_survival creative_ai_debug reports the global state and the nearest owned maid.
    @Test
    void debugCommandReportsGlobalStateAndNearestMaid() {
        ExampleHost host = ExampleHost.boot(gameDir.resolve("config"));
        WorkModeConfig.ENABLE_CREATIVE_AI_MCMOD_LOOKUP.set(false);
        // run returns the command result, 1 here. The first message is the global tool and skill
        // state, and the second describes the nearest maid owned by the player.
        assertEquals(1, host.run("/maid_survival creative_ai_debug"));
        List<String> said = said(host);
        assertTrue(said.get(0).startsWith("[CreativeAIDev] global tool_execute=true, tool_confirm=true, tool_registry=true, "
                + "tool_verity=true, context=true, skill_loaded=true, config_skill_file=true, config_skill_path="), said.get(0));
        // A maid on the idle task shows creative_mode=false and trigger_ready=false, yet
        // in_scope=true, because the scope is all_modes.
        assertTrue(said.get(1).startsWith("[CreativeAIDev] nearest creative_mode=false, ai_commands_enabled=true"), said.get(1));
        assertTrue(said.get(1).endsWith("trigger_ready=false, executable=false, auto_chat_enabled=true, force_chat_bauble=false, "
                + "scope=all_modes, task=touhou_little_maid:idle, in_scope=true, dueling=false, next_prompt_tick=0"), said.get(1));
    }

    // /maid_survival creative_exp_zero sets the experience need to 0 and saves it; a source below permission 2 cannot run it.
    @Test
    void expZeroCommandSavesZeroAndNeedsPermissionTwo() throws Exception {
        ExampleHost host = ExampleHost.boot(gameDir.resolve("config"));
        WorkModeConfig.ENABLE_CREATIVE_AI_MCMOD_LOOKUP.set(false);
        // A command source for the owner at his position, with permission level 0 as the fifth
        // argument. Performing the command through the server's dispatcher returns 0, and the
        // requirement stays at 6000.
        CommandSourceStack player = new CommandSourceStack(host.owner, host.owner.m_20182_(), new Vec2(0.0F, 0.0F), host.level, 0,
                "Owner", host.owner.m_5446_(), host.server, host.owner);
        assertEquals(0, host.server.m_129892_().m_230957_(player, "maid_survival creative_exp_zero"));
        assertEquals(6000, WorkModeConfig.CREATIVE_MODE_REQUIRED_JIUHU_EXP.get());

        // host.run goes through with enough permission: it returns 1, the value drops to 0, and
        // the owner is told.
        assertEquals(1, host.run("/maid_survival creative_exp_zero"));
        assertEquals(0, WorkModeConfig.CREATIVE_MODE_REQUIRED_JIUHU_EXP.get());
        assertTrue(said(host).contains("[Maid Survival] 创造模式酒壶经验需求已设为 0。"));
        // Reading the toml file back shows the zero was saved to disk, not only set in memory.
        assertTrue(Files.readString(gameDir.resolve("config/maid-survival-common.toml"))
                .contains("creative_mode_required_jiuhu_exp = 0"));
    }

    // With the debug switch on, a creative maid reports her snapshot to the owner every interval of her own ticks.
    @Test
    void creativeMaidSendsPeriodicSnapshotWhenDebugIsOn() {
        ExampleHost host = ExampleHost.boot(gameDir.resolve("config"));
        WorkModeConfig.ENABLE_CREATIVE_AI_MCMOD_LOOKUP.set(false);
        // The creative task goes on before the debug switch. Auto-prompting is off so that only
        // debug lines arrive, and with an interval of 20 the 40 ticks give 40 / 20 = 2 snapshots.
        host.maid.setTask(TaskManager.findTask(TaskCreativeMode.UID).orElseThrow());
        WorkModeConfig.ENABLE_CREATIVE_AI_AUTO_PROMPT.set(false);
        WorkModeConfig.ENABLE_CREATIVE_AI_DEBUG.set(true);
        WorkModeConfig.CREATIVE_AI_DEBUG_INTERVAL_TICKS.set(20);
        host.tick(40);
        // The config is static and shared by every test in the class, so the switches go back to
        // the values the other tests expect.
        WorkModeConfig.ENABLE_CREATIVE_AI_DEBUG.set(false);
        WorkModeConfig.ENABLE_CREATIVE_AI_AUTO_PROMPT.set(true);
        List<String> snapshots = said(host).stream().filter(s -> s.startsWith("[CreativeAIDev] creative_mode=true")).toList();
        assertEquals(2, snapshots.size(), said(host).toString());
        // In this snapshot the trigger is ready while executable is false.
        assertTrue(snapshots.get(0).endsWith("context=true, skill_loaded=true, config_skill_file=true, trigger_ready=true, executable=false"));
    }
}
