/*
 * Tests the hard duel that a spectator-mode maid starts against her owner once the star item sits
 * in bauble slot 0 and the preparation ticks have passed. Each test boots its own ExampleHost with
 * its config under one shared temp folder, and the setup routine sets nine chance options to 0. A
 * test then sets only the options it checks, advances the world with host.tick and reads back the
 * maid, the owner, nearby entities and the owner's advancements through the small helpers.
 * startDuelAt fixes the maid's distance from the owner before her first duel tick, which makes the
 * distance-based choices predictable. The last two tests check what a server stop gives back,
 * including for a maid whose chunk was unloaded.
 */
package com.telrinor.maid_survival.task;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.entity.task.TaskManager;
import com.github.tartaricacid.touhoulittlemaid.init.InitEntities;
import com.telrinor.maid_survival.advancement.MaidSurvivalAdvancements;
import com.telrinor.maid_survival.config.WorkModeConfig;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.monster.Silverfish;
import net.minecraft.world.entity.projectile.LargeFireball;
import net.minecraft.world.entity.projectile.SmallFireball;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.ForgeConfigSpec;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.ExampleHost;

class MaidSpectatorHardDuelControllerTest {
    /**
     * Static, so JUnit makes one folder for the whole class: every boot resolves the same config
     * folder under it, including the second boot in the unload test.
     */
    @TempDir
    static Path gameDir;

    /**
     * Reassigned by the second boot in the unload test, so stopServer always stops the host that
     * is current at that point.
     */
    private ExampleHost host;
    private EntityMaid maid;

    /**
     * A spectator maid (favorability level 2, elytra worn) with a nether star in bauble slot 0;
     * every chance is 0 so each test enables only what it checks.
     */
    @BeforeEach
    void spectatorMaidWithStar() {
        host = ExampleHost.boot(gameDir.resolve("config"));
        maid = host.maid;
        maid.getFavorabilityManager().setFavorability(192);
        maid.m_8061_(EquipmentSlot.CHEST, new ItemStack(Items.f_42741_));
        maid.setTask(TaskManager.findTask(TaskSpectatorMode.UID).orElseThrow());
        maid.getMaidBauble().setStackInSlot(0, new ItemStack(Items.f_42686_));
        // With 20 preparation ticks the duel begins on tick 21, which is why startDuelAt ticks 21
        // and why the first test sees no duel at tick 10 but a duel by tick 25.
        WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_PREPARE_TICKS.set(20);
        // A chance of 0 makes its roll fail, so no move fires unless a test raises its chance to
        // 1.0; cooldowns and counts keep their configured values unless a test sets them.
        for (ForgeConfigSpec.DoubleValue chance : List.of(WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_CHARGE_CHANCE,
                WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_NON_MELEE_CHARGE_CHANCE,
                WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_MELEE_INVISIBILITY_CHANCE,
                WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_ENDER_PEARL_CHASE_CHANCE,
                WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_ENDER_PEARL_RETREAT_CHANCE,
                WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_COBWEB_CHANCE,
                WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_COBWEB_TNT_CHAIN_CHANCE,
                WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_FIREBALL_CHANCE,
                WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_SILVERFISH_SNOWBALL_CHANCE)) {
            chance.set(0.0D);
        }
    }

    @Test
    void starStartsTheDuelAfterThePreparation() {
        host.tick(10);
        // Preparing: the spectator controller still runs and adds its attack bonus.
        assertFalse(MaidSpectatorHardDuelController.isDueling(maid));
        // Compared with the 2.0 asserted once the duel runs, this 12.0 means the spectator
        // controller adds 10.0 while she is still preparing.
        assertEquals(12.0D, maid.m_21133_(Attributes.f_22281_), 1.0E-6D);

        // 10 + 15 = 25 ticks, past tick 21, so the duel has begun.
        host.tick(15);
        assertTrue(MaidSpectatorHardDuelController.isDueling(maid));
        assertTrue(MaidSpectatorHardDuelController.isDuelPair(maid, host.owner));
        assertTrue(MaidDuelPairResolver.isAnyDuelPair(maid, host.owner));
        // The star leaves bauble slot 0 when the duel starts; the victory and stop tests show
        // where it comes back.
        assertTrue(maid.getMaidBauble().getStackInSlot(0).m_41619_());
        // The owner plays the duel in survival, whatever mode he had before; the creative-mode
        // tests check that this mode is given back.
        assertEquals(GameType.SURVIVAL, host.owner.f_8941_.m_9290_());
        host.tick(10);
        // The hard duel's base damage, with no spectator bonus: that controller left the tick.
        assertEquals(2.0D, maid.m_21133_(Attributes.f_22281_), 1.0E-6D);
    }

    @Test
    void chargesAndMeleeHitTheOwner() {
        WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_CHARGE_CHANCE.set(1.0D);
        WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_NON_MELEE_CHARGE_CHANCE.set(1.0D);
        // The owner stands near x = 0.5, so a start at x = 9.5 leaves the 9 blocks the comment
        // below cites.
        startDuelAt(9.5D);
        host.tick(7);
        // From 9 blocks, middle range: the non-melee charge crosses it and hits for 2.
        assertEquals(18.0F, host.owner.m_21223_(), 1.0E-4F);
        host.tick(21);
        // Her melee strike, once the owner's hurt time is over, with the 2.0 base damage.
        assertEquals(16.0F, host.owner.m_21223_(), 1.0E-4F);
        host.tick(10);
        // Moves her exactly 4 blocks east of wherever the owner now stands, at the floor height
        // the tests use.
        maid.m_6021_(host.owner.m_20185_() + 4.0D, ExampleHost.GROUND_Y + 1, host.owner.m_20189_());
        host.tick(3);
        // From 4 blocks, the melee charge hits for 3.
        assertEquals(13.0F, host.owner.m_21223_(), 1.0E-4F);
    }

    @Test
    void pearlChaseRetreatAndLowHealthInvisibility() {
        WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_ENDER_PEARL_CHASE_CHANCE.set(1.0D);
        WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_ENDER_PEARL_RETREAT_CHANCE.set(1.0D);
        // A 20-tick cooldown means the tick(20) below is just long enough for the second pearl to
        // be thrown.
        WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_ENDER_PEARL_COOLDOWN_TICKS.set(20);
        WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_MELEE_INVISIBILITY_CHANCE.set(1.0D);
        // Exactly two pearls: the chase spends one and the retreat the other, so the last phase
        // has none left and falls back on invisibility.
        maid.getMaidInv().setStackInSlot(0, new ItemStack(Items.f_42584_, 2));
        // From 14 blocks away she is far enough to pearl-chase on her first tick.
        startDuelAt(14.5D);
        host.tick(1);
        // Chase: one pearl spent, she lands at the melee stop distance.
        assertEquals(1, count(Items.f_42584_));
        assertEquals(2.5D, horizontal(maid, host.owner), 0.5D);

        host.tick(20);
        // Health 5 is the low health that makes her take the retreat pearl on the next tick.
        maid.m_21153_(5.0F);
        host.tick(1);
        // Retreat at low health: the last pearl, 14 blocks away.
        assertEquals(0, count(Items.f_42584_));
        assertEquals(14.0D, horizontal(maid, host.owner), 0.5D);
        // Invisibility is for melee, and after the retreat she is 14 blocks away.
        assertFalse(maid.m_21023_(MobEffects.f_19609_));

        // 40 ticks give her time to walk back into melee range.
        host.tick(40);
        // Back in melee with no pearl left: brief invisibility.
        assertTrue(horizontal(maid, host.owner) <= 3.0D);
        assertTrue(maid.m_21023_(MobEffects.f_19609_));
    }

    @Test
    void allKitsInOneDuelAwardTheOwner() {
        WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_FIREBALL_CHANCE.set(1.0D);
        WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_FIREBALL_SMALL_COUNT.set(2);
        // Power 4 with block damage off lets floorBlocks prove the floor survived the blast.
        WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_FIREBALL_EXPLOSION_POWER.set(4);
        WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_FIREBALL_DESTROY_BLOCKS.set(false);
        // A 1-tick ranged cooldown lets the snowball follow the fireball within the next 15 ticks.
        WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_RANGED_COOLDOWN_TICKS.set(1);
        WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_SILVERFISH_SNOWBALL_CHANCE.set(1.0D);
        // Min and max both at 2 fix the hatch count that the silverfish assertion expects.
        WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_SILVERFISH_MIN_COUNT.set(2);
        WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_SILVERFISH_MAX_COUNT.set(2);
        WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_COBWEB_CHANCE.set(1.0D);
        WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_COBWEB_TNT_CHAIN_CHANCE.set(1.0D);
        // One item of each, so every count drops to 0 when it is used: slot 0 goes with the
        // fireball, slot 1 with the silverfish snowball, slots 2 and 3 with the cobweb-TNT chain.
        Item[] kit = {Items.f_42613_, Items.f_42452_, Items.f_41863_, Items.f_41996_};
        for (int i = 0; i < kit.length; i++) {
            maid.getMaidInv().setStackInSlot(i, new ItemStack(kit[i]));
        }
        // 13 blocks from the owner, which is at or beyond the 12 blocks the fireball needs.
        startDuelAt(13.5D);
        host.tick(1);
        // Fire charge at 12 blocks or more: one ghast fireball and two blaze fireballs.
        assertEquals(0, count(Items.f_42613_));
        assertEquals(1, entities(LargeFireball.class).size());
        assertEquals(2, entities(SmallFireball.class).size());
        assertTrue(awarded(MaidSurvivalAdvancements.SPECTATOR_HARD_FIREBALL));

        host.tick(15);
        // The ghast fireball blew up without breaking the floor; the snowball hatched two silverfish.
        assertTrue(entities(LargeFireball.class).isEmpty());
        // floorBlocks counts a 33 by 33 square, x and z from -16 to 16, so 1089 means no floor
        // block was broken.
        assertEquals(33 * 33, floorBlocks());
        assertEquals(0, count(Items.f_42452_));
        assertEquals(2, entities(Silverfish.class).size());
        assertTrue(awarded(MaidSurvivalAdvancements.SPECTATOR_HARD_SILVERFISH_SNOWBALL));
        // The cobweb and TNT are still unused, so the full-kit award must not be given yet.
        assertFalse(awarded(MaidSurvivalAdvancements.SPECTATOR_HARD_FULL_KIT));

        host.tick(15);
        // Close in: a cobweb on the owner, short-fuse TNT in it, and a retreat of 12 blocks.
        List<PrimedTnt> tnt = entities(PrimedTnt.class);
        assertEquals(1, tnt.size());
        // The TNT sits in the block the maid placed as the cobweb.
        assertEquals(Blocks.f_50033_, host.level.m_8055_(tnt.get(0).m_20183_()).m_60734_());
        assertEquals(0, count(Items.f_41863_) + count(Items.f_41996_));
        // At least 11 allows half a block of slack on the 12-block retreat.
        assertTrue(horizontal(maid, host.owner) >= 11.0D);
        assertTrue(awarded(MaidSurvivalAdvancements.SPECTATOR_HARD_COBWEB_TNT));
        assertTrue(awarded(MaidSurvivalAdvancements.SPECTATOR_HARD_FULL_KIT));
    }

    @Test
    void lethalHitOnTheMaidEndsWithTheOwnersVictory() {
        // Creative before the duel, so the restore check can tell the old mode from the survival
        // mode of the duel.
        host.owner.m_143403_(GameType.CREATIVE);
        // 22 ticks, just past tick 21, when the duel starts.
        host.tick(22);
        assertTrue(MaidSpectatorHardDuelController.isDueling(maid));

        // 100 damage is more than lethal, yet she stays alive: the duel takes the blow, ends, and
        // counts as the owner's win.
        maid.m_6469_(host.owner.m_269291_().m_269075_(host.owner), 100.0F);
        assertTrue(maid.m_6084_());
        assertFalse(MaidSpectatorHardDuelController.isDueling(maid));
        assertTrue(awarded(MaidSurvivalAdvancements.SPECTATOR_HARD_OWNER_VICTORY));
        assertTrue(MaidDuelController.recentDuelSummary(maid).contains("recent_duel=true"));
        // State back: owner's game mode, the star in her inventory (not the bauble slot), health.
        assertEquals(GameType.CREATIVE, host.owner.f_8941_.m_9290_());
        assertEquals(1, count(Items.f_42686_));
        assertTrue(maid.getMaidBauble().getStackInSlot(0).m_41619_());
        assertEquals(maid.m_21233_(), maid.m_21223_());
        // 40 more ticks without a new duel: slot 0 is empty, since the star went to her inventory.
        host.tick(40);
        assertFalse(MaidSpectatorHardDuelController.isDueling(maid));
    }

    @Test
    void lethalHitOnTheOwnerAndTheDurationEndWithoutDeath() {
        // A 100-tick duration, so the second duel below ends on time within the test.
        WorkModeConfig.MAID_SPECTATOR_HARD_DUEL_DURATION_TICKS.set(100);
        host.tick(22);
        // The maid's lethal hit on the owner ends the duel without killing him and gives no
        // victory award.
        host.owner.m_6469_(maid.m_269291_().m_269333_(maid), 100.0F);
        assertTrue(host.owner.m_6084_());
        assertFalse(MaidSpectatorHardDuelController.isDueling(maid));
        assertFalse(awarded(MaidSurvivalAdvancements.SPECTATOR_HARD_OWNER_VICTORY));
        assertTrue(MaidDuelController.recentDuelSummary(maid).contains("recent_duel=true"));

        // A second duel with the star put back runs out its 100 ticks.
        MaidDuelController.consumeRecentDuel(maid);
        maid.getMaidBauble().setStackInSlot(0, new ItemStack(Items.f_42686_));
        host.tick(22);
        assertTrue(MaidSpectatorHardDuelController.isDueling(maid));
        // Exactly the configured 100 ticks: the duel ends on its duration with both still alive.
        host.tick(100);
        assertFalse(MaidSpectatorHardDuelController.isDueling(maid));
        assertTrue(maid.m_6084_() && host.owner.m_6084_());
        assertTrue(MaidDuelController.recentDuelSummary(maid).contains("recent_duel=true"));
    }

    @Test
    void maidWithoutAWornElytraTellsTheReasonOnce() {
        // The elytra leaves the chest slot for bauble slot 1: she still carries it but does not
        // wear it.
        maid.m_8061_(EquipmentSlot.CHEST, ItemStack.f_41583_);
        maid.getMaidBauble().setStackInSlot(1, new ItemStack(Items.f_42741_));
        // 40 ticks run well past the 21 a duel needs, so repeated checks would show up as repeated
        // messages.
        host.tick(40);
        assertFalse(MaidSpectatorHardDuelController.isDueling(maid));
        // The star stays in slot 0, because a refused duel takes nothing.
        assertTrue(maid.getMaidBauble().getStackInSlot(0).m_150930_(Items.f_42686_));
        assertEquals(List.of("无法开始旁观者困难单挑：女仆必须身上穿着鞘翅"),
                host.owner.receivedMessages.stream().map(Component::getString).filter(m -> m.contains("旁观者困难单挑")).toList());
    }

    // A server stopped mid-duel ends it: the star comes back and the owner gets the game mode the duel began in.
    @Test
    void serverStopEndsTheDuelGivingTheStarAndTheGameModeBack() {
        host.owner.m_143403_(GameType.CREATIVE);
        startDuelAt(9.5D);
        // Stops the server right after the start, while the duel is live.
        host.stop();
        assertFalse(MaidSpectatorHardDuelController.isDueling(maid));
        // count searches only her inventory, so the star is back there, not in the bauble slot.
        assertEquals(1, count(Items.f_42686_));
        assertEquals(GameType.CREATIVE, host.owner.f_8941_.m_9290_());
    }

    // Unloaded with her chunk when the server stops, she gets the star back once she is loaded again.
    @Test
    void maidUnloadedWhenTheServerStopsGetsTheStarBackWhenLoadedAgain() {
        host.owner.m_143403_(GameType.CREATIVE);
        startDuelAt(9.5D);
        // Saves her data while she is dueling, before the chunk unload takes her out of the level.
        CompoundTag saved = maid.m_20240_(new CompoundTag());
        maid.m_142687_(Entity.RemovalReason.UNLOADED_TO_CHUNK);
        // One tick for the unload to be processed before the stop, so the stop finds no loaded
        // maid.
        host.tick(1);
        host.stop();
        // The owner's mode comes back at the stop even though the maid is not loaded.
        assertEquals(GameType.CREATIVE, host.owner.f_8941_.m_9290_());
        // A second server on the same config folder; the maid is rebuilt from the saved data and
        // added to the level.
        host = ExampleHost.boot(gameDir.resolve("config"));
        maid = InitEntities.MAID.get().m_20615_(host.level);
        maid.m_20258_(saved);
        host.level.m_7967_(maid);
        // A single tick after loading is enough for the star to come back.
        host.tick(1);
        assertEquals(1, count(Items.f_42686_));
    }

    @AfterEach
    void stopServer() {
        host.stop();
    }

    /**
     * Ticks through the preparation up to the duel's start, then puts the maid that far east of
     * the owner before her first duel tick.
     */
    private void startDuelAt(double x) {
        host.tick(21);
        assertTrue(MaidSpectatorHardDuelController.isDueling(maid));
        maid.m_6021_(x, ExampleHost.GROUND_Y + 1, 0.5D);
    }

    /**
     * Adds up stack sizes across every inventory slot holding the item; the bauble slots are not
     * searched.
     */
    private int count(Item item) {
        int total = 0;
        for (int i = 0; i < maid.getMaidInv().getSlots(); i++) {
            if (maid.getMaidInv().getStackInSlot(i).m_150930_(item)) total += maid.getMaidInv().getStackInSlot(i).m_41613_();
        }
        return total;
    }

    private <T extends Entity> List<T> entities(Class<T> type) {
        // Finds entities of the type inside the maid's bounding box grown by 64 blocks on each
        // side.
        return host.level.m_45976_(type, maid.m_20191_().m_82400_(64.0D));
    }

    /**
     * Counts grass across a 33 by 33 square at ground level; the floor the tests expect is grass
     * across all of it.
     */
    private int floorBlocks() {
        int grass = 0;
        for (int x = -16; x <= 16; x++) {
            for (int z = -16; z <= 16; z++) {
                if (host.level.m_8055_(new BlockPos(x, ExampleHost.GROUND_Y, z)).m_60713_(Blocks.f_50440_)) grass++;
            }
        }
        return grass;
    }

    /**
     * Resolves the advancement by id through the server, then reads the owner's progress on it.
     */
    private boolean awarded(ResourceLocation id) {
        return host.owner.m_8960_().m_135996_(host.server.m_129889_().m_136041_(id)).m_8193_();
    }

    /**
     * Ignores height, so hovering or standing on a block does not change the distances the tests
     * compare.
     */
    private static double horizontal(Entity a, Entity b) {
        double dx = a.m_20185_() - b.m_20185_();
        double dz = a.m_20189_() - b.m_20189_();
        return Math.sqrt(dx * dx + dz * dz);
    }
}
