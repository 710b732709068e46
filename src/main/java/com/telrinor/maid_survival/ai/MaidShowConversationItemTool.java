/*
 * Lets a maid that is in an active maid-to-maid conversation and running the idle task move one
 * stack from her inventory into EquipmentSlot.MAINHAND, chosen by a single item_query argument.
 * trigger offers the tool only under those two conditions, and onCall logs the request and the
 * result through CreativeMaidConversationController around show. show checks the conditions again,
 * picks the first slot whose item id or name contains the query, makes sure the stack currently
 * held can go back into the backpack, and only then moves the chosen stack into the hand.
 */
package com.telrinor.maid_survival.ai;

import com.github.tartaricacid.touhoulittlemaid.ai.agent.tool.ITool;
import com.github.tartaricacid.touhoulittlemaid.ai.manager.entity.LLMCallback;
import com.github.tartaricacid.touhoulittlemaid.ai.service.function.schema.parameter.ObjectParameter;
import com.github.tartaricacid.touhoulittlemaid.ai.service.function.schema.parameter.Parameter;
import com.github.tartaricacid.touhoulittlemaid.ai.service.function.schema.parameter.StringParameter;
import com.github.tartaricacid.touhoulittlemaid.ai.service.llm.openai.request.ChatCompletion;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.mojang.serialization.Codec;

import java.util.Locale;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.ItemHandlerHelper;
import net.minecraftforge.items.ItemStackHandler;

public final class MaidShowConversationItemTool implements ITool<String> {
    public static final String TOOL_ID = "maid_show_conversation_item";
    /**
     * The single argument arrives as an object field item_query and is decoded straight into a
     * String.
     */
    private static final Codec<String> CODEC = Codec.STRING.fieldOf("item_query").codec();

    @Override
    public String id() {
        return TOOL_ID;
    }

    @Override
    public String summary(EntityMaid maid) {
        return """
                Put one real item from this idle maid's backpack into her main hand so she can show it to the current conversation partner.
                This tool is only available during an active maid-to-maid conversation and only when the maid is on the idle task. It never creates items.
                Do not use it while fighting, working, or when the main hand is already needed for a weapon/tool. The replaced main-hand item is returned to the backpack; the call fails if it cannot fit.
                """.trim();
    }

    @Override
    public Parameter parameters(ObjectParameter root, EntityMaid maid) {
        root.addProperties("item_query", StringParameter.create()
                .setDescription("Item id, partial id, or display-name keyword from this maid's backpack to put into the main hand. Example: minecraft:cookie, cookie, sword.")
                .setMaxLength(128));
        return root;
    }

    @Override
    public Codec<String> codec() {
        return CODEC;
    }

    @Override
    public LLMCallback onCall(String toolCallId, String itemQuery, LLMCallback callback) {
        EntityMaid maid = callback.getMaid();
        CreativeMaidConversationController.debugConversationTool(maid, "call", TOOL_ID + " request=" + itemQuery);
        String result = show(maid, itemQuery);
        CreativeMaidConversationController.debugConversationTool(maid, "result", TOOL_ID + " " + result);
        return callback.addToolResult(result, toolCallId);
    }

    @Override
    public Component invocationSummaryComponent(String itemQuery) {
        return Component.m_237113_(TOOL_ID);
    }

    @Override
    public boolean trigger(EntityMaid maid, ChatCompletion chatCompletion) {
        // isIdle is called twice, once for the result and once for the debug line.
        boolean result = CreativeMaidConversationController.isMaidConversationActive(maid) && isIdle(maid);
        CreativeAIDebugController.onToolTrigger(maid, TOOL_ID, result);
        CreativeMaidConversationController.debugConversationTool(maid, "schema",
                TOOL_ID + " exposed=" + result + " idle=" + isIdle(maid));
        return result;
    }

    private static String show(EntityMaid maid, String itemQuery) {
        if (itemQuery == null || itemQuery.isBlank()) {
            return "Missing item_query.";
        }
        // Rechecked at call time, so a call made after the conversation ended or the task changed
        // is refused.
        if (!CreativeMaidConversationController.isMaidConversationActive(maid)) {
            return "No active maid conversation.";
        }
        if (!isIdle(maid)) {
            return "Show-item refused: maid is not idle.";
        }
        ItemStackHandler inventory = maid.getMaidInv();
        int sourceSlot = findBackpackSlot(inventory, normalize(itemQuery));
        if (sourceSlot < 0) {
            return "No matching item found in maid backpack.";
        }
        // replacement is used only for its m_41613_ amount, so the whole source stack is
        // extracted.
        ItemStack replacement = inventory.getStackInSlot(sourceSlot).m_41777_();
        ItemStack current = maid.m_21205_().m_41777_();
        // A simulated insert (simulate=true) of the held stack must leave nothing over before
        // anything is moved, so a refusal leaves both the slot and the hand untouched.
        if (!current.m_41619_() && !ItemHandlerHelper.insertItemStacked(maid.getAvailableBackpackInv(), current, true).m_41619_()) {
            return "Show-item refused: maid backpack has no room for the current main-hand item.";
        }
        ItemStack extracted = inventory.extractItem(sourceSlot, replacement.m_41613_(), false);
        if (!current.m_41619_()) {
            // The real insert can still leave a remainder; in that case the extracted stack is put
            // back into its source slot and the hand is not changed.
            ItemStack remaining = ItemHandlerHelper.insertItemStacked(maid.getAvailableBackpackInv(), current, false);
            if (!remaining.m_41619_()) {
                inventory.insertItem(sourceSlot, extracted, false);
                return "Show-item failed because the backpack changed.";
            }
        }
        maid.m_8061_(EquipmentSlot.MAINHAND, extracted);
        return "Put %s into main hand for showing to the conversation partner.".formatted(itemId(extracted));
    }

    private static boolean isIdle(EntityMaid maid) {
        // A null task counts as not idle; the task uid's m_135815_ must equal "idle" exactly.
        return maid.getTask() != null && "idle".equals(maid.getTask().getUid().m_135815_());
    }

    /**
     * Lowest slot index wins; the query is already trimmed and lowercased, and it is compared with
     * the lowercased item id and the lowercased string of m_41786_. For example "cookie" matches
     * an id of "minecraft:cookie".
     */
    private static int findBackpackSlot(ItemStackHandler inventory, String query) {
        for (int i = 0; i < inventory.getSlots(); i++) {
            ItemStack stack = inventory.getStackInSlot(i);
            if (!stack.m_41619_() && (itemId(stack).contains(query) || stack.m_41786_().getString().toLowerCase(Locale.ROOT).contains(query))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Lowercased registry key of the stack's m_41720_, used both for matching and in the success
     * message.
     */
    private static String itemId(ItemStack stack) {
        return BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()).toString().toLowerCase(Locale.ROOT);
    }

    /**
     * No null check; show rejects null and blank queries before calling this.
     */
    private static String normalize(String value) {
        return value.trim().toLowerCase(Locale.ROOT);
    }
}
