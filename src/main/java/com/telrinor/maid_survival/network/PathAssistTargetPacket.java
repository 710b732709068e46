/*
 * Carries a path-assist target from server to client: an active flag, a dimension, a block
 * position, and an optional safe point. The wire format is conditional. encode writes only the
 * flag when inactive and writes the safe point only when its own flag is set, and decode follows
 * the same branches so it reads exactly the bytes written. On the client, the rebuilt record is
 * passed whole to PathAssistTargetRenderer.setTarget.
 */
package com.telrinor.maid_survival.network;

import com.telrinor.maid_survival.client.PathAssistTargetRenderer;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

public record PathAssistTargetPacket(boolean active, ResourceLocation dimension, int x, int y, int z,
                                     boolean safePointActive, int safeX, int safeY, int safeZ) {
    public static void encode(PathAssistTargetPacket packet, FriendlyByteBuf buffer) {
        buffer.writeBoolean(packet.active);
        // An inactive packet is one byte long; its dimension and coordinates are never sent.
        if (packet.active) {
            buffer.m_130085_(packet.dimension);
            buffer.m_130064_(new BlockPos(packet.x, packet.y, packet.z));
            buffer.writeBoolean(packet.safePointActive);
            if (packet.safePointActive) {
                buffer.m_130064_(new BlockPos(packet.safeX, packet.safeY, packet.safeZ));
            }
        }
    }

    public static PathAssistTargetPacket decode(FriendlyByteBuf buffer) {
        boolean active = buffer.readBoolean();
        // Rebuilds the same all-zero inactive record the sender uses. A missing safe point
        // likewise decodes with 0 coordinates.
        if (!active) {
            return new PathAssistTargetPacket(false, null, 0, 0, 0, false, 0, 0, 0);
        }
        ResourceLocation dimension = buffer.m_130281_();
        BlockPos pos = buffer.m_130135_();
        boolean safePointActive = buffer.readBoolean();
        BlockPos safePoint = safePointActive ? buffer.m_130135_() : null;
        return new PathAssistTargetPacket(true, dimension, pos.m_123341_(), pos.m_123342_(), pos.m_123343_(),
                safePointActive, safePoint == null ? 0 : safePoint.m_123341_(),
                safePoint == null ? 0 : safePoint.m_123342_(), safePoint == null ? 0 : safePoint.m_123343_());
    }

    public static void handle(PathAssistTargetPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        // DistExecutor limits the renderer call to the client side.
        context.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> PathAssistTargetRenderer.setTarget(packet)));
        context.setPacketHandled(true);
    }
}
