/*
 * Lets a maid give items from her backpack to the maid she is currently talking with, as a tool
 * the language model can call. trigger offers the tool only while a maid-to-maid conversation is
 * active. The model's JSON arguments are decoded by CODEC into a GiftRequest, and onCall passes it
 * to gift. gift checks the partner, picks the first matching backpack slot and moves the items. A
 * dry-run insert comes before the real transfer, and any leftover is put back into the source
 * slot.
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
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Locale;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.ItemHandlerHelper;
import net.minecraftforge.items.ItemStackHandler;

public final class MaidGiftConversationItemTool implements ITool<MaidGiftConversationItemTool.GiftRequest> {
    public static final String TOOL_ID = "maid_gift_to_conversation_partner";
    /**
     * Upper bound for parseCount, so the tool never moves more than 16 items per call.
     */
    private static final int MAX_GIFT_COUNT = 16;
    private static final double MAX_GIFT_DISTANCE = 6.0D;
    /**
     * Both fields are decoded as strings to match the string schema in parameters. A missing
     * "count" becomes "1", while a missing "item_query" fails decoding.
     */
    private static final Codec<GiftRequest> CODEC = RecordCodecBuilder.create(instance -> instance
            .group(
                    Codec.STRING.fieldOf("item_query").forGetter(GiftRequest::itemQuery),
                    Codec.STRING.optionalFieldOf("count", "1").forGetter(GiftRequest::count))
            .apply(instance, GiftRequest::new));

    @Override
    public String id() {
        return TOOL_ID;
    }

    @Override
    public String summary(EntityMaid entityMaid) {
        // This text is the model-facing description, so the rules it states shape when the model
        // chooses to call the tool.
        return """
                Give a real item from this maid's backpack to the current maid conversation partner.
                This tool exists only during an active maid-to-maid conversation. The partner is fixed automatically; do not use it for the owner or strangers.
                Use it only after the partner explicitly asks for food, supplies, a weapon, or a named item. It never creates items and refuses if the partner is too far away or cannot carry it. Main hand and offhand items cannot be given through this tool.
                """.trim();
    }

    @Override
    public Parameter parameters(ObjectParameter objectParameter, EntityMaid entityMaid) {
        objectParameter.addProperties("item_query", StringParameter.create()
                .setDescription("Item id, partial id, or display-name keyword from this maid's real backpack. Example: minecraft:bread, bread, sword.")
                .setMaxLength(128));
        // A maximum length of 2 allows at most "99", and parseCount still caps that at
        // MAX_GIFT_COUNT.
        objectParameter.addProperties("count", StringParameter.create()
                .setDescription("Amount from 1 to 16, digits only. Keep gifts small unless the partner explicitly needs more.")
                .setMaxLength(2));
        return objectParameter;
    }

    @Override
    public Codec<GiftRequest> codec() {
        return CODEC;
    }

    @Override
    public LLMCallback onCall(String toolCallId, GiftRequest request, LLMCallback callback) {
        EntityMaid maid = callback.getMaid();
        // Builds a log-friendly description even for a null request, so the debug line never fails
        // before gift reports the missing query.
        String requested = request == null ? "null" : request.itemQuery() + " x" + request.count();
        CreativeMaidConversationController.debugConversationTool(maid, "call", TOOL_ID + " request=" + requested);
        String result = gift(maid, request);
        CreativeMaidConversationController.debugConversationTool(maid, "result", TOOL_ID + " " + result);
        // The message from gift is always returned as a tool result, including refusals, so the
        // model learns why a gift failed instead of seeing an error.
        return callback.addToolResult(result, toolCallId);
    }

    @Override
    public Component invocationSummaryComponent(GiftRequest arguments) {
        return Component.m_237113_(TOOL_ID);
    }

    @Override
    public boolean trigger(EntityMaid entityMaid, ChatCompletion chatCompletion) {
        // The same check that hides the tool when no conversation is active also feeds the two
        // debug logs.
        boolean result = CreativeMaidConversationController.isMaidConversationActive(entityMaid);
        CreativeAIDebugController.onToolTrigger(entityMaid, TOOL_ID, result);
        CreativeMaidConversationController.debugConversationTool(entityMaid, "schema", TOOL_ID + " exposed=" + result);
        return result;
    }

    /**
     * The checks run from cheapest to costliest: arguments, then partner presence, then shared
     * owner, then distance. Only after all of them pass is the inventory touched. Each refusal
     * returns a readable sentence instead of throwing.
     */
    private static String gift(EntityMaid maid, GiftRequest request) {
        if (request == null || request.itemQuery() == null || request.itemQuery().isBlank()) {
            return "Missing item_query.";
        }
        EntityMaid partner = CreativeMaidConversationController.activeConversationPartner(maid);
        if (partner == null || !partner.m_6084_() || partner.m_9236_() != maid.m_9236_()) {
            return "Conversation partner is unavailable.";
        }
        // A maid without an owner is refused even if the partner also has none, because the null
        // check comes first.
        if (maid.m_21805_() == null || !maid.m_21805_().equals(partner.m_21805_())) {
            return "Gift refused: the current partner does not share this maid's owner.";
        }
        if (maid.m_20270_(partner) > MAX_GIFT_DISTANCE) {
            return "Gift refused: partner is too far away.";
        }

        String query = normalize(request.itemQuery());
        // Only the first matching slot is used, so one call never combines items from several
        // stacks.
        GiftSlot source = findSource(maid, query);
        if (source == null) {
            return "No matching item in maid backpack.";
        }
        // Clamped to 1..16, then bounded again by Math.min against the copy below.
        int requestedCount = parseCount(request.count());
        // A copy is used for the dry run so the real slot is not altered before the partner is
        // known to have room.
        ItemStack simulated = source.stack().m_41777_();
        simulated.m_41764_(Math.min(requestedCount, simulated.m_41613_()));
        // Simulate first so nothing is taken out when the partner has no room.
        ItemStack rejected = ItemHandlerHelper.insertItemStacked(
                partner.getAvailableBackpackInv(),
                simulated,
                true);
        if (!rejected.m_41619_()) {
            return "Partner backpack has no room for " + itemId(simulated) + ".";
        }

        // The extraction uses the simulated amount, so exactly what passed the dry run is taken
        // out.
        ItemStack extracted = source.extract(simulated.m_41613_());
        ItemStack leftover = ItemHandlerHelper.insertItemStacked(
                partner.getAvailableBackpackInv(),
                extracted,
                false);
        // If the partner's backpack filled up between the dry run and the real insert, the
        // remainder goes back into the slot it came from.
        if (!leftover.m_41619_()) {
            source.restore(leftover);
            return "Gift could not be completed because the partner backpack changed.";
        }
        return "Gave %d x %s to conversation partner %s.".formatted(
                extracted.m_41613_(),
                itemId(extracted),
                partner.m_7755_().getString());
    }

    /**
     * Scans slots in index order and returns the first hit. With bread in slot 3 and a stack named
     * "Bread Crust" in slot 1, the query "bread" picks slot 1.
     */
    private static GiftSlot findSource(EntityMaid maid, String query) {
        ItemStackHandler inventory = maid.getMaidInv();
        for (int i = 0; i < inventory.getSlots(); i++) {
            if (matches(inventory.getStackInSlot(i), query)) {
                return new BackpackSlot(inventory, i);
            }
        }
        return null;
    }

    /**
     * Uses substring matching on either the lowercased registry id or the lowercased display name.
     * The query "sword" therefore matches minecraft:iron_sword, and "minecraft:bread" matches only
     * by id.
     */
    private static boolean matches(ItemStack stack, String query) {
        return !stack.m_41619_() && (itemId(stack).contains(query)
                || stack.m_41786_().getString().toLowerCase(Locale.ROOT).contains(query));
    }

    private static String itemId(ItemStack stack) {
        return BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()).toString().toLowerCase(Locale.ROOT);
    }

    private static String normalize(String value) {
        return value.trim().toLowerCase(Locale.ROOT);
    }

    /**
     * Any parse failure, including non-digits or a null value, yields 1. For example, "0" becomes
     * 1, "40" becomes 16, and "x" becomes 1.
     */
    private static int parseCount(String value) {
        try {
            return Math.max(1, Math.min(MAX_GIFT_COUNT, Integer.parseInt(value.trim())));
        } catch (Exception ignored) {
            return 1;
        }
    }

    public record GiftRequest(String itemQuery, String count) {
    }

    private interface GiftSlot {
        ItemStack stack();

        ItemStack extract(int amount);

        void restore(ItemStack stack);
    }

    /**
     * Points to a live slot rather than a snapshot, so stack() reflects later changes to the
     * inventory.
     */
    private record BackpackSlot(ItemStackHandler inventory, int index) implements GiftSlot {
        @Override
        public ItemStack stack() {
            return inventory.getStackInSlot(index);
        }

        @Override
        public ItemStack extract(int amount) {
            return inventory.extractItem(index, amount, false);
        }

        @Override
        public void restore(ItemStack stack) {
            // Inserts with simulate set to false into the same index. Whatever insertItem returns
            // is not examined.
            inventory.insertItem(index, stack, false);
        }
    }
}
