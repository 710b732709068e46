/*
 * Splits one older work-mode config file into three newer files, sorting lines by key name: AI
 * chat keys, duel keys, and all other keys. Each target is written only if it does not exist yet,
 * so a file the user already has is never overwritten. A line filter keeps table headers, the
 * comment block just before each kept key, and the continuation lines of its value. Read and write
 * errors are logged and never thrown.
 */
package com.telrinor.maid_survival.config;

import com.telrinor.maid_survival.MaidSurvival;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraftforge.fml.loading.FMLPaths;

public final class WorkModeConfigMigration {
    /**
     * These file names are resolved against the Forge config directory.
     */
    private static final String OLD_WORK_MODE_FILE = "maid-survival-work-mode.toml";
    private static final String COMMON_FILE = "maid-survival-common.toml";
    private static final String DUEL_FILE = "maid-survival-duel.toml";
    private static final String AI_CHAT_FILE = "maid-survival-ai-chat.toml";
    /**
     * Only a bare key made of letters, digits and underscores followed by = counts as a key line.
     * Quoted or dotted keys fall through to the continuation rules instead.
     */
    private static final Pattern CONFIG_KEY_PATTERN = Pattern.compile("^\\s*([A-Za-z0-9_]+)\\s*=.*$");

    private WorkModeConfigMigration() {
    }

    public static void copyOldWorkModeConfigIfNeeded() {
        Path configDir = FMLPaths.CONFIGDIR.get();
        Path oldFile = configDir.resolve(OLD_WORK_MODE_FILE);
        // With no old file there is nothing to migrate, so new installs skip this silently.
        if (!Files.isRegularFile(oldFile)) {
            return;
        }

        // isCommonKey is the exact complement of the other two filters, so each key goes to
        // exactly one of the three targets.
        copyFilteredIfMissing(oldFile, configDir.resolve(COMMON_FILE), WorkModeConfigMigration::isCommonKey);
        copyFilteredIfMissing(oldFile, configDir.resolve(DUEL_FILE), WorkModeConfigMigration::isDuelKey);
        copyFilteredIfMissing(oldFile, configDir.resolve(AI_CHAT_FILE), WorkModeConfigMigration::isAiChatKey);
    }

    private static void copyFilteredIfMissing(Path source, Path target, Predicate<String> keyFilter) {
        // This check also makes repeated runs harmless: once a target exists, it is left alone,
        // even if it was written from an older source.
        if (Files.exists(target)) {
            return;
        }

        try {
            // Invalid UTF-8 raises a MalformedInputException, which is an IOException, so it ends
            // up in the warning below.
            List<String> sourceLines = Files.readAllLines(source, StandardCharsets.UTF_8);
            List<String> filtered = filterConfigLines(sourceLines, keyFilter);
            Files.write(target, filtered, StandardCharsets.UTF_8);
            MaidSurvival.LOGGER.info("[Maid Survival] Migrated {} to {}", source.getFileName(), target.getFileName());
        } catch (IOException ex) {
            MaidSurvival.LOGGER.warn("[Maid Survival] Failed to migrate {} to {}", source.getFileName(), target.getFileName(), ex);
        }
    }

    /**
     * Comment and blank lines wait in pending until the next key decides their fate. Example with
     * isDuelKey on "# duel", "maid_duel_x = true", "", "# chat", "creative_ai_y = 1": the "# duel"
     * comment is flushed ahead of the kept key. The blank line is added directly as a
     * continuation. "# chat" waits in pending and is discarded along with the dropped
     * creative_ai_y.
     */
    private static List<String> filterConfigLines(List<String> lines, Predicate<String> keyFilter) {
        List<String> result = new ArrayList<>();
        List<String> pending = new ArrayList<>();
        // Both flags start false, so any lines before the first key or header go into pending.
        boolean keepCurrentValue = false;
        boolean dropCurrentValue = false;

        for (String line : lines) {
            String trimmed = line.trim();
            Matcher keyMatcher = CONFIG_KEY_PATTERN.matcher(line);

            // Headers are kept in every target, even when none of their keys survive. Resetting
            // both flags ensures the previous key's value never spills past a header.
            if (trimmed.startsWith("[") && trimmed.endsWith("]")) {
                flushPendingBlankLines(result, pending);
                result.add(line);
                keepCurrentValue = false;
                dropCurrentValue = false;
                continue;
            }

            if (keyMatcher.matches()) {
                String key = keyMatcher.group(1);
                keepCurrentValue = keyFilter.test(key);
                dropCurrentValue = !keepCurrentValue;
                if (keepCurrentValue) {
                    result.addAll(pending);
                    result.add(line);
                }
                // Pending is cleared in both cases. When the key is dropped, the comments that
                // described it go with it.
                pending.clear();
                continue;
            }

            // Non-comment lines after a key are treated as continuations of its value, such
            // as a multi-line array, and are kept or dropped with that key.
            if (keepCurrentValue && !trimmed.startsWith("#")) {
                result.add(line);
            } else if (!dropCurrentValue || trimmed.isEmpty() || trimmed.startsWith("#")) {
                pending.add(line);
            }
        }

        // Trailing comments after the last key have no key to attach to, so only blank lines
        // survive.
        flushPendingBlankLines(result, pending);
        return result;
    }

    /**
     * Only blank lines are kept; pending comments are discarded. A comment sitting right before a
     * header is lost this way.
     */
    private static void flushPendingBlankLines(List<String> result, List<String> pending) {
        for (String line : pending) {
            if (line.isBlank()) {
                result.add(line);
            }
        }
        pending.clear();
    }

    private static boolean isAiChatKey(String key) {
        // Locale.ROOT keeps lowercasing independent of the system locale. Matching is therefore
        // case-insensitive and behaves the same everywhere.
        String normalized = key.toLowerCase(Locale.ROOT);
        return normalized.startsWith("creative_ai_")
                || normalized.startsWith("enable_creative_ai_")
                || normalized.equals("prefer_maid_survival_chat")
                || normalized.equals("show_creative_ai_verity_bridge_message")
                || normalized.equals("show_creative_ai_maid_conversation_debug_message");
    }

    private static boolean isDuelKey(String key) {
        String normalized = key.toLowerCase(Locale.ROOT);
        // Both prefix forms are checked, so the matching enable_ switches travel to the duel file
        // with their values.
        return normalized.startsWith("maid_duel_")
                || normalized.startsWith("maid_hard_duel_")
                || normalized.startsWith("maid_spectator_hard_duel_")
                || normalized.startsWith("enable_maid_duel")
                || normalized.startsWith("enable_maid_hard_duel")
                || normalized.startsWith("enable_maid_spectator_hard_duel");
    }

    private static boolean isCommonKey(String key) {
        // Any key that is neither an AI chat key nor a duel key, including unknown ones, goes to
        // the common file.
        return !isAiChatKey(key) && !isDuelKey(key);
    }
}
