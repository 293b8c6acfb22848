// Stand-in of Forge's SimpleChannel: each message sent to the connected client is encoded into a buffer,
// decoded and handed to its handler on the client side, whose queued work then runs.
package net.minecraftforge.network.simple;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import io.netty.buffer.Unpooled;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private record Codec<M>(BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                            BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {}

    private final ResourceLocation name;
    private final String protocolVersion;
    private final Map<Class<?>, Codec<?>> codecs = new ConcurrentHashMap<>();
    /** Every message delivered to the client, kept for the host. */
    public final List<Object> delivered = new CopyOnWriteArrayList<>();

    public SimpleChannel(ResourceLocation name, String protocolVersion) {
        this.name = name;
        this.protocolVersion = protocolVersion;
    }

    public ResourceLocation getName() { return name; }

    public boolean isRegistered(Class<?> type) { return codecs.containsKey(type); }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> handler,
                                    Optional<NetworkDirection> direction) {
        // Index and direction are ignored; Forge writes the index as the packet's discriminator
        // byte.
        codecs.put(type, new Codec<>(encoder, decoder, handler));
    }

    @SuppressWarnings("unchecked")
    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        Codec<M> codec = (Codec<M>) codecs.get(message.getClass());
        if (codec == null) throw new IllegalArgumentException("Unregistered message " + message.getClass());
        // Delivers in-process on the caller's thread, with queued work run right after the
        // handler; Forge sends over the connection and runs queued work on the client's main
        // thread.
        Minecraft client = Minecraft.m_91087_();
        if (client.connectedAs == null || (target.player() != null && target.player() != client.connectedAs)) return;
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        codec.encoder().accept(message, buf);
        M decoded = codec.decoder().apply(buf);
        NetworkEvent.Context context = new NetworkEvent.Context(NetworkDirection.PLAY_TO_CLIENT);
        codec.handler().accept(decoded, () -> context);
        context.runQueued();
        delivered.add(decoded);
    }
}
