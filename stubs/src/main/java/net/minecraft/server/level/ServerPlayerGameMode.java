// Stand-in for Minecraft: a server player's game mode.
package net.minecraft.server.level;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

public class ServerPlayerGameMode {
    protected final ServerPlayer player;
    private GameType gameModeForPlayer = GameType.SURVIVAL;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
    }

    // changeGameModeForPlayer: false when already in it
    public boolean m_143473_(GameType type) {
        if (type == gameModeForPlayer) {
            return false;
        }
        gameModeForPlayer = type;
        return true;
    }

    // useItem: not in spectator mode nor while the item cools down; Forge right-click-item event (cancelling gives
    // its result), then the item's use, whose resulting stack goes back into the hand
    public InteractionResult m_6261_(ServerPlayer player, Level level, ItemStack stack, InteractionHand hand) {
        if (gameModeForPlayer == GameType.SPECTATOR || player.m_36335_().m_41519_(stack.m_41720_())) {
            return InteractionResult.PASS;
        }
        PlayerInteractEvent.RightClickItem event = new PlayerInteractEvent.RightClickItem(player, hand);
        if (MinecraftForge.EVENT_BUS.post(event)) {
            return event.getCancellationResult();
        }
        InteractionResultHolder<ItemStack> result = stack.m_41720_().m_7203_(level, player, hand);
        if (result.m_19095_() != stack) {
            player.m_21008_(hand, result.m_19095_());
        }
        return result.m_19089_();
    }

    // getGameModeForPlayer
    public GameType m_9290_() {
        return gameModeForPlayer;
    }

    // destroyBlock: Forge's break event (cancelling keeps the block), then the block goes and, outside creative, drops its loot
    public boolean m_9280_(net.minecraft.core.BlockPos pos) {
        ServerLevel level = player.m_284548_();
        net.minecraft.world.level.block.state.BlockState state = level.m_8055_(pos);
        if (net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.level.BlockEvent.BreakEvent(level, pos, state, player))) {
            return false;
        }
        boolean removed = level.m_7471_(pos, false);
        if (removed && gameModeForPlayer != GameType.CREATIVE) {
            net.minecraft.world.level.block.Block.m_49874_(state, level, pos, null, player, player.m_21205_())
                    .forEach(drop -> net.minecraft.world.level.block.Block.m_49840_(level, pos, drop));
        }
        return removed;
    }

    // useItemOn: Forge's right-click-block event first (cancelling gives its result), then the block's use, then the item's useOn
    public net.minecraft.world.InteractionResult m_7179_(ServerPlayer player, net.minecraft.world.level.Level level, net.minecraft.world.item.ItemStack stack,
                                                         net.minecraft.world.InteractionHand hand, net.minecraft.world.phys.BlockHitResult hit) {
        net.minecraftforge.event.entity.player.PlayerInteractEvent.RightClickBlock event =
                new net.minecraftforge.event.entity.player.PlayerInteractEvent.RightClickBlock(player, hand, hit.m_82425_(), hit);
        if (net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(event)) {
            return event.getCancellationResult();
        }
        net.minecraft.world.InteractionResult used = level.m_8055_(hit.m_82425_()).m_60664_(level, player, hand, hit);
        if (used.m_19077_() || stack.m_41619_()) {
            return used;
        }
        return stack.m_41720_().m_6225_(new net.minecraft.world.item.context.UseOnContext(player, hand, hit));
    }
}
