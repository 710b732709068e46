/*
 * Hooks the start of MaidAIChatManager.chat for prompts from a non-null player who passes the
 * maid's m_21830_ check. Unless the controller is sending a hidden conversation prompt, it first
 * calls CreativeMaidConversationController.interruptByOwnerChat. It then stores the prompt through
 * ExternalAIChatMemory. Nothing is cancelled, so the original chat call always proceeds.
 */
package com.telrinor.maid_survival.mixin;

import com.github.tartaricacid.touhoulittlemaid.ai.manager.entity.ChatClientInfo;
import com.github.tartaricacid.touhoulittlemaid.ai.manager.entity.MaidAIChatData;
import com.github.tartaricacid.touhoulittlemaid.ai.manager.entity.MaidAIChatManager;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.telrinor.maid_survival.ai.CreativeMaidConversationController;
import com.telrinor.maid_survival.ai.ExternalAIChatMemory;

import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = MaidAIChatManager.class, remap = false)
public abstract class TlmMaidAIChatManagerMixin {
    @Inject(method = "chat", at = @At("HEAD"), remap = false)
    private void maidSurvival$delayAfterDirectAiChat(String prompt, ChatClientInfo info, ServerPlayer player, CallbackInfo ci) {
        // The maid is read by treating this manager as MaidAIChatData, casting through Object.
        EntityMaid maid = ((MaidAIChatData) (Object) this).getMaid();
        if (player != null && maid.m_21830_(player)) {
            // Skipped while the controller sends its own hidden prompt, so that prompt does not
            // interrupt its own conversation.
            if (!CreativeMaidConversationController.isSendingHiddenConversationPrompt()) {
                CreativeMaidConversationController.interruptByOwnerChat(maid, player);
            }
            // Recorded whether or not an interruption happened, and always after it.
            ExternalAIChatMemory.rememberDirectAiChat(player, maid, prompt);
        }
    }
}
