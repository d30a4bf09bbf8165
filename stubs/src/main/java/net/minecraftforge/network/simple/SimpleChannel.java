// Stand-in for Forge's SimpleChannel: only what this mod calls.
package net.minecraftforge.network.simple;

import io.netty.buffer.Unpooled;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;
import javax.annotation.Nullable;
import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.game.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.game.ServerboundCustomPayloadPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;

/**
 * Indexed messages on one named channel. A message is encoded to bytes (varint index, then the
 * encoder's output), carried in a custom payload packet over the connection, decoded on the other
 * end and handed to the consumer with a NetworkEvent.Context.
 */
public class SimpleChannel {
    private final ResourceLocation name;
    private final String version;
    private final boolean versionAccepted;
    private final Map<Integer, MessageType<?>> byIndex = new ConcurrentHashMap<>();
    private final Map<Class<?>, MessageType<?>> byClass = new ConcurrentHashMap<>();

    public SimpleChannel(ResourceLocation name, String version, Predicate<String> clientAcceptedVersions, Predicate<String> serverAcceptedVersions) {
        this.name = name;
        this.version = version;
        // Both ends run this same code, so each end's predicate is tested with the other's version.
        this.versionAccepted = clientAcceptedVersions.test(version) && serverAcceptedVersions.test(version);
        if (!versionAccepted) {
            NetworkRegistry.LOGGER.warn("Channel {} refuses its own version {}: nothing will be delivered", name, version);
        }
    }

    private record MessageType<M>(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                                  Function<FriendlyByteBuf, M> decoder,
                                  BiConsumer<M, Supplier<NetworkEvent.Context>> consumer,
                                  Optional<NetworkDirection> direction) {
    }

    public ResourceLocation getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public <M> void registerMessage(int index, Class<M> messageType, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> messageConsumer) {
        registerMessage(index, messageType, encoder, decoder, messageConsumer, Optional.empty());
    }

    public <M> void registerMessage(int index, Class<M> messageType, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> messageConsumer,
                                    Optional<NetworkDirection> networkDirection) {
        if (index < 0 || index > 255) {
            throw new IllegalArgumentException("Message index " + index + " out of range on " + name);
        }
        MessageType<M> type = new MessageType<>(index, messageType, encoder, decoder, messageConsumer, networkDirection);
        if (byIndex.putIfAbsent(index, type) != null) {
            throw new IllegalArgumentException("Message index " + index + " already registered on " + name);
        }
        byClass.put(messageType, type);
    }

    @SuppressWarnings("unchecked")
    private <M> FriendlyByteBuf encode(M message) {
        MessageType<M> type = (MessageType<M>) byClass.get(message.getClass());
        if (type == null) {
            throw new IllegalArgumentException("Unregistered message " + message.getClass().getName() + " on " + name);
        }
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.m_130130_(type.index());
        type.encoder().accept(message, buf);
        return buf;
    }

    /** Sends to the server from the local client. */
    public <M> void sendToServer(M message) {
        Connection connection = Connection.localClient();
        if (connection == null) {
            NetworkRegistry.LOGGER.warn("No client connection: {} on {} not sent", message.getClass().getSimpleName(), name);
            return;
        }
        sendTo(message, connection, NetworkDirection.PLAY_TO_SERVER);
    }

    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        for (Connection connection : target.connections()) {
            sendTo(message, connection, target.getDirection());
        }
    }

    public <M> void sendTo(M message, Connection connection, NetworkDirection direction) {
        // Forge negotiates channel versions with the remote side at login and refuses a mismatched
        // connection. Here, a channel whose predicates reject its own version silently sends and
        // receives nothing.
        if (!versionAccepted) {
            return;
        }
        FriendlyByteBuf data = encode(message);
        // Forge sends both directions out over the connection. This stub hands a serverbound
        // payload straight to connection.receive, and only clientbound payloads go through
        // m_129512_.
        if (direction == NetworkDirection.PLAY_TO_SERVER) {
            connection.receive(new ServerboundCustomPayloadPacket(name, data));
        } else {
            connection.m_129512_(new ClientboundCustomPayloadPacket(name, data));
        }
    }

    /** Decodes a payload that arrived on this channel and runs its handler; queued work follows. */
    @SuppressWarnings("unchecked")
    public void receive(FriendlyByteBuf data, NetworkDirection direction, Connection connection,
                        @Nullable ServerPlayer sender, Executor executor) {
        try {
            if (!versionAccepted) {
                return;
            }
            int index = data.m_130242_();
            MessageType<Object> type = (MessageType<Object>) byIndex.get(index);
            if (type == null) {
                NetworkRegistry.LOGGER.error("Unknown message index {} on {}", index, name);
                return;
            }
            if (type.direction().isPresent() && type.direction().get() != direction) {
                NetworkRegistry.LOGGER.error("{} on {} arrived {} but is registered {}", type.type().getSimpleName(), name,
                        direction, type.direction().get());
                return;
            }
            Object message = type.decoder().apply(data);
            NetworkEvent.Context context = new NetworkEvent.Context(connection, direction, sender, executor);
            type.consumer().accept(message, () -> context);
            context.dispatchQueuedWork();
        } finally {
            io.netty.util.ReferenceCountUtil.safeRelease(data);
        }
    }
}
