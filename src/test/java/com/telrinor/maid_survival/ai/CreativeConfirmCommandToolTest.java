/*
 * Checks the two-step flow for dangerous commands. The execute tool holds back a command whose
 * first word is listed as dangerous, hands back an eight-hex-digit confirm_id and warns the owner,
 * and the confirm tool runs the command only after the wait, only for the maid that asked, and
 * only once. Success is seen through the experience requirement dropping from 6000 to 0. Both tool
 * calls go through ToolCalls with the owner's same request text.
 */
package com.telrinor.maid_survival.ai;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.entity.task.TaskManager;
import com.github.tartaricacid.touhoulittlemaid.init.InitEntities;
import com.telrinor.maid_survival.config.WorkModeConfig;
import com.telrinor.maid_survival.task.TaskCreativeMode;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.network.chat.Component;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.ExampleHost;

class CreativeConfirmCommandToolTest {
    /**
     * JSON tool arguments. The command sets the creative experience requirement to 0, so a run
     * shows up in WorkModeConfig.
     */
    private static final String EXP_ZERO = "{\"command\":\"/maid_survival creative_exp_zero\"}";
    @TempDir
    static Path gameDir;
    private ExampleHost host;

    @BeforeEach
    void boot() {
        host = ExampleHost.boot(gameDir.resolve("config"));
        WorkModeConfig.ENABLE_CREATIVE_AI_MCMOD_LOOKUP.set(false);
        // Set back to 6000 on each boot, because a confirmed run in an earlier test leaves it at 0
        // in the static config.
        WorkModeConfig.CREATIVE_MODE_REQUIRED_JIUHU_EXP.set(6000);
        // Here the mod's own root command counts as a dangerous first word.
        WorkModeConfig.CREATIVE_AI_DANGEROUS_COMMAND_KEYWORDS.set(List.of("maid_survival"));
        creative(host.maid);
    }

    /**
     * Puts a maid on the creative task with enough favorability and experience to pass the command
     * checks.
     */
    private static void creative(EntityMaid maid) {
        maid.setTask(TaskManager.findTask(TaskCreativeMode.UID).orElseThrow());
        maid.getFavorabilityManager().setFavorability(384);
        maid.setExperience(6000);
    }

    private String ask(EntityMaid maid, String tool, String arguments) {
        return ToolCalls.call(maid, host.owner, "执行指令", tool, arguments);
    }

    private String confirm(EntityMaid maid, String id) {
        return ask(maid, CreativeConfirmCommandTool.TOOL_ID, "{\"confirm_id\":\"" + id + "\"}");
    }

    /**
     * Pulls the eight hex digits that follow confirm_id=. If there is no match, replaceAll returns
     * the whole reply unchanged.
     */
    private static String confirmId(String pending) {
        return pending.replaceAll("^.*confirm_id=([0-9a-f]{8}).*$", "$1");
    }

    // A dangerous command waits with a confirm_id and a warning to the owner; confirming it after the wait runs it.
    @Test
    void dangerousCommandRunsOnlyOnceConfirmed() {
        // The warning the owner receives names this one-second wait.
        WorkModeConfig.CREATIVE_AI_DANGEROUS_COMMAND_COOLDOWN_SECONDS.set(1);
        String pending = ask(host.maid, CreativeExecuteCommandTool.TOOL_ID, EXP_ZERO);
        assertTrue(pending.matches("Dangerous command pending\\. confirm_id=[0-9a-f]{8}\\. Wait before confirming\\. .*"), pending);
        assertEquals(6000, WorkModeConfig.CREATIVE_MODE_REQUIRED_JIUHU_EXP.get());
        assertTrue(host.owner.receivedMessages.stream().map(Component::getString)
                .anyMatch("主人，这条指令可能会大幅改变世界。请在 1 秒后思考清楚，再告诉我是否继续。"::equals));

        assertEquals("Command executed. result=1. feedback=[Maid Survival] 创造模式酒壶经验需求已设为 0。",
                confirm(host.maid, confirmId(pending)));
        assertEquals(0, WorkModeConfig.CREATIVE_MODE_REQUIRED_JIUHU_EXP.get());
        // The first confirm used up the pending entry, so the same id no longer finds anything.
        assertEquals("No pending dangerous command found for this confirm_id.", confirm(host.maid, confirmId(pending)));
    }

    // Before the wait ends: no confirm, no resubmit; another maid cannot confirm it.
    @Test
    void pendingCommandHoldsUntilItsWaitEndsAndBelongsToItsMaid() {
        // Confirming straight away reports 5 seconds left. Submitting again reuses the same id
        // instead of making a second pending command.
        WorkModeConfig.CREATIVE_AI_DANGEROUS_COMMAND_COOLDOWN_SECONDS.set(5);
        String id = confirmId(ask(host.maid, CreativeExecuteCommandTool.TOOL_ID, EXP_ZERO));
        assertEquals("Dangerous command is still cooling down. Wait 5 more seconds. Do not call this confirmation tool again "
                + "in the same response.", confirm(host.maid, id));
        assertEquals("Dangerous command is already pending. confirm_id=" + id + ". Wait 5 more seconds, then confirm it. "
                + "Do not submit the same command again.", ask(host.maid, CreativeExecuteCommandTool.TOOL_ID, EXP_ZERO));

        // A second maid, tamed, owned by the same owner and put in creative mode, so owning the
        // pending id is the only thing she lacks.
        EntityMaid other = InitEntities.MAID.get().m_20615_(host.level);
        other.m_6034_(-2.5D, 64.0D, 0.5D);
        other.m_7105_(true);
        other.m_21816_(host.owner.m_20148_());
        host.level.m_7967_(other);
        creative(other);
        assertEquals("This confirm_id belongs to another maid.", confirm(other, id));
        // No attempt ran the command, so the requirement is still 6000.
        assertEquals(6000, WorkModeConfig.CREATIVE_MODE_REQUIRED_JIUHU_EXP.get());
    }
}
