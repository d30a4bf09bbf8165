// Stand-in for Minecraft's Connection: only what this mod calls.
package net.minecraft.network;

import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.embedded.EmbeddedChannel;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.annotation.Nullable;
import net.minecraft.network.protocol.Packet;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * One in-process link between a server player and its client end. Packets from the client go
 * into a real netty pipeline (an EmbeddedChannel) whose last handler, "packet_handler", hands them
 * to the server listener; packets to the client go to the ClientReceiver (when there is one).
 */
public class Connection {
    public static final String PACKET_HANDLER = "packet_handler";
    private static final Logger LOGGER = LoggerFactory.getLogger("Connection");
    private static final List<Connection> OPEN = new CopyOnWriteArrayList<>();
    @Nullable
    private static volatile Connection localClient;

    private final EmbeddedChannel channel = new EmbeddedChannel();
    @Nullable
    private final ClientReceiver client;
    @Nullable
    private volatile PacketListener listener;
    private volatile boolean connected = true;

    /** A connection with a client end; {@code local} marks the one the local Minecraft plays on. */
    public Connection(boolean hasClient, boolean local) {
        this.client = hasClient ? new ClientReceiver(this, local) : null;
        channel.pipeline().addLast(PACKET_HANDLER, new ChannelInboundHandlerAdapter() {
            @Override
            public void channelRead(ChannelHandlerContext ctx, Object msg) {
                handleInbound(msg);
            }
        });
        OPEN.add(this);
        if (local) {
            localClient = this;
        }
    }

    /** A connection with no client end (fake or remote-less players): sends are dropped. */
    public Connection() {
        this(false, false);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void handleInbound(Object msg) {
        PacketListener target = listener;
        if (connected && target != null && msg instanceof Packet packet) {
            packet.m_5797_(target);
        }
    }

    public Channel channel() {
        return channel;
    }

    /** setListener */
    public void m_129505_(PacketListener listener) {
        this.listener = listener;
    }

    /** getPacketListener */
    public PacketListener m_129538_() {
        return listener;
    }

    @Nullable
    public ClientReceiver getClient() {
        return client;
    }

    /** The connection the local client plays on, or null when there is no local client. */
    @Nullable
    public static Connection localClient() {
        Connection c = localClient;
        return c != null && c.connected ? c : null;
    }

    public static List<Connection> openConnections() {
        return OPEN;
    }

    /** A packet from the client end: runs the channel's pending tasks, then the pipeline. */
    public synchronized void receive(Packet<?> packet) {
        if (!connected) {
            return;
        }
        try {
            channel.runPendingTasks();
            channel.writeInbound(packet);
            channel.runPendingTasks();
        } catch (RuntimeException e) {
            LOGGER.error("Error handling {} from the client", packet.getClass().getSimpleName(), e);
        }
    }

    /** send: a packet to the client end. */
    public void m_129512_(Packet<?> packet) {
        if (connected && client != null) {
            client.receive(packet);
        }
    }

    /** Runs the tasks queued on the channel's event loop (handler installs and the like). */
    public synchronized void tick() {
        channel.runPendingTasks();
    }

    /** isMemoryConnection */
    public boolean m_129531_() {
        return true;
    }

    /** isConnected */
    public boolean m_129536_() {
        return connected;
    }

    /** disconnect */
    public void m_129507_(net.minecraft.network.chat.Component reason) {
        connected = false;
        OPEN.remove(this);
        if (localClient == this) {
            localClient = null;
        }
        synchronized (this) {
            channel.runPendingTasks();
            channel.finishAndReleaseAll();
        }
    }
}
