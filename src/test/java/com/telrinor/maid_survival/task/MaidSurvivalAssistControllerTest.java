/*
 * Tests the survival-assist controller under the adventure task: swapping in a sword for a nearby
 * hostile, the crossbow fallback that draws, loads from the backpack and fires, and leaving the
 * bow in the backpack while bow actions are off. The mining tests cover entering the mining state
 * for exposed ore with a pickaxe in the backpack, widening and restoring her home radius, giving
 * up ore she cannot reach, and putting mining off while a hungry owner needs food. The last test
 * checks that a nearly broken pickaxe makes her warn only once. Each test boots its own
 * ExampleHost and stops it after.
 */
package com.telrinor.maid_survival.task;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.entity.task.TaskManager;
import com.telrinor.maid_survival.config.WorkModeConfig;

import java.lang.reflect.Field;
import java.nio.file.Path;

import com.github.tartaricacid.touhoulittlemaid.entity.chatbubble.implement.TextChatBubbleData;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Evoker;
import net.minecraft.world.entity.monster.Silverfish;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.ExampleHost;

class MaidSurvivalAssistControllerTest {
    @TempDir
    static Path gameDir;

    private ExampleHost host;
    private EntityMaid maid;

    @BeforeEach
    void boot() {
        host = ExampleHost.boot(gameDir.resolve("config"));
        maid = host.maid;
        maid.setTask(TaskManager.findTask(TaskSurvivalAssist.ADVENTURE_UID).orElseThrow());
    }

    @AfterEach
    void stop() {
        host.stop();
    }

    @Test
    void hostileNearTheMaidSwapsTheSwordIn() {
        Silverfish mob = EntityType.f_20523_.m_20615_(host.level);
        mob.m_6034_(5.5D, ExampleHost.GROUND_Y + 1, 0.5D);
        host.level.m_7967_(mob);
        // Sword in slot 2 with the silverfish 5 blocks away.
        maid.getMaidInv().setStackInSlot(2, new ItemStack(Items.f_42383_));

        // Check interval plus one, so at least one check has run.
        host.tick(WorkModeConfig.CHECK_INTERVAL_TICKS.get() + 1);
        assertTrue(maid.m_21205_().m_150930_(Items.f_42383_));
        // A hostile nearby is met with the sword, not the mining state.
        assertFalse(MaidSurvivalAssistController.isMiningStateActive(maid));
    }

    @Test
    void crossbowFallbackDrawsLoadsFromTheBackpackAndFires() {
        Evoker mob = EntityType.f_20568_.m_20615_(host.level);
        mob.m_6034_(2.5D, ExampleHost.GROUND_Y + 1, 10.5D);
        host.level.m_7967_(mob);
        maid.getMaidInv().setStackInSlot(0, new ItemStack(Items.f_42717_));
        // 16 arrows, so a lower count later shows she loaded from the backpack.
        maid.getMaidInv().setStackInSlot(1, new ItemStack(Items.f_42412_, 16));

        float full = mob.m_21223_();
        // Three ticks past the interval: she has the crossbow out and is already drawing.
        host.tick(WorkModeConfig.CHECK_INTERVAL_TICKS.get() + 3);
        assertTrue(maid.m_21205_().m_150930_(Items.f_42717_));
        assertTrue(maid.m_6117_()); // drawing
        host.tick(40);
        // Only the fallback's loading writes charged projectiles; firing them wears the crossbow.
        assertTrue(maid.m_21205_().m_41773_() > 0);
        assertTrue(maid.getMaidInv().getStackInSlot(1).m_41613_() < 16);
        host.tick(10); // the arrow's flight
        assertTrue(mob.m_21223_() < full);
    }

    // With bow actions off, she takes the crossbow from her backpack, not the bow before it.
    @Test
    void switchedOffBowStaysInTheBackpack() {
        // Set to true again right after ticking, before the assertion, so later tests see bow
        // actions on.
        WorkModeConfig.ENABLE_SURVIVAL_BOW_ACTIONS.set(false);
        Evoker mob = EntityType.f_20568_.m_20615_(host.level);
        mob.m_6034_(2.5D, ExampleHost.GROUND_Y + 1, 10.5D);
        host.level.m_7967_(mob);
        // The bow in slot 0 comes before the crossbow, so she would draw it if bow actions were
        // on.
        maid.getMaidInv().setStackInSlot(0, new ItemStack(Items.f_42411_));
        maid.getMaidInv().setStackInSlot(1, new ItemStack(Items.f_42717_));
        maid.getMaidInv().setStackInSlot(2, new ItemStack(Items.f_42412_, 16));

        host.tick(WorkModeConfig.CHECK_INTERVAL_TICKS.get() + 3);
        WorkModeConfig.ENABLE_SURVIVAL_BOW_ACTIONS.set(true);
        assertTrue(maid.m_21205_().m_150930_(Items.f_42717_));
    }

    @Test
    void exposedOreAndPickaxeInBackpackEnterMiningWhichWidensHerHomeAreaUntilDone() {
        BlockPos ore = new BlockPos(12, ExampleHost.GROUND_Y + 1, 3);
        host.level.m_7731_(ore, Blocks.f_49996_.m_49966_(), 3);
        maid.getMaidInv().setStackInSlot(4, new ItemStack(Items.f_42385_));
        maid.setHomeModeEnable(true);
        // Restrict radius 11 around where she stands.
        maid.m_21446_(maid.m_20183_(), 11); // the ore lies at 10.4 blocks

        host.tick(WorkModeConfig.CHECK_INTERVAL_TICKS.get() + 1);
        assertTrue(MaidSurvivalAssistController.isMiningStateActive(maid));
        assertTrue(maid.m_21205_().m_150930_(Items.f_42385_));
        // Mining widens her home radius from 11 to 16.
        assertEquals(16.0F, maid.m_21535_());

        // Removes the ore so there is nothing left to mine.
        host.level.m_7731_(ore, Blocks.f_50016_.m_49966_(), 3);
        // The state lock plus one check interval, so the lock runs out and a check then sees no
        // ore.
        host.tick(WorkModeConfig.STATE_LOCK_TICKS.get() + WorkModeConfig.CHECK_INTERVAL_TICKS.get());
        assertFalse(MaidSurvivalAssistController.isMiningStateActive(maid));
        // Her home radius goes back to its former 11.
        assertEquals(11.0F, maid.m_21535_());
    }

    // Walled in after she took the ore, she gives it up once 80 ticks have passed.
    @Test
    void oreSheCannotReachIsGivenUp() {
        host.level.m_7731_(new BlockPos(6, ExampleHost.GROUND_Y + 1, 3), Blocks.f_49996_.m_49966_(), 3);
        maid.getMaidInv().setStackInSlot(4, new ItemStack(Items.f_42385_));
        host.tick(WorkModeConfig.CHECK_INTERVAL_TICKS.get() + 1);
        assertTrue(MaidSurvivalAssistController.isMiningStateActive(maid));
        BlockPos cell = maid.m_20183_();
        // Fills a 3 by 3 by 3 box around her cell except her own cell and the one above, walling
        // her in.
        for (BlockPos pos : BlockPos.m_121940_(cell.m_7918_(-1, 0, -1), cell.m_7918_(1, 2, 1))) {
            if (!pos.equals(cell) && !pos.equals(cell.m_7494_())) host.level.m_7731_(pos, Blocks.f_50080_.m_49966_(), 3);
        }
        boolean gaveUp = false;
        // Up to 200 ticks, well past the 80 she waits, stopping at the first tick the state drops.
        for (int tick = 0; tick < 200 && !gaveUp; tick++) {
            host.tick(1);
            gaveUp = !MaidSurvivalAssistController.isMiningStateActive(maid);
        }
        assertTrue(gaveUp);
    }

    @Test
    void hungryOwnerGetsFoodFromHerBackpackButMiningWaitsForIt() {
        host.level.m_7731_(new BlockPos(5, ExampleHost.GROUND_Y + 1, 3), Blocks.f_49996_.m_49966_(), 3);
        maid.getMaidInv().setStackInSlot(4, new ItemStack(Items.f_42385_));
        maid.getMaidInv().setStackInSlot(6, new ItemStack(Items.f_42436_, 3));
        // Owner food level 5, low enough to count as hungry.
        host.owner.m_36324_().m_38705_(5);

        WorkModeConfig.ENABLE_MAID_AUTO_GIVE_FOOD.set(false); // the mischief food gift would hand it all over
        try {
            // Two ticks past the interval give the feeding check time to run.
            host.tick(WorkModeConfig.CHECK_INTERVAL_TICKS.get() + 2);
        } finally {
            WorkModeConfig.ENABLE_MAID_AUTO_GIVE_FOOD.set(true);
        }
        // Ore and pickaxe are both there, but mining has not started while the owner needs food.
        assertFalse(MaidSurvivalAssistController.isMiningStateActive(maid));
        assertEquals(9, host.owner.m_36324_().m_38702_()); // one golden apple, fed by TLM's feeding
        // The food is in her hand, not the pickaxe.
        assertTrue(maid.m_21205_().m_150930_(Items.f_42436_));
    }

    @Test
    void nearlyBrokenPickaxeInHandMakesHerWarnOnce() throws ReflectiveOperationException {
        ItemStack pickaxe = new ItemStack(Items.f_42385_);
        // Damage set to max minus 1 leaves the pickaxe one use from breaking.
        pickaxe.m_41721_(pickaxe.m_41776_() - 1);
        maid.m_21008_(InteractionHand.MAIN_HAND, pickaxe);

        host.tick(100 + WorkModeConfig.CHECK_INTERVAL_TICKS.get() + 1); // not before her tick 100
        Object bubble = maid.getChatBubbleManager().getChatBubbleDataCollection().getLast();
        // The bubble text is a private field, so it is read through reflection.
        Field text = TextChatBubbleData.class.getDeclaredField("text");
        text.setAccessible(true);
        assertEquals("主人，我的镐子好像要坏了。", ((Component) text.get(bubble)).getString());
        host.tick(WorkModeConfig.CHECK_INTERVAL_TICKS.get());
        // One more interval leaves the same last bubble, so the warning was not repeated.
        assertEquals(bubble, maid.getChatBubbleManager().getChatBubbleDataCollection().getLast());
    }
}
