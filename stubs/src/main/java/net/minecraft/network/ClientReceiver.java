// Stand-in for the client end of a Minecraft connection: keeps and applies what the server sends.
package net.minecraft.network;

import com.mojang.datafixers.util.Pair;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import io.netty.buffer.Unpooled;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.protocol.game.ClientboundOpenScreenPacket;
import net.minecraft.network.protocol.game.ClientboundContainerClosePacket;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import javax.annotation.Nullable;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockChangedAckPacket;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.network.protocol.game.ClientboundBlockUpdatePacket;
import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
import net.minecraft.network.protocol.game.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.game.ClientboundSetEquipmentPacket;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.network.NetworkRegistry;

/**
 * The client end of one Connection. Every connection with a client keeps the titles it was sent
 * (for the HUD and the launcher to read); the local one also applies packets to the Minecraft
 * singleton's player and level and runs mod channel messages, on the client's executor.
 */
public class ClientReceiver implements ClientGamePacketListener {
    private static final Logger LOGGER = LoggerFactory.getLogger("ClientReceiver");
    public static final int DEFAULT_FADE_IN = 10;
    public static final int DEFAULT_STAY = 70;
    public static final int DEFAULT_FADE_OUT = 20;

    private final Connection connection;
    private final boolean local;
    private final List<Component> titleHistory = Collections.synchronizedList(new ArrayList<>());
    private final List<Component> subtitleHistory = Collections.synchronizedList(new ArrayList<>());
    @Nullable
    private volatile Component title;
    @Nullable
    private volatile Component subtitle;
    /** Current title timings (fade in, stay, fade out), never negative. */
    private volatile ClientboundSetTitlesAnimationPacket titleTimes =
            new ClientboundSetTitlesAnimationPacket(DEFAULT_FADE_IN, DEFAULT_STAY, DEFAULT_FADE_OUT);
    /** Client tick when the current title was set (local receivers), for its remaining time. */
    private volatile int titleSetTick;
    private volatile boolean titleShown;
    private volatile int lastAckedSequence = -1;
    @Nullable
    private volatile ClientboundContainerSetSlotPacket lastSlot;
    @Nullable
    private volatile ClientboundSetEquipmentPacket lastEquipment;
    private volatile int packetsReceived;

    ClientReceiver(Connection connection, boolean local) {
        this.connection = connection;
        this.local = local;
    }

    /** The receiver of the local client's connection, or null with no local client. */
    @Nullable
    public static ClientReceiver local() {
        Connection c = Connection.localClient();
        return c == null ? null : c.getClient();
    }

    /** Runs on the local client's thread (the Minecraft singleton's executor), or now without one. */
    public static void clientExecute(Runnable task) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc != null) {
            mc.execute(task);
        } else {
            task.run();
        }
    }

    /** Queues the task for the client's next tick (run at once with no client). */
    public static void clientTell(Runnable task) {
        if (Minecraft.m_91087_() != null) Minecraft.m_91087_().m_6937_(task); else task.run();
    }

    @Override
    public Connection getConnection() {
        return connection;
    }

    public boolean isLocal() {
        return local;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    void receive(Packet<?> packet) {
        packetsReceived++;
        if (packet instanceof ClientboundCustomPayloadPacket payload) {
            // Mod channel messages are decoded and handled at once (as on the network thread);
            // their enqueued work runs on the client's next tick.
            try {
                handleCustomPayload(payload);
            } catch (RuntimeException e) {
                LOGGER.error("Error handling a payload on {}", payload.getName(), e);
            }
        } else if (local) {
            clientExecute(() -> {
                try {
                    ((Packet) packet).m_5797_(this);
                } catch (RuntimeException e) {
                    LOGGER.error("Error handling {} on the client", packet.getClass().getSimpleName(), e);
                }
            });
        } else {
            ((Packet) packet).m_5797_(this);
        }
    }

    @Override
    public void handleSetTitleText(ClientboundSetTitleTextPacket packet) {
        title = packet.getText();
        titleHistory.add(packet.getText());
        titleSetTick = clientTick();
        titleShown = true;
    }

    @Override
    public void handleSetSubtitleText(ClientboundSetSubtitleTextPacket packet) {
        subtitle = packet.getText();
        subtitleHistory.add(packet.getText());
    }

    @Override
    public void handleSetTitlesAnimation(ClientboundSetTitlesAnimationPacket packet) {
        titleTimes = new ClientboundSetTitlesAnimationPacket(
                Math.max(0, packet.getFadeIn()), Math.max(0, packet.getStay()), Math.max(0, packet.getFadeOut()));
        if (titleShown) {
            titleSetTick = clientTick();
        }
    }

    /** The local client's tick count (0 for a receiver with no client). */
    private int clientTick() {
        return local ? Minecraft.m_91087_().tickCount : 0;
    }

    /** Ticks the current title is still shown: fade in + stay + fade out from when it was set. */
    public int getTitleTime() {
        if (!titleShown) {
            return 0;
        }
        ClientboundSetTitlesAnimationPacket times = titleTimes;
        int left = times.getFadeIn() + times.getStay() + times.getFadeOut() - (clientTick() - titleSetTick);
        return Math.max(0, left);
    }

    @Override
    public void handleSetEquipment(ClientboundSetEquipmentPacket packet) {
        lastEquipment = packet;
        Player player = localPlayer();
        if (player != null && isLocalPlayerId(player, packet.getEntity())) {
            for (Pair<EquipmentSlot, ItemStack> slot : packet.getSlots()) {
                player.m_8061_(slot.getFirst(), slot.getSecond().m_41777_());
            }
        }
    }

    @Override
    public void handleContainerSetSlot(ClientboundContainerSetSlotPacket packet) {
        lastSlot = packet;
        Player player = localPlayer();
        if (player == null) {
            return;
        }
        ItemStack stack = packet.getItem().m_41777_();
        if (packet.getContainerId() == ClientboundContainerSetSlotPacket.CARRIED_ID && packet.getSlot() == -1) {
            player.f_36096_.m_142503_(stack);
        } else if (packet.getContainerId() == 0 && packet.getSlot() >= 0) {
            player.f_36095_.m_38853_(packet.getSlot()).m_5852_(stack);
        }
    }

    @Override
    public void handleBlockEntityData(ClientboundBlockEntityDataPacket packet) {
        Level level = localLevel();
        BlockEntity blockEntity = level == null ? null : level.m_7702_(packet.m_131700_());
        if (blockEntity != null) {
            blockEntity.onDataPacket(connection, packet);
        }
    }

    @Override
    public void handleBlockUpdate(ClientboundBlockUpdatePacket packet) {
        Level level = localLevel();
        if (level != null && level.m_8055_(packet.getPos()) != packet.getBlockState()) {
            level.m_7731_(packet.getPos(), packet.getBlockState(), 19);
        }
    }

    @Override
    public void handleBlockChangedAck(ClientboundBlockChangedAckPacket packet) {
        lastAckedSequence = Math.max(lastAckedSequence, packet.sequence());
    }

    @Override
    public void handleCustomPayload(ClientboundCustomPayloadPacket packet) {
        if (local) {
            NetworkRegistry.dispatchToClient(packet.getName(), packet.getInternalData(), connection);
        } else {
            io.netty.util.ReferenceCountUtil.safeRelease(packet.getInternalData());
        }
    }

    @Override
    public void handleOpenScreen(ClientboundOpenScreenPacket packet) {
        Player player = localPlayer();
        if (player != null) {
            openScreen(Minecraft.m_91087_(), player, packet, packet.getType());
        }
    }

    /** Closes the local player's open menu (and its screen) when it is the one the server closed. */
    @Override
    public void handleContainerClose(ClientboundContainerClosePacket packet) {
        Player player = localPlayer();
        if (player == null || player.f_36096_ == player.f_36095_ || player.f_36096_.f_38840_ != packet.getContainerId()) {
            return;
        }
        Minecraft mc = Minecraft.m_91087_();
        player.f_36096_ = player.f_36095_;
        if (mc.f_91080_ instanceof net.minecraft.client.gui.screens.inventory.MenuAccess<?>) {
            mc.m_91152_(null);
        }
    }

    /** Client menu from the MenuType's factory with the extra data; the screen from MenuScreens. */
    private static <T extends AbstractContainerMenu> void openScreen(Minecraft mc, Player player, ClientboundOpenScreenPacket packet, MenuType<T> type) {
        Optional<? extends MenuScreens.ScreenConstructor<T, ?>> factory = MenuScreens.getScreenFactory(type, mc, packet.getContainerId(), packet.getTitle());
        if (factory.isEmpty()) {
            LOGGER.warn("No screen registered for menu type {}", type);
            return;
        }
        FriendlyByteBuf data = new FriendlyByteBuf(Unpooled.wrappedBuffer(packet.getExtraData()));
        T menu = type.create(packet.getContainerId(), player.m_150109_(), data);
        Screen screen = factory.get().m_96214_(menu, player.m_150109_(), packet.getTitle());
        player.f_36096_ = menu;
        packet.getServerMenu().setRemote(menu);
        mc.m_91152_(screen);
    }

    /** Ids are the server's: the server player of this connection is the local player here. */
    private boolean isLocalPlayerId(Player localPlayer, int entityId) {
        if (connection.m_129538_() instanceof net.minecraft.server.network.ServerGamePacketListenerImpl listener && listener.f_9743_ != null) {
            return listener.f_9743_.m_19879_() == entityId;
        }
        return localPlayer.m_19879_() == entityId;
    }

    @Nullable
    private Player localPlayer() {
        if (!local) {
            return null;
        }
        Minecraft mc = Minecraft.m_91087_();
        return mc == null ? null : mc.f_91074_;
    }

    @Nullable
    private Level localLevel() {
        if (!local) {
            return null;
        }
        Minecraft mc = Minecraft.m_91087_();
        return mc == null ? null : mc.f_91073_;
    }

    /** The title on screen now (null once its time has run out). */
    @Nullable
    public Component getTitle() {
        return getTitleTime() > 0 ? title : null;
    }

    /** The subtitle shown with the current title. */
    @Nullable
    public Component getSubtitle() {
        return getTitleTime() > 0 ? subtitle : null;
    }

    /** The last title text received, whether or not still shown. */
    @Nullable
    public Component getLastTitle() {
        return title;
    }

    public int getFadeIn() { return titleTimes.getFadeIn(); }
    public int getStay() { return titleTimes.getStay(); }
    public int getFadeOut() { return titleTimes.getFadeOut(); }

    /** Every title text received, in order (for the launcher to print). */
    public List<Component> getTitleHistory() {
        synchronized (titleHistory) {
            return new ArrayList<>(titleHistory);
        }
    }

    public List<Component> getSubtitleHistory() {
        synchronized (subtitleHistory) {
            return new ArrayList<>(subtitleHistory);
        }
    }

    public int getLastAckedSequence() {
        return lastAckedSequence;
    }

    @Nullable
    public ClientboundContainerSetSlotPacket getLastSlot() {
        return lastSlot;
    }

    @Nullable
    public ClientboundSetEquipmentPacket getLastEquipment() {
        return lastEquipment;
    }

    public int getPacketsReceived() {
        return packetsReceived;
    }
}
