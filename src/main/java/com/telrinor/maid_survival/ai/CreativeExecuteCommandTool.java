/*
 * Exposes an LLM tool that runs one Minecraft command for the maid, hands the command text to
 * CreativeCommandService.execute and returns whatever string that produces as the tool result.
 * Whether the tool is offered on a turn is decided in trigger, which needs three things. The
 * command feature must be enabled for the maid. The latest user message must show either explicit
 * command intent or locate intent. That message must show no movement intent. The latest user
 * message is read by reflection from the chat completion, and every keyword check lowercases and
 * trims the text before substring matching.
 */
package com.telrinor.maid_survival.ai;

import com.github.tartaricacid.touhoulittlemaid.ai.agent.tool.ITool;
import com.github.tartaricacid.touhoulittlemaid.ai.manager.entity.LLMCallback;
import com.github.tartaricacid.touhoulittlemaid.ai.service.function.schema.parameter.ObjectParameter;
import com.github.tartaricacid.touhoulittlemaid.ai.service.function.schema.parameter.Parameter;
import com.github.tartaricacid.touhoulittlemaid.ai.service.function.schema.parameter.StringParameter;
import com.github.tartaricacid.touhoulittlemaid.ai.service.llm.openai.request.ChatCompletion;
import com.github.tartaricacid.touhoulittlemaid.ai.service.llm.openai.request.ChatMessage;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.mojang.serialization.Codec;
import com.telrinor.maid_survival.config.WorkModeConfig;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import net.minecraft.network.chat.Component;

public final class CreativeExecuteCommandTool implements ITool<String> {
    public static final String TOOL_ID = "creative_execute_command";
    /**
     * Decodes the tool arguments as an object with a single "command" string field and yields that
     * bare string as the call argument.
     */
    private static final Codec<String> CODEC = Codec.STRING.fieldOf("command").codec();
    /**
     * Matches optional leading whitespace, then a slash and at least one non-space character: "
     * /time set day" matches, but "/ give" and "time set day" do not.
     */
    private static final Pattern LEADING_COMMAND_PATTERN = Pattern.compile("^\\s*/\\S+");

    @Override
    public String id() {
        return TOOL_ID;
    }

    @Override
    public String summary(EntityMaid maid) {
        // This text only guides the model; nothing in this class checks the spyglass, the village
        // ID or the confirmation rules described here.
        return """
                Execute exactly one Minecraft command.
                Full command access requires Creative Mode and configured authorization.
                If the maid holds a spyglass in main hand or offhand, only locate commands are available and must be requested by the owner.
                With a spyglass, requests such as "看前面的村庄", "最近的村庄在哪里", or "用望远镜找沙漠神殿" are locate requests.
                For a generic village, use `/locate structure minecraft:village_plains`, never `/locate village`.
                Dangerous world-changing commands return a confirm_id and must be confirmed later with creative_confirm_command.
                """.trim();
    }

    @Override
    public Parameter parameters(ObjectParameter root, EntityMaid maid) {
        // The maximum length is read from config each time the schema is built, so a changed limit
        // applies from the next build.
        StringParameter command = StringParameter.create()
                .setDescription("One Minecraft command to run. A leading slash is optional. Do not include multiple lines.")
                .setMaxLength(WorkModeConfig.CREATIVE_AI_MAX_COMMAND_LENGTH.get());
        root.addProperties("command", command);
        return root;
    }

    @Override
    public Codec<String> codec() {
        return CODEC;
    }

    @Override
    public LLMCallback onCall(String toolCallId, String command, LLMCallback callback) {
        // Refusals and errors come back as ordinary result text, so the model sees them as tool
        // output rather than as an exception.
        String result = CreativeCommandService.execute(callback.getMaid(), command);
        return callback.addToolResult(result, toolCallId);
    }

    @Override
    public Component invocationSummaryComponent(String command) {
        // The invocation summary shows only the tool ID, never the command text.
        return Component.m_237113_(TOOL_ID);
    }

    @Override
    public boolean trigger(EntityMaid maid, ChatCompletion chatCompletion) {
        // Example: "找最近的村庄" has a locate target (村庄) and a cue (最近), so it counts as locate
        // intent. "/maid_survival maid_move_to 1 64 2" matches the leading-slash pattern but also
        // a movement phrase, so trigger returns false.
        String text = latestUserText(chatCompletion);
        boolean result = CreativeCommandAccess.isCommandFeatureEnabled(maid)
                && (hasExplicitCommandIntent(text) || hasLocateIntent(text))
                && !hasMovementIntent(text);
        // Every evaluation is reported, including false results.
        CreativeAIDebugController.onToolTrigger(maid, TOOL_ID, result);
        return result;
    }

    /**
     * Walks the messages backwards and returns the content of the most recent message whose role
     * equals "user", ignoring case. A null completion, a null or empty list, no user message, null
     * content or any reflection failure all yield "".
     */
    private static String latestUserText(ChatCompletion chatCompletion) {
        if (chatCompletion == null) {
            return "";
        }
        try {
            // Read the private message list of the chat completion.
            Field field = ChatCompletion.class.getDeclaredField("messages");
            // Without this, get would throw IllegalAccessException. That is caught below, so every
            // trigger would see empty text and only the feature check could pass.
            field.setAccessible(true);
            @SuppressWarnings("unchecked")
            List<ChatMessage> messages = (List<ChatMessage>) field.get(chatCompletion);
            if (messages == null || messages.isEmpty()) {
                return "";
            }
            for (int i = messages.size() - 1; i >= 0; i--) {
                ChatMessage message = messages.get(i);
                if (message != null && "user".equalsIgnoreCase(message.getRole())) {
                    return message.getContent() == null ? "" : message.getContent();
                }
            }
        } catch (ReflectiveOperationException ignored) {
        }
        return "";
    }

    private static boolean hasExplicitCommandIntent(String text) {
        String normalized = normalize(text);
        // The pattern runs on the raw text; its \s* prefix already tolerates leading whitespace,
        // and a leading slash command is enough on its own.
        if (LEADING_COMMAND_PATTERN.matcher(text == null ? "" : text).find()) {
            return true;
        }
        // Plain substring matching, so "/tp" also matches inside "/tpx" or any longer word.
        // Entries with a trailing space, such as "summon ", need a following space to match.
        return containsAny(normalized,
                "执行指令", "运行指令", "使用指令", "输入指令", "发指令",
                "执行命令", "运行命令", "使用命令", "minecraft指令", "minecraft 命令",
                "execute command", "run command", "minecraft command",
                "/give", "/summon", "/tp", "/teleport", "/time", "/weather", "/effect",
                "/particle", "/playsound", "/title", "/tellraw", "/locate",
                "give @", "summon ", "tp @", "teleport ", "time set", "weather ",
                "effect give", "particle ", "playsound ", "title ", "tellraw ", "locate ");
    }

    private static boolean hasLocateIntent(String text) {
        String normalized = normalize(text);
        // A target alone is not enough. "village" needs a cue such as "找" or "最近" in the same
        // message, and the single-character cue "看" makes many sentences that name a structure
        // qualify.
        boolean hasLocateTarget = containsAny(normalized, "村庄", "村子", "village",
                "沙漠神殿", "desert temple", "丛林神庙", "jungle temple",
                "海底神殿", "ocean monument", "林地府邸", "woodland mansion",
                "要塞", "堡垒遗迹", "下界要塞", "nether fortress",
                "末地城", "end city", "古代城市", "ancient city",
                "试炼密室", "trial chambers", "掠夺者前哨站", "pillager outpost",
                "沉船", "shipwreck", "废弃矿井", "mineshaft", "地牢", "stronghold");
        boolean hasLocateCue = containsAny(normalized, "望远镜", "用望远镜", "看",
                "最近的", "最近", "前面的", "附近的", "哪里有", "在哪里", "找");
        return hasLocateTarget && hasLocateCue;
    }

    private static boolean hasMovementIntent(String text) {
        String normalized = normalize(text);
        // Any of these phrases vetoes the tool even when command or locate intent was found.
        return containsAny(normalized,
                "跟随", "跟着", "跟上", "靠近", "接近", "追", "抓", "抓住", "抓取", "抓到",
                "前往", "移动到", "去到", "到坐标", "去坐标", "带路", "领路", "等主人", "等待主人",
                "搭桥", "上搭", "搭高", "下挖", "挖过去", "路径辅助",
                "/maid_survival maid_move_to", "/maid_survival maid_to_mob");
    }

    /**
     * Each keyword is lowercased with Locale.ROOT, so mixed-case keywords still match normalized
     * text. The text must be non-null, which holds because every caller passes normalize output.
     */
    private static boolean containsAny(String text, String... keywords) {
        for (String keyword : keywords) {
            if (text.contains(keyword.toLowerCase(Locale.ROOT))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Turning null into "" means every caller can call contains without a null check.
     */
    private static String normalize(String text) {
        return text == null ? "" : text.toLowerCase(Locale.ROOT).trim();
    }
}
