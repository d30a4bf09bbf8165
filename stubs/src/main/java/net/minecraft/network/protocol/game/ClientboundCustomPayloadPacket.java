// Stand-in for Minecraft's ClientboundCustomPayloadPacket: carries mod channel bytes to the client.
package net.minecraft.network.protocol.game;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;

public class ClientboundCustomPayloadPacket extends CustomPayloadPacket<ClientGamePacketListener> {
    public ClientboundCustomPayloadPacket(ResourceLocation identifier, FriendlyByteBuf data) {
        super(identifier, data);
    }

    @Override
    public void m_5797_(ClientGamePacketListener listener) {
        listener.handleCustomPayload(this);
    }
}
