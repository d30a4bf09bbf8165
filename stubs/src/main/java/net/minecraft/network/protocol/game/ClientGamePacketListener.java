// Stand-in for Minecraft's ClientGamePacketListener: only what this mod calls.
package net.minecraft.network.protocol.game;

import net.minecraft.network.PacketListener;

/** The client end of the game protocol (implemented by net.minecraft.network.ClientReceiver). */
public interface ClientGamePacketListener extends PacketListener {
    /**
     * Unlike Minecraft's interface, which declares a handler for every clientbound game packet,
     * this stub declares only these eleven.
     */
    void handleSetTitleText(ClientboundSetTitleTextPacket packet);

    void handleSetSubtitleText(ClientboundSetSubtitleTextPacket packet);

    void handleSetTitlesAnimation(ClientboundSetTitlesAnimationPacket packet);

    void handleSetEquipment(ClientboundSetEquipmentPacket packet);

    void handleContainerSetSlot(ClientboundContainerSetSlotPacket packet);

    void handleBlockEntityData(ClientboundBlockEntityDataPacket packet);

    void handleBlockUpdate(ClientboundBlockUpdatePacket packet);

    void handleBlockChangedAck(ClientboundBlockChangedAckPacket packet);

    void handleCustomPayload(ClientboundCustomPayloadPacket packet);

    void handleOpenScreen(ClientboundOpenScreenPacket packet);

    void handleContainerClose(ClientboundContainerClosePacket packet);
}
