/*
 * Lets maids on the server drink configured items on a timer, and shows feedback when they finish
 * using alcoholic drinks from two mods. Each living tick passes config, side, duel and mod-loaded
 * gates. It then tries the main hand, the off hand and the backpack in that order, stopping at the
 * first whitelisted stack. The tick of a successful drink is stored in the maid's persistent data
 * and gates the next drink. Both the tick path and the finish-use event end in showDrinkFeedback,
 * which shares a last-feedback tick and item id in the same persistent data so feedback isn't
 * doubled.
 */
package com.telrinor.maid_survival.task;

import com.github.tartaricacid.touhoulittlemaid.entity.chatbubble.implement.ImageChatBubbleData;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.telrinor.maid_survival.MaidSurvival;
import com.telrinor.maid_survival.config.WorkModeConfig;

import java.util.List;
import java.util.Locale;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.TagKey;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.items.ItemHandlerHelper;
import net.minecraftforge.items.ItemStackHandler;

public final class MaidKaleidoscopeTavernDrinkController {
    private static final String KALEIDOSCOPE_TAVERN_MOD_ID = "kaleidoscope_tavern";
    /**
     * Game tick of the last successful drink; an absent key reads as 0, which canDrink treats as
     * never having drunk.
     */
    private static final String LAST_DRINK_TICK_KEY = "MaidSurvivalLastKaleidoscopeTavernDrinkTick";
    /**
     * Tick and item id of the last feedback shown, read together by hasRecentDrinkFeedback to skip
     * repeats.
     */
    private static final String LAST_DRINK_FEEDBACK_TICK_KEY = "MaidSurvivalLastDrinkFeedbackTick";
    private static final String LAST_DRINK_FEEDBACK_ITEM_KEY = "MaidSurvivalLastDrinkFeedbackItem";
    private static final ResourceLocation DRINKING_BUBBLE_TEXTURE = new ResourceLocation("maid_survival", "textures/chat_bubble/drinking.png");
    private static final int DRINKING_BUBBLE_SIZE = 48;

    private MaidKaleidoscopeTavernDrinkController() {
    }

    /**
     * Runs on every living entity tick, so the cheap config and type checks come first and
     * non-maids leave at once.
     */
    @SubscribeEvent
    public static void onMaidTick(LivingEvent.LivingTickEvent event) {
        if (!WorkModeConfig.ENABLE_KALEIDOSCOPE_TAVERN_DRINKING.get()) {
            return;
        }
        if (!(event.getEntity() instanceof EntityMaid maid) || maid.m_9236_().f_46443_) {
            return;
        }
        if (!(maid.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        if (MaidDuelController.isDueling(maid)) {
            return;
        }
        // The morning reset runs before the mod-loaded and interval checks, so drink stats are
        // reset even when the tavern mod is absent or the maid can't drink yet.
        MaidDrinkStats.resetInMorning(maid);
        if (!ModList.get().isLoaded(KALEIDOSCOPE_TAVERN_MOD_ID) || !canDrink(maid, level.m_46467_())) {
            return;
        }
        // The || chain short-circuits, so there is at most one drink per tick: main hand first,
        // then off hand, then the first matching backpack slot.
        boolean drank = tryDrinkFromHand(level, maid, InteractionHand.MAIN_HAND) || tryDrinkFromHand(level, maid, InteractionHand.OFF_HAND) || tryDrinkFromBackpack(level, maid);
        if (drank) {
            maid.getPersistentData().m_128356_(LAST_DRINK_TICK_KEY, level.m_46467_());
        }
    }

    /**
     * With an interval of 1200 and a last drink at tick 5000, tick 6100 gives 1100 and is refused,
     * while tick 6200 gives 1200 and is allowed. Dead or removed maids never drink.
     */
    private static boolean canDrink(EntityMaid maid, long gameTime) {
        if (!maid.m_6084_() || maid.m_213877_()) {
            return false;
        }
        long lastTick = maid.getPersistentData().m_128454_(LAST_DRINK_TICK_KEY);
        return lastTick <= 0 || gameTime - lastTick >= WorkModeConfig.KALEIDOSCOPE_TAVERN_DRINKING_INTERVAL_TICKS.get();
    }

    /**
     * Handles items the maid finishes using on its own. Only drinks from the vinery or
     * brewinandchewin namespaces get feedback here, and no interval or last-drink tick applies.
     */
    @SubscribeEvent
    public static void onMaidFinishUsingItem(LivingEntityUseItemEvent.Finish event) {
        if (!WorkModeConfig.ENABLE_KALEIDOSCOPE_TAVERN_DRINKING.get()) {
            return;
        }
        if (!(event.getEntity() instanceof EntityMaid maid) || maid.m_9236_().f_46443_) {
            return;
        }
        if (!(maid.m_9236_() instanceof ServerLevel level)) {
            return;
        }
        ItemStack stack = event.getItem();
        if (!isSupportedModDrink(stack)) {
            return;
        }
        showDrinkFeedback(level, maid, stack, "finish_use_event");
    }

    private static boolean tryDrinkFromHand(ServerLevel level, EntityMaid maid, InteractionHand hand) {
        ItemStack stack = maid.m_21120_(hand);
        if (!isWhitelistedDrink(stack)) {
            return false;
        }

        // The copy minus one becomes what stays in the hand. drinkOne works on its own copy, so
        // stack keeps its original item for the feedback and log below.
        ItemStack remaining = stack.m_41777_();
        ItemStack result = drinkOne(level, maid, stack);
        remaining.m_41774_(1);
        // With a single item left, the hand takes the container the drink returned, or nothing.
        // With three, say, the hand keeps two and the container goes to the backpack or the
        // ground.
        if (remaining.m_41619_()) {
            maid.m_21008_(hand, result);
        } else {
            maid.m_21008_(hand, remaining);
            giveToMaidOrDrop(maid, result);
        }
        finishDrink(level, maid, stack, "hand=" + hand);
        return true;
    }

    private static boolean tryDrinkFromBackpack(ServerLevel level, EntityMaid maid) {
        ItemStackHandler inventory = maid.getMaidInv();
        // Scans slots in order and drinks from the first whitelisted one only, returning true so
        // the tick handler records the drink time.
        for (int slot = 0; slot < inventory.getSlots(); slot++) {
            ItemStack stack = inventory.getStackInSlot(slot);
            if (!isWhitelistedDrink(stack)) {
                continue;
            }

            ItemStack remaining = stack.m_41777_();
            ItemStack result = drinkOne(level, maid, stack);
            remaining.m_41774_(1);
            if (remaining.m_41619_()) {
                inventory.setStackInSlot(slot, result);
            } else {
                inventory.setStackInSlot(slot, remaining);
                giveToMaidOrDrop(maid, result);
            }
            finishDrink(level, maid, stack, "slot=" + slot);
            return true;
        }
        return false;
    }

    // Consumes a single copy of the drink; returns the leftover container, if any
    private static ItemStack drinkOne(ServerLevel level, EntityMaid maid, ItemStack source) {
        ItemStack single = source.m_41777_();
        single.m_41764_(1);
        ItemStack result = single.m_41671_(level, maid);
        // A null or empty result, or one that still matches the source drink, counts as no
        // container, so the drink itself is never handed back as a leftover.
        if (result == null || result.m_41619_() || ItemStack.m_150942_(result, source)) {
            return ItemStack.f_41583_;
        }
        return result.m_41777_();
    }

    private static void finishDrink(ServerLevel level, EntityMaid maid, ItemStack remainingSource, String source) {
        // Swings the main hand even when the drink came from the off hand or the backpack.
        maid.m_6674_(InteractionHand.MAIN_HAND);
        showDrinkFeedback(level, maid, remainingSource, source);
        debug(maid, "drink", source + " item=" + itemId(remainingSource));
    }

    private static void showDrinkFeedback(ServerLevel level, EntityMaid maid, ItemStack stack, String source) {
        // Skips empty stacks and repeats of the same item id within one tick of the last feedback.
        // When both paths report the same drink close together, only one sound, bubble and stat
        // record result.
        if (stack.m_41619_() || hasRecentDrinkFeedback(level, maid, stack)) {
            return;
        }
        markDrinkFeedback(level, maid, stack);
        maid.m_5496_(SoundEvents.f_11911_, 1.0F, 1.0F);
        maid.getChatBubbleManager().addChatBubble(ImageChatBubbleData.singleImage(DRINKING_BUBBLE_TEXTURE, DRINKING_BUBBLE_SIZE, DRINKING_BUBBLE_SIZE));
        MaidDrinkStats.recordDrink(maid, stack);
        debug(maid, "drink_feedback", source + " item=" + itemId(stack));
    }

    private static boolean isWhitelistedDrink(ItemStack stack) {
        if (stack.m_41619_()) {
            return false;
        }
        ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_());
        // Entries are trimmed and blanks are skipped. An entry starting with # names an item tag;
        // any other entry must equal the full namespace:path id. A # entry whose tag doesn't match
        // never equals the id, because ids contain no #.
        for (String entry : WorkModeConfig.KALEIDOSCOPE_TAVERN_DRINK_ITEM_WHITELIST.get()) {
            if (entry == null || entry.isBlank()) {
                continue;
            }
            String trimmed = entry.trim();
            if (trimmed.startsWith("#") && isItemTag(stack, trimmed.substring(1))) {
                return true;
            }
            if (trimmed.equals(id.toString())) {
                return true;
            }
        }
        return false;
    }

    private static boolean isSupportedModDrink(ItemStack stack) {
        if (stack.m_41619_()) {
            return false;
        }
        ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_());
        String namespace = id.m_135827_();
        if (!"vinery".equals(namespace) && !"brewinandchewin".equals(namespace)) {
            return false;
        }

        // Matching is by substring, first on the lowercase registry path and then on the lowercase
        // display name. The name check also accepts two non-Latin characters, so a renamed or
        // localised item can still match.
        String path = id.m_135815_().toLowerCase(Locale.ROOT);
        if (path.contains("wine")
                || path.contains("beer")
                || path.contains("ale")
                || path.contains("mead")
                || path.contains("liquor")
                || path.contains("rum")
                || path.contains("cider")
                || path.contains("vodka")
                || path.contains("whiskey")
                || path.contains("whisky")
                || path.contains("bottle")) {
            return true;
        }

        String name = stack.m_41786_().getString().toLowerCase(Locale.ROOT);
        return name.contains("wine")
                || name.contains("beer")
                || name.contains("ale")
                || name.contains("mead")
                || name.contains("liquor")
                || name.contains("rum")
                || name.contains("cider")
                || name.contains("vodka")
                || name.contains("whiskey")
                || name.contains("whisky")
                || name.contains("\u9152")
                || name.contains("\u5564");
    }

    private static boolean isItemTag(ItemStack stack, String tagId) {
        // An unparseable tag id gives null, and the entry then simply doesn't match instead of
        // throwing.
        ResourceLocation id = ResourceLocation.m_135820_(tagId);
        if (id == null) {
            return false;
        }
        return stack.m_204117_(TagKey.m_203882_(BuiltInRegistries.f_257033_.m_123023_(), id));
    }

    private static void giveToMaidOrDrop(EntityMaid maid, ItemStack stack) {
        if (stack.m_41619_()) {
            return;
        }
        // Inserts into the backpack, stacking onto matching stacks first; whatever doesn't fit is
        // dropped at the maid's position.
        ItemStack remaining = ItemHandlerHelper.insertItemStacked(maid.getAvailableBackpackInv(), stack, false);
        if (!remaining.m_41619_()) {
            Containers.m_18992_(maid.m_9236_(), maid.m_20185_(), maid.m_20186_(), maid.m_20189_(), remaining);
        }
    }

    private static ResourceLocation itemId(ItemStack stack) {
        if (stack.m_41619_()) {
            // Empty stacks report minecraft:air, so log lines and the feedback key always have an
            // id.
            return new ResourceLocation("minecraft", "air");
        }
        return BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_());
    }

    private static boolean hasRecentDrinkFeedback(ServerLevel level, EntityMaid maid, ItemStack stack) {
        CompoundTag data = maid.getPersistentData();
        long lastTick = data.m_128454_(LAST_DRINK_FEEDBACK_TICK_KEY);
        String lastItem = data.m_128461_(LAST_DRINK_FEEDBACK_ITEM_KEY);
        // The window is inclusive: feedback for an item at tick 100 blocks the same item at ticks
        // 100 and 101 but not at 102. A different item is never blocked.
        return level.m_46467_() - lastTick <= 1 && itemId(stack).toString().equals(lastItem);
    }

    private static void markDrinkFeedback(ServerLevel level, EntityMaid maid, ItemStack stack) {
        CompoundTag data = maid.getPersistentData();
        data.m_128356_(LAST_DRINK_FEEDBACK_TICK_KEY, level.m_46467_());
        data.m_128359_(LAST_DRINK_FEEDBACK_ITEM_KEY, itemId(stack).toString());
    }

    private static void debug(EntityMaid maid, String stage, String message) {
        if (!WorkModeConfig.ENABLE_KALEIDOSCOPE_TAVERN_DRINKING_DEBUG.get()) {
            return;
        }
        // When debug is on, each line is written to the log and also sent to the owner if the
        // owner is a server player.
        String line = "[KaleidoscopeTavernDrinkDev] maid=" + maid.m_20148_() + " stage=" + stage + " " + message;
        MaidSurvival.LOGGER.info(line);
        if (maid.m_269323_() instanceof ServerPlayer owner) {
            owner.m_5661_(Component.m_237113_(line), false);
        }
    }
}
