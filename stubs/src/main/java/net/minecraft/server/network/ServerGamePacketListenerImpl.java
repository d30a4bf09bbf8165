// Stand-in for Minecraft's ServerGamePacketListenerImpl: only what this mod calls.
package net.minecraft.server.network;

import java.util.function.BiConsumer;
import javax.annotation.Nullable;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ServerGamePacketListener;
import net.minecraft.network.protocol.game.ServerboundCustomPayloadPacket;
import net.minecraft.network.protocol.game.ServerboundPlayerActionPacket;
import net.minecraft.network.protocol.game.ServerboundUseItemOnPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkRegistry;

/** The server end of a player's connection: f_8906_ on ServerPlayer. */
public class ServerGamePacketListenerImpl implements ServerGamePacketListener {
    /**
     * World actions from the client (use item on a block, digging) are done by whoever drives the
     * client; it sets this to perform them on the server thread. Unset, the packets are dropped.
     */
    @Nullable
    public static volatile BiConsumer<ServerGamePacketListenerImpl, Packet<?>> worldActionHandler;

    /** connection */
    public final Connection f_9742_;
    /** player */
    public ServerPlayer f_9743_;
    private final MinecraftServer server;

    public ServerGamePacketListenerImpl(MinecraftServer server, Connection connection, ServerPlayer player) {
        this.server = server;
        this.f_9742_ = connection;
        this.f_9743_ = player;
        connection.m_129505_(this);
    }

    /** Makes a connection and listener for the player and attaches it as player.f_8906_. */
    public static ServerGamePacketListenerImpl attach(MinecraftServer server, ServerPlayer player, boolean hasClient, boolean localClient) {
        ServerGamePacketListenerImpl listener = new ServerGamePacketListenerImpl(server, new Connection(hasClient, localClient), player);
        player.f_8906_ = listener;
        return listener;
    }

    @Override
    public Connection getConnection() {
        return f_9742_;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public ServerPlayer getPlayer() {
        return f_9743_;
    }

    /** send */
    public void m_9829_(Packet<?> packet) {
        if (f_9743_ != null) f_9743_.noteSent(packet);
        f_9742_.m_129512_(packet);
    }

    /** tick: runs the work queued on the connection's channel. */
    public void m_9933_() {
        f_9742_.tick();
    }

    /** disconnect */
    public void m_9942_(net.minecraft.network.chat.Component reason) {
        f_9742_.m_129507_(reason);
    }

    @Override
    public void handleCustomPayload(ServerboundCustomPayloadPacket packet) {
        NetworkRegistry.dispatchToServer(packet.getName(), packet.getInternalData(), this);
    }

    @Override
    public void handleUseItemOn(ServerboundUseItemOnPacket packet) {
        worldAction(packet);
    }

    @Override
    public void handlePlayerAction(ServerboundPlayerActionPacket packet) {
        worldAction(packet);
    }

    private void worldAction(Packet<?> packet) {
        BiConsumer<ServerGamePacketListenerImpl, Packet<?>> handler = worldActionHandler;
        if (handler != null) {
            server.execute(() -> handler.accept(this, packet));
        }
    }
}
