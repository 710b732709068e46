/*
 * Runs SlashBlade duels between a maid and her owner, who starts in creative mode. She holds a
 * SlashBlade and has two crystals in her first bauble slot, with the optional mods' task set. With
 * enough favorability a crystal starts a duel: the owner is switched to survival, the maid leaves
 * the owner, one crystal is used and the spare is dropped. A lethal hit on the owner then ends the
 * duel without a death and restores health, mode and ownership. Other tests cover refusal and how
 * often it is told, losing the blade mid-duel, an unloaded maid, and the server stopping.
 */
package com.telrinor.maid_survival.task;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.tartaricacid.touhoulittlemaid.api.task.IMaidTask;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.init.InitEntities;

import java.nio.file.Path;

import mods.flammpfeil.slashblade.item.ItemSlashBlade;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.ExampleHost;

class MaidSlashBladePvpControllerTest {
    @TempDir
    static Path gameDir;

    // True Power of Maid's SlashBlade task, as that mod registers it with TLM.
    private static final IMaidTask SLASHBLADE_TASK = () -> new ResourceLocation("true_power_of_maid", "slashblade_attack");

    private ExampleHost host;
    private EntityMaid maid;
    private ServerPlayer owner;

    @BeforeEach
    void boot() {
        host = ExampleHost.boot(gameDir.resolve("config"), "slashblade", "true_power_of_maid");
        maid = host.maid;
        owner = host.owner;
        // The owner starts in creative so the tests can see the duel switch to survival and back.
        owner.m_143403_(GameType.CREATIVE);
        maid.setTask(SLASHBLADE_TASK);
        // The brain is rebuilt after the task change and before any tick runs.
        maid.refreshBrain(host.level);
        maid.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(ItemSlashBlade.SLASHBLADE));
        // Two crystals: one is used to start the duel and the spare is dropped, as checked below.
        maid.getMaidBauble().setStackInSlot(0, new ItemStack(Items.f_42729_, 2));
    }

    @AfterEach
    void stop() {
        host.stop();
    }

    @Test
    void crystalStartsBladeDuelAndLethalHitEndsItWithoutDeath() {
        // 1000 favorability is enough to start; the refusal tests leave it at its starting value,
        // and nothing starts.
        maid.getFavorabilityManager().setFavorability(1000);
        host.tick(102);
        assertTrue(said("拔刀剑 PVP 开始！"));
        assertTrue(MaidSlashBladePvpController.isDuelPair(maid, owner));
        assertEquals(GameType.SURVIVAL, owner.f_8941_.m_9290_());
        assertFalse(maid.m_21824_());
        assertTrue(maid.getMaidBauble().getStackInSlot(0).m_41619_());
        // The second crystal was dropped (she may have picked it up again).
        int dropped = host.level.m_45976_(ItemEntity.class, maid.m_20191_().m_82400_(3.0D)).stream()
                .filter(item -> item.m_32055_().m_150930_(Items.f_42729_)).mapToInt(item -> item.m_32055_().m_41613_()).sum();
        for (int i = 0; i < maid.getMaidInv().getSlots(); i++) {
            ItemStack stack = maid.getMaidInv().getStackInSlot(i);
            dropped += stack.m_150930_(Items.f_42729_) ? stack.m_41613_() : 0;
        }
        assertEquals(1, dropped);

        // Within reach the blade slashes the owner.
        host.tick(8);
        // Any damage counts: health below the maximum shows at least one slash landed.
        assertTrue(owner.m_21223_() < owner.m_21233_());

        // 100 damage from her is more than the owner's health, so this is the lethal hit the duel
        // must catch instead of letting the owner die.
        owner.m_6469_(maid.m_269291_().m_269333_(maid), 100.0F);
        assertFalse(MaidSlashBladePvpController.isDueling(maid));
        assertTrue(owner.m_6084_());
        // Health is back at the maximum, not just above zero.
        assertEquals(owner.m_21233_(), owner.m_21223_());
        assertEquals(GameType.CREATIVE, owner.f_8941_.m_9290_());
        assertTrue(maid.m_21824_());
        assertEquals(owner.m_20148_(), maid.m_21805_());
        // The bauble slot stays empty after the duel; the used crystal is not given back.
        assertTrue(maid.getMaidBauble().getStackInSlot(0).m_41619_());
        assertTrue(said("点到为止，胜负已分！"));
        // The summary records that a duel happened recently and that the maid won.
        assertEquals("recent_duel=true winner=maid", MaidDuelController.recentDuelSummary(maid));
    }

    @Test
    void maidWithoutFavorabilityTellsOwnerAndStartsNothing() {
        host.tick(120);
        assertTrue(said("无法开始拔刀剑 PVP：好感度不足"));
        assertFalse(MaidSlashBladePvpController.isDueling(maid));
        // Both crystals are still in slot 0, so the refusal used none of them.
        assertEquals(2, maid.getMaidBauble().getStackInSlot(0).m_41613_());
    }

    private boolean said(String text) {
        // Matches the whole message text exactly, so a message with extra words does not count.
        return owner.receivedMessages.stream().anyMatch(message -> message.getString().equals(text));
    }

    @Test
    void refusalIsToldAtMostEveryFortyTicks() {
        host.tick(120);
        long refusals = owner.receivedMessages.stream()
                .filter(message -> message.getString().equals("无法开始拔刀剑 PVP：好感度不足")).count();
        // 120 ticks at one refusal per forty ticks allow at most 3, and at least one must arrive.
        assertTrue(refusals >= 1 && refusals <= 3, "refusals " + refusals);
    }

    @Test
    void bladeTakenMidDuelStillEndsTheDuelAndGivesHerBack() {
        maid.getFavorabilityManager().setFavorability(1000);
        host.tick(102);
        assertTrue(MaidSlashBladePvpController.isDueling(maid));
        // Emptying her main hand takes the SlashBlade away while the duel runs.
        maid.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        // 6000 ticks give the duel ample time to notice the missing blade and end.
        host.tick(6000);
        assertFalse(MaidSlashBladePvpController.isDueling(maid));
        assertTrue(maid.m_21824_());
        assertEquals(owner.m_20148_(), maid.m_21805_());
    }

    // With the dueling maid unloaded, nothing can end the duel, so it no longer shields the owner.
    @Test
    void ownerIsNotShieldedWhileTheDuelingMaidIsUnloaded() {
        maid.getFavorabilityManager().setFavorability(1000);
        host.tick(102);
        assertTrue(MaidSlashBladePvpController.isDueling(maid));
        // She is removed as unloaded with her chunk, not killed, and one tick lets the controller
        // see she is gone.
        maid.m_142687_(Entity.RemovalReason.UNLOADED_TO_CHUNK);
        host.tick(1);
        // A 100-point hit that does not come from the maid must now kill the owner, showing the
        // duel no longer protects them.
        owner.m_6469_(owner.m_269291_().m_269318_(), 100.0F);
        assertFalse(owner.m_6084_());
    }

    @Test
    void serverStoppedMidDuelGivesHerBackToTheOwner() {
        maid.getFavorabilityManager().setFavorability(1000);
        host.tick(102);
        assertFalse(maid.m_21824_());
        // Stopping the host, with no further tick, is enough to give her back.
        host.stop();
        assertTrue(maid.m_21824_());
        assertEquals(owner.m_20148_(), maid.m_21805_());
    }

    // Unloaded with her chunk when the server stops, she is given back to the owner once she is loaded again.
    @Test
    void maidUnloadedWhenTheServerStopsIsGivenBackWhenLoadedAgain() {
        maid.getFavorabilityManager().setFavorability(1000);
        host.tick(102);
        // Her state is saved mid-duel, before she is unloaded, so the reload below brings back a
        // maid from the middle of a duel.
        CompoundTag saved = maid.m_20240_(new CompoundTag());
        maid.m_142687_(Entity.RemovalReason.UNLOADED_TO_CHUNK);
        host.tick(1);
        host.stop();
        // The owner's mode is back to creative at stop even though the maid was not loaded.
        assertEquals(GameType.CREATIVE, owner.f_8941_.m_9290_());
        // A new host boots in the same config directory; only saved is carried across.
        host = ExampleHost.boot(gameDir.resolve("config"), "slashblade", "true_power_of_maid");
        EntityMaid again = InitEntities.MAID.get().m_20615_(host.level);
        again.m_20258_(saved);
        host.level.m_7967_(again);
        // Right after being added she is not yet given back; that happens on the first tick.
        assertFalse(again.m_21824_());
        host.tick(1);
        assertTrue(again.m_21824_());
        assertEquals(host.owner.m_20148_(), again.m_21805_());
    }
}
