/*
 * Checks that an idle maid holding a cake places it at her feet and then eats it one bite at a
 * time. The test registers a cake block and a matching item, ticks the host, and reads the bite
 * count from the placed block's state. Between reads it checks the gap before the first bite, the
 * longer gap between bites, and the glutton advancement given to the owner.
 */
package com.telrinor.maid_survival.task;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;

import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.CakeBlock;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.ExampleHost;

class MaidCakeInteractionControllerTest {
    @TempDir
    static Path gameDir;

    @Test
    void idleMaidPlacesHeldCakeOnTheGroundThenEatsItBiteByBite() {
        ExampleHost host = ExampleHost.boot(gameDir.resolve("config"));
        EntityMaid maid = host.maid;
        // The vanilla cake block and its item.
        Block cake = new CakeBlock(Block.Properties.of(0.5F, 0.5F)).register("cake");
        // The stack size is limited to 1, the same as the vanilla cake item.
        Item cakeItem = new BlockItem(cake, new Item.Properties().m_41487_(1));
        // The item is registered under the vanilla id so that lookups by id resolve to this cake
        // item.
        BuiltInRegistries.f_257033_.register(new ResourceLocation("cake"), cakeItem);
        maid.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(cakeItem));

        // Two ticks are enough for her to place it, which leaves her main hand empty.
        host.tick(2);
        assertTrue(maid.m_21205_().m_41619_());
        // The cake is placed at her own block position, so that position is where its state is
        // read.
        BlockPos placed = maid.m_20183_();
        assertSame(cake, host.level.m_8055_(placed).m_60734_());

        // The shared interval (20 ticks) passes, then she takes a bite; the next waits for the eat interval (80).
        host.tick(20);
        assertEquals(1, bites(host.level.m_8055_(placed)));
        // The first bite already grants the owner the glutton advancement.
        var advancement = host.server.m_129889_().m_136041_(new ResourceLocation("maid_survival", "favorability/glutton"));
        assertTrue(host.owner.m_8960_().m_135996_(advancement).m_8193_());
        host.tick(40);
        // 40 ticks after the first bite is still inside the 80-tick eat interval, so the count
        // stays at 1.
        assertEquals(1, bites(host.level.m_8055_(placed)));
        host.tick(41);
        // 81 ticks after the first bite the interval is over and the second bite has been taken.
        assertEquals(2, bites(host.level.m_8055_(placed)));
        host.stop();
    }

    private static int bites(BlockState state) {
        // Reads the cake's bite-count property, which each bite raises by one.
        return state.m_61143_(CakeBlock.f_51180_);
    }
}
