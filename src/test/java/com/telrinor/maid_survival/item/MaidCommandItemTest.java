/*
 * Tests the maid command item in two ways: binding it to a maid by using it on her, with the
 * tooltip that follows, and clicking a block with it to send the bound maid. Each test boots a
 * fresh host, puts a new command stack in the owner's main hand, and stops the host afterwards.
 * The block tests read the target back from the path-assist renderer, so a refused click shows up
 * as the renderer target keeping its previous value.
 */
package com.telrinor.maid_survival.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;
import com.telrinor.maid_survival.client.PathAssistTargetRenderer;
import com.telrinor.maid_survival.path.MaidManualMoveCommandController;
import com.telrinor.maid_survival.registry.ModItems;

import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.ExampleHost;

class MaidCommandItemTest {
    @TempDir
    static Path gameDir;

    private ExampleHost host;
    private ItemStack stack;

    @BeforeEach
    void boot() {
        host = ExampleHost.boot(gameDir.resolve("config"));
        stack = new ItemStack(ModItems.MAID_COMMAND.get());
        host.owner.m_21008_(InteractionHand.MAIN_HAND, stack);
    }

    @AfterEach
    void stop() {
        host.stop();
    }

    @Test
    void ownerBindsMaidAndTooltipNamesHer() {
        // A player who is not the maid's owner gets PASS and his stack stays unbound, so binding
        // works only for the owner.
        ServerPlayer stranger = new ServerPlayer(host.server, host.level, new GameProfile(UUID.randomUUID(), "Stranger"));
        ItemStack strangerStack = new ItemStack(ModItems.MAID_COMMAND.get());
        stranger.m_21008_(InteractionHand.MAIN_HAND, strangerStack);
        assertEquals(InteractionResult.PASS, stranger.m_36157_(host.maid, InteractionHand.MAIN_HAND));
        assertNull(MaidCommandItem.getBoundMaidUuid(strangerStack));

        assertEquals(InteractionResult.SUCCESS, host.owner.m_36157_(host.maid, InteractionHand.MAIN_HAND));
        assertEquals(host.maid.m_20148_(), MaidCommandItem.getBoundMaidUuid(stack));
        String name = host.maid.m_5446_().getString();
        // Only the latest message is checked; it names the maid by her display name.
        assertEquals("Maid Command bound to " + name, host.owner.receivedMessages.get(host.owner.receivedMessages.size() - 1).getString());

        // The first tooltip line is dropped before comparing, so only the two lines the item adds
        // are checked: the general line in aqua, then the bound line in green with the maid's
        // name.
        List<Component> lines = stack.m_41651_(host.owner, TooltipFlag.f_256752_);
        assertEquals(List.of(Component.m_237115_("tooltip.maid_survival.maid_command").m_130940_(ChatFormatting.AQUA),
                Component.m_237110_("tooltip.maid_survival.maid_command.bound", name).m_130940_(ChatFormatting.GREEN)),
                lines.subList(1, lines.size()));
    }

    @Test
    void rightClickOnBlockSendsMaidAboveSolidBlockOrIntoAirAndReportsUnloadedBoundMaid() {
        // Clicking the top of the block at y 63 sends the maid one block above it, to y 64; the
        // second click at y 66 keeps y 66 as the target.
        assertEquals(InteractionResult.SUCCESS, click(new BlockPos(6, 63, 0)));
        assertTrue(MaidManualMoveCommandController.hasActiveMoveTarget(host.maid));
        assertEquals(new Vec3(6, 64, 0), PathAssistTargetRenderer.currentFinalTarget().position());

        click(new BlockPos(-5, 66, 3));
        assertEquals(new Vec3(-5, 66, 3), PathAssistTargetRenderer.currentFinalTarget().position());

        // Binding to a random UUID that matches no loaded maid makes the next click still return
        // SUCCESS, but it only posts a red failure message.
        stack.m_41784_().m_128362_(MaidCommandItem.BOUND_MAID_UUID_KEY, UUID.randomUUID());
        assertEquals(InteractionResult.SUCCESS, click(new BlockPos(3, 63, 3)));
        Component failure = host.owner.receivedMessages.get(host.owner.receivedMessages.size() - 1);
        assertEquals("[MaidMove] 指挥器绑定的酒狐当前不在本维度或未加载。", failure.getString());
        assertEquals(ChatFormatting.RED, failure.m_7383_().m_131135_());
        // The renderer still shows the target from the previous click, so the failed click set
        // nothing.
        assertEquals(new Vec3(-5, 66, 3), PathAssistTargetRenderer.currentFinalTarget().position());
    }

    /**
     * Right-clicks the top face of pos, aimed at its centre, through the owner's game-mode handler
     * using the shared stack.
     */
    private InteractionResult click(BlockPos pos) {
        return host.owner.f_8941_.m_7179_(host.owner, host.level, stack, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false));
    }
}
