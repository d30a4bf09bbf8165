// Stand-in for Minecraft's ClientboundCustomPayloadPacket: carries mod channel bytes to the client.
package net.minecraft.network.protocol.game;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.resources.ResourceLocation;

public class ClientboundCustomPayloadPacket implements Packet<ClientGamePacketListener> {
    private final ResourceLocation identifier;
    private final FriendlyByteBuf data;

    public ClientboundCustomPayloadPacket(ResourceLocation identifier, FriendlyByteBuf data) {
        this.identifier = identifier;
        this.data = data;
    }

    public ResourceLocation getName() {
        return identifier;
    }

    public FriendlyByteBuf getInternalData() {
        return data;
    }

    @Override
    public void m_5797_(ClientGamePacketListener listener) {
        listener.handleCustomPayload(this);
    }
}
