/*
 * Suppresses the fishing no-seat chat bubble for maids whose task has either of
 * TaskSurvivalAssist's two UIDs. The check runs at the head of addTextChatBubbleIfTimeout on the
 * shadowed maid. Other bubble types, and maids on other tasks, fall through to the original
 * method.
 */
package com.telrinor.maid_survival.mixin;

import com.github.tartaricacid.touhoulittlemaid.entity.chatbubble.ChatBubbleManager;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.telrinor.maid_survival.task.TaskSurvivalAssist;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = ChatBubbleManager.class, remap = false)
public abstract class TlmFishingChatBubbleMixin {
    private static final String FISHING_NO_SEAT_BUBBLE = "chat_bubble.touhou_little_maid.inner.fishing.no_sit";

    @Shadow
    @Final
    private EntityMaid maid;

    @Inject(method = "addTextChatBubbleIfTimeout", at = @At("HEAD"), cancellable = true, remap = false)
    private void maidSurvival$hideAssistFishingSeatPrompt(String type, long delay, CallbackInfoReturnable<Long> cir) {
        // Setting a return value cancels the original method, so the bubble is not added and the
        // given delay is handed back unchanged.
        if (FISHING_NO_SEAT_BUBBLE.equals(type) && this.isSurvivalAssistTask()) {
            cir.setReturnValue(delay);
        }
    }

    private boolean isSurvivalAssistTask() {
        // A null task counts as not an assist task, and getUid is only reached once the task is
        // known to be non-null.
        return this.maid.getTask() != null
                && (TaskSurvivalAssist.UID.equals(this.maid.getTask().getUid())
                || TaskSurvivalAssist.ADVENTURE_UID.equals(this.maid.getTask().getUid()));
    }
}
