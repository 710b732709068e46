/*
 * Checks the angle property of the maid command item on the client. Its value is the needle's
 * direction as a fraction of a full turn, relative to where the holder faces. The stack is bound
 * to the maid by her UUID in its tag, and the client copy of the maid supplies her position. A
 * path assist target synced from the server takes over when it is in the holder's dimension.
 */
package com.telrinor.maid_survival.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.github.tartaricacid.touhoulittlemaid.init.InitEntities;
import com.telrinor.maid_survival.item.MaidCommandItem;
import com.telrinor.maid_survival.network.MaidSurvivalNetwork;
import com.telrinor.maid_survival.registry.ModItems;

import java.nio.file.Path;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.item.ClampedItemPropertyFunction;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.ExampleHost;

class MaidCommandCompassPropertyTest {
    @TempDir
    static Path gameDir;

    @Test
    void needlePointsAtPathTargetElseBoundMaidAndSpinsForAnotherDimension() {
        ExampleHost host = ExampleHost.boot(gameDir.resolve("config"));
        Minecraft minecraft = Minecraft.getInstance();
        minecraft.player.m_7678_(0.0D, 64.0D, 0.0D, 0.0F, 0.0F);
        EntityMaid seen = InitEntities.MAID.get().m_20615_(minecraft.level);
        seen.m_20084_(host.maid.m_20148_());
        seen.m_6034_(3.0D, 64.0D, 0.0D);
        minecraft.level.m_7967_(seen);
        ItemStack stack = new ItemStack(ModItems.MAID_COMMAND.get());
        stack.m_41784_().m_128362_(MaidCommandItem.BOUND_MAID_UUID_KEY, host.maid.m_20148_());
        // The property function is looked up from the client's item properties under the
        // maid_survival:angle id.
        ClampedItemPropertyFunction angle = ItemProperties.m_117829_(stack, new ResourceLocation("maid_survival", "angle"));

        // Holder faces +Z (yaw 0); the bound maid stands at +X.
        assertEquals(0.25F, angle.m_142187_(stack, minecraft.level, minecraft.player, 0), 1.0E-4F);
        // A path target at -X in this dimension wins over the maid.
        MaidSurvivalNetwork.syncPathAssistTarget(host.owner, true, new ResourceLocation("overworld"), new BlockPos(-10, 64, 0));
        // Facing +Z, +X reads a quarter turn (0.25) and -X three quarters (0.75).
        assertEquals(0.75F, angle.m_142187_(stack, minecraft.level, minecraft.player, 0), 1.0E-4F);
        // A target in another dimension: the needle spins 0.035 turns a tick.
        MaidSurvivalNetwork.syncPathAssistTarget(host.owner, true, new ResourceLocation("the_nether"), new BlockPos(-10, 64, 0));
        float before = angle.m_142187_(stack, minecraft.level, minecraft.player, 0);
        host.tick(1);
        // The change over one tick is taken modulo one full turn before comparing, so a spin that
        // crosses 1.0 still reads 0.035.
        assertEquals(0.035F, Mth.m_14091_(angle.m_142187_(stack, minecraft.level, minecraft.player, 0) - before, 1.0F), 1.0E-4F);
        host.stop();
    }
}
