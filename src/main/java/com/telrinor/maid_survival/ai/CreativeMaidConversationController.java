/*
 * Runs LLM-driven small talk between two maids that share an owner, from each maid's server-side
 * living tick. Each maid is checked at most once per interval, and a check runs in this order:
 * expired pairs are cleaned up, the maid's AI is checked, then her current conversation is
 * advanced or a new one is tried. A pair lives in a static map under an order-free UUID key, and
 * its state records whose line is awaited, the last bubble text already seen, the last activity
 * tick and the round count. A turn passes when the awaited maid's latest text chat bubble changes,
 * which is read through reflection, and the other maid is then sent a hidden prompt through her AI
 * chat manager. Every ending opens a suppression window, and other code reads it through
 * shouldSuppressAutoPrompt; while a prompt is being sent, isSendingHiddenConversationPrompt
 * reports true.
 */
package com.telrinor.maid_survival.ai;

import com.github.tartaricacid.touhoulittlemaid.ai.manager.entity.ChatClientInfo;
import com.github.tartaricacid.touhoulittlemaid.ai.manager.entity.MaidAIChatManager;
import com.github.tartaricacid.touhoulittlemaid.ai.service.llm.LLMSite;
import com.github.tartaricacid.touhoulittlemaid.config.subconfig.AIConfig;
import com.github.tartaricacid.touhoulittlemaid.entity.chatbubble.ChatBubbleDataCollection;
import com.github.tartaricacid.touhoulittlemaid.entity.chatbubble.IChatBubbleData;
import com.github.tartaricacid.touhoulittlemaid.entity.chatbubble.implement.TextChatBubbleData;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.telrinor.maid_survival.MaidSurvival;
import com.telrinor.maid_survival.config.WorkModeConfig;
import com.telrinor.maid_survival.task.MaidDuelController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.TridentItem;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.items.ItemHandlerHelper;
import net.minecraftforge.items.ItemStackHandler;

/**
 * 同一主人的女仆之间的 AI 对话：定期检查附近可用的女仆，通过隐藏 Prompt 让 LLM 发起对话并轮流回复。
 */
public final class CreativeMaidConversationController {
    /**
     * A maid passes the throttle in onMaidTick at most once per 40 game ticks; every other tick in
     * between returns early.
     */
    private static final long CHECK_INTERVAL_TICKS = 40L;
    /**
     * After a conversation ends, times out or is interrupted, automatic prompts stay suppressed
     * for both maids for this many ticks; for example, an end at tick 1000 suppresses them until
     * tick 1300.
     */
    private static final long AUTO_PROMPT_RESUME_DELAY_TICKS = 300L;
    /**
     * Keyed by maid UUID; holds the first game tick at which that maid's next check may run.
     */
    private static final Map<UUID, Long> NEXT_CHECK_TICK = new HashMap<>();
    /**
     * Keyed by maid UUID; holds the tick until which shouldSuppressAutoPrompt answers true.
     * Entries are merged with max, so a later end can only extend a window, never shorten it.
     */
    private static final Map<UUID, Long> AUTO_PROMPT_SUPPRESS_UNTIL = new HashMap<>();
    /**
     * Per-key rate limit for the throttled debugToOwner overload; each value is the first tick at
     * which that key may post again.
     */
    private static final Map<String, Long> NEXT_DEBUG_MESSAGE_TICK = new HashMap<>();
    /**
     * Active conversations, one per unordered pair. The start path only pairs two maids that have
     * no entry yet, so a maid appears in at most one key along that path.
     */
    private static final Map<ConversationKey, ConversationState> CONVERSATIONS = new HashMap<>();
    /**
     * Keyed by owner UUID; holds the movement samples that ownerAfk uses to decide whether the
     * owner has stood still.
     */
    private static final Map<UUID, OwnerMotionState> OWNER_MOTION = new HashMap<>();
    /**
     * True only while sendHiddenPrompt is inside the chat call on the current thread; the finally
     * block clears it, so any later read gets the initial false again.
     */
    private static final ThreadLocal<Boolean> SENDING_HIDDEN_CONVERSATION_PROMPT = ThreadLocal.withInitial(() -> false);
    /**
     * Filled on the first successful reflective read in pollLatestChatText and reused by every
     * later read.
     */
    private static Field textBubbleTextField;
    /**
     * Shared by all maids: no new conversation starts anywhere before this tick. It is moved
     * forward only after a start prompt was sent successfully.
     */
    private static long nextGlobalConversationTick;

    private CreativeMaidConversationController() {
    }

    /**
     * Entry point for every living entity tick. Only maids on a ServerLevel get through, and only
     * while the feature is enabled and the maid is not dueling.
     */
    @SubscribeEvent
    public static void onMaidTick(LivingEvent.LivingTickEvent event) {
        if (!(event.getEntity() instanceof EntityMaid maid)) {
            return;
        }

        Level level = maid.m_9236_();
        // The instanceof pattern also binds serverLevel, which every step below needs for lookups
        // and for the game time.
        if (level.f_46443_ || !(level instanceof ServerLevel serverLevel)) {
            return;
        }

        if (!WorkModeConfig.ENABLE_CREATIVE_AI_MAID_CONVERSATION.get() || MaidDuelController.isDueling(maid)) {
            return;
        }

        long gameTime = serverLevel.m_46467_();
        ServerPlayer owner = ownerPlayer(serverLevel, maid);
        // This debug line is posted before the per-maid throttle; the throttled debugToOwner
        // overload still limits it to one message per maid every 100 ticks.
        debugToOwner(owner, "check:" + maid.m_20148_(), gameTime, "check " + maid.m_7755_().getString());
        UUID maidId = maid.m_20148_();
        // A maid with no entry defaults to tick 0, so her first tick always passes the throttle.
        long nextCheck = NEXT_CHECK_TICK.getOrDefault(maidId, 0L);
        if (gameTime < nextCheck) {
            return;
        }
        // The next check is scheduled before any of the early returns below, so a blocked maid
        // also waits the full interval before she is checked again.
        NEXT_CHECK_TICK.put(maidId, gameTime + CHECK_INTERVAL_TICKS);

        // The cleanup covers every stored conversation, not only this maid's, and it runs whenever
        // any maid passes her throttle.
        cleanupExpired(serverLevel, gameTime);
        // A blocked maid returns without ending the conversation she may be in; the partner
        // checks, the timeout or cleanupExpired end that conversation later.
        String blocked = aiBlockedReason(maid);
        if (blocked != null) {
            debugToOwner(owner, "blocked_ai:" + maid.m_20148_() + ":" + blocked, gameTime, "blocked " + maid.m_7755_().getString() + " " + blocked);
            return;
        }
        // An empty AI setting only triggers a throttled hint; the check goes on and a conversation
        // may still start.
        if (hasEmptyAiSetting(maid)) {
            debugToOwner(owner, "empty_setting:" + maid.m_20148_(), gameTime, "setting_hint " + maid.m_7755_().getString() + " empty_ai_setting_allowed");
        }

        // handleActiveConversation returns true whenever the maid already belongs to a pair, so a
        // maid in a conversation never reaches the start path.
        if (handleActiveConversation(serverLevel, maid, gameTime)) {
            return;
        }

        tryStartConversation(serverLevel, maid, gameTime);
    }

    /**
     * Advances one turn of the maid's current pair, or ends it. The checks run in a fixed order:
     * partner validity, timeout, round limit, whose turn it is, whether the partner has said
     * something new, and whether the owner is online. Only after all of them pass is a reply
     * prompt sent. The method returns false only when the maid has no conversation.
     */
    private static boolean handleActiveConversation(ServerLevel level, EntityMaid maid, long gameTime) {
        ConversationEntry entry = findConversation(maid.m_20148_());
        if (entry == null) {
            return false;
        }

        ConversationState state = entry.state();
        UUID selfId = maid.m_20148_();
        // other returns the key's UUID that is not selfId.
        UUID partnerId = entry.key().other(selfId);
        EntityMaid partner = findMaid(level, partnerId);
        // The configured radius plus 4.0 gives the pair some slack, so partners that drift a
        // little past the start radius keep talking.
        if (partner == null || !partner.m_6084_() || maid.m_20270_(partner) > WorkModeConfig.CREATIVE_AI_MAID_CONVERSATION_RADIUS.get() + 4.0) {
            endConversation(level, entry.key(), "partner_invalid", gameTime);
            return true;
        }

        // lastActivityTick moves only when a reply prompt is sent. With a timeout of 600 and a
        // last activity at tick 1000, a check at tick 1601 ends the pair.
        if (gameTime - state.lastActivityTick() > WorkModeConfig.CREATIVE_AI_MAID_CONVERSATION_TIMEOUT_TICKS.get()) {
            endConversation(level, entry.key(), "timeout", gameTime);
            return true;
        }

        // This catches a pair already at the limit, for example when the limit in the
        // configuration was lowered during a conversation.
        if (state.rounds() >= WorkModeConfig.CREATIVE_AI_MAID_CONVERSATION_MAX_ROUNDS.get()) {
            endConversation(level, entry.key(), "max_rounds", gameTime);
            return true;
        }

        // expectedSpeaker is the maid whose new line is awaited, and only her partner acts on it.
        // After A opens, expectedSpeaker is A, so B's check polls A's bubble while A's own check
        // just returns.
        if (!Objects.equals(state.expectedSpeaker(), partnerId)) {
            return true;
        }

        // Returns null when the partner has no bubble or her latest bubble is not a text bubble;
        // the next condition treats both cases as nothing said yet.
        String latest = pollLatestChatText(partner);
        // A bubble that matches the stored text, which is what the partner showed before her turn,
        // counts as nothing new. If the partner repeats the exact same line, the pair waits until
        // the timeout ends it.
        if (latest == null || latest.isBlank() || latest.equals(state.lastHeardText())) {
            return true;
        }

        ServerPlayer owner = ownerPlayer(level, maid);
        // An offline owner ends the pair even when new text has arrived, because the prompts need
        // the owner's player data.
        if (owner == null) {
            endConversation(level, entry.key(), "owner_offline", gameTime);
            return true;
        }

        debugToOwner(owner, "heard " + maid.m_7755_().getString() + " <= " + partner.m_7755_().getString());

        // replyPrompt reads the round number from the still-registered state, which is why rounds
        // is only incremented after the send below.
        String prompt = replyPrompt(level, maid, partner, owner, latest, state.specialEvent());
        // This maid's current bubble is taken before the send. Once she becomes the expected
        // speaker, the partner ignores this text and waits for a newer bubble.
        String selfBefore = pollLatestChatText(maid);
        // True means the chat call returned without throwing. The reply bubble itself is not
        // waited for here; a later check detects it by comparing texts.
        if (sendHiddenPrompt(maid, owner, prompt, "reply", entry.key())) {
            ConversationEntry stillActive = findConversation(selfId);
            // During the chat call the pair may have been removed or replaced, so the turn
            // bookkeeping below runs only if this exact key is still registered.
            if (stillActive == null || !stillActive.key().equals(entry.key())) {
                return true;
            }
            // Hands the turn over. The opener is round 1, so the first reply makes it 2; with a
            // limit of 4, the reply that raises the count from 3 to 4 is sent and then ends the
            // pair at once.
            state.setLastHeardText(selfBefore);
            state.setExpectedSpeaker(selfId);
            state.setLastActivityTick(gameTime);
            state.incrementRounds();
            if (state.rounds() >= WorkModeConfig.CREATIVE_AI_MAID_CONVERSATION_MAX_ROUNDS.get()) {
                endConversation(level, entry.key(), "max_rounds", gameTime);
            }
        }
        return true;
    }

    /**
     * Tries to open a conversation for a maid that has none. The gates run in order: the global
     * cooldown, a random roll, an online owner, and a free partner nearby. Each failed gate
     * returns and leaves nothing behind.
     */
    private static void tryStartConversation(ServerLevel level, EntityMaid maid, long gameTime) {
        ServerPlayer owner = ownerPlayer(level, maid);
        if (gameTime < nextGlobalConversationTick) {
            debugToOwner(owner, "global_cooldown", gameTime, "blocked global_cooldown " + Math.max(0L, nextGlobalConversationTick - gameTime) + "t");
            return;
        }
        // The roll is uniform in [0,1) and the start goes ahead only when it is below chance. A
        // chance of 0 never starts, a chance of 1 always does, and with 0.3 a roll of 0.42 is
        // blocked.
        double roll = ThreadLocalRandom.current().nextDouble();
        double chance = WorkModeConfig.CREATIVE_AI_MAID_CONVERSATION_CHANCE.get();
        if (roll >= chance) {
            debugToOwner(owner, "chance:" + maid.m_20148_(), gameTime, "blocked chance roll=" + String.format(Locale.ROOT, "%.2f", roll) + " chance=" + String.format(Locale.ROOT, "%.2f", chance));
            return;
        }

        if (owner == null) {
            // With a null owner this debug call returns immediately, so no message is posted here.
            debugToOwner(null, "blocked no_owner " + maid.m_7755_().getString());
            return;
        }

        // Picks the nearest eligible maid; null means none qualified.
        EntityMaid partner = findPartner(level, maid, gameTime);
        if (partner == null) {
            debugToOwner(owner, "no_partner:" + maid.m_20148_(), gameTime, "blocked no_partner radius=" + WorkModeConfig.CREATIVE_AI_MAID_CONVERSATION_RADIUS.get());
            return;
        }
        debugToOwner(owner, "candidate " + partner.m_7755_().getString() + " ok");

        ConversationKey key = new ConversationKey(maid.m_20148_(), partner.m_20148_());
        // A second guard against a pair that is already stored; if one is found, nothing is sent.
        if (CONVERSATIONS.containsKey(key)) {
            return;
        }
        // Runs before the prompt is built, so the description of any item moved here goes into the
        // prompt. A moved item stays moved even when the send below fails.
        String automaticAction = maybeAutomaticConversationAction(maid, partner);
        // Decided once per conversation and stored, so every later reply prompt in this pair keeps
        // the special-event rules.
        boolean specialEvent = ThreadLocalRandom.current().nextDouble() < WorkModeConfig.CREATIVE_AI_MAID_CONVERSATION_SPECIAL_EVENT_CHANCE.get();
        // The opener counts as round 1. The initiator's current bubble is stored so only a newer one
        // is answered.
        ConversationState state = new ConversationState(maid.m_20148_(), pollLatestChatText(maid), gameTime, 1, specialEvent);
        // The pair is registered before the send, so during the chat call findConversation,
        // activePartnerName and isMaidConversationActive already see it.
        CONVERSATIONS.put(key, state);

        String prompt = specialEvent
                ? initiateSpecialConversationPrompt(level, maid, partner, owner, automaticAction)
                : initiatePrompt(level, maid, partner, owner, automaticAction);
        if (sendHiddenPrompt(maid, owner, prompt, "start", key)) {
            nextGlobalConversationTick = gameTime + WorkModeConfig.CREATIVE_AI_MAID_CONVERSATION_GLOBAL_COOLDOWN_TICKS.get();
            debug("started key={} maid={} partner={} owner={} special={}", key, maid.m_7755_().getString(), partner.m_7755_().getString(), owner.m_36316_().getName(), specialEvent);
            debugToOwner(owner, "start " + maid.m_7755_().getString() + " -> " + partner.m_7755_().getString() + (specialEvent ? " special" : ""));
        } else {
            CONVERSATIONS.remove(key);
        }
    }

    /**
     * Builds the opener for a special event: the round-1 context, then the completed-action block
     * when an automatic action happened, then the danger line, then fixed playful rules and
     * example lines. The completed-action block is left out when automaticAction is "none".
     */
    private static String initiateSpecialConversationPrompt(ServerLevel level, EntityMaid self, EntityMaid partner, ServerPlayer owner, String automaticAction) {
        String dangerLine = dangerConversationLine(level, self, partner, owner);
        String completedAction = "none".equals(automaticAction) ? "" : """
                [Server completed action - factual, already happened]
                %s
                Rule: This action succeeded before this reply. You may naturally acknowledge it once when it fits, but never claim a different item or repeat that it happened again.

                """.formatted(automaticAction);
        return baseContext(level, self, partner, owner, 1)
                + completedAction
                + dangerLine
                + "priority=This hidden prompt overrides normal owner-facing auto-chat for this one reply.\n"
                + "speaking_to=partner_name\n"
                + "conversation_mode=maid_to_maid_social_event\n"
                + "special_event_rule=This opener is a special social event. Do not answer like a plain scene summary. Prefer one of the fixed playful seed styles below: wine/grape, tomato pudding, crank-handle inspiration, tiny maid joke, sajiao request, or owner-related topic. If the scene is dangerous, respond with a short warning or reminder first, then keep the line natural.\n"
                + "opening_seed_rule=Pick one concrete opening seed and speak it as a real line, not as a summary. The seed should be specific enough that the other maid can answer naturally. When the scene has no urgent cue, strongly prefer the example flavor bank instead of time/weather/biome.\n"
                + "danger_response_rule=If nearby_hostiles, recent_damage_self, recent_damage_partner, low_health, or dangerous_context is present, do not ignore it. Give a short warning or practical reminder first, then keep the line natural.\n"
                + "owner_topic_rule=You may briefly mention the owner when it fits naturally: whether the owner looks busy, tired, nearby, safe, or in need of rest. Do not make the owner the whole topic, but do not avoid the owner.\n"
                + "example_flavor_bank=Use these as strong examples for special openers. Borrow the structure and flavor; do not copy the exact same line every time.\n"
                + "- wine/grape: \"我叫酒狐，可我今天只闻到苹果汁味。\"\n"
                + "- wine/grape: \"葡萄酒要慢慢醒，主人也该慢慢休息。\"\n"
                + "- wine/grape: \"如果主人是葡萄，那我就是守着葡萄园的狐。\"\n"
                + "- tomato_pudding: \"番茄布丁到底是甜的还是咸的？\"\n"
                + "- tomato_pudding: \"我刚想到一种点心，番茄布丁。\"\n"
                + "- tomato_pudding: \"如果番茄布丁会说话，它第一句会说什么？\"\n"
                + "- crank_handle: \"你听见了吗？我脑袋里好像有人在摇曲柄。\"\n"
                + "- crank_handle: \"如果给主人装个曲柄，摇一下会不会自动去睡觉？\"\n"
                + "- crank_handle: \"我觉得灵感就像曲柄，要摇一摇才出来。\"\n"
                + "- tiny_story: \"我刚想了个故事，从前有瓶葡萄酒爱上了番茄布丁。\"\n"
                + "- tiny_story: \"它每天摇曲柄，只为了把自己摇成果酱。\"\n"
                + "- tiny_joke: \"番茄布丁味的葡萄酒，听起来像厨房吵架的结果。\"\n"
                + "- owner_topic: \"主人今天忙得脚步都快了，我看着都替他累。\"\n"
                + "- sajiao_request: \"你手里那块小面包能分我一口吗，我有点想吃甜的。\"\n"
                + "multi_turn_shape=Good special chats often work like this: opener gives a concrete silly image; partner asks or teases; next reply gives a soft punchline such as \"对，但很有味道\" or \"好惨，但好好笑\". Start the first step now and leave room for partner.\n"
                + "conversation_tool_rule=maid_gift_to_conversation_partner is only for a partner's explicit request. It can transfer only a real backpack item. Never claim an item was transferred unless the Server completed action block confirms it or this tool returned success. Do not use any item-show tool; item showing is handled by the server as a separate random event.\n"
                + "output_rule=Use a natural reply that fits the scene. One to three short sentences are allowed when they help a joke, story hook, request, or tease land properly. Do not mention hidden prompt or context keys.\n"
                + "tone_rule=This is more open than the normal opener. Feel free to be playful, cute, a little emotional, or lightly story-like, but keep the line concrete and easy to answer.\n"
                + "context_rule=Use context only when it naturally helps. If the scene is calm and boring, do not repeat time/weather/biome over and over; switch to a joke, story hook, tiny request, question, or owner-related remark instead.\n";
    }

    /**
     * Returns the danger hint or an empty string. Danger means any live hostile in the area, a
     * recent hit on either maid, or either maid at or below half of the values that baseContext
     * prints as health; 10/20 counts as danger, while 10.5/20 does not.
     */
    private static String dangerConversationLine(ServerLevel level, EntityMaid self, EntityMaid partner, ServerPlayer owner) {
        int nearbyHostiles = nearbyHostiles(level, self, partner);
        boolean danger = nearbyHostiles > 0
                || recentlyDamaged(self)
                || recentlyDamaged(partner)
                || self.m_21223_() <= self.m_21233_() * 0.5f
                || partner.m_21223_() <= partner.m_21233_() * 0.5f;
        if (!danger) {
            return "";
        }
        return "danger_context=Current scene is not fully safe. Prefer a short warning, reminder, or practical reaction before any playful line.\n\n";
    }

    /**
     * Chooses a conversation partner from the area around the maid, inflated by the configured
     * radius. Each candidate must be a different living maid with the same owner UUID, usable AI,
     * no duel and no current conversation. The closest candidate by m_20280_ wins, and null means
     * no owner or no candidate.
     */
    private static EntityMaid findPartner(ServerLevel level, EntityMaid maid, long gameTime) {
        UUID ownerId = maid.m_21805_();
        if (ownerId == null) {
            return null;
        }
        double radius = WorkModeConfig.CREATIVE_AI_MAID_CONVERSATION_RADIUS.get();
        List<EntityMaid> candidates = level.m_6443_(EntityMaid.class, maid.m_20191_().m_82400_(radius), other ->
                other != maid
                        && other.m_6084_()
                        && ownerId.equals(other.m_21805_())
                        && canUseMaidAI(other)
                        && !MaidDuelController.isDueling(other)
                        && findConversation(other.m_20148_()) == null
        );
        return candidates.stream()
                .min(Comparator.comparingDouble(maid::m_20280_))
                .orElse(null);
    }

    private static boolean canUseMaidAI(EntityMaid maid) {
        return aiBlockedReason(maid) == null;
    }

    /**
     * Returns the first reason the maid cannot use the LLM, or null when she can. A null
     * LLM_ENABLED config value is treated as enabled, not as blocked.
     */
    private static String aiBlockedReason(EntityMaid maid) {
        if (!maid.m_6084_()) {
            return "not_alive";
        }
        if (AIConfig.LLM_ENABLED != null && !AIConfig.LLM_ENABLED.get()) {
            return "llm_disabled";
        }
        if (maid.getAiChatManager() == null) {
            return "no_ai_manager";
        }
        LLMSite llmSite = maid.getAiChatManager().getLLMSite();
        if (llmSite == null) {
            return "no_llm_site";
        }
        if (!llmSite.enabled()) {
            return "llm_site_disabled";
        }
        return null;
    }

    /**
     * AI 设置为空时仅用于调试提示，不阻止对话发起。
     */
    private static boolean hasEmptyAiSetting(EntityMaid maid) {
        MaidAIChatManager manager = maid.getAiChatManager();
        return manager != null && manager.getSetting().isEmpty();
    }

    /**
     * Sends one hidden prompt through the maid's AI chat manager and returns whether the call went
     * through without an exception. Any exception is logged with the key and the maid's UUID and
     * turns into false. The finally block always clears the thread-local flag, whatever the
     * outcome.
     */
    private static boolean sendHiddenPrompt(EntityMaid maid, ServerPlayer owner, String prompt, String reason, ConversationKey key) {
        try {
            SENDING_HIDDEN_CONVERSATION_PROMPT.set(true);
            // The debug text calls activePartnerName, which needs the pair to be registered
            // already; this works because both callers register it before sending.
            debugConversationTool(maid, "request", reason + " active=true partner=" + activePartnerName(maid)
                    + " gifts=" + conversationInventoryCandidates(maid, 4)
                    + " shows=" + conversationBackpackCandidates(maid, 3));
            // The chat runs with a server-built client info that is fixed to zh_cn and has an
            // empty list, plus the owner as the player.
            maid.getAiChatManager().chat(prompt, serverSafeChatClientInfo(maid), owner);
            debug("{} key={} maid={} prompt={}", reason, key, maid.m_7755_().getString(), prompt);
            debugToOwner(owner, reason + " hidden_prompt " + maid.m_7755_().getString());
            return true;
        } catch (Exception ex) {
            MaidSurvival.LOGGER.warn("[CreativeMaidConversation] hidden prompt failed key={} maid={}", key, maid.m_20148_(), ex);
            return false;
        } finally {
            SENDING_HIDDEN_CONVERSATION_PROMPT.remove();
        }
    }

    /**
     * Lets code reached from inside the chat call tell that this request is a hidden maid-to-maid
     * prompt; everywhere else it reads false.
     */
    public static boolean isSendingHiddenConversationPrompt() {
        return SENDING_HIDDEN_CONVERSATION_PROMPT.get();
    }

    /**
     * Builds the normal opener: the round-1 context, an optional completed-action block, then
     * rules that keep round 1 a short lead-in that leaves room for the partner to answer.
     */
    private static String initiatePrompt(ServerLevel level, EntityMaid self, EntityMaid partner, ServerPlayer owner, String automaticAction) {
        String completedAction = "none".equals(automaticAction) ? "" : """
                [Server completed action - factual, already happened]
                %s
                Rule: This action succeeded before this reply. You may naturally acknowledge it once when it fits, but never claim a different item or repeat that it happened again.

                """.formatted(automaticAction);
        return baseContext(level, self, partner, owner, 1)
                + completedAction
                + "priority=This hidden prompt overrides normal owner-facing auto-chat for this one reply.\n"
                + "speaking_to=partner_name\n"
                + "conversation_mode=maid_to_maid_social_event\n"
                + "task=Start one tiny natural maid-to-maid opening line. Round 1 is only a lead-in, not a conclusion: first check whether current data has an urgent or special cue, then leave room for the partner to react.\n"
                + "opening_topic_rule=If data has urgent or special cues, use exactly one low-commitment topic from nearby hostile, recent damage/health, unusual held item, unusual backpack item, useful nearby block, unusual dimension, low light, thunder, owner_afk, meaningful task, or unusual partner state. Ordinary time, ordinary biome, clear weather, normal owner distance, and ordinary held weapon/tool never count as special cues.\n"
                + "boring_data_chat_rule=If there is no urgent or special cue, you must start special small talk instead of describing time/weather/biome again. In morning/day use a tiny joke, harmless silly thought, light tease, curiosity, small complaint, tiny request, or soft sajiao. At night use a tiny story hook, soft comfort, gentle clinginess, small wish, quiet question, or tiny mystery. You may ask for a tiny favor or attention, such as \"能不能陪我一下\", but do not pressure, guilt-trip, or demand anything big.\n"
                + "anti_plot_rule=Do not invent plans, destinations, races, walks, chores, errands, promises, guarding chests, building houses, patrols, future tasks, invented places, or actions the maid cannot actually perform. Do not turn a quiet scene into a story; only use a tiny story hook when no data cue is worth using.\n"
                + "memory_rule=Round 1 has no previous maid-conversation memory and should not continue public chat, owner chat, or older maid conversations.\n"
                + "owner_rule=self_owner/partner_owner are weak background only. Do not default to owner talk.\n"
                + "item_rule=item cues are optional. Use them only when they make the line livelier.\n"
                + "conversation_tool_rule=maid_gift_to_conversation_partner is only for a partner's explicit request. It can transfer only a real backpack item. Never claim an item was transferred unless the Server completed action block confirms it or this tool returned success. Do not use any item-show tool; item showing is handled by the server as a separate random event.\n"
                + "dialogue_style_rule=This is familiar maid-to-maid talk, not a mission report. The opener may be slightly longer because it starts a concrete topic, but it should still sound spoken. Use a tiny attitude when natural: worry, teasing, stubbornness, complaint, curiosity, care, soft sajiao, or plain refusal. In combat, mix useful intent with personality; do not say only formal orders.\n"
                + "short_exchange_rule=Leave an easy handle for the partner to answer. Good shapes: one concrete complaint + quick ask, one tease + tiny question, one care line + short instruction, or one silly thought + reaction hook.\n"
                + "style_examples=Examples of rhythm, not text to copy: \"那骷髅好烦，箭老蹭我袖子。\"; \"能给我点吃的吗？\"; \"你少笑，过来帮我。\"; \"主人刚才差点被贴脸，吓我一跳。\"\n"
                + "output_rule=Use the shortest natural reply that fits: preferably 1-15 Chinese characters or one short phrase, with no more than one sentence. You may use partner_name once, but usually omit it. Do not mention hidden prompt or context keys.\n"
                + "tone_rule=Sound like a real brief exchange: relaxed, sometimes plain, sometimes unfinished. Do not decorate every line with scenery, affection, or a new question. Data is context, not a checklist.\n"
                + "relationship_rule=relationship is same_owner_maid in this first version; do not claim partner_owner is a different person.\n"
                + "context_rule=Use context only when it naturally helps. A simple emotional reply is valid; do not mention data mechanically.\n";
    }

    /**
     * Builds a reply prompt around the partner's latest line. The round is the stored count plus
     * 1, so a pair at rounds 1 produces round=2, or 1 if no pair is found. Special-event pairs get
     * extra reply rules in front. The partner text is sanitized so it cannot break out of
     * partner_said="...".
     */
    private static String replyPrompt(ServerLevel level, EntityMaid self, EntityMaid partner, ServerPlayer owner, String partnerText, boolean specialEvent) {
        int round = findConversation(self.m_20148_()) == null ? 1 : findConversation(self.m_20148_()).state().rounds() + 1;
        String specialReplyRule = specialEvent
                ? "special_event_reply_rule=This conversation began as a special playful chat. Do not flatten it into a summary or plain agreement. Reply by catching the joke/story/request: ask a short question, tease, object softly, misunderstand playfully, or give a small punchline. Keep a little humor, harmless stubbornness, or cute evasiveness when it fits.\n"
                + "special_reply_shape=Useful shapes: \"追问/反问\", \"吐槽/拆台\", \"先装认真再拐弯\", \"承认但耍赖\", \"把梗递回去\". Do only one shape per reply.\n"
                + "special_reply_examples=\n"
                + "- partner says \"从前有瓶葡萄酒爱上了番茄布丁\" -> \"这故事哪里不对吧？\"\n"
                + "- partner says \"它每天摇曲柄，只为了把自己摇成果酱\" -> \"对，但很有味道。\"\n"
                + "- partner says \"番茄布丁会说什么\" -> \"救命，我不该被做成布丁。\"\n"
                + "- partner says \"我脑袋里有人在摇曲柄\" -> \"摇出来的是主意，还是饿了？\"\n"
                + "- partner says \"葡萄酒要慢慢醒\" -> \"你这是劝睡，还是馋酒？\"\n"
                + "- partner says \"给主人装个曲柄\" -> \"那得轻点，主人会抗议的。\"\n"
                + "special_no_safe_summary_rule=Avoid safe summaries like \"确实很有趣\", \"听起来不错\", \"真可爱\", unless followed by a concrete tease or question.\n\n"
                : "";
        return baseContext(level, self, partner, owner, round)
                + specialReplyRule
                + """
                partner_said=\"%s\"
                priority=This hidden prompt overrides normal owner-facing auto-chat for this one reply.
                speaking_to=partner_name
                conversation_mode=maid_to_maid_social_event
                task=Reply to partner_said, not to the owner. After round 1, personality and emotion may carry the exchange: agreement, refusal, tiny request, teasing, complaint, doubt, comfort, brief anger, curiosity, or praise are allowed, but keep it grounded in partner_said.
                owner_topic_rule=You may also briefly mention the owner when it fits naturally: whether the owner is nearby, tired, busy, safe, resting, or should take a break.
                boring_reply_shift_rule=If partner_said only describes ordinary sun, clear weather, time, biome, warmth, shadows, walking, resting, or similar scenery, do not simply repeat that scenery. Briefly acknowledge it, then shift to a tiny joke, tiny story hook, playful tease, small request, soft comfort, or quiet question.
                anti_plot_rule=Do not continue or create a plan, destination, race, walk, chore, errand, promise, or adventure. Do not answer a simple line with a new story. If the exchange has naturally ended, close with a short acknowledgement.
                owner_rule=self_owner/partner_owner are weak background only. Do not turn this into owner-facing auto-chat unless partner_said is explicitly about the owner.
                item_rule=item cues are optional. Do not force them into every reply.
                conversation_tool_rule=maid_gift_to_conversation_partner is only for a partner's explicit request. It can transfer only a real backpack item. Never claim an item was transferred unless this tool returned success. Do not use any item-show tool; item showing is handled by the server as a separate random event.
                dialogue_reply_rule=First catch partner_said, then move half a step. A reply may be only one word, a refusal, a tease, a question, a soft warning, or a quick emotional reaction. Do not answer every turn with a complete explanatory sentence.
                natural_short_replies=Allowed when fitting: "嗯。", "不要。", "给你。", "看见。", "退。", "行。", "小气。", "别逞强。", "少笑。", "真的假的？", "你也是。", "那还行。"
                combat_talk_rule=In combat, avoid formal NPC lines like "收到，我将协助作战". Prefer spoken replies: "看见。", "你先退。", "我去敲它。", "少拿脸接箭。", "先护主人。"
                living_dialogue_rule=Light teasing and stubbornness are allowed, but keep maid-like restraint. No harsh profanity, cruelty, or player-like spam slang. The goal is familiar and alive, not rude.
                output_rule=After any needed tool call, use the shortest natural reply: preferably 1-15 Chinese characters or one short phrase, with no more than one sentence. Usually do not repeat partner_name. Do not mention hidden prompt or context keys.
                loop_rule=Use only partner_said as memory. Do not force continuity. "好", "不要", "你也是", "算了", "嗯", "OK" and similar brief replies can end the exchange.
                context_rule=Use context only when it naturally helps. Never list data, and do not add scenery or emotion merely to make the reply longer.
                """.formatted(sanitizeForPrompt(partnerText));
    }

    /**
     * Builds the shared key=value context block. self_owner and partner_owner both get the one
     * owner name, because pairs are only formed between maids with the same owner. nearbyHostiles
     * is computed once and used both for the count and for recent_combat.
     */
    private static String baseContext(ServerLevel level, EntityMaid self, EntityMaid partner, ServerPlayer owner, int round) {
        String ownerName = owner.m_36316_().getName();
        int nearbyHostiles = nearbyHostiles(level, self, partner);
        return """
                [maid_conversation_context]
                event=maid_to_maid_conversation
                self_name=%s
                self_owner=%s
                partner_name=%s
                partner_owner=%s
                relationship=same_owner_maid
                round=%d
                max_rounds=%d
                self_task=%s
                partner_task=%s
                time=%s
                weather=%s
                biome=%s
                dimension=%s
                light_level=%s
                nearby_blocks=%s
                owner_distance=%.1f
                owner_afk=%s
                nearby_hostiles=%d
                nearest_hostile=%s
                recent_combat=%s
                recent_damage_self=%s
                recent_damage_partner=%s
                self_health=%.1f/%.1f
                partner_health=%.1f/%.1f
                owner_health=%.1f/%.1f
                self_main_hand=%s
                self_off_hand=%s
                partner_main_hand=%s
                partner_off_hand=%s
                self_item_hint=%s
                partner_item_hint=%s
                self_gift_candidates=%s
                self_show_candidates=%s
                """.formatted(
                self.m_7755_().getString(),
                ownerName,
                partner.m_7755_().getString(),
                ownerName,
                round,
                WorkModeConfig.CREATIVE_AI_MAID_CONVERSATION_MAX_ROUNDS.get(),
                taskId(self),
                taskId(partner),
                conversationTime(level),
                conversationWeather(level),
                conversationBiome(level, self.m_20183_()),
                level.m_46472_().m_135782_(),
                conversationLight(level, self.m_20183_()),
                conversationBlocks(level, self),
                self.m_20270_(owner),
                ownerAfk(owner, level.m_46467_()),
                nearbyHostiles,
                nearestHostile(level, self, partner),
                nearbyHostiles > 0 || recentlyDamaged(self) || recentlyDamaged(partner),
                recentlyDamaged(self),
                recentlyDamaged(partner),
                self.m_21223_(),
                self.m_21233_(),
                partner.m_21223_(),
                partner.m_21233_(),
                owner.m_21223_(),
                owner.m_21233_(),
                describeHeldItem(self.m_21120_(InteractionHand.MAIN_HAND)),
                describeHeldItem(self.m_21120_(InteractionHand.OFF_HAND)),
                describeHeldItem(partner.m_21120_(InteractionHand.MAIN_HAND)),
                describeHeldItem(partner.m_21120_(InteractionHand.OFF_HAND)),
                itemHint(self),
                itemHint(partner),
                conversationInventoryCandidates(self, 6),
                conversationBackpackCandidates(self, 4)
        );
    }

    /**
     * Returns "none" when the maid has no task; otherwise returns the full task UID as a string.
     */
    private static String taskId(EntityMaid maid) {
        return maid.getTask() == null ? "none" : maid.getTask().getUid().toString();
    }

    private static String conversationTime(ServerLevel level) {
        // The m_46468_ value modulo 24000 is sorted into buckets: 0–4499 is dawn, 4500–11499 day,
        // 11500–13499 dusk, and the rest night. For example, 30000 gives 6000, which is day.
        long time = level.m_46468_() % 24000L;
        if (time < 4500L) return "dawn";
        if (time < 11500L) return "day";
        if (time < 13500L) return "dusk";
        return "night";
    }

    private static String conversationWeather(ServerLevel level) {
        // Thunder is tested first, so a level that reports both flags is described as thunder
        // rather than rain.
        return level.m_46470_() ? "thunder" : level.m_46471_() ? "rain" : "clear";
    }

    private static String conversationBiome(ServerLevel level, BlockPos pos) {
        // Looks up the biome's key in the registry; if the registry or the key is missing, the
        // result is "unknown".
        Optional<ResourceLocation> id = level.m_9598_().m_6632_(Registries.f_256952_)
                .flatMap(registry -> registry.m_7854_(level.m_204166_(pos).m_203334_())
                        .map(key -> key.m_135782_()));
        return id.map(ResourceLocation::toString).orElse("unknown");
    }

    private static String conversationLight(ServerLevel level, BlockPos pos) {
        int light = level.m_46803_(pos);
        // Light below 8 is low, 8–13 is normal, and 14 or more is bright.
        return light < 8 ? "low" : light < 14 ? "normal" : "bright";
    }

    /**
     * Lists up to three block ids near the maid, closest first. It scans 50 positions, offsets
     * -2..2 by -1..0 by -2..2, skips any state for which m_60795_ is true, and keeps the smallest
     * distance per id. Ids at 1.0, 1.4, 2.0 and 2.2 give the first three; an empty scan gives
     * "none".
     */
    private static String conversationBlocks(ServerLevel level, EntityMaid maid) {
        BlockPos center = maid.m_20183_();
        Map<String, Double> nearest = new HashMap<>();
        for (BlockPos pos : BlockPos.m_121940_(center.m_7918_(-2, -1, -2), center.m_7918_(2, 0, 2))) {
            BlockState state = level.m_8055_(pos);
            if (state.m_60795_()) continue;
            String id = BuiltInRegistries.f_256975_.m_7981_(state.m_60734_()).toString();
            double distance = Math.sqrt(pos.m_123331_(center));
            // Merging with min keeps one entry per block id, so a block type that appears many
            // times fills only one of the three slots.
            nearest.merge(id, distance, Math::min);
        }
        List<Map.Entry<String, Double>> entries = new ArrayList<>(nearest.entrySet());
        entries.sort(Map.Entry.comparingByValue());
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < Math.min(3, entries.size()); i++) {
            if (i > 0) result.append(',');
            result.append(entries.get(i).getKey());
        }
        return result.length() == 0 ? "none" : result.toString();
    }

    private static int nearbyHostiles(ServerLevel level, EntityMaid self, EntityMaid partner) {
        // The box comes from both maids' boxes with 8.0 added, so hostiles near either maid are
        // counted.
        AABB box = self.m_20191_().m_82400_(8.0).m_82367_(partner.m_20191_().m_82400_(8.0));
        return level.m_6443_(Monster.class, box, LivingEntity::m_6084_).size();
    }

    /**
     * Names the hostile that is closest to either maid. The smaller of the two m_20280_ values
     * decides, and its square root is printed with one decimal, so 16.0 becomes "d=4.0". If there
     * is no hostile, the result is "none".
     */
    private static String nearestHostile(ServerLevel level, EntityMaid self, EntityMaid partner) {
        AABB box = self.m_20191_().m_82400_(8.0).m_82367_(partner.m_20191_().m_82400_(8.0));
        Monster nearest = level.m_6443_(Monster.class, box, LivingEntity::m_6084_).stream()
                .min(Comparator.comparingDouble(monster -> Math.min(self.m_20280_(monster), partner.m_20280_(monster))))
                .orElse(null);
        if (nearest == null) return "none";
        return "%s,d=%.1f".formatted(
                nearest.m_6095_().m_204041_().m_205785_().m_135782_(),
                Math.sqrt(Math.min(self.m_20280_(nearest), partner.m_20280_(nearest))));
    }

    private static boolean recentlyDamaged(EntityMaid maid) {
        // Any non-null m_21188_ counts as recent damage; how long that value stays set is decided
        // outside this code.
        return maid.m_21188_() != null;
    }

    /**
     * Performs at most one server-side item action before an opener. The priority is food for a
     * partner at or below half health, then a weapon for a partner whose main-hand weapon is near
     * breaking, then, for an idle maid that wins the chance roll, moving a backpack item into her
     * main hand. A failed transfer falls through to the next check. The result is a prefixed
     * description, or "none".
     */
    private static String maybeAutomaticConversationAction(EntityMaid self, EntityMaid partner) {
        if (partner.m_21223_() <= partner.m_21233_() * 0.5f) {
            int foodSlot = findBackpackSlot(self, stack -> stack.m_41720_().m_41472_());
            if (foodSlot >= 0) {
                String result = transferBackpackItem(self, partner, foodSlot, 1);
                if (result != null) {
                    debugConversationTool(self, "automatic", "low_health_food " + result);
                    return "server_completed_low_health_food_gift=" + result;
                }
            }
        }

        if (isCriticallyDamagedWeapon(partner.m_21205_())) {
            int weaponSlot = findBackpackSlot(self, CreativeMaidConversationController::isWeapon);
            if (weaponSlot >= 0) {
                String result = transferBackpackItem(self, partner, weaponSlot, 1);
                if (result != null) {
                    debugConversationTool(self, "automatic", "damaged_weapon_replacement " + result);
                    return "server_completed_damaged_weapon_replacement=" + result;
                }
            }
        }

        if (isIdleTask(self)
                && ThreadLocalRandom.current().nextDouble() < WorkModeConfig.CREATIVE_AI_MAID_CONVERSATION_SHOW_ITEM_CHANCE.get()) {
            int showSlot = findBackpackSlot(self, stack -> !stack.m_41619_());
            if (showSlot >= 0) {
                String result = moveBackpackItemToMainHand(self, showSlot);
                if (result != null) {
                    debugConversationTool(self, "automatic", "show_item " + result);
                    return "server_completed_show_item=" + result;
                }
            }
        }
        return "none";
    }

    /**
     * Returns the index of the first slot that matches the filter, or -1. The scan goes in slot
     * order, so lower slots win.
     */
    private static int findBackpackSlot(EntityMaid maid, Predicate<ItemStack> filter) {
        ItemStackHandler inventory = maid.getMaidInv();
        for (int i = 0; i < inventory.getSlots(); i++) {
            if (filter.test(inventory.getStackInSlot(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Moves up to count items from one slot of the source maid into the target's available
     * backpack. The insert is simulated first, and the real extract and insert happen only if the
     * whole amount fits. If the real insert still leaves a remainder, it goes back into the source
     * slot and the result is null. A count of 1 from a 16-stack moves 1 and returns a text like
     * "1x<id / name> to <target>".
     */
    private static String transferBackpackItem(EntityMaid source, EntityMaid target, int slot, int count) {
        ItemStack offered = source.getMaidInv().getStackInSlot(slot);
        if (offered.m_41619_()) {
            return null;
        }
        ItemStack transfer = offered.m_41777_();
        // The count is capped at the stack size, so asking for more than is present moves only
        // what the slot holds.
        transfer.m_41764_(Math.min(count, offered.m_41613_()));
        if (!ItemHandlerHelper.insertItemStacked(target.getAvailableBackpackInv(), transfer, true).m_41619_()) {
            return null;
        }
        ItemStack extracted = source.getMaidInv().extractItem(slot, transfer.m_41613_(), false);
        ItemStack remaining = ItemHandlerHelper.insertItemStacked(target.getAvailableBackpackInv(), extracted, false);
        if (!remaining.m_41619_()) {
            source.getMaidInv().insertItem(slot, remaining, false);
            return null;
        }
        return extracted.m_41613_() + "x" + describeHeldItem(extracted) + " to "
                + sanitizeForPrompt(target.m_7755_().getString());
    }

    /**
     * Moves the whole stack of a backpack slot into the main hand. The old main-hand item must fit
     * into the available backpack in a simulated insert, or nothing happens. The slot is emptied
     * before the old item is inserted, so the old item may land in that freed slot. If a remainder
     * is left, the extracted stack goes back into its slot and the result is null.
     */
    private static String moveBackpackItemToMainHand(EntityMaid maid, int slot) {
        ItemStack replacement = maid.getMaidInv().getStackInSlot(slot);
        ItemStack current = maid.m_21205_().m_41777_();
        if (!current.m_41619_() && !ItemHandlerHelper.insertItemStacked(maid.getAvailableBackpackInv(), current, true).m_41619_()) {
            return null;
        }
        ItemStack extracted = maid.getMaidInv().extractItem(slot, replacement.m_41613_(), false);
        if (!current.m_41619_()) {
            ItemStack remaining = ItemHandlerHelper.insertItemStacked(maid.getAvailableBackpackInv(), current, false);
            if (!remaining.m_41619_()) {
                maid.getMaidInv().insertItem(slot, extracted, false);
                return null;
            }
        }
        maid.m_8061_(EquipmentSlot.MAINHAND, extracted);
        return describeHeldItem(extracted);
    }

    /**
     * A weapon counts as critically damaged when m_41773_ is at least ceil(0.8 × m_41776_); with
     * 250, the threshold is 200.
     */
    private static boolean isCriticallyDamagedWeapon(ItemStack stack) {
        return isWeapon(stack)
                && stack.m_41763_()
                && stack.m_41773_() >= Math.ceil(stack.m_41776_() * 0.8D);
    }

    /**
     * Only swords, axes, bows, crossbows and tridents count as weapons; an empty stack never does.
     */
    private static boolean isWeapon(ItemStack stack) {
        return !stack.m_41619_()
                && (stack.m_41720_() instanceof SwordItem
                || stack.m_41720_() instanceof AxeItem
                || stack.m_41720_() instanceof BowItem
                || stack.m_41720_() instanceof CrossbowItem
                || stack.m_41720_() instanceof TridentItem);
    }

    /**
     * Compares only the m_135815_ part of the task UID with "idle", so the namespace does not
     * matter.
     */
    private static boolean isIdleTask(EntityMaid maid) {
        return maid.getTask() != null && "idle".equals(maid.getTask().getUid().m_135815_());
    }

    /**
     * Decides whether the owner has stood still. A sample is taken when 40 or more ticks have
     * passed since the last one. A position change below 0.01 (m_82557_) counts as still; anything
     * more resets the count. Three still samples in a row, at least 120 ticks, make the owner AFK.
     * The first call only stores the position and returns false.
     */
    private static boolean ownerAfk(ServerPlayer owner, long gameTime) {
        OwnerMotionState state = OWNER_MOTION.computeIfAbsent(owner.m_20148_(), ignored -> new OwnerMotionState(owner.m_20182_(), gameTime));
        if (gameTime - state.lastSampleTick >= 40L) {
            if (state.lastPosition.m_82557_(owner.m_20182_()) < 0.01) {
                state.stillSamples++;
            } else {
                state.stillSamples = 0;
            }
            state.lastPosition = owner.m_20182_();
            state.lastSampleTick = gameTime;
        }
        return state.stillSamples >= 3;
    }

    /**
     * Prefers the main hand, falls back to the off hand, and returns "empty" when both are empty.
     */
    private static String itemHint(EntityMaid maid) {
        ItemStack mainHand = maid.m_21120_(InteractionHand.MAIN_HAND);
        if (!mainHand.m_41619_()) {
            return describeHeldItem(mainHand);
        }
        ItemStack offHand = maid.m_21120_(InteractionHand.OFF_HAND);
        if (!offHand.m_41619_()) {
            return describeHeldItem(offHand);
        }
        return "empty";
    }

    /**
     * Lists up to limit distinct inventory entries: stacks passing m_41472_ first, then the rest
     * in slot order. With a limit of 4 and slots holding a sword, 3 bread, 64 dirt and 2 apples,
     * in that order, the list is bread, apple, sword, dirt, each written as "id / name xN".
     */
    private static String conversationInventoryCandidates(EntityMaid maid, int limit) {
        List<String> candidates = new ArrayList<>();
        List<ItemStack> stacks = conversationItemStacks(maid);
        for (ItemStack stack : stacks) {
            if (candidates.size() < limit && stack.m_41720_().m_41472_()) {
                addInventoryCandidate(candidates, stack);
            }
        }
        // The second pass also sees the m_41472_ stacks again; addInventoryCandidate skips them
        // because they are already listed.
        for (ItemStack stack : stacks) {
            if (candidates.size() >= limit) {
                break;
            }
            addInventoryCandidate(candidates, stack);
        }
        return candidates.isEmpty() ? "none" : String.join(",", candidates);
    }

    /**
     * Lists the first limit distinct non-empty stacks in slot order, or "none".
     */
    private static String conversationBackpackCandidates(EntityMaid maid, int limit) {
        List<String> candidates = new ArrayList<>();
        for (ItemStack stack : conversationItemStacks(maid)) {
            if (candidates.size() >= limit) {
                break;
            }
            addInventoryCandidate(candidates, stack);
        }
        return candidates.isEmpty() ? "none" : String.join(",", candidates);
    }

    /**
     * Gathers every slot's stack in index order, empty slots included; the callers skip the empty
     * ones.
     */
    private static List<ItemStack> conversationItemStacks(EntityMaid maid) {
        List<ItemStack> stacks = new ArrayList<>();
        for (int i = 0; i < maid.getMaidInv().getSlots(); i++) {
            stacks.add(maid.getMaidInv().getStackInSlot(i));
        }
        return stacks;
    }

    /**
     * Skips empty stacks. Entries are told apart by their full "id / name xN" text, so two stacks
     * of one item with different counts are both listed.
     */
    private static void addInventoryCandidate(List<String> candidates, ItemStack stack) {
        if (stack.m_41619_()) {
            return;
        }
        String candidate = describeHeldItem(stack) + " x" + stack.m_41613_();
        if (!candidates.contains(candidate)) {
            candidates.add(candidate);
        }
    }

    /**
     * Writes the item as "registry id / display name", with the name sanitized for the prompt; an
     * empty stack gives "empty".
     */
    private static String describeHeldItem(ItemStack stack) {
        if (stack.m_41619_()) {
            return "empty";
        }
        ResourceLocation id = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_());
        String displayName = stack.m_41786_().getString();
        return id + " / " + sanitizeForPrompt(displayName);
    }

    private static String sanitizeForPrompt(String text) {
        // Turns backslashes into slashes and double quotes into single quotes, turns CR and LF
        // into spaces, and trims, so the text stays on one line inside the quoted prompt fields.
        return text.replace('\\', '/').replace("\"", "'").replace("\r", " ").replace("\n", " ").trim();
    }

    private static ChatClientInfo serverSafeChatClientInfo(EntityMaid maid) {
        return new ChatClientInfo("zh_cn", maid.m_7755_().getString(), List.of());
    }

    /**
     * Finds the owner among the online players only; the result is null without an owner UUID,
     * without a server, or when the owner is offline.
     */
    private static ServerPlayer ownerPlayer(ServerLevel level, EntityMaid maid) {
        UUID ownerId = maid.m_21805_();
        if (ownerId == null || level.m_7654_() == null) {
            return null;
        }
        return level.m_7654_().m_6846_().m_11259_(ownerId);
    }

    private static EntityMaid findMaid(ServerLevel level, UUID id) {
        // Only searches this level, so a partner in another level is treated as missing.
        Entity entity = level.m_8791_(id);
        return entity instanceof EntityMaid maid ? maid : null;
    }

    /**
     * Scans the map linearly and returns the first key that holds the UUID. The returned state is
     * the live object stored in the map.
     */
    private static ConversationEntry findConversation(UUID maidId) {
        for (Map.Entry<ConversationKey, ConversationState> entry : CONVERSATIONS.entrySet()) {
            if (entry.getKey().contains(maidId)) {
                return new ConversationEntry(entry.getKey(), entry.getValue());
            }
        }
        return null;
    }

    /**
     * Removes pairs that have expired and opens a suppression window for each. A pair expires when
     * one maid is found and the other is missing or not m_6084_, or when the timeout has passed.
     * If neither maid is in this level, only the timeout can remove the pair.
     */
    private static void cleanupExpired(ServerLevel level, long gameTime) {
        CONVERSATIONS.entrySet().removeIf(entry -> {
            ConversationKey key = entry.getKey();
            ConversationState state = entry.getValue();
            EntityMaid first = findMaid(level, key.first());
            EntityMaid second = findMaid(level, key.second());
            boolean expired = (first != null || second != null) && (first == null
                    || second == null
                    || !first.m_6084_()
                    || !second.m_6084_())
                    || gameTime - state.lastActivityTick() > WorkModeConfig.CREATIVE_AI_MAID_CONVERSATION_TIMEOUT_TICKS.get();
            if (expired) {
                suppressAfterEnd(key, gameTime);
                debug("cleanup key={} expired", key);
                debugToOwner(level, key, "cleanup expired");
            }
            return expired;
        });
    }

    private static void endConversation(ServerLevel level, ConversationKey key, String reason, long gameTime) {
        // remove returns null for a pair that is already gone, so ending the same pair twice opens
        // no second window and posts no second debug message.
        ConversationState state = CONVERSATIONS.remove(key);
        if (state != null) {
            suppressAfterEnd(key, gameTime);
            debug("ended key={} reason={}", key, reason);
            debugToOwner(level, key, "end " + reason);
        }
    }

    /**
     * Returns true while the maid is in a conversation or inside her post-conversation window. An
     * expired window is removed here, lazily; remove(key, value) only drops the entry if no newer
     * window replaced it in the meantime.
     */
    public static boolean shouldSuppressAutoPrompt(EntityMaid maid, long gameTime) {
        UUID maidId = maid.m_20148_();
        if (findConversation(maidId) != null) {
            return true;
        }
        Long until = AUTO_PROMPT_SUPPRESS_UNTIL.get(maidId);
        if (until == null) {
            return false;
        }
        if (gameTime < until) {
            return true;
        }
        AUTO_PROMPT_SUPPRESS_UNTIL.remove(maidId, until);
        return false;
    }

    public static boolean isMaidConversationActive(EntityMaid maid) {
        return maid != null && findConversation(maid.m_20148_()) != null;
    }

    /**
     * Returns null for a null maid, a level that is not a ServerLevel, no conversation, or a
     * partner who is not in this level.
     */
    public static EntityMaid activeConversationPartner(EntityMaid maid) {
        if (maid == null || !(maid.m_9236_() instanceof ServerLevel level)) {
            return null;
        }
        ConversationEntry entry = findConversation(maid.m_20148_());
        return entry == null ? null : findMaid(level, entry.key().other(maid.m_20148_()));
    }

    /**
     * Reports a conversation-tool step when the debug message option is on: as a chat line to the
     * owner if online, and always to the log.
     */
    public static void debugConversationTool(EntityMaid maid, String stage, String detail) {
        if (maid == null || !WorkModeConfig.SHOW_CREATIVE_AI_MAID_CONVERSATION_DEBUG_MESSAGE.get()) {
            return;
        }
        ServerPlayer owner = maid.m_9236_() instanceof ServerLevel level ? ownerPlayer(level, maid) : null;
        String message = "tool " + stage + " " + detail;
        if (owner != null) {
            owner.m_5661_(Component.m_237113_("[MaidConv] " + message), false);
        }
        MaidSurvival.LOGGER.info("[CreativeMaidConversation] maid={} {}", maid.m_7755_().getString(), message);
    }

    private static String activePartnerName(EntityMaid maid) {
        EntityMaid partner = activeConversationPartner(maid);
        return partner == null ? "none" : sanitizeForPrompt(partner.m_7755_().getString());
    }

    /**
     * Ends the maid's conversation when her owner, checked with m_21830_, chats to her. The window
     * starts at the level's game time, or at the last activity tick when there is no server level.
     * The suppression window is opened before the pair is removed.
     */
    public static void interruptByOwnerChat(EntityMaid maid, ServerPlayer owner) {
        if (maid == null || owner == null || !maid.m_21830_(owner)) {
            return;
        }
        ConversationEntry entry = findConversation(maid.m_20148_());
        if (entry == null) {
            return;
        }
        long gameTime = maid.m_9236_() instanceof ServerLevel level ? level.m_46467_() : entry.state().lastActivityTick();
        suppressAfterEnd(entry.key(), gameTime);
        CONVERSATIONS.remove(entry.key());
        debug("interrupted key={} maid={} owner={}", entry.key(), maid.m_7755_().getString(), owner.m_36316_().getName());
        debugToOwner(owner, "interrupt " + maid.m_7755_().getString());
    }

    /**
     * Extends the suppression window of both maids in the key to gameTime plus the resume delay,
     * never shortening a later existing window.
     */
    private static void suppressAfterEnd(ConversationKey key, long gameTime) {
        long until = gameTime + AUTO_PROMPT_RESUME_DELAY_TICKS;
        AUTO_PROMPT_SUPPRESS_UNTIL.merge(key.first(), until, Math::max);
        AUTO_PROMPT_SUPPRESS_UNTIL.merge(key.second(), until, Math::max);
    }

    private static void debugToOwner(ServerLevel level, ConversationKey key, String message) {
        EntityMaid first = findMaid(level, key.first());
        EntityMaid second = findMaid(level, key.second());
        // The owner is taken from the first maid found in this level; if neither is found, no
        // message is sent.
        ServerPlayer owner = first != null ? ownerPlayer(level, first) : (second != null ? ownerPlayer(level, second) : null);
        debugToOwner(owner, message);
    }

    private static void debugToOwner(ServerPlayer owner, String message) {
        if (owner == null || !WorkModeConfig.SHOW_CREATIVE_AI_MAID_CONVERSATION_DEBUG_MESSAGE.get()) {
            return;
        }
        owner.m_5661_(Component.m_237113_("[MaidConv] " + message), false);
    }

    /**
     * Same as the two-argument form, but each key posts at most once per 100 ticks; for example,
     * "check:<uuid>" posted at tick 1000 stays silent until tick 1100.
     */
    private static void debugToOwner(ServerPlayer owner, String key, long gameTime, String message) {
        if (owner == null || !WorkModeConfig.SHOW_CREATIVE_AI_MAID_CONVERSATION_DEBUG_MESSAGE.get()) {
            return;
        }
        long next = NEXT_DEBUG_MESSAGE_TICK.getOrDefault(key, 0L);
        if (gameTime < next) {
            return;
        }
        NEXT_DEBUG_MESSAGE_TICK.put(key, gameTime + 100L);
        owner.m_5661_(Component.m_237113_("[MaidConv] " + message), false);
    }

    /**
     * Only the most recent bubble is read; if it is not a text bubble, the result is null even
     * when an earlier bubble holds text.
     */
    private static String pollLatestChatText(EntityMaid maid) {
        ChatBubbleDataCollection collection = maid.getChatBubbleManager().getChatBubbleDataCollection();
        if (collection == null || collection.isEmpty()) {
            return null;
        }
        IChatBubbleData data = collection.getLast();
        if (!(data instanceof TextChatBubbleData)) {
            return null;
        }
        try {
            // TextChatBubbleData 的文本字段不可直接访问，通过反射读取并缓存 Field
            Field field = textBubbleTextField;
            if (field == null) {
                field = TextChatBubbleData.class.getDeclaredField("text");
                field.setAccessible(true);
                textBubbleTextField = field;
            }
            // Anything other than a Component in the field also gives null, so only plain
            // component text is compared.
            Object value = field.get(data);
            if (!(value instanceof Component component)) {
                return null;
            }
            return component.getString();
        } catch (ReflectiveOperationException ex) {
            MaidSurvival.LOGGER.warn("[CreativeMaidConversation] failed to read TextChatBubbleData.text", ex);
            return null;
        }
    }

    /**
     * Logs at info level when either the conversation debug option or the general AI debug option
     * is on.
     */
    private static void debug(String message, Object... args) {
        if (WorkModeConfig.ENABLE_CREATIVE_AI_MAID_CONVERSATION_DEBUG.get() || WorkModeConfig.ENABLE_CREATIVE_AI_DEBUG.get()) {
            MaidSurvival.LOGGER.info("[CreativeMaidConversation] " + message, args);
        }
    }

    /**
     * Pairs a key with its live state object, so changes made through state() also change the
     * stored conversation.
     */
    private record ConversationEntry(ConversationKey key, ConversationState state) {
    }

    private record ConversationKey(UUID first, UUID second) {
        // 按 UUID 排序，使两只女仆无论谁先发起都得到同一个键
        private ConversationKey {
            if (first.compareTo(second) > 0) {
                UUID tmp = first;
                first = second;
                second = tmp;
            }
        }

        /**
         * True when the UUID is either one of the pair.
         */
        boolean contains(UUID id) {
            return first.equals(id) || second.equals(id);
        }

        /**
         * Returns first whenever id is not first, which includes an id that is not in the key at
         * all.
         */
        UUID other(UUID id) {
            return first.equals(id) ? second : first;
        }
    }

    /**
     * Mutable movement record for one owner; ownerAfk updates it in place.
     */
    private static final class OwnerMotionState {
        private Vec3 lastPosition;
        private long lastSampleTick;
        /**
         * Counts the still samples in a row; any movement resets it to 0.
         */
        private int stillSamples;

        private OwnerMotionState(Vec3 lastPosition, long lastSampleTick) {
            this.lastPosition = lastPosition;
            this.lastSampleTick = lastSampleTick;
        }
    }

    /**
     * Mutable turn state of one pair. The start and reply paths change it in place, while
     * specialEvent stays fixed from the start.
     */
    private static final class ConversationState {
        /**
         * UUID of the maid whose next new bubble is awaited; the other maid replies when that
         * bubble changes.
         */
        private UUID expectedSpeaker;
        /**
         * The awaited maid's bubble text at the time the turn was handed to her; null when she had
         * no text bubble then.
         */
        private String lastHeardText;
        /**
         * Tick of the last start or reply prompt; the timeout in handleActiveConversation and
         * cleanupExpired is measured from it.
         */
        private long lastActivityTick;
        /**
         * The opener is round 1, and each sent reply adds one; reaching the configured limit ends
         * the pair.
         */
        private int rounds;
        private final boolean specialEvent;

        private ConversationState(UUID expectedSpeaker, String lastHeardText, long lastActivityTick, int rounds, boolean specialEvent) {
            this.expectedSpeaker = expectedSpeaker;
            this.lastHeardText = lastHeardText;
            this.lastActivityTick = lastActivityTick;
            this.rounds = rounds;
            this.specialEvent = specialEvent;
        }

        private UUID expectedSpeaker() {
            return expectedSpeaker;
        }

        private void setExpectedSpeaker(UUID expectedSpeaker) {
            this.expectedSpeaker = expectedSpeaker;
        }

        private String lastHeardText() {
            return lastHeardText;
        }

        private void setLastHeardText(String lastHeardText) {
            this.lastHeardText = lastHeardText;
        }

        private long lastActivityTick() {
            return lastActivityTick;
        }

        private void setLastActivityTick(long lastActivityTick) {
            this.lastActivityTick = lastActivityTick;
        }

        private int rounds() {
            return rounds;
        }

        private void incrementRounds() {
            this.rounds++;
        }

        private boolean specialEvent() {
            return specialEvent;
        }
    }
}
