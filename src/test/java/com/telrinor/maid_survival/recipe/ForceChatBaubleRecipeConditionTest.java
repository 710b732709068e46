/*
 * Checks that the force-chat bauble recipe is registered only while its config switch is on, by
 * booting the host twice with the switch in each state.
 */
package com.telrinor.maid_survival.recipe;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telrinor.maid_survival.config.WorkModeConfig;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.ExampleHost;

class ForceChatBaubleRecipeConditionTest {
    @TempDir
    static Path gameDir;

    @Test
    void recipeLoadsOnlyWhileTheConfigEnablesIt() {
        ExampleHost host = ExampleHost.boot(gameDir.resolve("config"));
        assertTrue(host.loadedRecipes().contains("maid_survival:force_chat_bauble"), host.loadedRecipes()::toString);
        host.stop();

        // The value is set before the second boot because recipes are loaded at boot, and this
        // boot reuses the same config directory.
        WorkModeConfig.ENABLE_FORCE_CHAT_BAUBLE_RECIPE.set(false);
        host = ExampleHost.boot(gameDir.resolve("config"));
        assertFalse(host.loadedRecipes().contains("maid_survival:force_chat_bauble"), host.loadedRecipes()::toString);
        host.stop();
    }
}
