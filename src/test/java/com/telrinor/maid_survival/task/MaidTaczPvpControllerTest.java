package com.telrinor.maid_survival.task;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.tartaricacid.touhoulittlemaid.api.task.IMaidTask;
import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.init.InitEntities;
import com.tacz.guns.api.item.IGun;

import java.nio.file.Path;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.ExampleHost;

class MaidTaczPvpControllerTest {
    @TempDir
    static Path gameDir;

    // TACZ's gun item and TLM's gun task (TLM registers it when TACZ is present).
    private static final class Gun extends Item implements IGun {
        Gun() {
            super(new Item.Properties().m_41487_(1));
        }
    }

    private static final Item GUN = new Gun();
    /**
     * IMaidTask is written as a lambda that supplies only the UID, so the task is matched by the
     * TLM gun-attack id alone.
     */
    private static final IMaidTask GUN_TASK = () -> new ResourceLocation("touhou_little_maid", "gun_attack");

    static {
        // The registration happens in the static initialiser, which runs before any host boots, so
        // the item is present under the tacz id when the mod checks for it.
        BuiltInRegistries.f_257033_.register(new ResourceLocation("tacz", "modern_kinetic_gun"), GUN);
    }

    private ExampleHost host;
    private EntityMaid maid;
    private ServerPlayer owner;

    @BeforeEach
    void boot() {
        // Passing "tacz" makes the host boot with that mod marked present, and TLM only registers
        // its gun task when it is.
        host = ExampleHost.boot(gameDir.resolve("config"), "tacz");
        maid = host.maid;
        owner = host.owner;
        // The owner starts in creative mode so the test can see the duel switch them to survival
        // and later switch them back.
        owner.m_143403_(GameType.CREATIVE);
        maid.setTask(GUN_TASK);
        maid.refreshBrain(host.level);
        // Three items go into bauble slot 0; starting a duel costs one of them, so the count of 3
        // versus 2 shows whether a duel began.
        maid.getMaidBauble().setStackInSlot(0, new ItemStack(Items.f_42729_, 3));
    }

    @AfterEach
    void stop() {
        host.stop();
    }

    @Test
    void crystalStartsGunDuelMaidChasesFarOwnerAndLethalHitEndsIt() {
        ItemStack gun = new ItemStack(GUN);
        ((IGun) GUN).setCurrentAmmoCount(gun, 30);
        maid.m_21008_(InteractionHand.MAIN_HAND, gun);
        // 102 ticks are enough for the controller to notice the gun and the bauble and to start
        // the duel.
        host.tick(102);
        // said compares whole message strings, so the start text must match exactly, including its
        // punctuation.
        assertTrue(said("枪械 PVP 开始！"));
        assertTrue(MaidTaczPvpController.isDuelPair(maid, owner));
        assertSame(owner, MaidTaczPvpController.getDuelOwner(maid, host.level));
        assertEquals(GameType.SURVIVAL, owner.f_8941_.m_9290_());
        assertFalse(maid.m_21824_());

        // Within 16 blocks she stands and fires, a round a shot.
        host.tick(8);
        // The round count falling below 30 and the owner's health dropping below 20 together show
        // that shots were both fired and landed.
        assertTrue(((IGun) GUN).getCurrentAmmoCount(maid.m_21205_()) < 30);
        assertTrue(owner.m_21223_() < 20.0F);

        // Beyond 16 blocks she walks after the owner, her target set on them.
        maid.m_6021_(-6.5D, 64.0D, 0.5D);
        // The two are now 21 blocks apart on x (from -6.5 to 14.5), beyond the 16-block firing
        // range, so she must close the distance.
        owner.m_6021_(14.5D, 64.0D, 0.5D);
        host.tick(20);
        // Her x moving above -6.0 means she walked toward the owner instead of standing still.
        assertTrue(maid.m_20185_() > -6.0D);
        assertSame(owner, maid.m_5448_());

        // 100 damage from a source attributed to the maid would normally kill the owner; here the
        // owner stays alive and the duel is cleared, and the owner's game type, m_21824_ and her
        // owner UUID are all restored.
        owner.m_6469_(maid.m_269291_().m_269333_(maid), 100.0F);
        assertFalse(MaidTaczPvpController.isDueling(maid));
        assertTrue(owner.m_6084_());
        assertEquals(GameType.CREATIVE, owner.f_8941_.m_9290_());
        assertTrue(maid.m_21824_());
        assertEquals(owner.m_20148_(), maid.m_21805_());
        // Ending the duel does not refund the bauble item that was spent to start it.
        assertEquals(2, maid.getMaidBauble().getStackInSlot(0).m_41613_());
        assertTrue(said("点到为止，胜负已分！"));
    }

    @Test
    void emptyGunStartsNoDuel() {
        maid.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(GUN));
        // Even 120 ticks, more than the 102 that start a duel when loaded, trigger nothing while
        // the gun's ammo count is zero.
        host.tick(120);
        assertFalse(MaidTaczPvpController.isDueling(maid));
        assertEquals(3, maid.getMaidBauble().getStackInSlot(0).m_41613_());
    }

    private boolean said(String text) {
        return owner.receivedMessages.stream().anyMatch(message -> message.getString().equals(text));
    }

    @Test
    void serverStoppedMidDuelGivesHerBackToTheOwner() {
        ItemStack gun = new ItemStack(GUN);
        ((IGun) GUN).setCurrentAmmoCount(gun, 30);
        maid.m_21008_(InteractionHand.MAIN_HAND, gun);
        host.tick(102);
        assertFalse(maid.m_21824_());
        // host.stop alone has to hand her back, with no further tick in between.
        host.stop();
        assertTrue(maid.m_21824_());
        assertEquals(owner.m_20148_(), maid.m_21805_());
    }

    // Unloaded with her chunk when the server stops, she is given back to the owner once she is loaded again.
    @Test
    void maidUnloadedWhenTheServerStopsIsGivenBackWhenLoadedAgain() {
        ItemStack gun = new ItemStack(GUN);
        ((IGun) GUN).setCurrentAmmoCount(gun, 30);
        maid.m_21008_(InteractionHand.MAIN_HAND, gun);
        host.tick(102);
        // Her NBT is captured while the duel is running, so the duel state is carried in the saved
        // tag.
        CompoundTag saved = maid.m_20240_(new CompoundTag());
        maid.m_142687_(Entity.RemovalReason.UNLOADED_TO_CHUNK);
        // The one tick lets the level process her removal before the server stops.
        host.tick(1);
        host.stop();
        // Stopping the server restores the owner's game type even though the maid is no longer
        // loaded.
        assertEquals(GameType.CREATIVE, owner.f_8941_.m_9290_());
        // The new host boots against the same config directory, and its owner must have the UUID
        // stored in the saved maid.
        host = ExampleHost.boot(gameDir.resolve("config"), "tacz");
        EntityMaid again = InitEntities.MAID.get().m_20615_(host.level);
        again.m_20258_(saved);
        host.level.m_7967_(again);
        // Right after being added she is still not handed back; that waits for her first tick.
        assertFalse(again.m_21824_());
        host.tick(1);
        assertTrue(again.m_21824_());
        assertEquals(host.owner.m_20148_(), again.m_21805_());
    }
}
