// Stand-in for Minecraft's ClientPacketListener: the local player's chat and commands, delivered to the integrated server.
package net.minecraft.client.multiplayer;

import java.util.UUID;
import net.minecraft.client.Minecraft;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.server.level.ServerPlayer;

public class ClientPacketListener {
    private final Minecraft minecraft;
    private final UUID playerId;
    /** Lines sent so far, in order. */
    public final java.util.List<String> sent = new java.util.ArrayList<>();

    public ClientPacketListener(Minecraft minecraft, UUID playerId) { this.minecraft = minecraft; this.playerId = playerId; }

    /** sendChat: the server player says the line (ServerChatEvent, then broadcast). */
    public void m_246175_(String message) {
        sent.add(message);
        toServer(p -> p.chat(message));
    }

    /** sendCommand: runs the command (without slash) as the server player. */
    public void m_246623_(String command) {
        sent.add("/" + command);
        toServer(p -> p.runCommand(command));
    }

    private void toServer(java.util.function.Consumer<ServerPlayer> action) {
        IntegratedServer server = minecraft.m_91092_();
        if (server == null) return;
        server.execute(() -> {
            ServerPlayer player = server.m_6846_().m_11259_(playerId);
            if (player != null) action.accept(player);
        });
    }
}
