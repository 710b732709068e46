/*
 * Checks that advancements reach a maid's owner in three ways: through items held while the host
 * ticks, through the maid killing evokers under a given task, and through direct calls to the
 * static award methods. The host is booted with "verity" and "kaleidoscope_tavern", which the
 * test's own notes treat as the loaded mods. Each test gets a fresh host in @BeforeEach and stops
 * it in @AfterEach. The done helper looks an advancement up by id on the server and asks the
 * owner's progress whether it is complete, so every assertion reads the owner's state, never the
 * maid's.
 */
package com.telrinor.maid_survival.advancement;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.tartaricacid.touhoulittlemaid.entity.task.TaskManager;
import com.telrinor.maid_survival.registry.ModItems;
import com.telrinor.maid_survival.task.TaskCreativeMode;
import com.telrinor.maid_survival.task.TaskSpectatorMode;

import java.nio.file.Path;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.Evoker;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.ExampleHost;

class MaidSurvivalAdvancementsTest {
    /**
     * Static, so JUnit makes one directory for the whole class; every boot resolves its config
     * under it, and config written in one test is still on disk for the next.
     */
    @TempDir
    static Path gameDir;

    private ExampleHost host;

    @BeforeEach
    void boot() {
        host = ExampleHost.boot(gameDir.resolve("config"), "verity", "kaleidoscope_tavern");
    }

    @AfterEach
    void stop() {
        host.stop();
    }

    /**
     * Resolves the id through the server's advancement list, then asks the owner's progress for
     * that advancement whether all its criteria are met.
     */
    private boolean done(ResourceLocation id) {
        return host.owner.m_8960_().m_135996_(host.server.m_129889_().m_136041_(id)).m_8193_();
    }

    @Test
    void holdingTomatoPuddingAwardsTheOwner() {
        // Ticks once before giving the pudding, so the false result shows that ticking alone never
        // grants the award.
        host.tick(20);
        assertFalse(done(MaidSurvivalAdvancements.TOMATO_PUDDING));
        // The pudding goes in the off hand, which shows that a holding check also covers that
        // hand.
        host.owner.m_21008_(InteractionHand.OFF_HAND, new ItemStack(ModItems.KALEIDOSCOPE_TOMATO_PUDDING.get()));
        host.tick(20);
        assertTrue(done(MaidSurvivalAdvancements.TOMATO_PUDDING));
    }

    @Test
    void thirdEvokerKilledBySpectatorMaidWithElytraAwards() {
        // The chest item (the elytra the test name calls for) goes on before the first kill, so
        // the task is the only thing that changes between kills.
        host.maid.m_8061_(EquipmentSlot.CHEST, new ItemStack(Items.f_42741_));
        killEvoker(); // idle task: not counted
        // Counting starts only under this task: the kills on the next two lines make two, the
        // assertion sees no award, and the kill after it is the third and grants it.
        host.maid.setTask(TaskManager.findTask(TaskSpectatorMode.UID).orElseThrow());
        killEvoker();
        killEvoker();
        assertFalse(done(MaidSurvivalAdvancements.SPECTATOR_EVOKERS));
        killEvoker();
        assertTrue(done(MaidSurvivalAdvancements.SPECTATOR_EVOKERS));
    }

    /**
     * Spawns a fresh evoker beside the host and kills it in one hit with 1000 damage from a source
     * tied to the maid. The final assertion makes sure it really died, so a missed kill cannot
     * pass for an uncounted one.
     */
    private void killEvoker() {
        Evoker evoker = EntityType.f_20568_.m_20615_(host.level);
        evoker.m_6034_(4.5D, 64.0D, 0.5D);
        host.level.m_7967_(evoker);
        evoker.m_6469_(host.maid.m_269291_().m_269333_(host.maid), 1000.0F);
        assertTrue(evoker.m_21224_());
    }

    @Test
    void maidTickAwardsCreativeIdleTntSpyglassAndVerity() {
        host.maid.setTask(TaskManager.findTask(TaskCreativeMode.UID).orElseThrow());
        // A single tick under the creative task is enough to grant the creative-mode advancement.
        host.tick(1);
        assertTrue(done(MaidSurvivalAdvancements.CREATIVE_MODE));

        // Back to the idle task before the TNT goes in the main hand and the spyglass in the off
        // hand; the same 20 ticks are checked for both awards.
        host.maid.setTask(TaskManager.getIdleTask());
        host.maid.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_41996_));
        host.maid.m_21008_(InteractionHand.OFF_HAND, new ItemStack(Items.f_151059_));
        host.tick(20);
        assertTrue(done(MaidSurvivalAdvancements.IDLE_TNT));
        assertTrue(done(MaidSurvivalAdvancements.SPYGLASS_LOCATE));
        // Neither held item is named for Verity, so that award stays ungranted until the named
        // letter below.
        assertFalse(done(MaidSurvivalAdvancements.VERITY_IN_HAND));

        // An item whose name contains "verity" counts as Verity's while the verity mod is loaded.
        ItemStack letter = new ItemStack(Items.f_42329_);
        // Gives the stack a custom name: a display tag whose Name entry is a JSON text component.
        CompoundTag display = new CompoundTag();
        display.m_128359_("Name", "{\"text\":\"Letter from Verity\"}");
        letter.m_41784_().m_128365_("display", display);
        host.maid.m_21008_(InteractionHand.OFF_HAND, letter);
        host.tick(20);
        assertTrue(done(MaidSurvivalAdvancements.VERITY_IN_HAND));
    }

    @Test
    void awardApiFollowsModGatesAndOwner() {
        // Drinks are counted from the number passed in: 4 grants the first-drink award only, and 5
        // reaches the five-a-day award.
        MaidSurvivalAdvancements.awardDrinkAdvancements(host.maid, 4);
        assertTrue(done(MaidSurvivalAdvancements.FIRST_DRINK));
        assertFalse(done(MaidSurvivalAdvancements.FIVE_DRINKS_DAY));
        MaidSurvivalAdvancements.awardDrinkAdvancements(host.maid, 5);
        assertTrue(done(MaidSurvivalAdvancements.FIVE_DRINKS_DAY));

        // kaleidoscope_cookery is not loaded: no chair award.
        MaidSurvivalAdvancements.awardKaleidoscopeChair(host.maid);
        assertFalse(done(MaidSurvivalAdvancements.KALEIDOSCOPE_CHAIR));

        // A maid without an owner awards no one.
        host.maid.m_21816_(null);
        MaidSurvivalAdvancements.awardPlacedFood(host.maid);
        assertFalse(done(MaidSurvivalAdvancements.EAT_PLACED_FOOD));
    }
}
