/*
 * Sets up a maid who meets every creative-command condition and sends one chat through her AI chat
 * manager. It then checks that the system message of the recorded request holds the full command
 * status line, and the home status from the same prompt.
 */
package com.telrinor.maid_survival.ai;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.tartaricacid.touhoulittlemaid.ai.manager.entity.ChatClientInfo;
import com.github.tartaricacid.touhoulittlemaid.ai.service.llm.LLMSite;
import com.github.tartaricacid.touhoulittlemaid.entity.task.TaskManager;
import com.telrinor.maid_survival.task.TaskCreativeMode;

import com.telrinor.maid_survival.config.WorkModeConfig;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.ExampleHost;

class CreativeCommandContextTest {
    @TempDir
    static Path gameDir;

    // Every chat request carries the "Creative command status" line of the mod's prompt category.
    @Test
    void everyChatPromptCarriesTheCreativeCommandStatus() {
        ExampleHost host = ExampleHost.boot(gameDir.resolve("config"));
        WorkModeConfig.ENABLE_CREATIVE_AI_MCMOD_LOOKUP.set(false);
        host.maid.setTask(TaskManager.findTask(TaskCreativeMode.UID).orElseThrow());
        // A favorability of 384 and 6000 experience meet the condition checks. The line reports
        // jiuhu_exp_ok=true, with 6000 being the requirement the other tests start from.
        host.maid.getFavorabilityManager().setFavorability(384);
        host.maid.setExperience(6000);
        // The owner's spyglass shows up as owner_main_hand, with its id, count and translation key
        // and a note telling the model not to read its NBT.
        host.owner.m_21008_(net.minecraft.world.InteractionHand.MAIN_HAND, new ItemStack(Items.f_151059_));
        LLMSite site = host.maid.getAiChatManager().getLLMSite();
        // One reply is queued so the chat request can complete.
        site.queueText("ok");
        host.maid.getAiChatManager().chat("hi", new ChatClientInfo("en_us", "Owner", List.of()), host.owner);

        // Message 0 of the recorded request is the system prompt.
        String system = site.lastRequest().get(0).getContent();
        assertTrue(system.contains("Creative command status: creative_mode=true, ai_commands_enabled=true, owner_loaded=true, "
                + "owner_op=true, favorability_ok=true, jiuhu_exp_ok=true, cooldown_ticks=0, owner_game_mode=survival, "
                + "owner_main_hand=minecraft:spyglass x1 (item.minecraft.spyglass) [do_not_read_item_nbt_or_enchantments], "
                + "maid_is_hugging_owner=false"), system);
        assertTrue(system.contains("is_home=nothing, home=nothing"), system);
    }
}
