/*
 * Turns a chat model's movement request into either a /maid_survival command string or a call into
 * MaidManualMoveCommandController. trigger reads the newest user message and offers the tool when
 * coordinate, keyword or selector checks match. The model's arguments are decoded by CODEC into a
 * MoveRequest, and onCall hands it to run. run prefers the structured fields and falls back to
 * inferring action, mode, position and selector from the free text field. A result starting with
 * "/" is executed through CreativeCommandService; any other string goes back to the model
 * unchanged as the tool result.
 */
package com.telrinor.maid_survival.ai;

import com.github.tartaricacid.touhoulittlemaid.ai.agent.tool.ITool;
import com.github.tartaricacid.touhoulittlemaid.ai.manager.entity.LLMCallback;
import com.github.tartaricacid.touhoulittlemaid.ai.service.function.schema.parameter.IntegerParameter;
import com.github.tartaricacid.touhoulittlemaid.ai.service.function.schema.parameter.ObjectParameter;
import com.github.tartaricacid.touhoulittlemaid.ai.service.function.schema.parameter.Parameter;
import com.github.tartaricacid.touhoulittlemaid.ai.service.function.schema.parameter.StringParameter;
import com.github.tartaricacid.touhoulittlemaid.ai.service.llm.openai.request.ChatCompletion;
import com.github.tartaricacid.touhoulittlemaid.ai.service.llm.openai.request.ChatMessage;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.telrinor.maid_survival.path.MaidManualMoveCommandController;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.network.chat.Component;

public final class MaidMoveToTool implements ITool<MaidMoveToTool.MoveRequest> {
    public static final String TOOL_ID = "maid_bridge_dig_move_to_position_or_mob_tool";
    /**
     * Three coordinate tokens separated by whitespace, each either a bare "~" or an optional "~",
     * optional "-", digits and optional decimals. The lookarounds require start-of-text or
     * whitespace on both sides, so "go 10 64 -20" matches "10 64 -20" while "x10 64 -20" does not
     * match at "x10".
     */
    private static final Pattern POSITION_PATTERN = Pattern.compile("(?<!\\S)(~?-?\\d+(?:\\.\\d+)?|~)(?:\\s+)(~?-?\\d+(?:\\.\\d+)?|~)(?:\\s+)(~?-?\\d+(?:\\.\\d+)?|~)(?!\\S)");
    /**
     * Matches "sit" only at the start of a word, so words such as "position" or "visit" do not
     * count.
     */
    private static final Pattern SIT_PATTERN = Pattern.compile("\\bsit");

    /**
     * Every field is optional with "" or 0 as default, so a call that omits fields still decodes
     * and run treats the blanks as absent. The key strings must stay in step with the property
     * names registered in parameters.
     */
    private static final Codec<MoveRequest> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.STRING.optionalFieldOf("action", "").forGetter(MoveRequest::action),
            Codec.STRING.optionalFieldOf("selector", "").forGetter(MoveRequest::selector),
            Codec.STRING.optionalFieldOf("target_name", "").forGetter(MoveRequest::targetName),
            Codec.STRING.optionalFieldOf("position", "").forGetter(MoveRequest::position),
            Codec.STRING.optionalFieldOf("mode", "").forGetter(MoveRequest::mode),
            Codec.INT.optionalFieldOf("timeout_ticks", 0).forGetter(MoveRequest::timeoutTicks),
            Codec.STRING.optionalFieldOf("maid_uuid", "").forGetter(MoveRequest::maidUuid),
            Codec.STRING.optionalFieldOf("text", "").forGetter(MoveRequest::text)
    ).apply(instance, MoveRequest::new));

    @Override
    public String id() {
        return TOOL_ID;
    }

    @Override
    public String summary(EntityMaid maid) {
        return """
                Convert one explicit movement request into a fixed Maid Survival command.
                This tool only handles two concrete cases:
                1) move to an exact coordinate;
                2) move toward an explicit entity target or selector.
                Position modes are touch, wait, and lead. lead means the maid keeps moving
                toward the target but waits for the owner if she gets more than 20 blocks away.
                timeout_ticks is optional and uses game ticks; 20 ticks equal 1 second.
                Values below 600 are treated as 600. When omitted or set to 0, the tool calculates
                distance in blocks multiplied by 20, with a minimum of 600 ticks.
                maid_uuid is optional; leave it blank to control the nearest owned maid.
                If the request is vague, let Touhou Little Maid handle it instead.
                Output the exact command directly. Do not wrap it in apology text, explanation, or "主人亲自执行" wording.
                """.trim();
    }

    @Override
    public Parameter parameters(ObjectParameter root, EntityMaid maid) {
        StringParameter action = StringParameter.create()
                .setDescription("Choose one: position, entity, or catch. Use position for coordinates, entity for follow/touch, catch for grabbing a living target.")
                .setMaxLength(16);
        StringParameter selector = StringParameter.create()
                .setDescription("Entity selector for entity/catch requests, such as @e[type=minecraft:pig,limit=1,sort=nearest]. Leave blank for position moves.")
                .setMaxLength(200);
        StringParameter targetName = StringParameter.create()
                .setDescription("Natural living target name for entity/catch requests, such as 猪, 僵尸, 村民, pig, or minecraft:pig. Use this when the owner names a creature instead of giving a selector.")
                .setMaxLength(80);
        StringParameter position = StringParameter.create()
                .setDescription("Target coordinates for position moves, such as 10 64 -20 or ~ ~1 ~.")
                .setMaxLength(80);
        StringParameter mode = StringParameter.create()
                .setDescription("For entity moves: touch, follow, or catch. For position moves: touch, wait, or lead.")
                .setMaxLength(16);
        // The schema range is advisory to the model; run still clamps negative values to 0 and
        // commandSuffix raises anything from 1 to 599 to 600.
        IntegerParameter timeoutTicks = IntegerParameter.create()
                .setDescription("Optional command timeout in game ticks. 20 ticks equal 1 second. Values below 600 are treated as 600. Use 0 to calculate from distance: distance in blocks multiplied by 20, with a minimum of 600 ticks.")
                .setMinimum(0)
                .setMaximum(72000);
        StringParameter maidUuid = StringParameter.create()
                .setDescription("Optional UUID of the owned maid to control. Leave blank to control the nearest owned maid.")
                .setMaxLength(40);
        StringParameter text = StringParameter.create()
                .setDescription("Fallback raw request text if the model did not fill the structured fields.")
                .setRange(1, 300);
        // These property names are the keys CODEC reads; renaming one here without changing CODEC
        // makes the model's value decode as the default.
        root.addProperties("action", action);
        root.addProperties("selector", selector);
        root.addProperties("target_name", targetName);
        root.addProperties("position", position);
        root.addProperties("mode", mode);
        root.addProperties("timeout_ticks", timeoutTicks);
        root.addProperties("maid_uuid", maidUuid);
        root.addProperties("text", text);
        return root;
    }

    @Override
    public Codec<MoveRequest> codec() {
        return CODEC;
    }

    @Override
    public LLMCallback onCall(String toolCallId, MoveRequest request, LLMCallback callback) {
        EntityMaid maid = callback.getMaid();
        String command = run(maid, request);
        // Only strings starting with "/" are run as commands; error messages and whatever
        // startMoveToEntityName returns are passed back to the model as they are.
        String result = command.startsWith("/")
                ? CreativeCommandService.execute(maid, command)
                : command;
        return callback.addToolResult(result, toolCallId);
    }

    @Override
    public Component invocationSummaryComponent(MoveRequest request) {
        return Component.m_237113_(TOOL_ID);
    }

    @Override
    public boolean trigger(EntityMaid maid, ChatCompletion chatCompletion) {
        // Decides whether the tool is offered for this turn, using only the latest user message;
        // the outcome is also reported to CreativeAIDebugController before it is returned.
        String text = latestUserText(chatCompletion);
        boolean result = matches(text);
        CreativeAIDebugController.onToolTrigger(maid, TOOL_ID, result);
        return result;
    }

    private static String latestUserText(ChatCompletion chatCompletion) {
        if (chatCompletion == null) {
            return "";
        }
        try {
            // The message list is not exposed, so it is read reflectively.
            Field field = ChatCompletion.class.getDeclaredField("messages");
            field.setAccessible(true);
            // Unchecked cast: the field's element type is assumed to be ChatMessage.
            List<ChatMessage> messages = (List<ChatMessage>) field.get(chatCompletion);
            if (messages == null || messages.isEmpty()) {
                return "";
            }
            // Walks backwards so the newest user message wins and any later assistant or tool
            // messages are skipped. A user message with null content yields "".
            for (int i = messages.size() - 1; i >= 0; i--) {
                ChatMessage message = messages.get(i);
                if (message != null && "user".equalsIgnoreCase(message.getRole())) {
                    return message.getContent() == null ? "" : message.getContent();
                }
            }
            return "";
        } catch (ReflectiveOperationException ignored) {
            return "";
        }
    }

    private static boolean matches(String text) {
        String normalized = normalize(text);
        // Keyword checks are plain substring tests, so the single-character keyword "到" alone
        // makes any text containing it count as a position request.
        boolean hasPosition = POSITION_PATTERN.matcher(normalized).find()
                || containsAny(normalized, "坐标", "位置", "去到", "移动到", "前往", "到", "领路", "带路", "等主人", "上搭", "下挖", "搭高", "挖下", "往前", "往上", "往下");
        // An entity request needs both a target hint (selector syntax, a generic word or a known
        // creature name) and a movement verb.
        boolean hasEntity = (containsAny(normalized, "@e[", "@p", "@s", "type=", "生物", "怪物", "实体", "目标", "mob", "entity") || containsKnownTargetName(normalized))
                && containsAny(normalized, "跟随", "跟着", "跟上", "靠近", "接近", "追", "抓", "抓住", "抓取", "抓到", "抱住", "搬到", "带到");
        boolean explicitTool = containsAny(normalized, "调用移动工具", "执行移动工具", "使用移动工具", "调用这个工具", "执行这个工具", "maid_move_tool", TOOL_ID, "/maid_survival maid_move_to", "/maid_survival maid_to_mob");
        return hasPosition || hasEntity || explicitTool;
    }

    private static String run(EntityMaid maid, MoveRequest request) {
        // A null request is handled field by field as if every field were blank, so run always
        // returns a message instead of throwing.
        String text = request == null ? "" : request.text();
        if (text == null || text.isBlank()) {
            text = "";
        }
        String action = normalize(request == null ? "" : request.action());
        String selector = safeTrim(request == null ? "" : request.selector());
        String targetName = safeTrim(request == null ? "" : request.targetName());
        String position = safeTrim(request == null ? "" : request.position());
        String mode = normalize(request == null ? "" : request.mode());
        int timeoutTicks = request == null ? 0 : Math.max(0, request.timeoutTicks());
        String maidUuid = safeTrim(request == null ? "" : request.maidUuid());
        // A non-blank maid_uuid must parse and round-trip exactly, otherwise nothing else is
        // attempted.
        if (!maidUuid.isBlank() && !isUuid(maidUuid)) {
            return "Invalid maid_uuid for move request.";
        }
        // Built once from the raw fields and appended to every command form below; name-based
        // moves receive timeoutTicks and maidUuid directly instead.
        String commandSuffix = commandSuffix(timeoutTicks, maidUuid);
        if (action.isBlank()) {
            action = inferAction(text);
        }
        // Mode inference only fills a blank mode, and wait is checked before lead, so text holding
        // both words yields wait here.
        if (mode.isBlank() && (containsAny(normalize(text), "wait", "stay", "呆在那", "停留", "坐下")
                || SIT_PATTERN.matcher(normalize(text)).find())) {
            mode = "wait";
        } else if (mode.isBlank() && containsAny(normalize(text), "lead", "领路", "带路", "等主人", "等待主人", "别丢下我")) {
            mode = "lead";
        }
        // Explicit catch: a selector from the field or text wins; without one, the targetName or,
        // failing that, the whole text is passed as a name search.
        if ("catch".equals(action)) {
            if (selector.isBlank()) {
                selector = extractSelector(text);
            }
            if (selector.isBlank()) {
                String name = !targetName.isBlank() ? targetName : text;
                if (!name.isBlank()) {
                    return MaidManualMoveCommandController.startMoveToEntityName(maid, name, "catch", timeoutTicks, maidUuid);
                }
            }
            if (selector.isBlank()) {
                return "No selector found for catch request.";
            }
            // The selector is spliced into the command line, so it must be one token; for example
            // "@e[type=pig, limit=1]" is refused.
            if (!isSingleArgument(selector)) {
                return "Invalid selector for catch request.";
            }
            return "/maid_survival maid_to_mob " + selector + " catch" + commandSuffix;
        }
        // A position given in the field must be exactly three coordinates, while a position taken
        // from text may appear anywhere inside it.
        if ("position".equals(action)) {
            if (position.isBlank()) {
                position = extractPosition(text);
            } else {
                position = exactPosition(position);
                if (position.isBlank()) {
                    return "Invalid position for move request.";
                }
            }
            if (position.isBlank()) {
                return "No position found for move request.";
            }
            String positionMode = positionMode(mode);
            return "/maid_survival maid_move_to " + position + " " + positionMode + commandSuffix;
        }
        // Same selector-then-name order as the catch branch, with mode mapped through entityMode
        // so a blank mode becomes follow.
        if ("entity".equals(action)) {
            if (selector.isBlank()) {
                selector = extractSelector(text);
            }
            if (selector.isBlank()) {
                String name = !targetName.isBlank() ? targetName : text;
                if (!name.isBlank()) {
                    return MaidManualMoveCommandController.startMoveToEntityName(maid, name, entityMode(mode), timeoutTicks, maidUuid);
                }
            }
            if (selector.isBlank()) {
                return "No selector found for entity move request.";
            }
            if (!isSingleArgument(selector)) {
                return "Invalid selector for entity move request.";
            }
            String entityMode = entityMode(mode);
            return "/maid_survival maid_to_mob " + selector + " " + entityMode + commandSuffix;
        }

        // No usable action was given or inferred; the text is tried, in order, as a catch request,
        // a coordinate, a selector and a known creature name.
        String normalized = normalize(text);
        if (containsAny(normalized, "抓住", "抓取", "抓到", "抱住")) {
            if (selector.isBlank()) {
                selector = extractSelector(text);
            }
            if (selector.isBlank()) {
                String name = !targetName.isBlank() ? targetName : text;
                if (!name.isBlank()) {
                    return MaidManualMoveCommandController.startMoveToEntityName(maid, name, "catch", timeoutTicks, maidUuid);
                }
            }
            if (selector.isBlank()) {
                return "No selector found for catch request.";
            }
            if (!isSingleArgument(selector)) {
                return "Invalid selector for catch request.";
            }
            return "/maid_survival maid_to_mob " + selector + " catch" + commandSuffix;
        }
        // Unlike the mode inference above, lead is checked before wait here, so text holding both
        // words yields lead.
        String inferredPosition = extractPosition(text);
        if (!inferredPosition.isBlank()) {
            String normalizedText = normalize(text);
            String inferredMode = containsAny(normalizedText, "lead", "领路", "带路", "等主人", "等待主人", "别丢下我")
                    ? "lead"
                    : containsAny(normalizedText, "wait", "stay", "呆在那", "停留", "坐下")
                            || SIT_PATTERN.matcher(normalizedText).find() ? "wait" : "touch";
            return "/maid_survival maid_move_to " + inferredPosition + " " + inferredMode + commandSuffix;
        }
        // A selector with no other cue defaults to follow.
        if (selector.isBlank()) {
            selector = extractSelector(text);
        }
        if (!selector.isBlank()) {
            if (!isSingleArgument(selector)) {
                return "Invalid selector for entity move request.";
            }
            return "/maid_survival maid_to_mob " + selector + " follow" + commandSuffix;
        }
        // Reached with a blank targetName only when the text names a known creature, so the whole
        // text is used as the name.
        if (!targetName.isBlank() || containsKnownTargetName(normalized)) {
            String name = !targetName.isBlank() ? targetName : text;
            return MaidManualMoveCommandController.startMoveToEntityName(maid, name, "follow", timeoutTicks, maidUuid);
        }
        return "No actionable move request found. This tool only emits concrete maid_move_to / maid_to_mob commands.";
    }

    /**
     * Examples: timeout 0 and no UUID give ""; 300 gives " 600"; 1200 gives " 1200"; 0 with a UUID
     * gives " 600 <uuid>", because the UUID position requires a timeout before it.
     */
    private static String commandSuffix(int timeoutTicks, String maidUuid) {
        if (timeoutTicks <= 0 && maidUuid.isBlank()) {
            return "";
        }
        int timeout = timeoutTicks > 0 ? Math.max(600, timeoutTicks) : 600;
        return maidUuid.isBlank() ? " " + timeout : " " + timeout + " " + maidUuid;
    }

    /**
     * mode has already been lowercased by normalize; unknown or blank values fall back to touch.
     */
    private static String positionMode(String mode) {
        return switch (mode) {
            case "wait", "坐下", "停留" -> "wait";
            case "lead", "领路", "带路" -> "lead";
            default -> "touch";
        };
    }

    /**
     * Unknown or blank values fall back to follow, which is also what the no-selector name path
     * uses.
     */
    private static String entityMode(String mode) {
        return switch (mode) {
            case "touch", "靠近", "接触" -> "touch";
            case "catch", "抓取", "抓住" -> "catch";
            default -> "follow";
        };
    }

    /**
     * Commas become spaces first, so "10,64,-20" yields "10 64 -20"; only the first match is used
     * and inner whitespace is collapsed to single spaces.
     */
    private static String extractPosition(String text) {
        Matcher matcher = POSITION_PATTERN.matcher(text.replace(',', ' '));
        if (matcher.find()) {
            return matcher.group().trim().replaceAll("\\s+", " ");
        }
        return "";
    }

    /**
     * Same comma and whitespace cleanup as extractPosition, but the whole value must match, so "10
     * 64" or "10 64 -20 5" give "".
     */
    private static String exactPosition(String value) {
        String candidate = value.replace(',', ' ').trim().replaceAll("\\s+", " ");
        return POSITION_PATTERN.matcher(candidate).matches() ? candidate : "";
    }

    /**
     * Rejects any whitespace or control character, which would split the selector into several
     * command arguments.
     */
    private static boolean isSingleArgument(String value) {
        for (int i = 0; i < value.length(); i++) {
            if (Character.isWhitespace(value.charAt(i)) || Character.isISOControl(value.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * UUID.fromString also accepts shortened groups such as "1-2-3-4-5"; comparing against the
     * canonical toString form rejects those and accepts only the full 36-character layout, in
     * either case.
     */
    private static boolean isUuid(String value) {
        try {
            return UUID.fromString(value).toString().equalsIgnoreCase(value);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    private static String extractSelector(String text) {
        String normalized = text.toLowerCase(Locale.ROOT);
        int idx = normalized.indexOf('@');
        if (idx >= 0) {
            int end = normalized.indexOf(' ', idx);
            if (end < 0) {
                end = normalized.length();
            }
            return text.substring(idx, end).trim();
        }
        idx = normalized.indexOf("type=");
        if (idx >= 0) {
            int end = normalized.indexOf(' ', idx);
            if (end < 0) {
                end = normalized.length();
            }
            return text.substring(idx, end).trim();
        }
        return "";
    }

    /**
     * Checked in order catch, position, entity, so text holding both a grab word and coordinates
     * is treated as catch; "" means nothing matched.
     */
    private static String inferAction(String text) {
        String normalized = normalize(text);
        if (containsAny(normalized, "抓", "抓住", "抓取", "抓到", "抱住")) {
            return "catch";
        }
        if (POSITION_PATTERN.matcher(normalized).find()
                || containsAny(normalized, "位置", "坐标", "去到", "移动到", "前往", "领路", "带路")) {
            return "position";
        }
        if (containsAny(normalized, "靠近", "接近", "跟随", "跟着", "跟上", "追", "生物", "怪物", "实体", "目标", "mob", "entity")
                || containsKnownTargetName(normalized)) {
            return "entity";
        }
        return "";
    }

    /**
     * Substring tests, so "piglin" also contains "pig" and a longer word containing a name still
     * counts.
     */
    private static boolean containsKnownTargetName(String text) {
        return containsAny(text,
                "猪", "牛", "羊", "鸡", "兔", "马", "驴", "骡", "狼", "猫", "狐狸", "青蛙", "村民",
                "僵尸", "骷髅", "苦力怕", "蜘蛛", "末影人", "女巫", "史莱姆", "猪灵",
                "pig", "cow", "sheep", "chicken", "rabbit", "horse", "villager",
                "zombie", "skeleton", "creeper", "spider", "enderman", "witch", "slime", "piglin");
    }

    /**
     * Only keywords are lowercased; callers pass text already run through normalize.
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
     * Null-tolerant, so it doubles as the blank default for request fields.
     */
    private static String normalize(String text) {
        return text == null ? "" : text.toLowerCase(Locale.ROOT).trim();
    }

    private static String safeTrim(String value) {
        return value == null ? "" : value.trim();
    }

    /**
     * Decoded by CODEC from the model's arguments; blank strings and a zero timeout mean "not
     * given".
     */
    public record MoveRequest(String action, String selector, String targetName, String position, String mode,
            int timeoutTicks, String maidUuid, String text) {
    }
}
