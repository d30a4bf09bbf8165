// Stand-in for Forge's NetworkRegistry: only what this mod calls.
package net.minecraftforge.network;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.function.Supplier;
import javax.annotation.Nullable;
import net.minecraft.network.ClientReceiver;
import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraftforge.network.simple.SimpleChannel;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** Named channels; custom payloads arriving on either end are routed here by channel name; their work runs on the receiver's next tick. */
public class NetworkRegistry {
    public static final Logger LOGGER = LoggerFactory.getLogger("NetworkRegistry");
    private static final Map<ResourceLocation, SimpleChannel> CHANNELS = new ConcurrentHashMap<>();

    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> networkProtocolVersion,
                                                 Predicate<String> clientAcceptedVersions, Predicate<String> serverAcceptedVersions) {
        SimpleChannel channel = new SimpleChannel(name, networkProtocolVersion.get(), clientAcceptedVersions, serverAcceptedVersions);
        if (CHANNELS.putIfAbsent(name, channel) != null) {
            throw new IllegalArgumentException("Network channel " + name + " already registered");
        }
        return channel;
    }

    @Nullable
    public static SimpleChannel findChannel(ResourceLocation name) {
        return CHANNELS.get(name);
    }

    /** A custom payload that reached the server end of a connection. */
    public static void dispatchToServer(ResourceLocation name, FriendlyByteBuf data, ServerGamePacketListenerImpl listener) {
        SimpleChannel channel = CHANNELS.get(name);
        if (channel == null) {
            LOGGER.warn("Payload on unknown channel {} from {}", name, listener.f_9743_);
            return;
        }
        channel.receive(data, NetworkDirection.PLAY_TO_SERVER, listener.f_9742_, listener.f_9743_, listener.getServer()::m_6937_);
    }

    /** A custom payload that reached the local client. */
    public static void dispatchToClient(ResourceLocation name, FriendlyByteBuf data, Connection connection) {
        SimpleChannel channel = CHANNELS.get(name);
        if (channel == null) {
            LOGGER.warn("Payload on unknown channel {} for the client", name);
            return;
        }
        channel.receive(data, NetworkDirection.PLAY_TO_CLIENT, connection, null, ClientReceiver::clientTell);
    }
}
