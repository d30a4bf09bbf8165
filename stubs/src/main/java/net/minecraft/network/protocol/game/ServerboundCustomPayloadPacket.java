// Stand-in for Minecraft's ServerboundCustomPayloadPacket: only what this mod calls.
package net.minecraft.network.protocol.game;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.resources.ResourceLocation;

/** Mod channel bytes from the client; getInternalData is the payload buffer. */
public class ServerboundCustomPayloadPacket implements Packet<ServerGamePacketListener> {
    private final ResourceLocation identifier;
    private final FriendlyByteBuf data;

    public ServerboundCustomPayloadPacket(ResourceLocation identifier, FriendlyByteBuf data) {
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
    public void m_5797_(ServerGamePacketListener listener) {
        listener.handleCustomPayload(this);
    }
}
