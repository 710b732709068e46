/*
 * Checks the adventure task data after boot. Its key must have the expected id, and an untouched
 * maid must hold the default config. Its codec must fill the fourth field with true when only the
 * first three are given, and fail when ranged_enabled and other_enabled are missing.
 */
package com.telrinor.maid_survival.task.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.ExampleHost;

class AdventureTaskDataTest {
    @TempDir
    static Path gameDir;

    @Test
    void bootRegistersTheAdventureConfigKeyWhoseCodecDefaultsMiningOn() {
        ExampleHost host = ExampleHost.boot(gameDir.resolve("config"));
        assertEquals("maid_survival:adventure_task_config", AdventureTaskData.CONFIG.getKey().toString());
        assertEquals(AdventureTaskConfigData.DEFAULT, AdventureTaskData.getConfig(host.maid));

        var codec = AdventureTaskData.CONFIG.getCodec();
        assertEquals(new AdventureTaskConfigData(false, true, false, true), codec.parse(JsonOps.INSTANCE,
                JsonParser.parseString("{\"melee_enabled\":false,\"ranged_enabled\":true,\"other_enabled\":false}"))
                .result().orElseThrow());
        // DataResult.result() gives an empty Optional on a parse error rather than throwing, so
        // isEmpty detects the failure.
        assertTrue(codec.parse(JsonOps.INSTANCE, JsonParser.parseString("{\"melee_enabled\":true}")).result().isEmpty());
    }
}
