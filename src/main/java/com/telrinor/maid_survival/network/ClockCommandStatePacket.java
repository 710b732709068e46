/*
 * Sends a single boolean from server to client and stores it through ClockCommandClientController.
 * Unlike CarryOwnerStatePacket and PathAssistTargetPacket, the handler calls the client controller
 * directly, without a DistExecutor guard.
 */
package com.telrinor.maid_survival.network;

import com.telrinor.maid_survival.client.ClockCommandClientController;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public record ClockCommandStatePacket(boolean enabled) {
    public static void encode(ClockCommandStatePacket packet, FriendlyByteBuf buffer) {
        buffer.writeBoolean(packet.enabled);
    }

    public static ClockCommandStatePacket decode(FriendlyByteBuf buffer) {
        return new ClockCommandStatePacket(buffer.readBoolean());
    }

    public static void handle(ClockCommandStatePacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // The controller update runs later on the queued task. The packet is marked handled
        // straight away.
        context.enqueueWork(() -> ClockCommandClientController.setClientClockCommandEnabled(packet.enabled));
        context.setPacketHandled(true);
    }
}
