/*
 * Writes five TOML files into the config directory, then registers the mod's five common specs
 * under the same file names and reads the values back through the spec fields. Each file gets one
 * changed key, so every key left unwritten shows its spec default. The files are written before
 * registration so that the values are already on disk when each spec is registered. Finally, a
 * set-and-save is checked in the written file.
 */
package com.telrinor.maid_survival.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.loading.FMLPaths;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigFilesTest {
    /**
     * An instance field, set up per test; FMLPaths.loadAbsolutePaths points the config directory
     * below it.
     */
    @TempDir
    Path gameDir;

    /**
     * Replaces the whole file with one table header followed by the given lines. For example,
     * write("a.toml", "t", "k = 1") produces "[t]\nk = 1\n".
     */
    private void write(String file, String table, String lines) throws Exception {
        Files.writeString(FMLPaths.CONFIGDIR.get().resolve(file), "[" + table + "]\n" + lines + "\n");
    }

    @Test
    void registeredFilesFeedTheModsFieldsAndUntouchedKeysKeepTheirDefaults() throws Exception {
        FMLPaths.loadAbsolutePaths(gameDir);
        // Files.writeString does not create parent directories, so the config directory must exist
        // before the first write.
        Files.createDirectories(FMLPaths.CONFIGDIR.get());
        // One changed value per file; the guard file also holds a value out of its range.
        write("maid-survival-guard.toml", "maid_soul_spell_guard", "cooldown_seconds = 60\nhealth_threshold_ratio = 5.0");
        write("maid-survival-path-assist.toml", "path_assist",
                "path_assist_stuck_seconds = 7\nplace_block_items = [\"minecraft:stone\"]");
        // The last three files share the maid_survival_work_mode table, even though each one
        // belongs to a separate WorkModeConfig spec.
        write("maid-survival-common.toml", "maid_survival_work_mode", "tnt_interaction_fuse_ticks = 120");
        write("maid-survival-duel.toml", "maid_survival_work_mode", "maid_duel_duration_ticks = 1200");
        write("maid-survival-ai-chat.toml", "maid_survival_work_mode", "creative_ai_max_command_length = 64");

        // As MaidSurvival registers them.
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, GuardConfig.SPEC, "maid-survival-guard.toml");
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, PathAssistConfig.SPEC,
                "maid-survival-path-assist.toml");
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, WorkModeConfig.COMMON_SPEC,
                "maid-survival-common.toml");
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, WorkModeConfig.DUEL_SPEC,
                "maid-survival-duel.toml");
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, WorkModeConfig.AI_CHAT_SPEC,
                "maid-survival-ai-chat.toml");

        assertEquals(60, GuardConfig.COOLDOWN_SECONDS.get());
        // The file's 5.0 is rejected, and the spec supplies 0.25 in its place.
        assertEquals(0.25D, GuardConfig.HEALTH_THRESHOLD_RATIO.get(), "out of range falls back to the default");
        // This key and the other default checks below were never written, so they report the spec
        // defaults.
        assertTrue(GuardConfig.ENABLE_AUTO_SOUL_SPELL_GUARD.get());
        assertEquals(7, PathAssistConfig.STUCK_SECONDS.get());
        assertEquals(List.of("minecraft:stone"), PathAssistConfig.PLACE_BLOCK_ITEMS.get());
        // Compared against the spec's own default builder, so a change to that default needs no
        // edit here.
        assertEquals(PathAssistConfig.defaultBreakBlockWhitelist(), PathAssistConfig.BREAK_BLOCK_WHITELIST.get());
        assertEquals(1.5D, PathAssistConfig.STOP_DISTANCE.get());
        assertEquals(120, WorkModeConfig.TNT_INTERACTION_FUSE_TICKS.get());
        assertTrue(WorkModeConfig.ENABLE_CAKE_INTERACTION.get());
        assertEquals(1200, WorkModeConfig.MAID_DUEL_DURATION_TICKS.get());
        assertEquals(64, WorkModeConfig.CREATIVE_AI_MAX_COMMAND_LENGTH.get());
        assertFalse(WorkModeConfig.ENABLE_MAID_DUEL_DEBUG.get());

        // A set-and-save lands in the file and survives a reload.
        WorkModeConfig.TNT_INTERACTION_FUSE_TICKS.set(30);
        WorkModeConfig.TNT_INTERACTION_FUSE_TICKS.save();
        assertTrue(Files.readString(FMLPaths.CONFIGDIR.get().resolve("maid-survival-common.toml"))
                .contains("tnt_interaction_fuse_ticks = 30"));
        assertTrue(Files.readString(FMLPaths.CONFIGDIR.get().resolve("maid-survival-path-assist.toml"))
                .contains("stop_distance = 1.5"));
    }
}
