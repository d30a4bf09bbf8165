// Stand-in for the part Minecraft's client- and serverbound custom payload packets share: channel name and bytes.
package net.minecraft.network.protocol.game;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.PacketListener;
import net.minecraft.network.protocol.Packet;
import net.minecraft.resources.ResourceLocation;

abstract class CustomPayloadPacket<T extends PacketListener> implements Packet<T> {
    private final ResourceLocation identifier;
    private final FriendlyByteBuf data;

    CustomPayloadPacket(ResourceLocation identifier, FriendlyByteBuf data) {
        this.identifier = identifier;
        this.data = data;
    }

    public ResourceLocation getName() {
        return identifier;
    }

    public FriendlyByteBuf getInternalData() {
        return data;
    }
}
