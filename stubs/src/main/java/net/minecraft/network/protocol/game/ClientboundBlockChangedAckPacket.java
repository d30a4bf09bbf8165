// Stand-in for Minecraft's ClientboundBlockChangedAckPacket: only what this mod calls.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

/** Acknowledges the client's block-change prediction sequence. */
public class ClientboundBlockChangedAckPacket implements Packet<ClientGamePacketListener> {
    private final int sequence;

    public ClientboundBlockChangedAckPacket(int sequence) {
        this.sequence = sequence;
    }

    public int sequence() {
        return sequence;
    }

    @Override
    public void m_5797_(ClientGamePacketListener listener) {
        listener.handleBlockChangedAck(this);
    }
}
