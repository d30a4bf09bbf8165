// Stand-in for Minecraft's ClientboundSetSubtitleTextPacket: only what this mod calls.
package net.minecraft.network.protocol.game;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;

/**
 * Unlike Minecraft's packet, nothing here reads or writes a buffer.
 */
public class ClientboundSetSubtitleTextPacket implements Packet<ClientGamePacketListener> {
    private final Component text;

    public ClientboundSetSubtitleTextPacket(Component text) {
        this.text = text;
    }

    public Component getText() {
        return text;
    }

    @Override
    public void m_5797_(ClientGamePacketListener listener) {
        listener.handleSetSubtitleText(this);
    }
}
