/*
 * Checks that a chat line in the "<name> text" form, arriving at the owner's client, is captured
 * into ExternalAIChatMemory for the AI prompt.
 */
package com.telrinor.maid_survival.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telrinor.maid_survival.ai.ExternalAIChatMemory;

import java.nio.file.Path;

import net.minecraft.network.chat.Component;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.ExampleHost;

class ExternalAIChatClientCaptureTest {
    @TempDir
    static Path gameDir;

    @Test
    void chatReachingTheClientIsRememberedForTheAi() {
        ExampleHost host = ExampleHost.boot(gameDir.resolve("config"));
        host.owner.m_213846_(Component.m_237113_("<verity> hello little maid"));
        // The lower-case verity in the line still matches the keyword Verity, while the prompt
        // block keeps the line as it arrived.
        assertEquals("Verity", ExternalAIChatMemory.lastChatTarget().keyword());
        assertTrue(ExternalAIChatMemory.promptBlock().contains("- <verity> hello little maid"), ExternalAIChatMemory.promptBlock());
        host.stop();
    }
}
