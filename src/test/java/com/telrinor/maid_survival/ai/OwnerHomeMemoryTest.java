/*
 * Checks how the owner's sleeps are counted into a remembered home and what
 * OwnerHomeMemory.context reports. Each test boots a new host and lays the owner down through the
 * sleep helper. The context is a HomeContext whose type is "nothing", "home" or "village_home",
 * together with the bed position and two distance figures.
 */
package com.telrinor.maid_survival.ai;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.telrinor.maid_survival.config.WorkModeConfig;

import java.nio.file.Path;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerSleepInBedEvent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.ExampleHost;

class OwnerHomeMemoryTest {
    private static final BlockPos BED = new BlockPos(3, 64, 3);
    @TempDir
    static Path gameDir;

    /**
     * Lies the owner in each bed in turn and ticks once before the next bed. One more tick after
     * the last bed lets that sleep register before the caller reads the context.
     */
    private static void sleep(ExampleHost host, BlockPos... beds) {
        for (BlockPos bed : beds) {
            host.owner.sleepInBed(bed);
            host.tick(1);
            host.owner.m_5796_();
        }
        host.tick(1);
    }

    // Three nights in a row in the same bed make it the owner's home; a village near it makes it a village home.
    @Test
    void thirdSleepInOneBedMakesItHome() {
        ExampleHost host = ExampleHost.boot(gameDir.resolve("config"));
        WorkModeConfig.ENABLE_CREATIVE_AI_MCMOD_LOOKUP.set(false);
        sleep(host, BED, BED, BED);
        host.owner.m_6021_(3.5D, 70.0D, 13.5D);
        // The owner stands at (3.5, 70, 13.5). The two figures match about 10.5 horizontally from
        // the bed at (3, 64, 3) and 70 - 64 = 6.0 vertically.
        assertEquals(new OwnerHomeMemory.HomeContext("home", "[3, 64, 3]", "10.5", "6.0"), OwnerHomeMemory.context(host.owner));

        host = ExampleHost.boot(gameDir.resolve("config"));

        WorkModeConfig.ENABLE_CREATIVE_AI_MCMOD_LOOKUP.set(false);
        // The second half boots again and places a plains village at (60, 64, 0), 57 blocks along
        // x from the bed, before the three sleeps.
        host.level.placeStructure(new BlockPos(60, 64, 0),
                host.level.m_9598_().m_175515_(Registries.f_256944_).m_7745_(new ResourceLocation("village_plains")));
        sleep(host, BED, BED, BED);
        assertEquals("village_home", OwnerHomeMemory.context(host.owner).type());
    }

    // Bed clicks that the game refuses after Forge's event (by day) lay no one down: they confirm no home.
    @Test
    void refusedSleepsConfirmNoHome() {
        ExampleHost host = ExampleHost.boot(gameDir.resolve("config"));
        WorkModeConfig.ENABLE_CREATIVE_AI_MCMOD_LOOKUP.set(false);
        // Three posted events leave the type at nothing, yet a single real sleep afterwards gives
        // home. So the events are counted, and only an actual lie-down confirms the home.
        for (int i = 0; i < 3; i++) {
            MinecraftForge.EVENT_BUS.post(new PlayerSleepInBedEvent(host.owner, Optional.of(BED)));
            host.tick(2);
        }
        assertEquals("nothing", OwnerHomeMemory.context(host.owner).type());
        sleep(host, BED);
        assertEquals("home", OwnerHomeMemory.context(host.owner).type());
    }

    // Another bed restarts the count, and so does a respawn.
    @Test
    void otherBedOrRespawnRestartsTheCount() {
        ExampleHost host = ExampleHost.boot(gameDir.resolve("config"));
        WorkModeConfig.ENABLE_CREATIVE_AI_MCMOD_LOOKUP.set(false);
        BlockPos other = new BlockPos(-3, 64, 3);
        // The other bed resets the run, so BED stands at two. The respawn resets it again, so one
        // more sleep still leaves nothing, and two further sleeps reach three and give home.
        sleep(host, BED, other, BED, BED);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(host.owner, false));
        sleep(host, BED);
        assertEquals("nothing", OwnerHomeMemory.context(host.owner).type());
        sleep(host, BED, BED);
        assertEquals("home", OwnerHomeMemory.context(host.owner).type());
    }
}
