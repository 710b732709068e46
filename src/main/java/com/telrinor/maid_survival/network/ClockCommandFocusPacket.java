package com.telrinor.maid_survival.network;

import com.telrinor.maid_survival.task.MaidClockCommandController;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/**
 * Sent by the client when the clock aims past normal reach. It carries only the entity network
 * id; the server resolves the entity and re-checks everything.
 */
public record ClockCommandFocusPacket(int entityId) {
    public static void encode(ClockCommandFocusPacket packet, FriendlyByteBuf buffer) {
        buffer.writeInt(packet.entityId);
    }

    public static ClockCommandFocusPacket decode(FriendlyByteBuf buffer) {
        return new ClockCommandFocusPacket(buffer.readInt());
    }

    public static void handle(ClockCommandFocusPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> {
            ServerPlayer sender = context.getSender();
            if (sender != null) {
                MaidClockCommandController.setExtendedFocusTarget(sender, packet.entityId);
            }
        });
        context.setPacketHandled(true);
    }
}
