// Stand-in for Minecraft's ClientboundOpenScreenPacket (with Forge's extra data): opens a menu screen on the client.
package net.minecraft.network.protocol.game;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

/** Container id, menu type, title and the extra data bytes; serverMenu links the two copies in-process. */
public class ClientboundOpenScreenPacket implements Packet<ClientGamePacketListener> {
    private final int containerId;
    private final MenuType<?> type;
    private final Component title;
    private final byte[] extraData;
    private final AbstractContainerMenu serverMenu;

    public ClientboundOpenScreenPacket(int containerId, MenuType<?> type, Component title, byte[] extraData, AbstractContainerMenu serverMenu) {
        this.containerId = containerId;
        this.type = type;
        this.title = title;
        this.extraData = extraData.clone();
        this.serverMenu = serverMenu;
    }

    public int getContainerId() {
        return containerId;
    }

    public MenuType<?> getType() {
        return type;
    }

    public Component getTitle() {
        return title;
    }

    public byte[] getExtraData() {
        return extraData.clone();
    }

    public AbstractContainerMenu getServerMenu() {
        return serverMenu;
    }

    @Override
    public void m_5797_(ClientGamePacketListener listener) {
        listener.handleOpenScreen(this);
    }
}
