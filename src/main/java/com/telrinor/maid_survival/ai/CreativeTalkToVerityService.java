/*
 * Sends one public chat line on the owner's behalf, addressed to an external AI target. talk
 * checks, in order, the config switch, bridge availability, that the owner is loaded, that the
 * message is non-empty, a per-maid cooldown, a global cooldown and whether a target can be
 * resolved. Only when all of these pass does it record both cooldowns and post a ServerChatEvent
 * with the owner as sender. It can also echo the line to the owner, and it logs the send. Cooldown
 * state is static and shared by every maid.
 */
package com.telrinor.maid_survival.ai;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.telrinor.maid_survival.MaidSurvival;
import com.telrinor.maid_survival.config.WorkModeConfig;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.ServerChatEvent;

public final class CreativeTalkToVerityService {
    /**
     * Maps a maid UUID to the game tick from which that maid may talk again. A missing entry means
     * it may talk now.
     */
    private static final Map<UUID, Long> NEXT_TALK_TICK = new ConcurrentHashMap<>();
    /**
     * Volatile so that all threads see the latest global deadline. The deadline is shared by every
     * maid.
     */
    private static volatile long nextGlobalTalkTick;
    private static final int MAX_MESSAGE_LENGTH = 300;

    private CreativeTalkToVerityService() {
    }

    public static String talk(EntityMaid maid, String message) {
        if (!WorkModeConfig.ENABLE_CREATIVE_AI_VERITY_BRIDGE.get()) {
            return "External AI public chat bridge is disabled by config.";
        }
        if (!CreativeCommandAccess.canUseVerityChatBridge(maid)) {
            return "External AI public chat bridge is not available: owner is not loaded.";
        }
        ServerPlayer owner = CreativeCommandAccess.getServerOwner(maid);
        if (owner == null) {
            return "Cannot talk to external AI target: owner is not loaded.";
        }

        String cleanMessage = normalize(message);
        if (cleanMessage.isEmpty()) {
            return "Cannot talk to external AI target: message is empty.";
        }

        // Example: with a per-maid cooldown of 200, a send at tick 1000 stores 1200. A call at
        // tick 1100 then returns "cooling down for 100 ticks".
        long now = maid.m_9236_().m_46467_();
        long next = NEXT_TALK_TICK.getOrDefault(maid.m_20148_(), 0L);
        if (now < next) {
            return "External AI public chat bridge is cooling down for " + (next - now) + " ticks.";
        }
        long globalNext = nextGlobalTalkTick;
        if (now < globalNext) {
            return "External AI public chat bridge global cooldown has " + (globalNext - now) + " ticks left.";
        }

        ExternalAIChatMemory.BridgeTarget target = resolveTarget(maid);
        if (!target.available()) {
            return "Cannot talk to external AI target: no bridge keyword is configured.";
        }

        // Cooldowns are written only after every check has passed, so refused calls never use up a
        // cooldown.
        NEXT_TALK_TICK.put(maid.m_20148_(), now + WorkModeConfig.CREATIVE_AI_VERITY_BRIDGE_COOLDOWN_TICKS.get());
        nextGlobalTalkTick = now + WorkModeConfig.CREATIVE_AI_BRIDGE_GLOBAL_COOLDOWN_TICKS.get();
        String displayLine = "[酒狐对“" + target.keyword() + "”说]: " + cleanMessage;
        String rawLine = displayLine;
        // The owner is the sender, so listeners on the Forge bus handle this line as the owner's
        // chat. The only other output here is the optional message to the owner below.
        ServerChatEvent event = new ServerChatEvent(owner, rawLine, Component.m_237113_(rawLine));
        MinecraftForge.EVENT_BUS.post(event);
        if (WorkModeConfig.SHOW_CREATIVE_AI_VERITY_BRIDGE_MESSAGE.get()) {
            owner.m_5661_(Component.m_237113_(displayLine), false);
        }
        MaidSurvival.LOGGER.info("[CreativeExternalAIBridge] maid={} owner={} target={} reason={} message={}",
                maid.m_20148_(), owner.m_36316_().getName(), target.keyword(), target.reason(), cleanMessage);
        return "Sent one proxy chat line to external AI target: " + target.keyword() + ".";
    }

    private static ExternalAIChatMemory.BridgeTarget resolveTarget(EntityMaid maid) {
        // Targets are tried in order: the last chat target, then a nearby target (looked up only
        // when the level check below is false), then the default. The default can itself be
        // unavailable, which talk reports.
        ExternalAIChatMemory.BridgeTarget chatTarget = ExternalAIChatMemory.lastChatTarget();
        if (chatTarget.available()) {
            return chatTarget;
        }
        if (!maid.m_9236_().m_5776_()) {
            ExternalAIChatMemory.BridgeTarget nearby = CreativeAutoPromptController.nearbyBridgeTargetForTool(maid);
            if (nearby.available()) {
                return nearby;
            }
        }
        return ExternalAIChatMemory.defaultTarget();
    }

    /**
     * Newlines become spaces so the text stays one chat line, and text is cut to 300 characters.
     * For example, 350 characters keep the first 300, then trailing spaces are trimmed. A null
     * message gives "", which talk rejects as empty.
     */
    private static String normalize(String value) {
        if (value == null) {
            return "";
        }
        String normalized = value.replace('\n', ' ').replace('\r', ' ').trim();
        if (normalized.length() <= MAX_MESSAGE_LENGTH) {
            return normalized;
        }
        return normalized.substring(0, MAX_MESSAGE_LENGTH).trim();
    }
}
