// Stand-in for Minecraft: the context of using an item on a block.
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Unlike the game's class, this has no getters for horizontal direction, sneaking state or
 * rotation.
 */
public class UseOnContext {
    private final Player player;
    private final InteractionHand hand;
    private final BlockHitResult hitResult;
    private final Level level;
    private final ItemStack itemStack;

    public UseOnContext(Player player, InteractionHand hand, BlockHitResult hit) {
        this(player.m_9236_(), player, hand, player.m_21120_(hand), hit);
    }

    protected UseOnContext(Level level, Player player, InteractionHand hand, ItemStack stack, BlockHitResult hit) {
        this.player = player;
        this.hand = hand;
        this.hitResult = hit;
        this.itemStack = stack;
        this.level = level;
    }

    protected final BlockHitResult m_43718_() { return hitResult; } // getHitResult

    public BlockPos m_8083_() { return hitResult.m_82425_(); } // getClickedPos

    public Direction m_43719_() { return hitResult.m_82434_(); } // getClickedFace

    public Vec3 m_43720_() { return hitResult.m_82450_(); } // getClickLocation

    public ItemStack m_43722_() { return itemStack; } // getItemInHand

    public Player m_43723_() { return player; } // getPlayer

    public InteractionHand m_43724_() { return hand; } // getHand

    public Level m_43725_() { return level; } // getLevel
}
