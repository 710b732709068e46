/*
 * Checks the duel between a maid and her owner. A trigger item in bauble slot 0 of a maid in a
 * suitable task starts the duel after a short warning. The tests cover how the duel begins, which
 * weapon she uses at each distance, the hard rules, and the ways a duel ends: a lethal hit, the
 * time limit or a server stop. At each end they check that both sides are restored. Each test
 * boots a host with the owner in creative mode. Results are read through the controller's queries,
 * the owner's messages and the advancements the owner has been awarded.
 */
package com.telrinor.maid_survival.task;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.entity.task.TaskManager;
import com.github.tartaricacid.touhoulittlemaid.init.InitEntities;
import com.telrinor.maid_survival.config.WorkModeConfig;
import com.telrinor.maid_survival.mixin.EntityMaidDuelCrossbowTargetMixin;

import java.lang.reflect.Method;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.projectile.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;
import standin.ExampleHost;

class MaidDuelControllerTest {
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
        // The duel switches the owner to survival and back, so starting in creative makes the
        // restore visible.
        owner.m_143403_(GameType.CREATIVE);
    }

    @AfterEach
    void stop() {
        host.stop();
    }

    @Test
    void crystalStartsDuelAfterPreparationAndMaidFightsByDistance() {
        // The adventure task is one of the two tasks that allow a duel.
        task(TaskSurvivalAssist.ADVENTURE_UID);
        maid.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42383_));
        maid.getMaidInv().setStackInSlot(0, new ItemStack(Items.f_42411_));
        maid.getMaidInv().setStackInSlot(1, new ItemStack(Items.f_42412_, 16));
        // A crystal in bauble slot 0 is the trigger for a normal duel.
        maid.getMaidBauble().setStackInSlot(0, new ItemStack(Items.f_42729_));

        // The warning announces 5 seconds, so 99 ticks in there is no duel yet and at 101 ticks
        // there is.
        host.tick(99);
        assertFalse(MaidDuelController.isDueling(maid));
        assertTrue(said("末地水晶在闪烁，单挑将在 5 秒后开始。"));
        host.tick(2);
        assertTrue(MaidDuelController.isDueling(maid));
        assertTrue(MaidDuelController.isDueling(owner));
        assertTrue(MaidDuelController.isDuelPair(maid, owner));
        assertEquals(GameType.SURVIVAL, owner.f_8941_.m_9290_());
        // m_21824_ reports false during the duel and true again once it ends.
        assertFalse(maid.m_21824_());
        // Her attack base value is replaced with the configured adventure value while the duel
        // lasts.
        assertEquals(WorkModeConfig.MAID_DUEL_ADVENTURE_BASE_ATTACK_DAMAGE.get(), maid.m_21051_(Attributes.f_22281_).m_22115_());

        // Close by: the sword hits.
        host.tick(40);
        assertTrue(maid.m_21205_().m_150930_(Items.f_42383_));
        assertTrue(owner.m_21223_() < owner.m_21233_());

        // Beyond the melee distance: the bow from the backpack shoots arrows and she keeps her distance.
        owner.m_21153_(owner.m_21233_());
        // Healing the owner first means any health lost from here on comes from the ranged attack.
        owner.m_6021_(12.5D, 64.0D, 0.5D);
        host.tick(40);
        assertTrue(maid.m_21205_().m_150930_(Items.f_42411_));
        assertTrue(owner.m_21223_() < owner.m_21233_());
        // Arrows come from the 16 in slot 1, so the count drops with each shot.
        assertTrue(maid.getMaidInv().getStackInSlot(1).m_41613_() < 16);
        assertTrue(maid.m_20270_(owner) > WorkModeConfig.MAID_DUEL_MELEE_DISTANCE.get());
    }

    // At crossbow distance she loads the crossbow from her backpack: each shot takes an arrow and hurts the owner, and
    // while it is shot the getTarget mixin's handler hands it the owner.
    @Test
    void crossbowIsLoadedFromTheBackpackAndShootsTheOwner() {
        maid.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42717_));
        maid.getMaidInv().setStackInSlot(0, new ItemStack(Items.f_42412_, 20));
        owner.m_6021_(13.5D, 64.0D, 0.5D);
        List<LivingEntity> handedTargets = new ArrayList<>();
        // For each arrow the maid shoots, this records what the mixin handler returns at the
        // moment the arrow enters the world.
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, EntityJoinLevelEvent.class, event -> {
            if (event.getEntity() instanceof Arrow arrow && arrow.m_19749_() == maid) handedTargets.add(crossbowTargetMixinHands());
        });
        startDuel(Items.f_42729_);
        host.tick(40);
        assertTrue(maid.m_21205_().m_150930_(Items.f_42717_));
        // Every consumed arrow counts as one shot.
        int shots = 20 - maid.getMaidInv().getStackInSlot(0).m_41613_();
        assertTrue(shots > 0);
        // There must be one recorded target for each shot, and every one of them must be the
        // owner.
        assertEquals(Collections.nCopies(shots, owner), handedTargets);
        assertTrue(owner.m_21223_() < owner.m_21233_());
    }

    @Test
    void lethalHitEndsDuelWithoutDeathAndRecordsWinner() {
        startDuel(Items.f_42729_);
        // 100 damage from the maid would kill the owner, but the duel ends instead.
        owner.m_6469_(maid.m_269291_().m_269333_(maid), 100.0F);

        assertFalse(MaidDuelController.isDueling(maid));
        assertTrue(owner.m_6084_());
        assertEquals(owner.m_21233_(), owner.m_21223_());
        assertEquals(GameType.CREATIVE, owner.f_8941_.m_9290_());
        assertTrue(maid.m_21824_());
        assertEquals(owner.m_20148_(), maid.m_21805_());
        // The trigger crystal is used up by the duel.
        assertTrue(maid.getMaidBauble().getStackInSlot(0).m_41619_());
        assertTrue(said("点到为止，胜负已分！"));
        assertEquals("recent_duel=true winner=maid", MaidDuelController.recentDuelSummary(maid));
        assertTrue(awarded("maid_base/zako_owner"));
        // Consuming the record resets the summary to no recent duel.
        MaidDuelController.consumeRecentDuel(maid);
        assertEquals("recent_duel=false", MaidDuelController.recentDuelSummary(maid));

        // The maid losing: the owner wins, nothing is awarded for an adventure maid.
        startDuel(Items.f_42729_);
        maid.m_6469_(owner.m_269291_().m_269075_(owner), 100.0F);
        assertFalse(MaidDuelController.isDueling(maid));
        assertTrue(maid.m_6084_());
        assertEquals(maid.m_21233_(), maid.m_21223_());
        assertEquals("recent_duel=true winner=owner", MaidDuelController.recentDuelSummary(maid));
        // A maid in the adventure task who loses gives the owner no victory advancement.
        assertFalse(awarded("maid_base/keep_going_today"));
    }

    @Test
    void spectatorMaidLosingAwardsOwnerVictory() {
        // The spectator duel needs high favorability, and it needs the item on her chest slot, not
        // in a bauble slot.
        maid.getFavorabilityManager().setFavorability(1000);
        maid.m_8061_(EquipmentSlot.CHEST, new ItemStack(Items.f_42741_));
        task(TaskSpectatorMode.UID);
        maid.getMaidBauble().setStackInSlot(0, new ItemStack(Items.f_42729_));
        host.tick(101);
        assertTrue(MaidDuelController.isDueling(maid));
        // In the spectator task the configured spectator base value is used.
        assertEquals(WorkModeConfig.MAID_DUEL_SPECTATOR_BASE_ATTACK_DAMAGE.get(), maid.m_21051_(Attributes.f_22281_).m_22115_());

        maid.m_6469_(owner.m_269291_().m_269075_(owner), 100.0F);
        assertFalse(MaidDuelController.isDueling(maid));
        assertTrue(awarded("maid_base/keep_going_today"));
    }

    @Test
    void netherStarRunsHardRulesOnlyWhenEnabled() {
        // With the hard-duel switch off, a nether star starts nothing. The finally block turns the
        // switch back on for the rest of the test.
        ForgeConfigSpec.BooleanValue hard = WorkModeConfig.ENABLE_MAID_HARD_DUEL;
        hard.set(false);
        try {
            task(TaskSurvivalAssist.ADVENTURE_UID);
            maid.getMaidBauble().setStackInSlot(0, new ItemStack(Items.f_42686_));
            host.tick(120);
            assertFalse(MaidDuelController.isDueling(maid));
        } finally {
            hard.set(true);
        }

        // Hard: a ranged hit always slows the owner here; the star goes back to the backpack.
        WorkModeConfig.MAID_HARD_DUEL_SLOWNESS_CHANCE.set(1.0D);
        try {
            maid.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42411_));
            maid.getMaidInv().setStackInSlot(0, new ItemStack(Items.f_42412_, 16));
            owner.m_6021_(12.5D, 64.0D, 0.5D);
            // The star is still in bauble slot 0, so enabling hard duels lets it start a duel
            // within these 120 ticks.
            host.tick(120);
            assertTrue(MaidDuelController.isDueling(maid));
            assertTrue(owner.m_21023_(MobEffects.f_19597_));
        } finally {
            WorkModeConfig.MAID_HARD_DUEL_SLOWNESS_CHANCE.set(0.10D);
        }
        host.stop();
        assertTrue(maid.getMaidBauble().getStackInSlot(0).m_41619_());
        // After the stop the star is moved from the bauble slot to backpack slot 1, because slot 0
        // holds the arrows.
        assertTrue(maid.getMaidInv().getStackInSlot(1).m_150930_(Items.f_42686_));
    }

    @Test
    void maidThatCannotDuelTellsOwnerWhyAndStartsNothing() {
        maid.getMaidBauble().setStackInSlot(0, new ItemStack(Items.f_42729_));
        // The idle task is refused, and the message names the current task.
        host.tick(120);
        assertTrue(said("无法开始单挑：需要冒险辅助或旁观者模式，当前=touhou_little_maid:idle"));

        task(TaskSurvivalAssist.ADVENTURE_UID);
        maid.m_21837_(true);
        host.tick(120);
        assertTrue(said("无法开始单挑：女仆不能处于坐下/骑乘状态。sitting=true passenger=false vehicle=false"));
        maid.m_21837_(false);
        maid.getFavorabilityManager().setFavorability(1000);
        // Here the item sits in bauble slot 1 instead of being worn, so the spectator duel is
        // refused.
        maid.getMaidBauble().setStackInSlot(1, new ItemStack(Items.f_42741_));
        task(TaskSpectatorMode.UID);
        host.tick(120);
        assertTrue(said("无法开始单挑：旁观者单挑需要女仆身上穿着鞘翅"));
        assertFalse(MaidDuelController.isDueling(maid));
        assertEquals(GameType.CREATIVE, owner.f_8941_.m_9290_());
        // No duel was started, the owner's mode is unchanged, and the trigger item is not used up.
        assertTrue(maid.getMaidBauble().getStackInSlot(0).m_150930_(Items.f_42729_));
    }

    @Test
    void hardDuelBreaksRaisedShieldAndStealsFood() {
        WorkModeConfig.MAID_HARD_DUEL_BOW_SHIELD_BREAK_CHANCE.set(1.0D);
        WorkModeConfig.MAID_HARD_DUEL_STEAL_FOOD_CHANCE.set(1.0D);
        try {
            // A bow hit on the raised shield puts it on cooldown and lowers it.
            maid.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42411_));
            maid.getMaidInv().setStackInSlot(0, new ItemStack(Items.f_42412_, 16));
            maid.getMaidInv().setStackInSlot(1, new ItemStack(Items.f_42383_));
            owner.m_6021_(12.5D, 64.0D, 0.5D);
            // Turning the owner and raising the offhand shield puts the shield between the owner
            // and the maid's arrows.
            owner.m_146922_(90.0F);
            owner.m_21008_(InteractionHand.OFF_HAND, new ItemStack(Items.f_42740_));
            owner.m_6672_(InteractionHand.OFF_HAND);
            startDuel(Items.f_42686_);
            host.tick(10); // the arrow's flight
            // The hit puts the shield item on cooldown and ends the owner's use of it.
            assertTrue(owner.m_36335_().m_41519_(Items.f_42740_));
            assertFalse(owner.m_6117_());

            // A melee hit takes one to three of the owner's golden apples.
            owner.m_21153_(owner.m_21233_());
            owner.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42436_, 8));
            // The owner is moved one block from her so that she switches to melee.
            owner.m_6021_(maid.m_20185_() + 1.0D, 64.0D, maid.m_20189_());
            host.tick(40);
            assertTrue(maid.m_21205_().m_150930_(Items.f_42383_));
            int stolen = 8 - owner.m_21205_().m_41613_();
            assertTrue(stolen >= 1, "stolen " + stolen);
            // Stolen apples go to backpack slot 2, after the arrows and the sword.
            assertTrue(maid.getMaidInv().getStackInSlot(2).m_150930_(Items.f_42436_));
        } finally {
            WorkModeConfig.MAID_HARD_DUEL_BOW_SHIELD_BREAK_CHANCE.set(0.15D);
            WorkModeConfig.MAID_HARD_DUEL_STEAL_FOOD_CHANCE.set(0.20D);
        }
    }

    @Test
    void serverStopEndsDuelAndRestoresBothSides() {
        double base = maid.m_21051_(Attributes.f_22281_).m_22115_();
        startDuel(Items.f_42729_);
        // A server stop restores both sides in the same way a normal end does, including her base
        // attack value.
        host.stop();
        assertFalse(MaidDuelController.isDueling(maid));
        assertFalse(MaidDuelController.isDueling(owner));
        assertEquals(GameType.CREATIVE, owner.f_8941_.m_9290_());
        assertTrue(maid.m_21824_());
        assertEquals(owner.m_20148_(), maid.m_21805_());
        assertEquals(base, maid.m_21051_(Attributes.f_22281_).m_22115_());
    }

    // Unloaded with her chunk when the server stops, she is given back with the star once she is loaded again.
    @Test
    void maidUnloadedWhenTheServerStopsIsGivenBackWhenLoadedAgain() {
        startDuel(Items.f_42686_);
        // She is saved mid-duel so that a new maid can be loaded from the same data after the
        // restart.
        CompoundTag saved = maid.m_20240_(new CompoundTag());
        // Removing her as unloaded-with-chunk means the stop cannot reach her, yet it still
        // restores the owner's game mode.
        maid.m_142687_(Entity.RemovalReason.UNLOADED_TO_CHUNK);
        host.tick(1);
        host.stop();
        assertEquals(GameType.CREATIVE, owner.f_8941_.m_9290_());
        host = ExampleHost.boot(gameDir.resolve("config"));
        EntityMaid again = InitEntities.MAID.get().m_20615_(host.level);
        again.m_20258_(saved);
        host.level.m_7967_(again);
        // One tick after she joins the new world she is given back to the owner, and the star from
        // the bauble is in slot 0.
        host.tick(1);
        assertTrue(again.m_21824_());
        assertEquals(host.owner.m_20148_(), again.m_21805_());
        assertTrue(again.getMaidInv().getStackInSlot(0).m_150930_(Items.f_42686_));
    }

    @Test
    void durationEndRecordsEndedDuel() {
        // A 100-tick limit lets the timeout happen within the test. The finally block puts back
        // 6000.
        WorkModeConfig.MAID_DUEL_DURATION_TICKS.set(100);
        try {
            startDuel(Items.f_42729_);
            host.tick(100);
        } finally {
            WorkModeConfig.MAID_DUEL_DURATION_TICKS.set(6000);
        }
        assertFalse(MaidDuelController.isDueling(maid));
        assertTrue(said("单挑结束。"));
        // When the time runs out, the owner is recorded as the winner.
        assertEquals("recent_duel=true winner=owner", MaidDuelController.recentDuelSummary(maid));
    }

    @Test
    void rangedMaidRushesIntoMeleeAtTheRushCheck() {
        // A check every 20 ticks with a chance of 1.0 makes her rush at the first check.
        WorkModeConfig.MAID_DUEL_RANGED_RUSH_CHECK_INTERVAL_TICKS.set(20);
        WorkModeConfig.MAID_DUEL_RANGED_RUSH_CHANCE.set(1.0D);
        try {
            maid.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42411_));
            maid.getMaidInv().setStackInSlot(0, new ItemStack(Items.f_42412_, 16));
            maid.getMaidInv().setStackInSlot(1, new ItemStack(Items.f_42383_));
            owner.m_6021_(14.5D, 64.0D, 0.5D);
            startDuel(Items.f_42729_);
            host.tick(10);
            assertTrue(maid.m_21205_().m_150930_(Items.f_42411_));
            // At tick 22 the check at 20 has passed, so she has switched from the bow to the
            // sword.
            host.tick(12);
            assertTrue(maid.m_21205_().m_150930_(Items.f_42383_));
        } finally {
            WorkModeConfig.MAID_DUEL_RANGED_RUSH_CHECK_INTERVAL_TICKS.set(400);
            WorkModeConfig.MAID_DUEL_RANGED_RUSH_CHANCE.set(0.5D);
        }
    }

    @Test
    void enderPearlChaseTeleportsToStrafeDistanceAndAwardsOwner() {
        WorkModeConfig.MAID_DUEL_ENDER_PEARL_CHASE_CHANCE.set(1.0D);
        try {
            maid.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42411_));
            maid.getMaidInv().setStackInSlot(0, new ItemStack(Items.f_42412_, 16));
            maid.getMaidInv().setStackInSlot(1, new ItemStack(Items.f_42584_, 2));
            // Placing them 31 blocks apart makes the chase happen on the first duel tick.
            maid.m_6021_(-15.5D, 64.0D, 0.5D);
            owner.m_6021_(15.5D, 64.0D, 0.5D);
            startDuel(Items.f_42729_);
            host.tick(1);
        } finally {
            WorkModeConfig.MAID_DUEL_ENDER_PEARL_CHASE_CHANCE.set(0.7D);
        }
        assertEquals(1, maid.getMaidInv().getStackInSlot(1).m_41613_());
        // The pearl lands her within 1 block of the configured strafe distance from the owner.
        assertEquals(WorkModeConfig.MAID_DUEL_RANGED_STRAFE_DISTANCE.get(), maid.m_20270_(owner), 1.0D);
        assertTrue(awarded("maid_base/strong_blink"));
    }

    private void task(ResourceLocation uid) {
        maid.setTask(TaskManager.findTask(uid).orElseThrow());
        // Rebuilding her brain applies the new task right away instead of waiting for the next
        // refresh.
        maid.refreshBrain(host.level);
    }

    private void startDuel(net.minecraft.world.item.Item trigger) {
        task(TaskSurvivalAssist.ADVENTURE_UID);
        maid.getMaidBauble().setStackInSlot(0, new ItemStack(trigger));
        // 101 ticks cover the warning delay, and the assertion fails the test if no duel has
        // started.
        host.tick(101);
        assertTrue(MaidDuelController.isDueling(maid));
    }

    private static LivingEntity crossbowTargetMixinHands() {
        // The handler is called by reflection on a new anonymous instance, and whatever value it
        // sets on the callback is returned as the target.
        CallbackInfoReturnable<LivingEntity> cir = new CallbackInfoReturnable<>("getTarget", true);
        try {
            Method handler = EntityMaidDuelCrossbowTargetMixin.class.getDeclaredMethod("maidSurvival$provideDuelCrossbowTarget",
                    CallbackInfoReturnable.class);
            handler.setAccessible(true);
            handler.invoke(new EntityMaidDuelCrossbowTargetMixin() { }, cir);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return cir.getReturnValue();
    }

    private boolean said(String text) {
        List<Component> messages = owner.receivedMessages;
        return messages.stream().anyMatch(message -> message.getString().equals(text));
    }

    private boolean awarded(String path) {
        var advancement = host.server.m_129889_().m_136041_(new ResourceLocation("maid_survival", path));
        return owner.m_8960_().m_135996_(advancement).m_8193_();
    }
}
