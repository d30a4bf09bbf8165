// Stand-in for Minecraft's ClientboundSetTitleTextPacket: only what this mod calls.
package net.minecraft.network.protocol.game;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;

/**
 * Unlike Minecraft's packet, nothing here reads or writes a buffer.
 */
public class ClientboundSetTitleTextPacket implements Packet<ClientGamePacketListener> {
    private final Component text;

    public ClientboundSetTitleTextPacket(Component text) {
        this.text = text;
    }

    public Component getText() {
        return text;
    }

    @Override
    public void m_5797_(ClientGamePacketListener listener) {
        listener.handleSetTitleText(this);
    }
}
