/*
 * Checks that the maid's hits still land while another mod cancels every maid attack, every hurt
 * event from a maid and every maid target change. The first part sets a clock focus: only the
 * focused silverfish can become her target and take damage, and the other keeps full health. The
 * second part starts an owner duel through the adventure task with an item in bauble slot 0 and
 * checks that her 2-damage hit on the owner lands. hit resets the target's hurt time before each
 * hit, so every hit shows its full damage.
 */
package com.telrinor.maid_survival.task;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.entity.task.TaskManager;

import java.nio.file.Path;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Silverfish;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.ExampleHost;

class MaidSpellDuelDamageCompatControllerTest {
    @TempDir
    static Path gameDir;

    // Another mod's friendly-fire protection: it cancels every hit a maid deals and every maid's target change.
    public static final class FriendlyFireMod {
        /**
         * HIGH runs before handlers of normal priority, so the mod cancels before any
         * normal-priority listener gets the event.
         */
        @SubscribeEvent(priority = EventPriority.HIGH)
        public static void onAttack(LivingAttackEvent event) {
            if (event.getSource().m_7639_() instanceof EntityMaid) {
                event.setCanceled(true);
            }
        }

        @SubscribeEvent(priority = EventPriority.HIGH)
        public static void onHurt(LivingHurtEvent event) {
            if (event.getSource().m_7639_() instanceof EntityMaid) {
                // Zeroes the amount as well as cancelling, so a listener that restores the hit
                // must undo both.
                event.setAmount(0.0F);
                event.setCanceled(true);
            }
        }

        @SubscribeEvent(priority = EventPriority.HIGH)
        public static void onTarget(LivingChangeTargetEvent event) {
            if (event.getEntity() instanceof EntityMaid) {
                event.setCanceled(true);
            }
        }
    }

    @Test
    void duelAndClockFocusHitsLandThroughAnotherModsCancel() {
        ExampleHost host = ExampleHost.boot(gameDir.resolve("config"));
        EntityMaid maid = host.maid;
        ServerPlayer owner = host.owner;
        // Registered after boot, so the mod is active for every tick this test runs.
        MinecraftForge.EVENT_BUS.register(FriendlyFireMod.class);

        // Clock focus: only the focused target can be chosen and hurt.
        Silverfish focus = spawn(host, 6.5D);
        Silverfish other = spawn(host, -4.5D);
        owner.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42524_));
        // The owner uses the held item, then m_5706_ on the silverfish at 6.5 picks it as the
        // focus.
        owner.f_8941_.m_6261_(owner, host.level, owner.m_21205_(), InteractionHand.MAIN_HAND);
        owner.m_5706_(focus);
        // One tick for the focus to take effect before the target checks.
        host.tick(1);
        maid.m_6710_(other);
        // Setting the unfocused mob as target is refused.
        assertNull(maid.m_5448_());
        maid.m_6710_(focus);
        // The focused mob is accepted even though the mod cancels every maid target change.
        assertSame(focus, maid.m_5448_());
        // The unfocused mob takes nothing from the 2-damage hit; the focused one loses exactly 2.
        assertEquals(other.m_21233_(), hit(maid, other));
        assertEquals(focus.m_21233_() - 2.0F, hit(maid, focus));
        owner.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        // Empties the owner's hand and ticks once before the duel part.
        host.tick(1);

        // Owner duel: the maid's hit on her owner lands.
        owner.m_143403_(GameType.CREATIVE);
        maid.setTask(TaskManager.findTask(TaskSurvivalAssist.ADVENTURE_UID).orElseThrow());
        // Refreshes her brain so the new task's behaviours are in use before ticking.
        maid.refreshBrain(host.level);
        maid.getMaidBauble().setStackInSlot(0, new ItemStack(Items.f_42729_));
        // 101 ticks, enough for this duel to start.
        host.tick(101);
        assertTrue(MaidDuelController.isDuelPair(maid, owner));
        owner.m_21153_(owner.m_21233_());
        // Full health and zero hurt time, so the 2-damage hit reads exactly as max minus 2.
        owner.f_19802_ = 0;
        assertEquals(owner.m_21233_() - 2.0F, hit(maid, owner));
        host.stop();
    }

    private static float hit(EntityMaid maid, LivingEntity target) {
        // Zero hurt time, so a second hit on the same target is not swallowed by its
        // invulnerability frames.
        target.f_19802_ = 0;
        target.m_6469_(maid.m_269291_().m_269333_(maid), 2.0F);
        return target.m_21223_();
    }

    private static Silverfish spawn(ExampleHost host, double x) {
        Silverfish silverfish = EntityType.f_20523_.m_20615_(host.level);
        // Fixed at y 64, unlike the ground-relative height the other tests use.
        silverfish.m_6034_(x, 64.0D, 0.5D);
        host.level.m_7967_(silverfish);
        return silverfish;
    }
}
