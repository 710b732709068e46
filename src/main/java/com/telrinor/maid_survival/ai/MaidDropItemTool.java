/*
 * Provides an LLM tool that lets a maid drop an item or hand it to her owner. The framework calls
 * id, summary, parameters and codec to describe the tool, and onCall receives a DropRequest
 * decoded by CODEC. drop parses and clamps the count, searches the main hand, then the offhand,
 * then each backpack slot for the first matching stack, and extracts from it. The item then goes
 * to the owner's inventory, or is spawned near the owner if that fails, or is spawned at the maid.
 * Every spawned item calls MaidEatingPickupGuard.blockPickupFor for the configured number of
 * ticks.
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
import com.telrinor.maid_survival.config.GuardConfig;
import com.telrinor.maid_survival.guard.MaidEatingPickupGuard;
import com.telrinor.maid_survival.task.MaidMischiefController;

import java.util.Locale;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.ItemStackHandler;

public final class MaidDropItemTool implements ITool<MaidDropItemTool.DropRequest> {
    public static final String TOOL_ID = "maid_drop_item";

    private static final int MAX_DROP_COUNT = 64;
    /**
     * item_query is required; count stays a string defaulting to "1" and is parsed later, and
     * delivery defaults to "drop".
     */
    private static final Codec<DropRequest> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.STRING.fieldOf("item_query").forGetter(DropRequest::itemQuery),
            Codec.STRING.optionalFieldOf("count", "1").forGetter(DropRequest::count),
            Codec.STRING.optionalFieldOf("delivery", "drop").forGetter(DropRequest::delivery)
    ).apply(instance, DropRequest::new));

    @Override
    public String id() {
        return TOOL_ID;
    }

    @Override
    public String summary(EntityMaid maid) {
        // Inserts the latest stolen-item summary; trim strips the text block's trailing newline.
        return """
                Drop items from the maid's main hand, offhand, or backpack.
                This does not require Creative Mode. Use it when the owner asks the maid to hand over, throw out, offer, return, or give an item.
                Use delivery=owner_inventory when the item should be given directly to the owner, such as returning the latest stolen item or offering food to a hungry owner. If the owner's inventory is full, the item falls near the owner.
                The AI decides which item and count are appropriate.
                Latest stolen item memory: %s.
                """.formatted(MaidMischiefController.lastStolenSummary(maid)).trim();
    }

    @Override
    public Parameter parameters(ObjectParameter root, EntityMaid maid) {
        StringParameter itemQuery = StringParameter.create()
                .setDescription("Item id, partial id, or display-name keyword to drop from the maid. Examples: minecraft:apple, apple, sword.")
                .setMaxLength(128);
        // A maximum length of 2 fits every allowed value from 1 to 64.
        StringParameter count = StringParameter.create()
                .setDescription("Number of items to drop, from 1 to 64. Use digits only.")
                .setMaxLength(2);
        StringParameter delivery = StringParameter.create()
                .setDescription("drop or owner_inventory. Use owner_inventory to hand the item directly to the owner.")
                .setMaxLength(32);
        root.addProperties("item_query", itemQuery);
        root.addProperties("count", count);
        root.addProperties("delivery", delivery);
        return root;
    }

    @Override
    public Codec<DropRequest> codec() {
        return CODEC;
    }

    @Override
    public LLMCallback onCall(String toolCallId, DropRequest request, LLMCallback callback) {
        EntityMaid maid = callback.getMaid();
        String result = drop(maid, request);
        return callback.addToolResult(result, toolCallId);
    }

    @Override
    public Component invocationSummaryComponent(DropRequest request) {
        return Component.m_237113_(TOOL_ID);
    }

    @Override
    public boolean trigger(EntityMaid maid, ChatCompletion chatCompletion) {
        CreativeAIDebugController.onToolTrigger(maid, TOOL_ID, true);
        return true;
    }

    private static String drop(EntityMaid maid, DropRequest request) {
        if (request == null || request.itemQuery() == null || request.itemQuery().isBlank()) {
            return "Missing item_query.";
        }
        // Out-of-range or bad values never fail the call: "0" becomes 1, "100" becomes 64, and
        // "abc" or null becomes 1.
        int count = parseCount(request.count());
        String query = normalize(request.itemQuery());
        DropSlot slot = findMatchingSlot(maid, query);
        if (slot == null) {
            return "No matching item found in maid hands or backpack for query=" + request.itemQuery() + ".";
        }

        // This may return fewer items than requested when the slot holds less.
        ItemStack extracted = slot.extract(count);
        if (extracted.m_41619_()) {
            return "Matched item but failed to extract it.";
        }
        // Any other delivery value, an owner who is not a ServerPlayer, or an owner in another
        // level falls through to a plain drop at the maid.
        if ("owner_inventory".equals(normalize(request.delivery())) && maid.m_269323_() instanceof ServerPlayer owner
                && owner.m_9236_() == maid.m_9236_()) {
            // The copy goes into the inventory so extracted keeps its full count for the
            // stolen-item check; if the add fails, whatever is left in the copy is dropped.
            ItemStack remaining = extracted.m_41777_();
            if (owner.m_150109_().m_36054_(remaining)) {
                // The stolen-item memory is cleared only when the item goes to the owner, never on
                // a plain drop.
                MaidMischiefController.clearLastStolenIfMatches(maid, extracted);
                return "Gave %d x %s from %s to owner inventory."
                        .formatted(extracted.m_41613_(), itemId(extracted), slot.name());
            }
            dropAtOwner(maid, owner, remaining);
            MaidMischiefController.clearLastStolenIfMatches(maid, extracted);
            return "Owner inventory was full; dropped %d x %s near owner."
                    .formatted(remaining.m_41613_(), itemId(remaining));
        }
        dropAtMaid(maid, extracted);
        return "Dropped %d x %s from %s.".formatted(extracted.m_41613_(), itemId(extracted), slot.name());
    }

    private static void dropAtMaid(EntityMaid maid, ItemStack stack) {
        ItemEntity entity = new ItemEntity(maid.m_9236_(), maid.m_20185_(), maid.m_20186_() + 0.35, maid.m_20189_(), stack);
        // Launches the item along the maid's direction vector scaled to 0.18, plus 0.12 upward.
        entity.m_20256_(maid.m_20154_().m_82490_(0.18).m_82520_(0.0, 0.12, 0.0));
        maid.m_9236_().m_7967_(entity);
        MaidEatingPickupGuard.blockPickupFor(maid, GuardConfig.MAID_DROP_PICKUP_BLOCK_TICKS.get());
    }

    private static void dropAtOwner(EntityMaid maid, ServerPlayer owner, ItemStack stack) {
        ItemEntity entity = new ItemEntity(owner.m_9236_(), owner.m_20185_(), owner.m_20186_() + 0.35, owner.m_20189_(), stack);
        // The smaller 0.08 scale keeps the item close to the owner.
        entity.m_20256_(owner.m_20154_().m_82490_(0.08).m_82520_(0.0, 0.12, 0.0));
        owner.m_9236_().m_7967_(entity);
        MaidEatingPickupGuard.blockPickupFor(maid, GuardConfig.MAID_DROP_PICKUP_BLOCK_TICKS.get());
    }

    /**
     * The first match wins, so a main-hand sword beats a backpack sword, and a partial query can
     * pick a different item than intended.
     */
    private static DropSlot findMatchingSlot(EntityMaid maid, String query) {
        ItemStack mainHand = maid.m_21205_();
        if (matches(mainHand, query)) {
            return new HandDropSlot(maid, EquipmentSlot.MAINHAND, "main_hand");
        }
        ItemStack offhand = maid.m_21206_();
        if (matches(offhand, query)) {
            return new HandDropSlot(maid, EquipmentSlot.OFFHAND, "offhand");
        }
        ItemStackHandler inventory = maid.getMaidInv();
        for (int i = 0; i < inventory.getSlots(); i++) {
            ItemStack stack = inventory.getStackInSlot(i);
            if (matches(stack, query)) {
                return new BackpackDropSlot(inventory, i, "backpack_slot_" + i);
            }
        }
        return null;
    }

    private static boolean matches(ItemStack stack, String query) {
        if (stack.m_41619_()) {
            return false;
        }
        // Substring match on either the lowercase registry id or the display name; "apple" matches
        // both minecraft:apple and minecraft:golden_apple.
        return itemId(stack).contains(query) || stack.m_41786_().getString().toLowerCase(Locale.ROOT).contains(query);
    }

    private static String itemId(ItemStack stack) {
        return BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()).toString().toLowerCase(Locale.ROOT);
    }

    private static String normalize(String value) {
        return value.trim().toLowerCase(Locale.ROOT);
    }

    private static int parseCount(String value) {
        try {
            // Clamps to 1..64, and any parse failure falls back to 1.
            return Math.max(1, Math.min(MAX_DROP_COUNT, Integer.parseInt(value.trim())));
        } catch (Exception ignored) {
            return 1;
        }
    }

    public record DropRequest(String itemQuery, String count, String delivery) {
    }

    /**
     * Lets drop take items the same way from a hand or from a backpack slot.
     */
    private interface DropSlot {
        ItemStack extract(int count);

        String name();
    }

    private record HandDropSlot(EntityMaid maid, EquipmentSlot slot, String name) implements DropSlot {
        @Override
        public ItemStack extract(int count) {
            // The hand is read again at extract time rather than reusing the stack seen during the
            // search.
            ItemStack hand = maid.m_6844_(slot);
            if (hand.m_41619_()) {
                return ItemStack.f_41583_;
            }
            // Splitting takes the items off the hand stack, and writing it back stores the reduced
            // stack in that slot.
            ItemStack extracted = hand.m_41620_(Math.min(count, hand.m_41613_()));
            maid.m_8061_(slot, hand);
            return extracted;
        }
    }

    private record BackpackDropSlot(ItemStackHandler inventory, int index, String name) implements DropSlot {
        @Override
        public ItemStack extract(int count) {
            // simulate is false, so the items really leave the backpack.
            return inventory.extractItem(index, count, false);
        }
    }
}
