/*
 * Stores the plain text of every chat message the client receives in ExternalAIChatMemory, with no
 * filtering by sender or type.
 */
package com.telrinor.maid_survival.client;

import com.telrinor.maid_survival.ai.ExternalAIChatMemory;

import net.minecraftforge.client.event.ClientChatReceivedEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class ExternalAIChatClientCapture {
    private ExternalAIChatClientCapture() {}

    @SubscribeEvent
    public static void onClientChat(ClientChatReceivedEvent event) {
        ExternalAIChatMemory.remember(event.getMessage().getString());
    }
}
