/*
 * Checks fall rescue with a bucket in the maid's inventory slot 3 or main hand. In the overworld a
 * fall under the damage threshold is simply taken and the bucket kept. A higher fall places water
 * where she lands, empties the bucket and grants the owner an advancement, and a fish bucket also
 * releases its fish. In a nether level added to the server, water gives no rescue, while the other
 * bucket leaves the block the test name calls powder snow on a block placed at y 63.
 */
package com.telrinor.maid_survival.guard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.init.InitEntities;
import com.telrinor.maid_survival.advancement.MaidSurvivalAdvancements;

import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.animal.Cod;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.ExampleHost;

class MaidWaterBucketFallGuardTest {
    @TempDir
    static Path gameDir;

    @Test
    void highFallIsBrokenWithTheWaterBucketButALowOneIsNot() {
        ExampleHost host = ExampleHost.boot(gameDir.resolve("config"));
        host.maid.getMaidInv().setStackInSlot(3, new ItemStack(Items.f_42447_));
        // 8 blocks: 5 damage, not above the threshold of 5.
        host.maid.m_6021_(2.5D, 72.0D, 0.5D);
        host.tick(40);
        // Health 15 together with the unused bucket shows she took this fall without using water.
        assertEquals(15.0F, host.maid.m_21223_());
        assertTrue(host.maid.getMaidInv().getStackInSlot(3).m_150930_(Items.f_42447_));

        // From y 84 the fall is high enough for the bucket to be used; she lands at x -4, water
        // appears at y 64 and her health stays at 15.
        host.maid.m_6021_(-3.5D, 84.0D, 0.5D);
        host.tick(60);
        assertEquals(15.0F, host.maid.m_21223_());
        assertTrue(host.level.m_8055_(new BlockPos(-4, 64, 0)).m_60713_(Blocks.f_49990_));
        assertTrue(host.maid.getMaidInv().getStackInSlot(3).m_150930_(Items.f_42446_));
        assertTrue(host.owner.m_8960_().m_135996_(host.server.m_129889_()
                .m_136041_(MaidSurvivalAdvancements.WATER_BUCKET_FALL_RESCUE)).m_8193_());

        // A fish bucket breaks the fall too and lets its fish out into the water.
        host.maid.getMaidInv().setStackInSlot(3, new ItemStack(Items.f_42458_));
        host.maid.m_6021_(8.5D, 84.0D, 0.5D);
        host.tick(60);
        assertTrue(host.level.m_8055_(new BlockPos(8, 64, 0)).m_60713_(Blocks.f_49990_));
        assertTrue(host.maid.getMaidInv().getStackInSlot(3).m_150930_(Items.f_42446_));
        // Exactly one Cod in the landing block shows that the fish was released once.
        assertEquals(1, host.level.m_6443_(Cod.class, new AABB(new BlockPos(8, 64, 0)), cod -> true).size());
    }

    @Test
    void inTheNetherOnlyPowderSnowOnASturdyBlockBreaksTheFall() {
        ExampleHost host = ExampleHost.boot(gameDir.resolve("config"));
        // A new level is added to the host's server, with a block set at y 63 under each landing
        // spot.
        ServerLevel nether = new ServerLevel(host.server, Level.f_46429_);
        host.server.addLevel(nether);
        nether.m_46597_(new BlockPos(0, 63, 0), Blocks.f_50134_.m_49966_());
        nether.m_46597_(new BlockPos(5, 63, 0), Blocks.f_50134_.m_49966_());
        EntityMaid water = fallingMaid(host, nether, 0.5D, Items.f_42447_);
        EntityMaid snow = fallingMaid(host, nether, 5.5D, Items.f_151055_);
        host.tick(60);
        // The maid with the first bucket loses health, so water gave her no rescue here.
        assertTrue(water.m_21223_() < 20.0F);
        assertTrue(nether.m_8055_(new BlockPos(0, 64, 0)).m_60795_());
        // The other maid keeps full health, and her main-hand bucket is emptied into the block at
        // y 64.
        assertEquals(20.0F, snow.m_21223_());
        assertTrue(nether.m_8055_(new BlockPos(5, 64, 0)).m_60713_(Blocks.f_152499_));
        assertTrue(snow.m_21205_().m_150930_(Items.f_42446_));
    }

    /**
     * Builds a maid at y 84 in the given level, tied to the owner's UUID and holding the bucket in
     * her main hand, then spawns her.
     */
    private static EntityMaid fallingMaid(ExampleHost host, ServerLevel level, double x, Item bucket) {
        EntityMaid maid = InitEntities.MAID.get().m_20615_(level);
        maid.m_6034_(x, 84.0D, 0.5D);
        maid.m_7105_(true);
        maid.m_21816_(host.owner.m_20148_());
        maid.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(bucket));
        level.m_7967_(maid);
        return maid;
    }
}
