/*
 * Gives a player extra block reach while the command item is in either hand. At the end of each
 * player tick, the handler removes the modifier with the fixed UUID and adds it back only if the
 * item is still held. So the bonus is gone on the first tick after the item leaves both hands.
 */
package com.telrinor.maid_survival.item;

import com.telrinor.maid_survival.registry.ModItems;

import java.util.UUID;

import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraftforge.common.ForgeMod;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class MaidCommandReachController {
    private static final UUID BLOCK_REACH_UUID = UUID.fromString("b2efc5f9-0e85-4bd1-8d8d-6f2dc0e1c6f4");
    /**
     * Added flat to block reach by the ADDITION operation; for example, a reach of 5 becomes 35.
     */
    private static final double EXTRA_BLOCK_REACH = 30.0D;

    private MaidCommandReachController() {
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Acting only in the END phase makes the update run once per tick instead of twice.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }

        Player player = event.player;
        boolean enabled = player.m_21205_().m_150930_(ModItems.MAID_COMMAND.get())
                || player.m_21206_().m_150930_(ModItems.MAID_COMMAND.get());
        AttributeInstance blockReach = player.m_21051_(ForgeMod.BLOCK_REACH.get());
        // Players without the block reach attribute are left untouched.
        if (blockReach == null) {
            return;
        }
        // Reapplied every tick so the bonus only lasts while the item is held.
        blockReach.m_22120_(BLOCK_REACH_UUID);
        if (enabled) {
            // Removing by the fixed UUID first keeps a second modifier with the same UUID from
            // being added, which the attribute refuses. The modifier is added as transient, so it
            // is not written to saved data.
            blockReach.m_22118_(new AttributeModifier(BLOCK_REACH_UUID, "Maid command block reach",
                    EXTRA_BLOCK_REACH, AttributeModifier.Operation.ADDITION));
        }
    }
}
