/*
 * Runs the adventure task against a silverfish placed 10 blocks away along z. Every test starts
 * with a bow in backpack slot 0 and 16 arrows in slot 1. The tests cover shooting from the
 * backpack with a homing arrow, firing danmaku from a gohei, and walking up to a monster to hit it
 * with a sword while a cow is left alone. They also cover the master switch, which leaves the
 * brain with no combat at all.
 */
package com.telrinor.maid_survival.task;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.entity.task.TaskManager;
import com.github.tartaricacid.touhoulittlemaid.init.InitItems;
import com.telrinor.maid_survival.config.WorkModeConfig;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.monster.Evoker;
import net.minecraft.world.entity.monster.Silverfish;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.ExampleHost;

class TaskSurvivalAssistTest {
    @TempDir
    static Path gameDir;

    private ExampleHost host;
    private EntityMaid maid;
    private Silverfish mob;

    @BeforeEach
    void boot() {
        host = ExampleHost.boot(gameDir.resolve("config"));
        maid = host.maid;
        maid.setTask(TaskManager.findTask(TaskSurvivalAssist.ADVENTURE_UID).orElseThrow());
        mob = EntityType.f_20523_.m_20615_(host.level);
        mob.m_6034_(2.5D, ExampleHost.GROUND_Y + 1, 10.5D);
        host.level.m_7967_(mob);
        maid.getMaidInv().setStackInSlot(0, new ItemStack(Items.f_42411_));
        // The count of 16 is the baseline the tests use to tell whether any arrows were used.
        maid.getMaidInv().setStackInSlot(1, new ItemStack(Items.f_42412_, 16));
    }

    @AfterEach
    void stop() {
        host.stop();
    }

    // She shoots the monster with the bow from her backpack: the arrow flies, and the adventure homing steers it onto a monster that stepped aside.
    @Test
    void adventureBrainShootsTheMonsterWithTheBowFromHerBackpackAndItsArrowHomes() {
        float full = mob.m_21223_();
        List<Arrow> arrows = List.of();
        // Ticks one at a time, up to 100, until an arrow owned by the maid appears within 4 blocks
        // of her, so the arrow is caught before it reaches the target.
        for (int i = 0; i < 100 && arrows.isEmpty(); i++) {
            host.tick(1);
            arrows = host.level.m_6443_(Arrow.class, maid.m_20191_().m_82400_(4.0D), arrow -> arrow.m_19749_() == maid);
        }
        assertEquals(1, arrows.size());
        // The silverfish's health is still full, which proves the arrow has not yet landed when
        // the target is moved.
        assertEquals(full, mob.m_21223_());
        // Moving the silverfish 2 blocks along x after the arrow has been fired means only homing
        // can still bring the arrow onto it.
        mob.m_6034_(4.5D, ExampleHost.GROUND_Y + 1, 10.5D);
        // Ticks until that arrow is removed from the level, or for at most 20 ticks.
        for (int i = 0; i < 20 && !arrows.get(0).m_213877_(); i++) {
            host.tick(1);
        }
        assertTrue(mob.m_21223_() < full);
        // The bow now sits in her main hand, taken there from slot 0.
        assertTrue(maid.m_21205_().m_150930_(Items.f_42411_));
        assertTrue(maid.getMaidInv().getStackInSlot(1).m_41613_() < 16, "arrows left " + maid.getMaidInv().getStackInSlot(1));
    }

    @Test
    void adventureBrainFiresDanmakuFromTheGoheiInHerBackpack() {
        // The gohei takes the bow's place in slot 0, so the only ranged weapon she has is danmaku.
        maid.getMaidInv().setStackInSlot(0, new ItemStack(InitItems.HAKUREI_GOHEI.get()));
        mob.m_6034_(2.5D, ExampleHost.GROUND_Y + 1, 7.5D); // within the danmaku range of 8
        float full = mob.m_21223_();
        host.tick(100);
        assertTrue(maid.m_21205_().m_150930_(InitItems.HAKUREI_GOHEI.get()));
        assertTrue(mob.m_21223_() < full);
        assertEquals(16, maid.getMaidInv().getStackInSlot(1).m_41613_()); // no arrows used
    }

    // With a sword in her hand she walks up to the monster out of her reach and hits it; the cow beside her is left alone.
    @Test
    void adventureMaidWithASwordWalksInAndHitsTheMonster() {
        // The silverfish is removed and both backpack slots are emptied, so the sword and the
        // evoker are the only combat elements left.
        mob.m_146870_();
        maid.getMaidInv().setStackInSlot(0, ItemStack.f_41583_);
        maid.getMaidInv().setStackInSlot(1, ItemStack.f_41583_);
        // Favorability 70 is the level the sword case runs at.
        maid.getFavorabilityManager().setFavorability(70);
        maid.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42383_));
        Evoker evoker = EntityType.f_20568_.m_20615_(host.level);
        // The evoker stands 4.5 blocks away on x, out of reach from where she stands, so a hit
        // proves she walked in first.
        evoker.m_6034_(4.5D, ExampleHost.GROUND_Y + 1, 1.5D);
        host.level.m_7967_(evoker);
        Cow cow = EntityType.f_20557_.m_20615_(host.level);
        // The cow stands about as close as the evoker, so if she swung at anything nearby it would
        // be hit too.
        cow.m_6034_(2.5D, ExampleHost.GROUND_Y + 1, -1.5D);
        host.level.m_7967_(cow);
        host.tick(30);
        assertTrue(evoker.m_21223_() < evoker.m_21233_(), "evoker health " + evoker.m_21223_());
        // The cow is still at full health, so only the monster was attacked.
        assertEquals(cow.m_21233_(), cow.m_21223_());
    }

    @Test
    void masterSwitchOffLeavesTheBrainWithoutCombat() {
        // ENABLE_SURVIVAL_ACTIONS is turned off for this test only and restored in finally,
        // because the config is static and shared.
        WorkModeConfig.ENABLE_SURVIVAL_ACTIONS.set(false);
        try {
            float full = mob.m_21223_();
            host.tick(100);
            assertEquals(full, mob.m_21223_());
            // The arrow count is still 16, which shows the bow in her backpack was never used.
            assertEquals(16, maid.getMaidInv().getStackInSlot(1).m_41613_());
        } finally {
            WorkModeConfig.ENABLE_SURVIVAL_ACTIONS.set(true);
        }
    }
}
