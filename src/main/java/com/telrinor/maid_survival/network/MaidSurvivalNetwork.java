/*
 * Owns the mod's one network channel, registers its four packet types, and provides helpers that
 * send state packets to a single server player. init must run before any send. Messages are
 * identified by the discriminators 0 to 3 assigned at registration, so both sides must register
 * the same types under the same numbers. Every sync helper addresses only the given ServerPlayer
 * through PacketDistributor.PLAYER.
 */
package com.telrinor.maid_survival.network;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public final class MaidSurvivalNetwork {
    /**
     * Client and server each accept the other only if it reports exactly this string, so changing
     * it makes mismatched builds refuse the channel.
     */
    private static final String PROTOCOL_VERSION = "1";
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("maid_survival", "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals);

    private MaidSurvivalNetwork() {
    }

    /**
     * The discriminators are fixed by hand. Renumbering or reordering these lines changes the ids
     * sent on the wire.
     */
    public static void init() {
        CHANNEL.registerMessage(0, CarryOwnerStatePacket.class, CarryOwnerStatePacket::encode, CarryOwnerStatePacket::decode, CarryOwnerStatePacket::handle);
        CHANNEL.registerMessage(1, ClockCommandFocusPacket.class, ClockCommandFocusPacket::encode, ClockCommandFocusPacket::decode, ClockCommandFocusPacket::handle);
        CHANNEL.registerMessage(2, ClockCommandStatePacket.class, ClockCommandStatePacket::encode, ClockCommandStatePacket::decode, ClockCommandStatePacket::handle);
        CHANNEL.registerMessage(3, PathAssistTargetPacket.class, PathAssistTargetPacket::encode, PathAssistTargetPacket::decode, PathAssistTargetPacket::handle);
    }

    public static void syncCarryOwnerState(ServerPlayer owner, boolean carrying, UUID maidId) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> owner), new CarryOwnerStatePacket(carrying, maidId));
    }

    public static void syncClockCommandState(ServerPlayer owner, boolean enabled) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> owner), new ClockCommandStatePacket(enabled));
    }

    /**
     * This overload has no safe point: it passes null, which encodes as safePointActive false with
     * zero coordinates.
     */
    public static void syncPathAssistTarget(ServerPlayer owner, boolean active, ResourceLocation dimension, BlockPos target) {
        syncPathAssistTarget(owner, active, dimension, target, null);
    }

    /**
     * When active is false, dimension and target are ignored and an all-zero inactive packet is
     * sent, so target may be null in that case. When active is true, target is dereferenced and
     * must be non-null.
     */
    public static void syncPathAssistTarget(ServerPlayer owner, boolean active, ResourceLocation dimension, BlockPos target, BlockPos safePoint) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> owner), active
                ? new PathAssistTargetPacket(true, dimension, target.m_123341_(), target.m_123342_(), target.m_123343_(),
                        safePoint != null, safePoint == null ? 0 : safePoint.m_123341_(),
                        safePoint == null ? 0 : safePoint.m_123342_(), safePoint == null ? 0 : safePoint.m_123343_())
                : new PathAssistTargetPacket(false, null, 0, 0, 0, false, 0, 0, 0));
    }
}
