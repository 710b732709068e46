/*
 * Checks that duel sessions on one owner nest. begin returns the mode the owner had before the
 * first open session. release returns null for an inner release, that same earlier mode on the
 * last release, and the owner's current mode once no session is left.
 */
package com.telrinor.maid_survival.task;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.nio.file.Path;

import net.minecraft.world.level.GameType;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.ExampleHost;

class MaidDuelOwnerSessionControllerTest {
    @TempDir
    static Path gameDir;

    @Test
    void nestedDuelsHandBackTheModeFromBeforeTheFirstOnlyOnTheLastRelease() {
        ExampleHost host = ExampleHost.boot(gameDir.resolve("config"));
        host.owner.m_143403_(GameType.CREATIVE);
        assertEquals(GameType.CREATIVE, MaidDuelOwnerSessionController.begin(host.owner, "pvp"));
        host.owner.m_143403_(GameType.SURVIVAL);
        // The owner is now SURVIVAL, yet the second begin still returns CREATIVE, because the
        // first open session already holds the earlier mode.
        assertEquals(GameType.CREATIVE, MaidDuelOwnerSessionController.begin(host.owner, "gun"));

        // Releasing the inner "gun" session hands back nothing, since "pvp" is still open.
        assertNull(MaidDuelOwnerSessionController.release(host.owner, "gun"));
        assertEquals(GameType.CREATIVE, MaidDuelOwnerSessionController.release(host.owner, "pvp"));
        // No session left: the current mode comes back.
        assertEquals(GameType.SURVIVAL, MaidDuelOwnerSessionController.release(host.owner, "pvp"));
    }
}
