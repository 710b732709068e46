/*
 * Checks how the move tool turns a request into a maid_move_to or maid_to_mob command run as the
 * owner. The tool reads the action, position and mode fields. When these are blank, it parses the
 * text field for coordinates, a mode word or an @ selector. The result string carries the
 * command's result and feedback, and the tests match it by prefix and suffix.
 */
package com.telrinor.maid_survival.ai;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telrinor.maid_survival.path.MaidManualMoveCommandController;

import com.telrinor.maid_survival.config.WorkModeConfig;

import java.nio.file.Path;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Cow;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.ExampleHost;

class MaidMoveToToolTest {
    @TempDir
    static Path gameDir;
    private ExampleHost host;

    @BeforeEach
    void boot() {
        host = ExampleHost.boot(gameDir.resolve("config"));
        WorkModeConfig.ENABLE_CREATIVE_AI_MCMOD_LOOKUP.set(false);
    }

    /**
     * The first argument is the owner's chat line; the second is the JSON the LLM passes to the
     * tool.
     */
    private String move(String text, String arguments) {
        return ToolCalls.call(host.maid, host.owner, text, MaidMoveToTool.TOOL_ID, arguments);
    }

    // A coordinate request becomes /maid_survival maid_move_to, run as the owner, and the maid gets a move target.
    @Test
    void coordinateRequestStartsAMoveToThePosition() {
        String result = move("去坐标 5 64 5", "{\"action\":\"position\",\"position\":\"5 64 5\",\"mode\":\"touch\"}");
        // Only the ends of the feedback are checked: the [MaidMove] prefix, then the target in
        // comma form with the mode.
        assertTrue(result.startsWith("Command executed. result=1. feedback=[MaidMove] ")
                && result.endsWith(" -> 5, 64, 5 mode=touch"), result);
        assertTrue(MaidManualMoveCommandController.hasActiveMoveTarget(host.maid));
    }

    // "position" holds no "sit", so the mode stays touch; a selector in the text is taken whole, from its '@'.
    @Test
    void textPositionWordAndSelectorAreReadWhole() {
        // No action, position or mode field is given, so all three come from the text.
        String touch = move("go to position 3 64 -4", "{\"text\":\"go to position 3 64 -4\"}");
        assertTrue(touch.endsWith(" -> 3, 64, -4 mode=touch"), touch);
        Cow cow = EntityType.f_20557_.m_20615_(host.level);
        cow.m_6034_(4.5D, 64.0D, 4.5D);
        host.level.m_7967_(cow);
        String entity = move("靠近 @e[type=minecraft:cow,limit=1]", "{\"action\":\"entity\",\"text\":\" 靠近 @e[type=minecraft:cow,limit=1]\"}");
        // The text field starts with a space, and only a successful command, result=1, is checked.
        assertTrue(entity.startsWith("Command executed. result=1."), entity);
    }

    // With blank fields the text is read (lead words, a comma triple); bad fields and plain chat are refused.
    @Test
    void textFallbackAndRefusals() {
        String lead = move("带路到 3,64,-4", "{\"text\":\"带路到 3,64,-4\"}");
        // The lead words select lead mode, and the comma triple 3,64,-4 is read as the target.
        assertTrue(lead.endsWith(" -> 3, 64, -4 mode=lead"), lead);
        // A position field that is not three numbers is refused, and so is a maid_uuid that does
        // not parse.
        assertEquals("Invalid position for move request.", move("去那个位置", "{\"action\":\"position\",\"position\":\"up there\"}"));
        assertEquals("Invalid maid_uuid for move request.", move("去坐标 1 64 1", "{\"position\":\"1 64 1\",\"maid_uuid\":\"x\"}"));
        // Text with neither coordinates nor a selector produces no command.
        assertEquals("No actionable move request found. This tool only emits concrete maid_move_to / maid_to_mob commands.",
                move("调用移动工具", "{\"text\":\"随便走走\"}"));
        // Here the owner's line is plain chat, so the tool is not offered at all and the call
        // comes back as unknown, whatever the arguments.
        assertEquals("Unknown tool: " + MaidMoveToTool.TOOL_ID, move("你好呀", "{\"text\":\"你好呀\"}"));
    }
}
