/*
 * Tells the client whether its owner is being carried and by which maid, then applies that to
 * MaidCarryOwnerCameraController. encode writes the boolean before the UUID, and decode must read
 * them in that same order.
 */
package com.telrinor.maid_survival.network;

import com.telrinor.maid_survival.client.MaidCarryOwnerCameraController;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record CarryOwnerStatePacket(boolean carrying, UUID maidId) {
    public static void encode(CarryOwnerStatePacket packet, FriendlyByteBuf buffer) {
        buffer.writeBoolean(packet.carrying);
        buffer.m_130077_(packet.maidId);
    }

    public static CarryOwnerStatePacket decode(FriendlyByteBuf buffer) {
        return new CarryOwnerStatePacket(buffer.readBoolean(), buffer.m_130259_());
    }

    public static void handle(CarryOwnerStatePacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // enqueueWork moves the update onto the game thread. DistExecutor ensures the client-only
        // controller is only reached on the client.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> MaidCarryOwnerCameraController.setCarryState(packet.carrying, packet.maidId)));
        context.setPacketHandled(true);
    }
}
