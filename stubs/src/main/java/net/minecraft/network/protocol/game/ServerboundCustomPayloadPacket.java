// Stand-in for Minecraft's ServerboundCustomPayloadPacket: only what this mod calls.
package net.minecraft.network.protocol.game;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;

/** Mod channel bytes from the client; getInternalData is the payload buffer. */
public class ServerboundCustomPayloadPacket extends CustomPayloadPacket<ServerGamePacketListener> {
    public ServerboundCustomPayloadPacket(ResourceLocation identifier, FriendlyByteBuf data) {
        super(identifier, data);
    }

    @Override
    public void m_5797_(ServerGamePacketListener listener) {
        listener.handleCustomPayload(this);
    }
}
