/*
 * Runs server commands that the chat model asks for on behalf of a maid, with its owner as the
 * command source. execute passes a raw command through validate, which strips any slash, rewrites
 * locate commands and checks access, length and a per-maid tick cooldown. Commands whose first
 * word is on the configured dangerous list are parked in PENDING_COMMANDS under a short
 * confirm_id; all others run at once through executeNow. A parked command is released by confirm,
 * or by submitting the same command again, once its wall-clock wait has passed and before it
 * expires. Two static maps hold the shared state across calls: the next allowed game tick per
 * maid, and the pending commands.
 */
package com.telrinor.maid_survival.ai;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.telrinor.maid_survival.MaidSurvival;
import com.telrinor.maid_survival.config.WorkModeConfig;
import com.telrinor.maid_survival.task.MaidCarryOwnerExperimentController;
import com.telrinor.maid_survival.task.MaidDrinkStats;
import com.telrinor.maid_survival.task.MaidMischiefController;
import com.telrinor.maid_survival.task.TaskCreativeMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

public final class CreativeCommandService {
    /**
     * Game tick at which each maid, keyed by its id, may run its next command. It is set after
     * every command whose run returns normally, whatever its result, and validate and status read
     * it. A missing entry counts as tick 0, so a maid with no history is not on cooldown.
     */
    private static final Map<UUID, Long> NEXT_COMMAND_TICK = new ConcurrentHashMap<>();
    /**
     * Dangerous commands awaiting confirmation, keyed by their 8-character confirm_id.
     * handleDangerousCommand and hasPendingCommand sweep out all expired entries; confirm removes
     * only the entry it is given.
     */
    private static final Map<String, PendingCommand> PENDING_COMMANDS = new ConcurrentHashMap<>();
    // Allows a pending dangerous command to be confirmed slightly before its wait time ends.
    private static final long CONFIRM_GRACE_MILLIS = 1500L;

    private CreativeCommandService() {}

    /**
     * Entry point for a submitted command. A validation failure is returned as text. The validated
     * command is trimmed, has its slash removed and may have its locate form rewritten; it then
     * goes either to the confirmation flow or straight to execution.
     */
    public static String execute(EntityMaid maid, String rawCommand) {
        Validation validation = validate(maid, rawCommand);
        if (!validation.ok()) {
            return validation.message();
        }

        String command = validation.command();
        if (requiresConfirmation(command)) {
            return handleDangerousCommand(maid, command);
        }

        return executeNow(maid, command);
    }

    /**
     * Releases a parked dangerous command. The checks run in this order: access, id present, entry
     * exists, same maid, same loaded owner, wait elapsed, not expired. A mismatch or an early call
     * leaves the entry in place, so the right caller can still confirm it later.
     */
    public static String confirm(EntityMaid maid, String confirmId) {
        if (!CreativeCommandAccess.canUseCreativeCommands(maid)) {
            return "Creative command execution is not available.";
        }
        if (confirmId == null || confirmId.isBlank()) {
            return "Missing confirm_id.";
        }
        PendingCommand pending = PENDING_COMMANDS.get(confirmId);
        if (pending == null) {
            return "No pending dangerous command found for this confirm_id.";
        }
        // Time is read once so that the wait check and the expiry check agree.
        long now = System.currentTimeMillis();
        if (!pending.maidId().equals(maid.m_20148_())) {
            return "This confirm_id belongs to another maid.";
        }
        ServerPlayer owner = CreativeCommandAccess.getServerOwner(maid);
        if (owner == null || !pending.ownerId().equals(owner.m_20148_())) {
            return "This confirm_id belongs to another owner.";
        }
        // The grace lets a confirmation arrive up to 1.5 s early. With a 10 s wait created at t=0,
        // a confirm at t=8.6 s passes because 8.6+1.5 >= 10. A confirm at t=8.0 s is refused and
        // shows (2000+999)/1000 = 2 seconds. The +999 rounds the remaining milliseconds up, and
        // the floor of 1 keeps the message from saying 0.
        if (now + CONFIRM_GRACE_MILLIS < pending.allowAfterMillis()) {
            long seconds = Math.max(1L, (pending.allowAfterMillis() - now + 999L) / 1000L);
            return "Dangerous command is still cooling down. Wait " + seconds
                    + " more seconds. Do not call this confirmation tool again in the same response.";
        }
        // An expired entry is deleted here, so the caller has to submit the command again to get a
        // new confirm_id.
        if (now > pending.expireAtMillis()) {
            PENDING_COMMANDS.remove(confirmId);
            return "Pending dangerous command expired. Submit it again if still needed.";
        }

        // The entry is removed before the command runs, so a second confirm with the same id finds
        // nothing, even if the command itself fails.
        PENDING_COMMANDS.remove(confirmId);
        return executeNow(maid, pending.command());
    }

    /**
     * Builds a one-line key=value report for the model. cooldown_ticks is the distance to
     * NEXT_COMMAND_TICK, clamped at 0. The home fields come from OwnerHomeMemory whether or not
     * the owner is loaded.
     */
    public static String status(EntityMaid maid) {
        ServerPlayer owner = CreativeCommandAccess.getServerOwner(maid);
        long gameTime = maid.m_9236_().m_46467_();
        long nextTick = NEXT_COMMAND_TICK.getOrDefault(maid.m_20148_(), 0L);
        long cooldown = Math.max(0L, nextTick - gameTime);
        OwnerHomeMemory.HomeContext home = owner == null
                ? OwnerHomeMemory.context(null)
                : OwnerHomeMemory.context(owner);
        return "creative_mode=%s, ai_commands_enabled=%s, owner_loaded=%s, owner_op=%s, favorability_ok=%s, jiuhu_exp_ok=%s, cooldown_ticks=%d, owner_game_mode=%s, owner_main_hand=%s, maid_is_hugging_owner=%s, maid_drinking_today={%s}, maid_last_stolen_item={%s}, is_home=%s, home=%s, home_horizontal_distance=%s, home_vertical_distance=%s".formatted(
                TaskCreativeMode.isCreativeTask(maid),
                WorkModeConfig.ENABLE_CREATIVE_AI_COMMANDS.get(),
                owner != null,
                CreativeCommandAccess.hasOperatorOwner(maid),
                TaskCreativeMode.hasRequiredFavorability(maid),
                TaskCreativeMode.hasRequiredJiuhuExperience(maid),
                cooldown,
                CreativeOwnerContext.gameMode(owner),
                CreativeOwnerContext.mainHandItem(owner),
                MaidCarryOwnerExperimentController.isCarryingOwner(maid),
                MaidDrinkStats.aiSummary(maid),
                MaidMischiefController.lastStolenSummary(maid),
                home.type(),
                home.coordinates(),
                home.horizontalDistance(),
                home.verticalDistance()
        );
    }

    /**
     * Sweeps all expired entries, then reports whether any remaining entry matches both this maid
     * and its current owner. When the owner is not loaded it returns false without sweeping.
     */
    public static boolean hasPendingCommand(EntityMaid maid) {
        ServerPlayer owner = CreativeCommandAccess.getServerOwner(maid);
        if (owner == null) {
            return false;
        }
        long now = System.currentTimeMillis();
        PENDING_COMMANDS.entrySet().removeIf(entry -> now > entry.getValue().expireAtMillis());
        return PENDING_COMMANDS.values().stream().anyMatch(pending ->
                pending.maidId().equals(maid.m_20148_()) && pending.ownerId().equals(owner.m_20148_()));
    }

    /**
     * Normalizes and gatekeeps a raw command. Surrounding whitespace and one leading slash are
     * stripped, so "  / give x" becomes "give x". Locate shorthands are rewritten before any
     * check, so the access test sees the final form.
     */
    private static Validation validate(EntityMaid maid, String rawCommand) {
        if (rawCommand == null) {
            return Validation.fail("Missing command.");
        }
        String command = rawCommand.trim();
        if (command.startsWith("/")) {
            command = command.substring(1).trim();
        }
        if (command.isEmpty()) {
            return Validation.fail("Command is empty.");
        }
        command = normalizeLocateCommand(command);
        // maid_survival move subcommands pass on the cooldown check alone and skip the access,
        // single-line and length checks that follow.
        if (isWhitelistedMaidMoveCommand(command)) {
            long gameTime = maid.m_9236_().m_46467_();
            long nextTick = NEXT_COMMAND_TICK.getOrDefault(maid.m_20148_(), 0L);
            if (gameTime < nextTick) {
                return Validation.fail("Creative command cooldown is active for " + (nextTick - gameTime) + " ticks.");
            }
            return Validation.ok(command);
        }
        boolean fullAccess = CreativeCommandAccess.canUseCreativeCommands(maid);
        // Without full creative access, the spyglass path admits only commands whose first word is
        // locate; anything else fails with the combined message below.
        boolean locateOnlyAccess = CreativeCommandAccess.canUseLocateCommands(maid) && isLocateCommand(command);
        if (!fullAccess && !locateOnlyAccess) {
            return Validation.fail("Command execution is not available. Creative Mode allows full commands; a spyglass in the maid's hand allows locate commands only.");
        }
        if (command.contains("\n") || command.contains("\r")) {
            return Validation.fail("Only one command is allowed per call.");
        }
        int maxLength = WorkModeConfig.CREATIVE_AI_MAX_COMMAND_LENGTH.get();
        if (command.length() > maxLength) {
            return Validation.fail("Command is too long. Max length is " + maxLength + ".");
        }

        // Cooldown is tested last, so a malformed command reports its own problem instead of the
        // remaining ticks.
        long gameTime = maid.m_9236_().m_46467_();
        long nextTick = NEXT_COMMAND_TICK.getOrDefault(maid.m_20148_(), 0L);
        if (gameTime < nextTick) {
            return Validation.fail("Creative command cooldown is active for " + (nextTick - gameTime) + " ticks.");
        }
        return Validation.ok(command);
    }

    /**
     * Handles a command on the dangerous list, after first sweeping expired entries. A repeat of a
     * command already parked for the same maid and owner is matched regardless of case and
     * spacing. If its wait, less the grace, has passed, the repeat executes the command; an
     * earlier repeat only returns the existing confirm_id and the remaining seconds. Repeated
     * submissions therefore do not stack up duplicate entries.
     */
    private static String handleDangerousCommand(EntityMaid maid, String command) {
        ServerPlayer owner = CreativeCommandAccess.getServerOwner(maid);
        if (owner == null) {
            return "Owner is not loaded.";
        }

        long now = System.currentTimeMillis();
        PENDING_COMMANDS.entrySet().removeIf(entry -> now > entry.getValue().expireAtMillis());

        ExistingPending existing = findExistingPending(maid, owner, command);
        if (existing != null) {
            PendingCommand pending = existing.pending();
            if (now + CONFIRM_GRACE_MILLIS >= pending.allowAfterMillis()) {
                PENDING_COMMANDS.remove(existing.confirmId());
                return executeNow(maid, pending.command());
            }
            long seconds = Math.max(1L, (pending.allowAfterMillis() - now + 999L) / 1000L);
            return "Dangerous command is already pending. confirm_id=" + existing.confirmId()
                    + ". Wait " + seconds + " more seconds, then confirm it. Do not submit the same command again.";
        }

        return createPending(maid, owner, command, now);
    }

    private static String createPending(EntityMaid maid, ServerPlayer owner, String command, long now) {
        // Both times are wall-clock milliseconds built from the configured seconds. For example, a
        // 10 s wait and a 60 s expiry at now=1,000,000 give allowAfter=1,010,000 and
        // expireAt=1,060,000.
        long allowAfter = now + WorkModeConfig.CREATIVE_AI_DANGEROUS_COMMAND_COOLDOWN_SECONDS.get() * 1_000L;
        long expireAt = now + WorkModeConfig.CREATIVE_AI_DANGEROUS_COMMAND_EXPIRE_SECONDS.get() * 1_000L;
        // The confirm_id is the first 8 characters of a random UUID string, that is, 8 hex digits.
        String confirmId = UUID.randomUUID().toString().substring(0, 8);
        PENDING_COMMANDS.put(confirmId, new PendingCommand(maid.m_20148_(), owner.m_20148_(), command, allowAfter, expireAt));
        // The owner is warned in chat with the configured wait in seconds, while the model
        // receives only the confirm_id.
        owner.m_5661_(dangerousWarning(), false);
        MaidSurvival.LOGGER.warn("[CreativeCommand] pending dangerous command maid={} owner={} confirm_id={} command={}",
                maid.m_20148_(), owner.m_36316_().getName(), confirmId, command);
        return "Dangerous command pending. confirm_id=" + confirmId
                + ". Wait before confirming. Do not call creative_confirm_command in the same response.";
    }

    /**
     * Scans for an entry with the same maid, the same owner and the same normalized command text.
     * It returns the first match's key and value, or null.
     */
    private static ExistingPending findExistingPending(EntityMaid maid, ServerPlayer owner, String command) {
        for (Map.Entry<String, PendingCommand> entry : PENDING_COMMANDS.entrySet()) {
            PendingCommand pending = entry.getValue();
            if (pending.maidId().equals(maid.m_20148_()) && pending.ownerId().equals(owner.m_20148_())
                    && normalizeCommand(pending.command()).equals(normalizeCommand(command))) {
                return new ExistingPending(entry.getKey(), pending);
            }
        }
        return null;
    }

    private static net.minecraft.network.chat.Component dangerousWarning() {
        int seconds = WorkModeConfig.CREATIVE_AI_DANGEROUS_COMMAND_COOLDOWN_SECONDS.get();
        return net.minecraft.network.chat.Component.m_237113_(
                "主人，这条指令可能会大幅改变世界。请在 " + seconds + " 秒后思考清楚，再告诉我是否继续。");
    }

    /**
     * Hands the command to the server with a CommandSourceStack at permission level 4, using the
     * owner as source entity, position, rotation and level. If the owner's level is null, the maid
     * supplies all of these instead. Output captured by CapturingCommandSource is returned to the
     * model.
     */
    private static String executeNow(EntityMaid maid, String command) {
        ServerPlayer owner = CreativeCommandAccess.getServerOwner(maid);
        if (owner == null) {
            return "Owner is not loaded.";
        }
        MinecraftServer server = owner.f_8924_;
        try {
            CapturingCommandSource commandSource = new CapturingCommandSource(owner);
            Entity sourceEntity = owner;
            Vec3 sourcePos = owner.m_20182_();
            Vec2 sourceRot = owner.m_20155_();
            ServerLevel sourceLevel = owner.m_284548_();
            String sourceName = owner.m_36316_().getName();
            net.minecraft.network.chat.Component sourceDisplayName = owner.m_5446_();
            if (sourceLevel == null) {
                sourceEntity = maid;
                sourcePos = maid.m_20182_();
                sourceRot = maid.m_20155_();
                sourceLevel = (ServerLevel) maid.m_9236_();
                sourceName = maid.m_7755_().getString();
                sourceDisplayName = maid.m_5446_();
            }
            CommandSourceStack source = new CommandSourceStack(
                    commandSource,
                    sourcePos,
                    sourceRot,
                    sourceLevel,
                    4,
                    sourceName,
                    sourceDisplayName,
                    server,
                    sourceEntity
            );
            int result = server.m_129892_().m_230957_(source, command);
            // The cooldown counts from the maid's level time after the command runs and is set
            // whatever the result value. A thrown exception skips it, so a failed command can be
            // retried at once.
            long nextTick = maid.m_9236_().m_46467_() + WorkModeConfig.CREATIVE_AI_COMMAND_COOLDOWN_TICKS.get();
            NEXT_COMMAND_TICK.put(maid.m_20148_(), nextTick);

            // When the command produced no captured feedback, the owner still gets a chat line
            // that echoes the command with a leading slash.
            if (commandSource.messages().isEmpty()) {
                owner.m_5661_(net.minecraft.network.chat.Component.m_237113_("创造指令已执行: /" + command), false);
            }
            MaidSurvival.LOGGER.info("[CreativeCommand] executed maid={} owner={} result={} command={}",
                    maid.m_20148_(), owner.m_36316_().getName(), result, command);
            if (commandSource.messages().isEmpty()) {
                return "Command executed. result=" + result + ". Some commands may send feedback to the owner later.";
            }
            // Captured feedback lines are joined with " | ", so two messages A and B become
            // feedback=A | B.
            return "Command executed. result=%d. feedback=%s".formatted(result, String.join(" | ", commandSource.messages()));
        } catch (Exception ex) {
            MaidSurvival.LOGGER.warn("[CreativeCommand] failed maid={} owner={} command={}",
                    maid.m_20148_(), owner.m_36316_().getName(), command, ex);
            return "Command failed: " + ex.getMessage();
        }
    }

    /**
     * Decides by the lowercased first word whether a validated command needs confirmation. locate
     * is always direct, the direct-keyword list wins over the dangerous list, and a word on
     * neither list runs directly. For example, with tp on the dangerous list, both tp and teleport
     * are held for confirmation.
     */
    private static boolean requiresConfirmation(String command) {
        if (isLocateCommand(command)) {
            return false;
        }
        String firstWord = firstCommandWord(command);
        if (isListed(firstWord, WorkModeConfig.CREATIVE_AI_DIRECT_COMMAND_KEYWORDS.get())) {
            return false;
        }
        return isListed(firstWord, WorkModeConfig.CREATIVE_AI_DANGEROUS_COMMAND_KEYWORDS.get());
    }

    private static String firstCommandWord(String command) {
        // Splits off only the first token; input with no whitespace is returned whole, lowercased.
        return command.stripLeading().split("\\s+", 2)[0].toLowerCase(Locale.ROOT);
    }

    private static boolean isLocateCommand(String command) {
        return "locate".equals(firstCommandWord(command));
    }

    /**
     * Rewrites shorthand locate commands into the locate structure form, testing a lowercased copy
     * with collapsed whitespace. "locate village" becomes "locate structure
     * minecraft:village_plains", and "locate structure stronghold" becomes "locate structure
     * minecraft:stronghold". An already namespaced target, or a three-token form whose second word
     * is not structure, returns the original text unchanged.
     */
    private static String normalizeLocateCommand(String command) {
        String normalized = normalizeCommand(command);
        if (!normalized.startsWith("locate ")) {
            return command;
        }
        String[] parts = normalized.split("\\s+");
        if (parts.length == 2) {
            String target = normalizeLocateStructureName(parts[1]);
            return "locate structure " + target;
        }
        // When it rewrites, only the third token is kept as the target.
        if (parts.length >= 3 && "structure".equals(parts[1])) {
            String target = normalizeLocateStructureName(parts[2]);
            if (!target.equals(parts[2])) {
                return "locate structure " + target;
            }
        }
        return command;
    }

    /**
     * Maps listed aliases, in English and Chinese, to structure ids; plain village picks the
     * plains variant. Unknown names keep any namespace they were given or gain minecraft:, so
     * igloo becomes minecraft:igloo.
     */
    private static String normalizeLocateStructureName(String target) {
        String normalized = target.toLowerCase(Locale.ROOT).trim();
        return switch (normalized) {
            case "village", "minecraft:village", "村庄", "村子" -> "minecraft:village_plains";
            case "village_plains" -> "minecraft:village_plains";
            case "village_desert" -> "minecraft:village_desert";
            case "village_savanna" -> "minecraft:village_savanna";
            case "village_snowy" -> "minecraft:village_snowy";
            case "village_taiga" -> "minecraft:village_taiga";
            case "desert_temple", "minecraft:desert_temple", "沙漠神殿" -> "minecraft:desert_pyramid";
            case "jungle_temple", "minecraft:jungle_temple", "丛林神庙" -> "minecraft:jungle_pyramid";
            case "ocean_monument", "minecraft:ocean_monument", "海底神殿" -> "minecraft:monument";
            case "woodland_mansion", "minecraft:woodland_mansion", "林地府邸" -> "minecraft:mansion";
            case "nether_fortress", "minecraft:nether_fortress", "下界要塞" -> "minecraft:fortress";
            case "end_city", "minecraft:end_city", "末地城" -> "minecraft:end_city";
            case "ancient_city", "minecraft:ancient_city", "古代城市" -> "minecraft:ancient_city";
            case "pillager_outpost", "minecraft:pillager_outpost", "掠夺者前哨站" -> "minecraft:pillager_outpost";
            case "shipwreck", "minecraft:shipwreck", "沉船" -> "minecraft:shipwreck";
            case "mineshaft", "minecraft:mineshaft", "废弃矿井" -> "minecraft:mineshaft";
            case "stronghold", "minecraft:stronghold", "要塞" -> "minecraft:stronghold";
            default -> normalized.contains(":") ? normalized : "minecraft:" + normalized;
        };
    }

    /**
     * True only for the four listed maid_survival subcommands, matched on the lowercased second
     * token; any further arguments are not inspected.
     */
    private static boolean isWhitelistedMaidMoveCommand(String command) {
        String normalized = normalizeCommand(command);
        if (!normalized.startsWith("maid_survival ")) {
            return false;
        }
        String[] parts = normalized.split("\\s+", 3);
        if (parts.length < 2) {
            return false;
        }
        return switch (parts[1]) {
            case "maid_move_to", "maid_to_mob", "maid_move_cancel", "maid_path_status" -> true;
            default -> false;
        };
    }

    /**
     * Membership test that ignores case and surrounding whitespace. teleport also counts as listed
     * whenever tp is in the list, so one keyword covers both spellings.
     */
    private static boolean isListed(String firstWord, List<? extends String> keywords) {
        String normalized = firstWord.toLowerCase(Locale.ROOT).trim();
        if ("teleport".equals(normalized) && keywords.stream().anyMatch(keyword -> "tp".equals(keyword.toLowerCase(Locale.ROOT).trim()))) {
            return true;
        }
        return keywords.stream()
                .map(keyword -> keyword.toLowerCase(Locale.ROOT).trim())
                .anyMatch(keyword -> keyword.equals(normalized));
    }

    private static String normalizeCommand(String command) {
        return command.trim().replaceAll("\\s+", " ").toLowerCase(Locale.ROOT);
    }

    /**
     * Result of validate: ok carries the command with an empty message, and fail carries the
     * message with an empty command.
     */
    private record Validation(boolean ok, String command, String message) {
        static Validation ok(String command) {
            return new Validation(true, command, "");
        }

        static Validation fail(String message) {
            return new Validation(false, "", message);
        }
    }

    /**
     * The two times are System.currentTimeMillis values, unlike the tick-based cooldown in
     * NEXT_COMMAND_TICK.
     */
    private record PendingCommand(UUID maidId, UUID ownerId, String command, long allowAfterMillis, long expireAtMillis) {}

    private record ExistingPending(String confirmId, PendingCommand pending) {}

    /**
     * Output sink for commands. Each feedback component passed to m_213846_ is stored as plain
     * text for executeNow's return value and is also sent to the owner's chat, so the owner sees
     * the same feedback the model receives.
     */
    private static final class CapturingCommandSource implements CommandSource {
        private final ServerPlayer owner;
        private final List<String> messages = new ArrayList<>();

        private CapturingCommandSource(ServerPlayer owner) {
            this.owner = owner;
        }

        @Override
        public void m_213846_(net.minecraft.network.chat.Component component) {
            String message = component.getString();
            messages.add(message);
            owner.m_5661_(component, false);
        }

        @Override
        public boolean m_6999_() {
            return true;
        }

        @Override
        public boolean m_7028_() {
            return true;
        }

        @Override
        public boolean m_6102_() {
            return false;
        }

        private List<String> messages() {
            return messages;
        }
    }
}
