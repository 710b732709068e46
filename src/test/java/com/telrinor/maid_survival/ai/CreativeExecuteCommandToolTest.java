/*
 * Checks the command execution tool end to end. The owner's words and the tool's JSON arguments go
 * through ToolCalls, and the tool's answer is what comes back. Each test resets the experience
 * requirement to 6000, so a run shows up as the value dropping to 0, and a refused call as the
 * value left unchanged.
 */
package com.telrinor.maid_survival.ai;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.entity.task.TaskManager;
import com.telrinor.maid_survival.config.WorkModeConfig;
import com.telrinor.maid_survival.task.TaskCreativeMode;

import java.nio.file.Path;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.ExampleHost;

class CreativeExecuteCommandToolTest {
    private static final String EXP_ZERO = "{\"command\":\"/maid_survival creative_exp_zero\"}";
    @TempDir
    static Path gameDir;
    private ExampleHost host;

    @BeforeEach
    void boot() {
        host = ExampleHost.boot(gameDir.resolve("config"));
        WorkModeConfig.ENABLE_CREATIVE_AI_MCMOD_LOOKUP.set(false);
        // Reset on each boot, because a run in an earlier test leaves it at 0 in the shared static
        // config.
        WorkModeConfig.CREATIVE_MODE_REQUIRED_JIUHU_EXP.set(6000);
    }

    /**
     * Creative task, 384 favorability and 6000 experience together pass the checks for full
     * commands.
     */
    private void creative(EntityMaid maid) {
        maid.setTask(TaskManager.findTask(TaskCreativeMode.UID).orElseThrow());
        maid.getFavorabilityManager().setFavorability(384);
        maid.setExperience(6000);
    }

    // The owner says something; the LLM calls the tool; the tool's answer is what the site gets back.
    private String ask(String text, String arguments) {
        return ToolCalls.call(host.maid, host.owner, text, CreativeExecuteCommandTool.TOOL_ID, arguments);
    }

    // A creative maid runs the owner's command as the owner and hands its feedback back to the LLM.
    @Test
    void creativeMaidRunsTheCommandAsTheOwner() {
        creative(host.maid);
        // The answer carries the command result and its feedback. Because the command runs as the
        // owner, the same feedback also reaches his chat.
        assertEquals("Command executed. result=1. feedback=[Maid Survival] 创造模式酒壶经验需求已设为 0。",
                ask("执行指令 /maid_survival creative_exp_zero", EXP_ZERO));
        assertEquals(0, WorkModeConfig.CREATIVE_MODE_REQUIRED_JIUHU_EXP.get());
        assertTrue(host.owner.receivedMessages.stream().map(Component::getString)
                .anyMatch("[Maid Survival] 创造模式酒壶经验需求已设为 0。"::equals));
    }

    // Movement wording withholds the tool; a spyglass allows locate only; the cooldown holds the next command back.
    @Test
    void movementWordsSpyglassAndCooldownLimitTheTool() {
        creative(host.maid);
        // With movement wording in the request, the tool is not offered, so the call is answered
        // as an unknown tool.
        assertEquals("Unknown tool: creative_execute_command", ask("执行指令，然后跟着我", EXP_ZERO));

        // An idle maid holding a spyglass gets locate commands only, so the mod's own command is
        // refused and the value stays at 6000.
        host.maid.setTask(TaskManager.getIdleTask());
        host.maid.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_151059_));
        assertEquals("Command execution is not available. Creative Mode allows full commands; a spyglass in the maid's hand "
                + "allows locate commands only.", ask("执行指令 /maid_survival creative_exp_zero", EXP_ZERO));
        assertEquals(6000, WorkModeConfig.CREATIVE_MODE_REQUIRED_JIUHU_EXP.get());

        creative(host.maid);
        // After a command runs under a 100-tick cooldown, 40 ticks leave 100 - 40 = 60. The
        // cooldown is put back to 0 for later tests.
        WorkModeConfig.CREATIVE_AI_COMMAND_COOLDOWN_TICKS.set(100);
        ask("执行指令", "{\"command\":\"maid_survival creative_ai_debug\"}");
        host.tick(40);
        assertEquals("Creative command cooldown is active for 60 ticks.", ask("执行指令", EXP_ZERO));
        WorkModeConfig.CREATIVE_AI_COMMAND_COOLDOWN_TICKS.set(0);
    }
}
