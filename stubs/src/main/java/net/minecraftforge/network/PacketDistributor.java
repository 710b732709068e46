// Stand-in for Forge: picks the receivers of a packet sent by the server.
package net.minecraftforge.network;

import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;

public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>();

    public PacketTarget with(Supplier<T> input) {
        return new PacketTarget(NetworkDirection.PLAY_TO_CLIENT, input.get());
    }

    public static class PacketTarget {
        private final NetworkDirection direction;
        private final Object target;

        PacketTarget(NetworkDirection direction, Object target) {
            this.direction = direction;
            this.target = target;
        }

        public NetworkDirection getDirection() {
            return direction;
        }

        // The chosen receiver (a ServerPlayer for PLAYER).
        public Object getTarget() {
            return target;
        }
    }
}
