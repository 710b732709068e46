/*
 * Drives the night-time easter egg in which an idle maid holding the end rod acts on her owner,
 * using ticks, the world time and a forced roll chance. The first test sets up a bed and a night,
 * then follows the owner through sleep, four magic hits, the skipped night and a random buff on
 * waking. The second test has no bed, checks that the maid is caught only once per night, and
 * checks that no effects are applied. lastBubble reads the maid's newest chat bubble through
 * reflection, so the spoken lines can be compared.
 */
package com.telrinor.maid_survival.task;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.tartaricacid.touhoulittlemaid.entity.chatbubble.implement.TextChatBubbleData;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.telrinor.maid_survival.config.WorkModeConfig;

import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.BedPart;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.ExampleHost;

class IdleEndCandleSleepEasterEggControllerTest {
    @TempDir
    static Path gameDir;

    private ExampleHost host;
    private EntityMaid maid;
    private ServerPlayer owner;

    @BeforeEach
    void boot() {
        host = ExampleHost.boot(gameDir.resolve("config"));
        maid = host.maid;
        owner = host.owner;
        // The end-rod item goes in backpack slot 3, and the controller moves it into her main hand
        // when the egg fires, as the first assertion shows.
        maid.getMaidInv().setStackInSlot(3, new ItemStack(Items.f_42001_));
    }

    @AfterEach
    void stop() {
        host.stop();
    }

    @Test
    void nightEndRodPutsOwnerToSleepInNearbyBedThenSkipsTheNightAndBuffsThem() {
        // A bed never suffocates its sleeper; the stand-in's in-wall check goes by collision, so none here.
        Block bed = new BedBlock(Block.Properties.of(0.2F, 0.2F).noCollision()).register("red_bed");
        BlockPos head = new BlockPos(0, 64, 4);
        // Only the head half of the bed is set, with its occupied property false, so the owner can
        // be put to sleep in it.
        host.level.m_7731_(head, bed.m_49966_().m_61124_(BedBlock.f_49440_, BedPart.HEAD).m_61124_(BedBlock.f_49441_, false), 3);
        // A day time of 14000 falls in the night of day 0, when the egg is allowed to run.
        host.level.m_8615_(14000L);
        // A chance of 1.0 makes the roll always succeed. The finally block puts back 0.6 so that
        // tests later in the run see the normal chance.
        WorkModeConfig.IDLE_END_ROD_SLEEP_EASTER_EGG_CHANCE.set(1.0D);
        try {
            host.tick(6);
        } finally {
            WorkModeConfig.IDLE_END_ROD_SLEEP_EASTER_EGG_CHANCE.set(0.6D);
        }
        assertTrue(maid.m_21205_().m_150930_(Items.f_42001_));
        // Three status effects are applied to the owner as soon as the egg fires, within the first
        // 6 ticks.
        assertTrue(owner.m_21023_(MobEffects.f_19610_) && owner.m_21023_(MobEffects.f_19604_) && owner.m_21023_(MobEffects.f_19613_));

        // 85 more ticks, 91 in all, give her time to put the owner into the nearby bed.
        host.tick(85);
        assertTrue(owner.m_5803_());
        // Four magic hits of 1, each followed by sleep again; 120 ticks after the sleep the night is skipped.
        host.tick(120);
        // Four hits of 1 point each leave the owner exactly 4 below maximum health.
        assertEquals(owner.m_21233_() - 4.0F, owner.m_21223_());
        assertTrue(owner.m_5803_());
        // A day time of at least 24000 means the night was skipped past the start of day 1.
        assertTrue(host.level.m_46468_() >= 24000L);
        host.tick(65);
        assertFalse(owner.m_5803_());
        // On waking, exactly one of these four effects is granted.
        assertTrue(Stream.of(MobEffects.f_19605_, MobEffects.f_19606_, MobEffects.f_19596_, MobEffects.f_19600_)
                .filter(owner::m_21023_).count() == 1);
        assertEquals("主人昨晚睡得舒服吗？", lastBubble());
    }

    @Test
    void failedRollOrMissingBedGetsCaughtOncePerNight() {
        // Day 1 (each test's maid shares the per-maid state kept in memory).
        host.level.m_8615_(24000L + 14000L);
        WorkModeConfig.IDLE_END_ROD_SLEEP_EASTER_EGG_CHANCE.set(1.0D);
        try {
            host.tick(6);
            assertEquals("糟糕，被主人发现了", lastBubble());
            // Expiring the bubbles against Long.MAX_VALUE clears every bubble, so any new line
            // would show up as the last one.
            maid.getChatBubbleManager().getChatBubbleDataCollection().removeExpired(Long.MAX_VALUE);
            host.tick(100);
        } finally {
            WorkModeConfig.IDLE_END_ROD_SLEEP_EASTER_EGG_CHANCE.set(0.6D);
        }
        // 100 more ticks in the same night add no bubble, which shows the catch happens only once.
        assertEquals(null, maid.getChatBubbleManager().getChatBubbleDataCollection().getLast());
        assertFalse(owner.m_21023_(MobEffects.f_19610_));
    }

    // TLM keeps a text bubble's text in its private field "text".
    private String lastBubble() {
        try {
            // Reflection throws ReflectiveOperationException if the field is missing, and that is
            // turned into a test failure below.
            Field text = TextChatBubbleData.class.getDeclaredField("text");
            text.setAccessible(true);
            return ((Component) text.get(maid.getChatBubbleManager().getChatBubbleDataCollection().getLast())).getString();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
