/*
 * Drives the creative talk tool through ToolCalls, as if the LLM had called it for the owner, and
 * checks what it posts and how its cooldown answers. A Forge bus listener records each
 * ServerChatEvent as "name: raw text", so the test can count the lines the tool posted. The bridge
 * keyword list is set to Silverfish before a silverfish is spawned, so the tool has a target near
 * the maid.
 */
package com.telrinor.maid_survival.ai;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telrinor.maid_survival.config.WorkModeConfig;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Silverfish;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.ExampleHost;

class CreativeTalkToVerityToolTest {
    @TempDir
    static Path gameDir;

    /**
     * The message is pasted into the JSON unescaped, so a quote or backslash in it would break the
     * arguments.
     */
    private static String talk(ExampleHost host, String message) {
        return ToolCalls.call(host.maid, host.owner, "hi", CreativeTalkToVerityTool.TOOL_ID, "{\"message\":\"" + message + "\"}");
    }

    // The maid speaks to a nearby entity named by a bridge keyword: a chat event on the owner's behalf, shown to the
    // owner; then the bridge cools down.
    @Test
    void maidSpeaksToNearbyBridgeTargetThenCoolsDown() {
        ExampleHost host = ExampleHost.boot(gameDir.resolve("config"));
        WorkModeConfig.ENABLE_CREATIVE_AI_MCMOD_LOOKUP.set(false);
        List<String> posted = new ArrayList<>();
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, ServerChatEvent.class,
                event -> posted.add(event.getPlayer().m_36316_().getName() + ": " + event.getRawText()));
        WorkModeConfig.CREATIVE_AI_BRIDGE_ENTITY_KEYWORDS.set(List.of("Silverfish"));
        Silverfish silverfish = EntityType.f_20523_.m_20615_(host.level);
        silverfish.m_6034_(4.5D, 64.0D, 0.5D);
        host.level.m_7967_(silverfish);

        // The newline in the message comes back as a single space, both in the posted chat line
        // and in the copy the owner receives.
        assertEquals("Sent one proxy chat line to external AI target: Silverfish.", talk(host, "你好\n呀"));
        assertEquals(List.of("Owner: [酒狐对“Silverfish”说]: 你好 呀"), posted);
        assertTrue(host.owner.receivedMessages.stream().map(Component::getString).anyMatch("[酒狐对“Silverfish”说]: 你好 呀"::equals));

        host.tick(10);
        String cooling = talk(host, "还在吗");
        // Ten ticks into the cooldown the tool refuses and reports the ticks still left: with a
        // configured cooldown of C the reply reads C - 10.
        assertEquals("External AI public chat bridge is cooling down for "
                + (WorkModeConfig.CREATIVE_AI_VERITY_BRIDGE_COOLDOWN_TICKS.get() - 10) + " ticks.", cooling);
        // Posted still holds one line, so the refused call sent nothing.
        assertEquals(1, posted.size());
    }
}
