/*
 * Binds a maid the player owns to this command item, then sends the bound maid to a clicked block.
 * Right-clicking an owned maid writes her UUID and display name into the stack's tag. A
 * right-click on a block comes in through the item's own use hook or through the right-click-block
 * event, and both lead to startCommand. startCommand picks a target cell and passes it, with the
 * stack, to MaidManualMoveCommandController. The two tag keys are the only state kept;
 * getBoundMaidUuid and the tooltip read them back.
 */
package com.telrinor.maid_survival.item;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.telrinor.maid_survival.path.MaidManualMoveCommandController;
import com.telrinor.maid_survival.registry.ModItems;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class MaidCommandItem extends Item {
    /**
     * Tag keys for the binding. The UUID key alone decides whether a stack counts as bound; the
     * name key only feeds the tooltip.
     */
    public static final String BOUND_MAID_UUID_KEY = "MaidCommandBoundMaid";
    public static final String BOUND_MAID_NAME_KEY = "MaidCommandBoundMaidName";

    public MaidCommandItem(Properties properties) {
        super(properties);
    }

    public static boolean isCommandItem(ItemStack stack) {
        return stack != null && stack.m_150930_(ModItems.MAID_COMMAND.get());
    }

    /**
     * Returns null for a null stack, a stack with no tag, or a tag without the UUID entry, so null
     * means the stack is not bound.
     */
    public static UUID getBoundMaidUuid(ItemStack stack) {
        if (stack == null || !stack.m_41782_() || !stack.m_41783_().m_128403_(BOUND_MAID_UUID_KEY)) {
            return null;
        }
        return stack.m_41783_().m_128342_(BOUND_MAID_UUID_KEY);
    }

    @Override
    public InteractionResult m_6880_(ItemStack stack, Player player, LivingEntity target, InteractionHand hand) {
        // Only server-side players pass this check. On the client the player is not a
        // ServerPlayer, so this returns PASS there.
        if (!(target instanceof EntityMaid maid) || !(player instanceof ServerPlayer serverPlayer)) {
            return InteractionResult.PASS;
        }

        // Unowned maids and maids owned by someone else fall through with PASS, so their normal
        // interaction still happens.
        if (maid.m_269323_() == null || !maid.m_269323_().m_20148_().equals(serverPlayer.m_20148_())) {
            return InteractionResult.PASS;
        }

        // Rebinding overwrites both keys, so a stack holds at most one maid. The name is stored as
        // plain text at bind time.
        stack.m_41784_().m_128362_(BOUND_MAID_UUID_KEY, maid.m_20148_());
        stack.m_41784_().m_128359_(BOUND_MAID_NAME_KEY, maid.m_5446_().getString());
        // The true flag shows the message in the action bar rather than in chat.
        serverPlayer.m_5661_(Component.m_237110_("message.maid_survival.maid_command.bound", maid.m_5446_()), true);
        return InteractionResult.SUCCESS;
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        // On the client the click is consumed without acting; the command is left to the server
        // call.
        if (context.m_43725_().m_5776_()) {
            return InteractionResult.CONSUME;
        }
        if (!(context.m_43723_() instanceof ServerPlayer player)) {
            return InteractionResult.PASS;
        }

        startCommand(player, context.m_8083_(), context.m_43722_());
        return InteractionResult.SUCCESS;
    }

    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        ItemStack stack = event.getItemStack();
        if (!isCommandItem(stack)) {
            return;
        }

        // Cancelling on both sides for any held command item stops the block's own interaction,
        // such as opening a chest. Only a server player then goes on to issue the command.
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.SUCCESS);

        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        startCommand(player, event.getPos(), stack);
    }

    private static void startCommand(ServerPlayer player, BlockPos clickedPos, ItemStack commandStack) {
        // Both entry points end here with the clicked position and the command stack.
        BlockState clickedState = player.m_9236_().m_8055_(clickedPos);
        // Solid blocks send the maid to the space above them; passable ones to the block itself.
        BlockPos target = hasCollisionVolume(player.m_9236_(), clickedPos, clickedState)
                ? clickedPos.m_7494_().m_7949_()
                : clickedPos.m_7949_();
        // A non-null string is a failure message, shown in red in chat; null means the move
        // started, and a sound plays at the target.
        String failure = MaidManualMoveCommandController.startMoveToPosition(player, target, commandStack);
        if (failure != null) {
            player.m_5661_(Component.m_237113_(failure).m_130940_(ChatFormatting.RED), false);
        } else {
            // A null player argument means the sound is not skipped for the issuing player.
            player.m_284548_().m_5594_(null, target, SoundEvents.f_12107_, SoundSource.PLAYERS, 0.8F, 1.2F);
        }
    }

    /**
     * A block counts as solid when its collision shape at that position is not empty. Stone gives
     * a full cube, so the maid goes to the cell above it; tall grass gives an empty shape, so its
     * own cell is the target.
     */
    private static boolean hasCollisionVolume(Level level, BlockPos pos, BlockState state) {
        return !state.m_60812_(level, pos).m_83281_();
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        super.m_7373_(stack, level, tooltip, flag);
        tooltip.add(Component.m_237115_("tooltip.maid_survival.maid_command").m_130940_(ChatFormatting.AQUA));
        // The bound line appears only when the UUID entry exists. If the stored name is empty, the
        // raw UUID text is shown instead.
        if (stack.m_41782_() && stack.m_41783_().m_128403_(BOUND_MAID_UUID_KEY)) {
            String name = stack.m_41783_().m_128461_(BOUND_MAID_NAME_KEY);
            tooltip.add(Component.m_237110_(
                    "tooltip.maid_survival.maid_command.bound",
                    name.isEmpty() ? stack.m_41783_().m_128342_(BOUND_MAID_UUID_KEY).toString() : name
            ).m_130940_(ChatFormatting.GREEN));
        }
    }
}
