// Stand-in for Forge's NetworkHooks: only what this mod calls.
package net.minecraftforge.network;

import io.netty.buffer.Unpooled;
import java.util.function.Consumer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.game.ClientboundOpenScreenPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class NetworkHooks {
    public static void openScreen(ServerPlayer player, MenuProvider containerSupplier) {
        openScreen(player, containerSupplier, buf -> { });
    }

    public static void openScreen(ServerPlayer player, MenuProvider containerSupplier, BlockPos pos) {
        openScreen(player, containerSupplier, buf -> buf.m_130064_(pos));
    }

    /**
     * Creates the server menu with the provider, makes it the player's open menu and sends the
     * client the menu type, title and extra data; the local client builds its menu from the
     * MenuType's factory with those bytes and opens the screen MenuScreens registered for it.
     */
    public static void openScreen(ServerPlayer player, MenuProvider containerSupplier, Consumer<FriendlyByteBuf> extraDataWriter) {
        if (player.m_9236_().f_46443_) {
            return;
        }
        if (player.f_36096_ != player.f_36095_) {
            player.m_6915_();
        }
        int id = player.m_9217_();
        FriendlyByteBuf extra = new FriendlyByteBuf(Unpooled.buffer());
        extraDataWriter.accept(extra);
        byte[] bytes = new byte[extra.readableBytes()];
        extra.getBytes(extra.readerIndex(), bytes);
        extra.release();
        if (bytes.length > 32600) {
            throw new IllegalArgumentException("Invalid PacketBuffer for openGui, found " + bytes.length + " bytes");
        }
        AbstractContainerMenu menu = containerSupplier.m_7208_(id, player.m_150109_(), player);
        if (menu == null) {
            return;
        }
        player.f_36096_ = menu;
        sendOpenScreen(player, menu, containerSupplier.m_5446_(), bytes);
    }

    /**
     * Tells the player's client to open the screen for a menu already made the player's open menu
     * (player.openMenu uses this with no extra data).
     */
    public static void sendOpenScreen(ServerPlayer player, AbstractContainerMenu menu, net.minecraft.network.chat.Component title, byte[] extraData) {
        if (player.f_8906_ != null && menu.m_6772_() != null) {
            player.f_8906_.m_9829_(new ClientboundOpenScreenPacket(menu.f_38840_, menu.m_6772_(), title, extraData, menu));
        }
    }
}
