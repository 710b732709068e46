/*
 * Checks that a legacy single work-mode file is split into the per-area files when the host boots.
 * A legacy file with keys from several areas and an existing common file are written first. After
 * boot, values are read through the specs, and the duel and AI chat files are scanned for keys
 * that belong elsewhere.
 */
package com.telrinor.maid_survival.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.ExampleHost;

class WorkModeConfigMigrationTest {
    @TempDir
    static Path gameDir;

    @Test
    void legacyFileIsSplitByKeyAndExistingFilesAreKept() throws Exception {
        Path config = Files.createDirectories(gameDir.resolve("config"));
        // Mixes keys of the common, duel and AI chat specs with a comment line and two multi-line
        // arrays. The split must therefore keep each array's items with their key.
        Files.writeString(config.resolve("maid-survival-work-mode.toml"), """
                [maid_survival_work_mode]
                # fuse
                tnt_interaction_fuse_ticks = 120
                maid_carry_owner_chance = 0.5
                creative_ai_bridge_entity_keywords = [
                    "Baz"
                ]
                maid_duel_duration_ticks = 1200
                creative_ai_max_command_length = 64
                show_creative_ai_maid_conversation_debug_message = true
                creative_ai_external_chat_keywords = [
                    "Foo",
                    "Bar"
                ]
                """);
        // An existing target is never overwritten.
        Files.writeString(config.resolve("maid-survival-common.toml"), "[maid_survival_work_mode]\ntnt_interaction_fuse_ticks = 90\n");

        // Booting performs the split. Because the existing common file is kept, fuse ticks read 90
        // instead of the legacy 120, and maid_carry_owner_chance reads 0.90 instead of the legacy
        // 0.5.
        ExampleHost host = ExampleHost.boot(config);
        assertEquals(90, WorkModeConfig.TNT_INTERACTION_FUSE_TICKS.get());
        assertEquals(0.90D, WorkModeConfig.MAID_CARRY_OWNER_CHANCE.get());
        // Duel ticks, command length, the keyword list and the debug flag exist only in the legacy
        // file, so they show the moved keys reached their new files.
        assertEquals(1200, WorkModeConfig.MAID_DUEL_DURATION_TICKS.get());
        assertEquals(64, WorkModeConfig.CREATIVE_AI_MAX_COMMAND_LENGTH.get());
        assertEquals(List.of("Foo", "Bar"), WorkModeConfig.CREATIVE_AI_EXTERNAL_CHAT_KEYWORDS.get());
        assertTrue(WorkModeConfig.SHOW_CREATIVE_AI_MAID_CONVERSATION_DEBUG_MESSAGE.get());
        String duel = Files.readString(config.resolve("maid-survival-duel.toml"));
        String aiChat = Files.readString(config.resolve("maid-survival-ai-chat.toml"));
        // "Foo" and "Baz" are array items from the legacy file, so their absence shows that array
        // bodies were not copied into the wrong file.
        assertFalse(duel.contains("tnt_interaction_fuse_ticks") || duel.contains("creative_ai_max_command_length") || duel.contains("Foo") || duel.contains("Baz"), duel);
        assertFalse(aiChat.contains("maid_duel_duration_ticks") || aiChat.contains("tnt_interaction_fuse_ticks"), aiChat);
        host.stop();
    }
}
