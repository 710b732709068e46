// Stand-in for Forge: a message channel that delivers in-process (encode, decode, handle at once).
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    // The server player of the local client player; the host sets it when it starts the integrated server.
    public static Supplier<ServerPlayer> localClientServerPlayer = () -> null;
    private final ResourceLocation name;
    private final Map<Class<?>, Codec<?>> codecs = new HashMap<>();
    private final Map<Integer, Class<?>> indices = new HashMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public <MSG> void registerMessage(int index, Class<MSG> messageType, BiConsumer<MSG, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, MSG> decoder, BiConsumer<MSG, Supplier<NetworkEvent.Context>> messageConsumer) {
        if (indices.putIfAbsent(index, messageType) != null) {
            throw new IllegalArgumentException("Duplicate discriminator " + index + " on channel " + name);
        }
        codecs.put(messageType, new Codec<>(encoder, decoder, messageConsumer));
    }

    // Delivers a server-to-client message to the client side.
    public <MSG> void send(PacketDistributor.PacketTarget target, MSG message) {
        deliver(message, new NetworkEvent.Context(target.getDirection(), null));
    }

    // Delivers a client-to-server message; the server sees the local player's server player as sender.
    public <MSG> void sendToServer(MSG message) {
        deliver(message, new NetworkEvent.Context(NetworkDirection.PLAY_TO_SERVER, localClientServerPlayer.get()));
    }

    @SuppressWarnings("unchecked")
    private <MSG> void deliver(MSG message, NetworkEvent.Context context) {
        Codec<MSG> codec = (Codec<MSG>) codecs.get(message.getClass());
        if (codec == null) {
            throw new IllegalArgumentException("Message " + message.getClass().getName() + " is not registered on channel " + name);
        }
        FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
        codec.encoder.accept(message, buffer);
        MSG decoded = codec.decoder.apply(buffer);
        codec.handler.accept(decoded, () -> context);
    }

    private record Codec<MSG>(BiConsumer<MSG, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, MSG> decoder,
            BiConsumer<MSG, Supplier<NetworkEvent.Context>> handler) {
    }
}
