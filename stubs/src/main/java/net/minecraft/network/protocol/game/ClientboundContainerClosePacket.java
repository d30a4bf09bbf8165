// Stand-in for Minecraft's ClientboundContainerClosePacket: the server closed the player's open menu.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

/**
 * Unlike Minecraft's packet, nothing here reads or writes a buffer.
 */
public class ClientboundContainerClosePacket implements Packet<ClientGamePacketListener> {
    private final int containerId;

    public ClientboundContainerClosePacket(int containerId) {
        this.containerId = containerId;
    }

    public int getContainerId() {
        return containerId;
    }

    @Override
    public void m_5797_(ClientGamePacketListener listener) {
        listener.handleContainerClose(this);
    }
}
