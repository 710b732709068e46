/*
 * Drives the config screen the mod registers as a config screen factory extension point, with the
 * host booted with cloth_config. The entry helper finds a list entry across all categories by
 * comparing its field name with a translatable component. The test resets two boolean toggles,
 * saves an integer change, and then tries to save an out-of-range value. The order matters: the
 * failed save comes after a successful one, so the spec still reading 99 shows that a rejected
 * save changes nothing.
 */
package com.telrinor.maid_survival.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telrinor.maid_survival.config.GuardConfig;
import com.telrinor.maid_survival.config.WorkModeConfig;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.gui.ClothConfigScreen;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.ConfigScreenHandler;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.ExampleHost;

class MaidSurvivalClothConfigScreenTest {
    @TempDir
    static Path gameDir;

    /**
     * Matches by Component equality on the translation key, and the first match wins. A key found
     * in no category throws from orElseThrow.
     */
    private static AbstractConfigListEntry<?> entry(ClothConfigScreen screen, String key) {
        return screen.getCategories().stream().map(ConfigCategory::getEntries).flatMap(List::stream)
                .filter(e -> e.getFieldName().equals(Component.m_237115_(key))).findFirst().orElseThrow();
    }

    @SuppressWarnings("unchecked")
    @Test
    void screenFromTheModsExtensionPointEditsResetsAndSavesTheConfigFiles() throws Exception {
        ExampleHost.boot(gameDir.resolve("config"), "cloth_config");
        ConfigScreenHandler.ConfigScreenFactory factory = ModLoadingContext.get()
                .getExtensionPoint(ConfigScreenHandler.ConfigScreenFactory.class).orElseThrow();
        // The factory receives the client instance and null as the parent screen. The cast fails
        // if a different screen type comes back.
        ClothConfigScreen screen = (ClothConfigScreen) factory.screenFunction().apply(Minecraft.getInstance(), null);
        // Six categories are expected, so adding or removing one in the mod's screen changes this
        // count.
        assertEquals(6, screen.getCategories().size());

        // Reset restores the spec's own defaults (both spectator animation toggles included).
        AbstractConfigListEntry<Boolean> fallFlying = (AbstractConfigListEntry<Boolean>)
                entry(screen, "config.maid_survival.enable_spectator_fall_flying_animation");
        AbstractConfigListEntry<Boolean> roulette = (AbstractConfigListEntry<Boolean>)
                entry(screen, "config.maid_survival.enable_spectator_ysm_roulette_animation");
        // Both toggles are changed before the reset, and the expected values come from each spec's
        // getDefault rather than fixed literals.
        fallFlying.setValue(true);
        roulette.setValue(false);
        fallFlying.resetToDefault();
        roulette.resetToDefault();
        assertEquals(WorkModeConfig.ENABLE_SPECTATOR_FALL_FLYING_ANIMATION.getDefault(), fallFlying.getValue());
        assertEquals(WorkModeConfig.ENABLE_SPECTATOR_YSM_ROULETTE_ANIMATION.getDefault(), roulette.getValue());

        // A changed value is written to its spec and its file on save.
        ((AbstractConfigListEntry<Integer>) entry(screen, "config.maid_survival.cooldown_seconds")).setValue(99);
        // save returns true here, and the value reaches both GuardConfig.COOLDOWN_SECONDS and the
        // guard file as "cooldown_seconds = 99".
        assertTrue(screen.save());
        assertEquals(99, GuardConfig.COOLDOWN_SECONDS.get());
        assertTrue(Files.readString(FMLPaths.CONFIGDIR.get().resolve("maid-survival-guard.toml")).contains("cooldown_seconds = 99"));

        // A value outside its field's range blocks the save.
        ((AbstractConfigListEntry<Integer>) entry(screen, "config.maid_survival.cooldown_seconds")).setValue(-1);
        assertFalse(screen.save());
        // The spec still holding 99 shows that the rejected save left the value from the previous
        // step in place.
        assertEquals(99, GuardConfig.COOLDOWN_SECONDS.get());
    }
}
